/*
 * Binds a list of hospital entities to favorite-hospital rows, reusing row views through a view
 * holder. Each row shows the name, the level with a booking count shortened to units of ten
 * thousand, and a photo loaded from the hospital's URL.
 */
package com.talvetor.guahao.me;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class FavoriteHospitalAdapter extends BaseListAdapter<HospitalEntity> {

    private Resources resources;
    /**
     * getCount and getView read this field, so whatever list it holds is what the rows show.
     */
    private ArrayList<HospitalEntity> hospitals = new ArrayList<HospitalEntity>();
    private Context context;

    public FavoriteHospitalAdapter(Activity activity, ArrayList<HospitalEntity> hospitals) {
        super(activity, hospitals);
        resources = activity.getResources();
        this.context = activity;
        this.hospitals = hospitals;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to refresh.
     */
    public void setHospitals(ArrayList<HospitalEntity> hospitals) {
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return hospitals == null ? 0 : hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myhospital_fav_listitem, null);
            holder = new HospitalViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.hospName);
            holder.detailView = (TextView) convertView.findViewById(R.id.hospDetail);
            holder.photoView = (ImageView) convertView.findViewById(R.id.item_hospital_photo);

            convertView.setTag(holder);
        } else {
            holder = (HospitalViewHolder) convertView.getTag();
        }

        holder.nameView.setText(hospitals.get(position).getName());
        holder.detailView.setText(hospitals.get(position).getLevel() + " | 预约数:" + formatCount(hospitals.get(position).getPatientCount()));
        // The bundled picture is set first, so a recycled row does not keep the previous
        // hospital's photo while the new one loads.
        holder.photoView.setImageResource(R.drawable.hosp_pic);
        com.image.loader.ImageLoader.getInstance(context).displayImage(hospitals.get(position).getPhotoUrl(), holder.photoView);


        return convertView;
    }


    /**
     * Counts below 10000 come back unchanged; larger ones become ten-thousands with one truncated
     * decimal, e.g. 123456 gives 12.3万, and 120500 gives 12万 because its thousands digit is 0.
     * Text that is not an integer, including null, is returned as is.
     */
    private String formatCount(String count) {
        try {
            int rdoct = Integer.parseInt(count);
            if (rdoct < 10000) {
                return count;
            }

            if (rdoct / 1000 % 10 == 0) {
                return rdoct / 10000 + "万";
            } else {
                return rdoct / 10000 + "." + rdoct / 1000 % 10 + "万";
            }

        } catch (Exception ignored) {
        }


        return count;
    }

}
