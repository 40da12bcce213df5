/*
 * Holds the six TextViews of one contact row, so ContactListAdapter2 can fill a recycled row
 * without calling findViewById again.
 */
package com.talvetor.guahao.me.contact;

import android.widget.TextView;

final class ContactViewHolder2 {
    public TextView nameView;
    public TextView sexView;
    public TextView ageView;
    public TextView phoneView;
    public TextView idCardView;
    public TextView defaultView;

    final ContactListAdapter2 adapter;

    ContactViewHolder2(ContactListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
