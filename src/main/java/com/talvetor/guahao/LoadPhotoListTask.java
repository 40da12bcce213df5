/*
 * Downloads the photos behind two lists of remote paths in the background and shows each set in
 * its own PhotoSelectFragment. downloadPhotos returns a two-slot list: slot 0 holds local file
 * paths for the first list and slot 1 for the second. showPhotoSelectors then puts slot 0 in the
 * JCBG container and slot 1 in the CFD container. LoadCaseDetailTask builds the two lists from
 * comma-separated strings.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadPhotoListTask extends ProgressAsyncTask<ArrayList<ArrayList<String>>> {
    final CompleteCaseHistoryActivity activity;

    private List<String> firstPhotoPaths;
    private List<String> secondPhotoPaths;

    @Override public ArrayList<ArrayList<String>> call() {
        return downloadPhotos();
    }

    @Override protected void onSuccess(ArrayList<ArrayList<String>> photoPaths)
            throws PackageManager.NameNotFoundException {
        showPhotoSelectors(photoPaths);
    }

    /**
     * Each list must hold String paths, since get() results go to downloadImage as strings. A null
     * list is allowed and yields an empty slot.
     */
    protected LoadPhotoListTask(CompleteCaseHistoryActivity activity, Activity context,
                                List firstPhotoPaths, List secondPhotoPaths) {
        super(context);
        this.activity = activity;
        this.firstPhotoPaths = firstPhotoPaths;
        this.secondPhotoPaths = secondPhotoPaths;
    }

    public ArrayList<ArrayList<String>> downloadPhotos() {
        ArrayList<ArrayList<String>> photoSelectorsList = new ArrayList<>();
        ArrayList<String> jcbgPhotoPaths = new ArrayList<>();
        // The null check sits in the loop condition, so a null list gives an empty slot instead of
        // a crash.
        for (int j = 0; firstPhotoPaths != null && j < firstPhotoPaths.size(); j++) {
            // downloadImage runs on the worker thread and must return a non-null File, because
            // getAbsolutePath is called on it directly.
            File photoFile = CompleteCaseHistoryActivity.downloadImage(
                    firstPhotoPaths.get(j));
            jcbgPhotoPaths.add(photoFile.getAbsolutePath());
        }
        // Slot 0 is added even when empty, so slot 1 always stays at index 1 for
        // showPhotoSelectors.
        photoSelectorsList.add(jcbgPhotoPaths);
        ArrayList<String> cfdPhotoPaths = new ArrayList<>();
        for (int i = 0; secondPhotoPaths != null && i < secondPhotoPaths.size(); i++) {
            File photoFile = CompleteCaseHistoryActivity.downloadImage(
                    secondPhotoPaths.get(i));
            cfdPhotoPaths.add(photoFile.getAbsolutePath());
        }
        photoSelectorsList.add(cfdPhotoPaths);
        return photoSelectorsList;
    }

    protected void showPhotoSelectors(ArrayList<ArrayList<String>> photoPaths)
            throws PackageManager.NameNotFoundException {
        super.onSuccess(photoPaths);
        // Only indexes 0 and 1 are handled, and an empty slot leaves its container untouched. For
        // example, slots [[], [p.jpg]] create only cfdFragment.
        for (int k = 0; k < photoPaths.size(); k++) {
            if (k == 0 && photoPaths.get(k).size() > 0) {
                activity.jcbgFragment = new PhotoSelectFragment(photoPaths.get(k), false);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace clears any earlier fragment in the container before adding this one.
                transaction.replace(R.id.complete_casehistory_addJCBG_fl, activity.jcbgFragment);
                transaction.commit();
            } else if (k == 1 && photoPaths.get(k).size() > 0) {
                activity.cfdFragment = new PhotoSelectFragment(photoPaths.get(k), false);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.complete_casehistory_addCFD_fl, activity.cfdFragment);
                transaction.commit();
            }
        }
    }
}
