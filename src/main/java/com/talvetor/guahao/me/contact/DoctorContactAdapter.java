/*
 * List adapter that shows one contact name per row from the doctor contact item layout, reusing
 * recycled rows through a holder stored in the row's tag.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DoctorContactAdapter extends BaseListAdapter<ContactEntity> {

    public DoctorContactAdapter(Activity activity, List<ContactEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactEntity contact = items.get(position);
        DoctorContactViewHolder holder;
        // A new row is inflated and its name view cached in a holder, while a recycled row takes
        // the holder from its tag, so every row this adapter makes carries a
        // DoctorContactViewHolder.
        if (convertView == null) {
            holder = new DoctorContactViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.doctor_contact_list_item,
                    null);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (DoctorContactViewHolder)convertView.getTag();
        }
        
        holder.nameView.setText(contact.getName());
        return convertView;
    }

}
