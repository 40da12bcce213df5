/*
 * Activity that hosts ChooseContactFragment so the user can pick a contact to return to the
 * caller. It acts as the fragment's ContactListCallback, so a chosen verified contact comes back
 * through showContacts, which puts it in a RESULT_OK intent and finishes. The choosePatient extra
 * selects the title and whether the contact's phone is also returned. The action bar's next-step
 * button opens UpdateContactActivity, and a RESULT_OK back here tells the fragment to reload.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

/**
 * 选择就诊人界面
 */
@ContentView(R.layout.gh_activity_contact_choose)
public class ContactChooseActivity extends GuahaoSubActivity implements View.OnClickListener,
        ContactListCallback<ContactEntity> {

    /**
     * The fragment placed in R.id.container under the tag "contact".
     */
    private ChooseContactFragment contactFragment;

    public static Intent createChooseContactIntent(boolean choosePatient) {
        return new IntentBuilder("CHOOSE_CONTACT")
                .putIsChoosePatient(choosePatient)
                .getIntent();
    }

    @InjectExtra("com.talvetor.plat.changzhou.extra.IS_CHOOSE_PATIENT")
    private boolean choosePatient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up by tag instead of being added a second time.
        if (savedInstanceState == null) {
            contactFragment = new ChooseContactFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, contactFragment, "contact")
                    .commit();
        } else {
            contactFragment = (ChooseContactFragment) getSupportFragmentManager().findFragmentByTag(
                    "contact");
        }
        // Done on both paths because the callback is a plain field and is lost when the fragment
        // is recreated.
        contactFragment.setOnItemClickListener(this);
        initActionBar();
    }


    /*
    初始化操作
     */
    public void initActionBar() {
        //设置actionbar的标题
        String title = getString(choosePatient ? R.string.choose_contact_title : R.string.choose_contact_esort_title);
        String rightStr = "添加";
        // Passes 添加 as the right-side text and null as the last argument.
        com.actionbarsherlock.app.ActionBar ab = ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.back), title, rightStr, null);
        ab.setDisplayHomeAsUpEnabled(true);
        //设置actionBar的左侧返回图标
        ab.setIcon(R.drawable.ic_back);

    }


    /**
     * actionbar监听，返回事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen without setting a result, and the item still goes to
            // super afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Handles results of requests started by the activity itself, such as openAddContact's
            // request 0; requests the fragment starts go to the fragment's own handler.
            contactFragment.refresh();
        }
    }

    @Override
    public void showContacts(List<ContactEntity> dataList, int position) {

        // In patient mode the chosen patient's mobile goes along as its own extra.
        if (choosePatient) {
            ContactEntity contactEntity = dataList.get(position);
            setResult(Activity.RESULT_OK, new IntentBuilder()
                    .putContact(contactEntity)
                    .putMobile(contactEntity.getPhone())
                    .getIntent()
            );
            finish();
        } else {
            setResult(Activity.RESULT_OK, new IntentBuilder()
                    .putContact(dataList.get(position))
                    .getIntent()
            );
            // Finishing right after setResult hands the intent to the caller's onActivityResult.
            finish();
        }


    }

    /**
     * 打开新增就诊人界面
     */
    private void openAddContact() {

        // Always passes 0, so the add screen is never told it creates the first contact, whatever
        // the list holds.
        startActivityForResult(UpdateContactActivity.createIntent(this, 0, null), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The custom bar's next-step button opens the add screen, and its home button closes
            // this activity.
            case R.id.actionbar_next_step:
                openAddContact();
                break;
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }

    }
}
