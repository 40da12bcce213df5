/*
 * Turns the choice made in the account screen's photo-source dialog into an image request. Item 0
 * opens a content picker for any image type and item 1 opens the camera; any other item does
 * nothing. Each request has its own code, 3001 or 3002, so the activity's result handling can tell
 * a picked image from a captured one.
 */
package com.talvetor.guahao.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talvetor.push.util.PushConfig;

import java.io.File;

class AccountPhotoSourceListener implements DialogInterface.OnClickListener {

    final MyAccountInformationActivity accountActivity;

    AccountPhotoSourceListener(MyAccountInformationActivity accountActivity) {
        super();
        this.accountActivity = accountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            accountActivity.startActivityForResult(intent, 3001);
        }
        if (which == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With external storage mounted, the camera writes its full image to faceImage.jpg at
            // the storage root. Without it no output location is given, and the camera app returns
            // its result inside the reply intent instead.
            if (PushConfig.isExternalStorageMounted()) {
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "faceImage.jpg")));
            }
            accountActivity.startActivityForResult(intent, 3002);
        }
    }

}
