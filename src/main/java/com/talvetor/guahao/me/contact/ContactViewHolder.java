package com.talvetor.guahao.me.contact;

import android.widget.TextView;

/**
 * Holds one row's text views for MyContactAdapter, its owner.
 */
final class ContactViewHolder {
    public TextView defaultView;
    public TextView nameView;
    public TextView ageView;
    public TextView sexView;
    public TextView idView;
    public TextView phoneView;
	final MyContactAdapter owner;

	ContactViewHolder(MyContactAdapter owner) {
		this.owner = owner;
	}
}
