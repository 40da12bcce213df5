/*
 * Adapts a list of ContactEntity objects for PopupListAdapter, which asks getDataCount for the row
 * count and getItemText for each row's label, here the contact's name; getItem returns the entity
 * itself.
 */
package com.talvetor.guahao.me.contact;

import android.content.Context;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.validation.PopupListAdapter;

import java.util.List;

public class ContactListAdapter extends PopupListAdapter {
    private List<ContactEntity> contacts;

    public ContactListAdapter(List<ContactEntity> contacts, Context context) {
        super(context, true);
        this.contacts = contacts;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    protected int getDataCount() {
        return contacts.size();
    }

    @Override
    protected String getItemText(int position) {
        return contacts.get(position).getName();
    }
}
