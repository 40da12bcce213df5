/*
 * Writes the application's current UserData to the private file "_userData" with Java
 * serialization, the file loadUserData reads back; it runs on the application's single save
 * thread.
 */
package com.talvetor.guahao.application;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class SaveUserDataTask implements Runnable {

    final GuahaoApplication application;

    SaveUserDataTask(GuahaoApplication application) {
        
        this.application = application;
    }

    @Override
    public void run() {
        // MODE_PRIVATE replaces the previous contents on each save.
        try (FileOutputStream fos = application.openFileOutput("_userData", Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(application.userData);
        } catch (Exception e) {
            // Failures are only printed; the file may be left empty or partly written.
            e.printStackTrace();
        }
    }
}
