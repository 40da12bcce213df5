/*
 * Gives a fragment-capable ActionBarSherlock activity the same RoboGuice wiring. onCreate obtains
 * the injector and event manager and injects the non-view members. Each lifecycle callback is then
 * reported as a RoboGuice event. Views are injected whenever the content changes. Teardown fires
 * its events before the base calls, guarded by finally blocks, and onDestroy releases the injector
 * before the base class.
 */
package com.github.mirilor.android.sherlock.roboguice.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnConfigurationChangedEvent;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnCreateEvent;
import roboguice.activity.event.OnDestroyEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnStartEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

public class RoboSherlockFragmentActivity extends SherlockFragmentActivity implements RoboContext {

    /**
     * Backs getScopedObjectMap and starts empty for each activity instance.
     */
    protected HashMap<Key<?>, Object> scopedObjectMap = new HashMap<Key<?>, Object>();
    /**
     * Only set in onCreate. The other callbacks depend on it already being assigned.
     */
    protected EventManager eventManager;

    /**
     * The field exists only to make the injector build this listener. Nothing here reads it.
     */
    @Inject ContentViewListener ignored;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injector is used before super.onCreate so that non-view fields are filled for code
        // after a subclass's super call. No view exists yet to inject.
        final RoboInjector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        injector.injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        eventManager.fire(new OnCreateEvent(savedInstanceState));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        eventManager.fire(new OnRestartEvent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventManager.fire(new OnStartEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventManager.fire(new OnResumeEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventManager.fire(new OnPauseEvent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        eventManager.fire(new OnNewIntentEvent());
    }

    @Override
    protected void onStop() {
        // The event precedes the base stop. The finally ensures super.onStop runs even when a
        // listener fails.
        try {
            eventManager.fire(new OnStopEvent());
        } finally {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The order is event, then injector release, then base destroy. Nested finally blocks keep
        // each later step running if an earlier one throws.
        try {
            eventManager.fire(new OnDestroyEvent());
        } finally {
            try {
                RoboGuice.destroyInjector(this);
            } finally {
                super.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Taken before the base call runs and passed to listeners alongside the new configuration.
        final Configuration currentConfig = getResources().getConfiguration();
        super.onConfigurationChanged(newConfig);
        eventManager.fire(new OnConfigurationChangedEvent(currentConfig, newConfig));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Called after setContentView, which is the earliest point at which views can be injected.
        final RoboInjector injector = RoboGuice.getInjector(this);
        injector.injectViewMembers(this);
        eventManager.fire(new OnContentChangedEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        eventManager.fire(new OnActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        // Hands out the live map rather than a copy.
        return scopedObjectMap;
    }

}
