/*
 * Shows each entry of a PagedResult of disease situations as a two-line row: the first line joins
 * three fields and a half-day label, and the second joins three more with spaces. Count and items
 * come straight from entities.getList(), so that list must be non-null. Item ids are just
 * positions.
 */
package com.talvetor.guahao.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.plat.changzhou.R;

public class DiseaseSituationAdapter extends BaseAdapter {
    private Context context;

    private PagedResult entities;

    public DiseaseSituationAdapter(PagedResult<DiseaseSituationEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    public int getCount() {
        return this.entities.getList().size();
    }

    public Object getItem(int position) {
        return this.entities.getList().get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        DiseaseSituationEntity entity = (DiseaseSituationEntity)this.entities.getList().get(position);
        // A new row is inflated on every call and convertView is not reused, so no text from an
        // earlier row can carry over.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.chose_medical_listitem, (ViewGroup) null);
        TextView firstLine = (TextView)convertView.findViewById(R.id.tv1);
        TextView secondLine = (TextView)convertView.findViewById(R.id.tv2);

        // The record parser keeps clinic date, weekday and half-day in title, subtitle and level, and
        // hospital, department and doctor in diagnosis, prevention and symptom.
        // For example, period 2 ends the first line with "下午".
        firstLine.setText(entity.getTitle()+" "+entity.getSubtitle()+" "+getPeriodName(entity.getLevel()));

        secondLine.setText(entity.getDiagnosis()+" "+entity.getPrevention()+" "+entity.getSymptom());

        return convertView;

    }

    private String getPeriodName(int period) {

        // Levels 1 to 4 map to morning, afternoon, evening and whole-day labels. Any other value
        // yields an empty label, leaving a trailing space on the first line.
        return period == 1 ? "上午" : (period == 2 ? "下午" : (period == 3 ? "晚间" : (period == 4 ? "全天" : "")));
    }

    }
