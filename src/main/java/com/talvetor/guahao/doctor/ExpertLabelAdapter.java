/*
 * Renders expert labels as list rows showing a disease name and a formatted comment count. getView
 * reuses a recycled row when one is passed in, reading its ExpertLabelViewHolder from the view
 * tag. Otherwise it inflates the row layout, looks up both text views once and stores them in a
 * new holder set as the tag.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.plat.changzhou.R;

import java.util.List;

class ExpertLabelAdapter extends BaseListAdapter<ExpertLabel> {
    final DoctExpertVoteFragment fragment;


    public ExpertLabelAdapter(DoctExpertVoteFragment fragment,
                              Activity context, List items) {
        super(context, items);
        this.fragment = fragment;
    }


	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
        ExpertLabel expertLabel = (ExpertLabel) getItem(arg0);
        ExpertLabelViewHolder holder = null;
        if(arg1 != null){
        	holder = (ExpertLabelViewHolder) arg1.getTag();
        }else{
        	holder = new ExpertLabelViewHolder(this);
        	// Inflated with a null parent, so the row root is returned unattached and the list
        	// adds it itself.
        	arg1 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gh_doctor_expert_vote_item, null);
            holder.nameText = (TextView) arg1.findViewById(R.id.textName);
            holder.countText = (TextView) arg1.findViewById(R.id.textVoteCount);
            arg1.setTag(holder);
        }
        holder.nameText.setText(expertLabel.getDiseaseName());
        int commentNum = expertLabel.getCommentNum();
        // The comment number fills the doctor_expert_vote_count_fmt string from the fragment's
        // resources.
        holder.countText.setText(fragment.getString(R.string.doctor_expert_vote_count_fmt,commentNum));
        return arg1;
    }
}
