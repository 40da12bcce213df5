/*
 * Renders each contact in the adapter's items list as one row showing name, sex, age, masked ID
 * card number, masked mobile and a default marker. getView inflates the row layout only when no
 * recycled view is supplied, and it stores the six TextViews in a ContactViewHolder2 kept as the
 * view's tag. A recycled row reuses that holder and has every field set again, so no value from an
 * earlier contact stays on screen.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.List;

public class ContactListAdapter2 extends BaseListAdapter<ContactEntity> {

    public ContactListAdapter2(Activity mActivity, List<ContactEntity> items) {
        super(mActivity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactEntity contact = items.get(position);
        ContactViewHolder2 holder;
        if (convertView == null) {
            holder = new ContactViewHolder2(this);
            // With a null root, the layout's own root layout parameters are not applied and the
            // row is not attached here.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.mycontact_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.sexView = (TextView) convertView.findViewById(R.id.sex);
            holder.ageView = (TextView) convertView.findViewById(R.id.age);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.idCardView = (TextView) convertView.findViewById(R.id.IDCardNum);
            holder.defaultView = (TextView) convertView.findViewById(R.id.deafult_contact);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder2) convertView.getTag();
        }
        holder.nameView.setText(contact.getName());
        holder.sexView.setText(contact.getSex().getLabel());
        // getAge declares ParseException; when it is thrown the row shows "0岁" rather than keeping
        // the recycled view's previous age.
        try {
            holder.ageView.setText(contact.getAge() + "岁");
        } catch (ParseException pe) {
            holder.ageView.setText("0岁");
        }
        // Both branches set visibility explicitly because a recycled row may still show the marker
        // from an earlier default contact.
        if (contact.isDefault()) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        // The ID card number and mobile go through FormatUtils masking before display, each behind
        // a fixed Chinese label.
        holder.idCardView.setText("身份证：" + FormatUtils.maskIdCard(contact.getIdCardNo()));
        holder.phoneView.setText("手机号：" + FormatUtils.maskMobile(contact.getMobile()));
        return convertView;
    }
}
