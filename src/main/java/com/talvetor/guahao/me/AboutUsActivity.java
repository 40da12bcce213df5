/*
 * Shows a static about page with a back-enabled action bar and a tappable disclaimer line that
 * opens a hosted disclaimer page in an in-app web screen. The layout and views are injected, so
 * the title and disclaimer views can be used only after super.onCreate returns.
 */
package com.talvetor.guahao.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.about_us)
public class AboutUsActivity extends GuahaoMainActivity implements View.OnClickListener {

    /**
     * Fixed address that openDisclaimer hands unchanged to the web screen whenever the disclaimer
     * line is tapped.
     */
    private static final String DISCLAIMER_URL = "http://embed.clinic-portal.example/disclaimer";
    @InjectView(R.id.textview)
    private TextView titleView;
    @InjectView(R.id.textDisclaimer)
    private TextView disclaimerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "关于我们");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        titleView.setText(R.string.about);
        disclaimerView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the method returns true for every item id, so no selection
        // ever reaches the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    private void openDisclaimer() {
        // The false and 0 arguments are passed to the web screen's intent factory as they are;
        // their meaning is defined by that factory.
        Intent intent = WebShareAcvtiity.makeIntent(
                this,
                DISCLAIMER_URL,
                false, 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textDisclaimer:
                openDisclaimer();
                break;
            default:
                break;
        }
    }
}
