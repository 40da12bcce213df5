/*
 * Drives picking a contact from a popup list: loadContacts starts ContactListLoadTask, and clicks
 * on the popup's rows arrive in onItemClick. A row whose contact id is "create-new-contact" starts
 * UpdateContactActivity for a result with request code 100, and onActivityResult turns the
 * returned "contact" extra into a selection. The "cancel-contact" row and clicks past the end of
 * the list only close the popup. Each selection goes to the optional ContactSelectListener
 * together with the singleSelect flag and the contact's mobile.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.view.PopupListWindow;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectionHandler implements PreferenceManager.OnActivityResultListener,
        AdapterView.OnItemClickListener {
    /**
     * The list starts empty, so the size check in onItemClick works before anything is loaded.
     */
    List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    ServerApi contactService;
    Activity activity;
    PopupListWindow popup;
    private ContactSelectListener callback;
    private boolean singleSelect;

    public ContactSelectionHandler(Activity activity, ServerApi contactService,
                                   boolean singleSelect,
                                   ContactSelectListener callback) {
        this.activity = activity;
        this.contactService = contactService;
        this.singleSelect = singleSelect;
        this.callback = callback;
    }

    public void loadContacts() {
        new ContactListLoadTask(this, activity).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A position equal to or beyond contacts.size(), for example 3 when two contacts are
        // loaded, only closes the popup.
        if (position >= contacts.size()) {
            popup.dismiss();
            return;
        }
        ContactEntity contact = contacts.get(position);
        // special list entries are marked by their contact id
        if (contact.getContactId().equals("create-new-contact")) {
            startCreateContact();
        } else if (contact.getContactId().equals(
                "cancel-contact")) {
            popup.dismiss();
        } else {
            notifySelected(contact);
        }
        // This runs after every branch, so the popup also closes after contact creation has been
        // started.
        popup.dismiss();
    }

    private void notifySelected(ContactEntity contact) {
        if (callback != null) {
            callback
                    .onContactSeleted(contact, singleSelect, contact.getMobile());
        }
    }

    private void startCreateContact() {
        int actionType;
        // actionType is 1 only when exactly one contact is loaded; a null list, an empty list or
        // several contacts give 0.
        if (contacts == null) {
            actionType = 0;
        } else if (contacts.size() == 1) {
            actionType = 1;
        } else {
            actionType = 0;
        }
        activity.startActivityForResult(
                UpdateContactActivity.createIntent(activity, actionType, null), 100);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK and a non-null data intent is handled; returning
        // false leaves any other result to other listeners.
        if (requestCode == 100 && resultCode == activity.RESULT_OK && data != null) {
            ContactEntity contact = (ContactEntity) data
                    .getSerializableExtra("contact");
            notifySelected(contact);
            return true;
        }
        return false;
    }
}
