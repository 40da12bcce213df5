package com.talvetor.guahao.application;

import android.content.Context;

import java.io.ObjectOutputStream;

/**
 * Writes the application's current userData to "_userData" on whatever thread runs it.
 */
class SaveUserDataTask implements Runnable {

    final GuahaoApplication application;

    SaveUserDataTask(GuahaoApplication application) {
        
        this.application = application;
    }

    @Override
    public void run() {
        try {
            ObjectOutputStream os = new ObjectOutputStream(
                    application.openFileOutput("_userData", Context.MODE_PRIVATE));
            // Reads the field at run time, not when the task was created, so later changes are
            // included.
            os.writeObject(application.userData);
        } catch (Exception e) {
            // Failures are only printed; the previous file is left as it was.
            e.printStackTrace();
        }
    }
}
