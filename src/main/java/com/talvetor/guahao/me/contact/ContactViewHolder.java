package com.talvetor.guahao.me.contact;

import android.widget.TextView;

/**
 * Holds one row's text views for MyContactListAdapter, its owner.
 */
final class ContactViewHolder {
    public TextView defaultView;
    public TextView nameView;
    public TextView ageView;
    public TextView sexView;
    public TextView idView;
    public TextView phoneView;
	final MyContactListAdapter owner;

	ContactViewHolder(MyContactListAdapter owner) {
		this.owner = owner;
	}
}
