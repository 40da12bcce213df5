/*
 * Handles the two-choice avatar dialog of HomeMeFragment. Item 0 opens an image content picker and
 * item 1 opens the camera. Each is started for result through the fragment, so its
 * onActivityResult receives request code 5 or 6; any other index does nothing.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talvetor.push.util.PushConfig;

import java.io.File;

class AvatarPickDialogListener implements DialogInterface.OnClickListener {
    final HomeMeFragment fragment;

    AvatarPickDialogListener(HomeMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // request code 5: picture picked from the album
            fragment.startActivityForResult(intent, 5);
        }
        if (which == 1) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is given an output file, faceImage.jpg at the external storage root, only
            // when external storage is mounted; otherwise the capture intent has no EXTRA_OUTPUT.
            if (PushConfig.isExternalStorageMounted()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(),
                                "faceImage.jpg")));
            }
            // request code 6: picture taken with the camera
            fragment.startActivityForResult(intent, 6);
        }
    }
}
