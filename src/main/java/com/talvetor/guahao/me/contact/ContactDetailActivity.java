/*
 * Shows one contact's details and lets the user verify, edit or delete it. onCreate sets up the
 * action bar and button listeners, then starts LoadContactDetailTask for the contact id from the
 * intent. showContact fills the masked fields and the button states from a ContactEntity. Verify
 * opens ContactVerifyPhoneActivity with request 1, and edit opens UpdateContactActivity with
 * request 2; both do nothing while contact is null. A successful return from either marks the
 * contact verified, redraws it and sets RESULT_OK, so the list screen that opened this one
 * reloads.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.contact_detail_activity)
public class ContactDetailActivity extends GuahaoSubActivity implements View.OnClickListener {

    public static Intent createIntent(Activity context, String contactId, int verifyState) {

        return new IntentBuilder(context, ContactDetailActivity.class)
                .putContactId(contactId)
                .putVerifyState(verifyState)
                .getIntent();
    }

    @InjectExtra("com.talvetor.plat.changzhou.extra.CONTACT_ID")
    String contactId;

    /**
     * Set to 1 when verification or editing returns RESULT_OK.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.VERIFY_STATE")
    int verifyState;

    @InjectView(R.id.textName)
    private TextView textName;

    @InjectView(R.id.textCard)
    private TextView textCard;

    @InjectView(R.id.textPhone)
    private TextView textPhone;

    @InjectView(R.id.textSex)
    private TextView textSex;

    @InjectView(R.id.help_info_no_check)
    private View noCheckView;

    @InjectView(R.id.help_info_checked)
    private View checkedView;

    @InjectView(R.id.btnVerify)
    private View verifyBtn;

    @InjectView(R.id.btnRemove)
    private View delBtn;

    @Inject
    ServerApi mStub;

    ContactEntity contact; //当前就诊人信息

    /**
     *  1、设置actionbar属性
     *  2、点击事件处理（认证、删除）
     *  3、拉取后台数据信息，用于显示就诊人信息
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initActionBar();
        initListeners();
        // Runs after the listeners are set, using the contact id from the injected extra.
        new LoadContactDetailTask(this, this, contactId).execute();
    }

    /**
     * actionbar 初始化业务操作
     */
    private void initActionBar(){

        com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
        ActionBarHelper.setCustomTitleRes(this,actionBar,R.string.contacts_home_detail);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

    }


    /**
     * actionbar监听，返回事件
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 按钮初始化点击事件
     */
    private void initListeners() {

        verifyBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if(id == R.id.btnVerify){
            startVerifyPhone();
        }else if(id == R.id.btnRemove){
            showDeleteDialog();
        }else if(id == R.id.actionbar_next_step){
            //编辑
            editContact();
        }else if(id == R.id.actionbar_home_btn){
            finish();
        }

    }


    /**
     * 编辑用户信息
     */
    private void editContact() {
        // Does nothing while no contact is available or when the contact is not editable.
        if (contact == null || !contact.isEditable())
            return;

        startActivityForResult(UpdateContactActivity.createIntent(this, contact), 2);
    }


    /**
     * 删除联系人确认对话框
     */
    private void showDeleteDialog(){

        String title = getResources().getString(R.string.contact_alert_title_detele_contact);
        String okStr = getResources().getString(R.string.contact_alert_btn_sure);
        String cancelStr = getResources().getString(R.string.contact_alert_btn_cancle);

        // A new dialog is built on every click. Confirming goes to ContactDetailDeleteListener and
        // cancelling goes to ContactDetailDismissListener, and both are handed this activity.
        AlertDialog.Builder unregisterReceiver = new AlertDialog.Builder(this);

        unregisterReceiver.setTitle(title);
        unregisterReceiver.setPositiveButton(okStr, new ContactDetailDeleteListener(this));
        unregisterReceiver.setNegativeButton(cancelStr, new ContactDetailDismissListener(this));
        unregisterReceiver.show();
    }


    /**
     * 设置结果并关闭界面
     */
    final void finishWithResult() {

        // RESULT_OK makes the list screen's onActivityResult reload.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 用户认证
     */
    private void startVerifyPhone() {
        if (contact == null)
            return;
        // Request code 1 shares a branch with code 2 in onActivityResult.
        startActivityForResult(ContactVerifyPhoneActivity.newIntent(this, contact), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        switch (requestCode) {
        // Codes 1 and 2 share one path. Either success sets verifyState to 1 and redraws, so
        // returning from edit also shows the contact as verified.
        case 1:
        case 2:
            if (resultCode == Activity.RESULT_OK) {
                // Set right away, so the caller still sees RESULT_OK and reloads even if the user
                // later leaves with back.
                setResult(Activity.RESULT_OK);
                verifyState = 1;
                if (contact != null) {
                    contact.setVerifyState(verifyState);
                    showContact(contact);
                }
            }
            break;

        default:
            // Other request codes go to the superclass unchanged.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    void showContact(ContactEntity contact) {

        //更新界面
        // 设置actionbar的名字
        ActionBarHelper.setCustomTitle(this, getSupportActionBar(), contact.getName());
        textName.setText(contact.getName());
        // The id card and phone are shown only in masked form, through FormatUtils.
        textCard.setText(FormatUtils.maskIdCard(contact.getIdCard()));
        textPhone.setText(FormatUtils.maskMobile(contact.getPhone()));
        // Needs a non-null sex value, since its label is read directly.
        textSex.setText(contact.getSex().getLabel());

        //更新按钮
        updateButtons(contact);

        // 刷新界面
        initActionBar();
    }

    /**
     * 根据用户信息的合法性，判断按钮是否显示
     * @param contact
     */
    private void updateButtons(ContactEntity contact){
        // Three states: a contact that cannot be verified hides all verify views, a verified one
        // shows only the checked hint, and otherwise the unchecked hint and the verify button
        // show.
        if (!contact.isVerifiable()) { //不可以认证
            checkedView.setVisibility(View.GONE);
            noCheckView.setVisibility(View.GONE);
            verifyBtn.setVisibility(View.GONE);
        } else if (contact.isVerified()) {//已认证
            checkedView.setVisibility(View.VISIBLE);
            noCheckView.setVisibility(View.GONE);
            verifyBtn.setVisibility(View.GONE);
        } else {// 未认证
            checkedView.setVisibility(View.GONE);
            noCheckView.setVisibility(View.VISIBLE);
            verifyBtn.setVisibility(View.VISIBLE);
        }
        // Runs after the state choice and overrides it. For example, a verifiable, verified,
        // editable contact first shows checkedView and then loses it here, leaving no verify hint
        // at all.
        if (contact.isEditable()) { // 可编辑时不显示删除按钮
            delBtn.setVisibility(View.GONE);
            checkedView.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
        }
    }


}
