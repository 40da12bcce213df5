/*
 * Adapter for the user's contact list. Each row shows the name, sex label, age in years, a
 * default-contact marker, and masked ID card and mobile numbers. The list is swapped with
 * setContacts, and a null list reports zero rows.
 */
package com.talvetor.guahao.me.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.ArrayList;

public class MyContactAdapter extends BaseAdapter{
    
    private ArrayList<ContactEntity> contacts;
    private Context context;
    public MyContactAdapter(Context context, ArrayList<ContactEntity> contacts) {
        this.context = context;
        this.contacts = contacts;
    }
    
	@Override
	public int getCount() {
	    return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
	    return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactEntity contact = contacts.get(position);
		ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.mycontact_list_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            // Holder names differ from the ids they bind: phoneView holds the sex view, idView the
            // age view, sexView the phone view and ageView the ID card view. The text set below
            // follows the ids.
            holder.phoneView = (TextView)convertView.findViewById(R.id.sex);
            holder.idView = (TextView)convertView.findViewById(R.id.age);
            holder.sexView = (TextView)convertView.findViewById(R.id.phone);
            holder.ageView = (TextView)convertView.findViewById(R.id.IDCardNum);
            holder.defaultView = (TextView)convertView.findViewById(R.id.deafult_contact);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getSex().getLabel());
        // When getAge throws ParseException the age text is blanked, so a recycled row does not
        // keep the previous contact's age.
        try {
            holder.idView.setText(contact.getAge() + "岁");
        } catch (ParseException e) {
            holder.idView.setText("");
        }
        // Both branches set visibility because a recycled row may carry the previous contact's
        // state.
        if (contact.isDefault()) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        holder.ageView.setText("身份证：" + FormatUtils.maskIdCard(contact.getIdCard()));
        holder.sexView.setText("手机号：" + FormatUtils.maskMobile(contact.getMobile()));
		return convertView;
	}

    /**
     * Only the reference changes, so the caller must then call notifyDataSetChanged, as
     * LoadMyContactsTask does.
     */
    public void setContacts(ArrayList<ContactEntity> result) {
        this.contacts = result;
    }

}
