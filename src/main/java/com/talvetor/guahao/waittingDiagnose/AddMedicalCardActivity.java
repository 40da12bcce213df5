/*
 * Adds a medical card for a chosen contact at one hospital. On creation it loads the default
 * contact in a LoadDefaultContactTask to fill in the name. Tapping the contact row loads contacts
 * and opens a ContactSelectionHandler whose choice returns through onContactSeleted. Tapping the
 * card-type row opens a popup whose choice fills medicalStateView. The action bar's right button
 * validates these fields and starts an AddMedicalCardTask. The tasks read and write this
 * activity's package-visible fields directly.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.me.contact.ContactSelectListener;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_addmedicalcard)
public class AddMedicalCardActivity extends GuahaoMainActivity implements View.OnClickListener, ContactSelectListener {
    /**
     * Read from the "hospitalId" extra that newIntent writes; the two keys must match.
     */
    String hospitalId;

    @Inject
    ServerApi stub;

    @InjectView(R.id.medicalName)
    TextView medicalNameView;
    @InjectView(R.id.medicalState)
    TextView medicalStateView;
    @InjectView(R.id.medicalCardNumEdit)
    EditText cardNumberEdit;
    @InjectView(R.id.addMedicalCardlayout1)
    private RelativeLayout contactLayout;
    @InjectView(R.id.addMedicalCardlayout2)
    private RelativeLayout cardTypeLayout;

    private ContactSelectionHandler contactSelector;
    /**
     * Written by LoadDefaultContactTask or onContactSeleted; read by submitCard and
     * AddMedicalCardTask.
     */
    ContactEntity selectedContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hospitalId = getIntent().getStringExtra("hospitalId");
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources()
                .getDrawable(R.drawable.ic_back), "添加就诊卡", "完成", null);

        contactLayout.setOnClickListener(this);
        cardTypeLayout.setOnClickListener(this);
        // Fills in the default contact, if any, without waiting for user input.
        new LoadDefaultContactTask(this, this).execute();
    }

    /**
     * Callers need this to build the launch intent because onCreate reads the hospital id from the
     * extra it sets.
     */
    public static Intent newIntent(Context context, String hosiptalId) {
        Intent intent = new Intent(context, AddMedicalCardActivity.class);
        intent.putExtra("hospitalId", hosiptalId);
        return intent;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                submitCard();
                break;
            case R.id.addMedicalCardlayout1:// 选择添加就诊卡 -- 就诊人
                new LoadContactsTask(this, this).execute();
                break;
            case R.id.addMedicalCardlayout2:// 就诊卡类型
                showCardTypePopup();
                break;
            default:
                break;
        }
    }

    // 点击 确认
    private void submitCard() {
        // Checks run in order, and only the first failure is shown; the card is sent only when all
        // pass.
        if (selectedContact == null) {
            ToastUtils.showToast(this, "就诊人不能为空");
        } else if ("".equals(medicalStateView.getText()) || medicalStateView.getText() == null) {
            ToastUtils.showToast(this, "就诊卡类型不能为空");
        } else if ("".equals(cardNumberEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, "就诊卡号不能为空");
        } else if (Validator.isChinese(cardNumberEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, "就诊卡号不能为中文");
        } else {
            new AddMedicalCardTask(this, this).execute();
        }
    }

    // 点击 就诊卡类型 -- 自付卡 医保卡
    private void showCardTypePopup() {
        // The last entry acts as cancel: PopupItemAdapter styles it differently and
        // PopupItemClickListener ignores it.
        String[] items = new String[]{"自费卡", "医保卡", "取消"};
        PopupListWindow popupDialog = new PopupListWindow(this, new PopupItemAdapter(this, items));
        popupDialog.getListView().setOnItemClickListener(new PopupItemClickListener(this, items, popupDialog));
    }

    void showContactSelector(List<ContactEntity> data) {
        // This activity is passed as the listener, so the user's choice comes back through
        // onContactSeleted.
        contactSelector = new ContactSelectionHandler(this, stub, true, this);
        contactSelector.loadContacts();
    }

    @Override
    public void onContactSeleted(ContactEntity contact, boolean isAdd, String textContent) {
        selectedContact = contact;
        medicalNameView.setText(contact.getName());
    }

    /**
     * Returns the first contact marked as default, or null when none is, or the list is empty.
     */
    final ContactEntity findDefaultContact() throws OperationFailedException, JSONException {
        List<ContactEntity> default_contacts = stub.getContacts();
        Iterator iterator = default_contacts.iterator();

        ContactEntity contact = null;
        while (iterator.hasNext()) {
            contact = (ContactEntity) iterator.next();
            if (contact.isDefault()) {
                return contact;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contactSelector exists only after the contact row was tapped; results are forwarded to
        // it.
        if (contactSelector != null) {
            contactSelector.onActivityResult(requestCode, resultCode, data);
        }
    }
}
