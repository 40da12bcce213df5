/*
 * Loads the city list at startup and then moves from the welcome screen to HomeActivity. call runs
 * loadCities off the UI thread and pads the elapsed time so the splash shows long enough. On
 * success it opens home with isShow set to true and finishes the welcome activity. On failure it
 * shows an error toast and finishes without opening home.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

class CityLoadTask extends RoboAsyncTask {
    final WelcomeActivity activity;

    @Override
    public Object call() throws IOException, ClassNotFoundException, InterruptedException {
        return loadCities();
    }

    @Override
    protected void onSuccess(Object result) throws PackageManager.NameNotFoundException, OperationFailedException {
        onCitiesLoaded((List<CityEntity>)result);
    }
    protected CityLoadTask(WelcomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Filled by RoboGuice injection; loadCities reads it, so it must be set before the task
     * executes.
     */
    @Inject
    private ServerApi mStub;

    public List<CityEntity> loadCities() throws IOException, ClassNotFoundException, InterruptedException {
        long start = System.currentTimeMillis();
        ArrayList<CityEntity> result = mStub.loadCitiesFromFile(activity);

        // Keep the welcome screen up for at least splashDelay milliseconds in total.
        long end = System.currentTimeMillis();
        // With splashDelay 2000 and a 500 ms load, delay is 1500 and the thread sleeps that long;
        // a 2500 ms load gives a negative delay and no sleep.
        long delay = activity.splashDelay - (end - start);
        if (delay > 0) {
            Thread.sleep(delay);
        }
        return result;
    }


    protected void onCitiesLoaded(List<CityEntity> cities) throws PackageManager.NameNotFoundException, OperationFailedException {

        // The loaded list is not put into the intent; only the isShow flag goes to HomeActivity.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("isShow", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(e));
        activity.finish();
    }
}
