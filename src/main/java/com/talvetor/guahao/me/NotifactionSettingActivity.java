/*
 * Shows and edits the sound and vibration flags of NotificationSettings. onCreate loads the stored
 * settings, copies them into the two switches, and only then registers this activity as their
 * toggle listener. After that, each toggle writes one flag and saves the whole settings object at
 * once.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.Switch;
import com.talvetor.guahao.view.ViewToggleListener;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.NotificationSettings;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.push_notification_setting)
public class NotifactionSettingActivity extends GuahaoMainActivity implements ViewToggleListener {

    private NotificationSettings pushSetting;

    @InjectView(R.id.checkAudioEnabled)
    private Switch audioSwitch;
    @InjectView(R.id.checkVibrateEnabled)
    private Switch vibrateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        pushSetting = new NotificationSettings(this).load();
        audioSwitch.setChecked(pushSetting.audioEnabled);
        vibrateSwitch.setChecked(pushSetting.vibrateEnabled);

        // Registered after setChecked, so the initial states cannot reach onViewToggled and cause
        // saves.
        audioSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
    }

    private void initActionBar(){
        // The title comes from the system_setting string; the home button finishes the activity.
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.system_setting);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onViewToggled(View view, boolean isChecked) {
        // Tells the two switches apart by object identity; toggles from any other view are
        // ignored.
        if (view == audioSwitch) {
            setAudioEnabled(isChecked);
        } else if (view == vibrateSwitch) {
            setVibrateEnabled(isChecked);
        }
    }

    private void setVibrateEnabled(boolean enabled) {
        // The field is changed before save, so the stored value matches the switch. Nothing is
        // batched: each toggle means one save.
        pushSetting.vibrateEnabled = enabled;
        pushSetting.save();
    }

    private void setAudioEnabled(boolean enabled) {
        pushSetting.audioEnabled = enabled;
        pushSetting.save();
    }

}
