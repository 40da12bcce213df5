package com.talvetor.guahao;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Offers two ways out: go to login, or mail a complaint to the address held in
 * usr_reg_complaint_email.
 */
@ContentView(R.layout.gh_activity_sign_up_complaint)
public class SignUpComplaintActivity extends GuahaoMainActivity implements
        View.OnClickListener {

    @InjectView(R.id.btnLogin)
    private Button loginButton;

    @InjectView(R.id.btnComplaint)
    private Button complaintButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initListeners();
    }

    private void initActionBar() {
        ActionBar actionBar = ActionBarHelper.setCustomTitleRes(
                this, getSupportActionBar(),
                R.string.usr_reg_complaint_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        complaintButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        // Home closes the screen, yet the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                goToLogin();
                break;
            case R.id.btnComplaint:
                sendComplaintEmail();
                break;
        }
    }

    private void sendComplaintEmail() {
        // A mailto: URI built from a string resource, with no subject or body filled in.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"
                + getString(R.string.usr_reg_complaint_email)));

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastRes(
                    SignUpComplaintActivity.this,
                    R.string.usr_reg_email_open_failed);
        }
    }

    private void goToLogin() {
        // CLEAR_TOP returns to a login screen already in the task and closes the screens above it,
        // instead of stacking a new one.
        startActivity(LoginActivity.createIntent().addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
