/*
 * Lists queue status for experts, one row per ExpertEntity: name, state, current and own sequence
 * numbers, number waiting and room address. Rows are recycled through a WaitingInfoViewHolder kept
 * in the view tag. The list starts empty and is replaced as a whole by setWaitingInfos.
 */
package com.talvetor.guahao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.ExpertEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class WaitingInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ExpertEntity> waitingInfos;

    public WaitingInfoAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount return 0 before any data arrives.
        waitingInfos = new ArrayList<ExpertEntity>();
    }

    public void setWaitingInfos(List<ExpertEntity> waitingInfos) {
        // Stores the reference without notifying, so callers call notifyDataSetChanged afterwards
        // for the list to redraw; passing null makes the next getCount throw.
        this.waitingInfos = waitingInfos;
    }

    @Override
    public int getCount() {
        return waitingInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return waitingInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        WaitingInfoViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.waiting_info_item, null);
            holder = new WaitingInfoViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.stateView = (TextView) view.findViewById(R.id.state);
            holder.currentSeqView = (TextView) view.findViewById(R.id.currentSeqTxt);
            holder.mySeqView = (TextView) view.findViewById(R.id.mySeqTxt);
            holder.waitingNumView = (TextView) view.findViewById(R.id.waitingNumTxt);
            holder.roomAddrView = (TextView) view.findViewById(R.id.waitingRoomAddrTxt);

            view.setTag(holder);
        } else {
            holder = (WaitingInfoViewHolder) view.getTag();
        }

        // Every field is rewritten on each call, so a recycled row shows only the current entry.
        holder.nameView.setText(waitingInfos.get(i).getName());
        holder.stateView.setText(waitingInfos.get(i).getState());
        holder.currentSeqView.setText(waitingInfos.get(i).getCurrentSeq());
        holder.mySeqView.setText(waitingInfos.get(i).getMySeq());
        holder.waitingNumView.setText(waitingInfos.get(i).getWaitingNum());
        holder.roomAddrView.setText(waitingInfos.get(i).getRoomAddress());

        return view;
    }
}
