/*
 * Shows a doctor's expert labels as a sorted list, with an empty-state tip and a "vote" button
 * row, and lets the user open a label's comments or add a vote. The doctor entity comes in through
 * the fragment arguments and is read in configureList, before the list machinery runs.
 * ExpertLabelLoadTask fills the shared items list, createAdapter sorts it, and onLoadFinished
 * toggles the list, the empty tip and the vote row. A vote needs a logged-in user and is started
 * for a result, so a RESULT_OK return triggers refresh() and the list reloads with the new vote.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.ItemListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.plat.changzhou.R;

import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class DoctExpertVoteFragment extends ItemListFragment<ExpertLabel>
        implements View.OnClickListener {

    @Inject
    ServerApi mStub;

    /**
     * Key for the Serializable doctor entity, shared by the fragment arguments and
     * DoctExpertVoteListActivity's intent extra.
     */
    public static final String FEILD_DOCTOR_HOME = "doctor_home_page";

    /**
     * Matched in onActivityResult to recognise the return from DoctorCommentAddActivity.
     */
    private static final int REQ_CODE_VOTE = 1;

    @InjectView(R.id.textFeature)
    private TextView mTextFeature;

    @InjectView(R.id.btnVote)
    private View mBtnVote;
    
    @InjectView(R.id.vote_empty_tip)
    private View voteEmptyTip;

    @InjectView(R.id.btnVoteLayout)
    private LinearLayout layout;

    @InjectView(R.id.vote_list)
    private View voteList;

    private View view;
    private DoctorHomePageEntity mDoctor;
    /**
     * Read after each load to decide whether the vote row is shown. Nothing in this class assigns
     * it, so it stays false, and the row hidden, unless another object sets it; volatile makes a
     * write from another thread visible here.
     */
    volatile boolean mAllowVote;

    /**
     * Arguments are attached here rather than passed to a constructor, so the doctor survives
     * fragment re-creation by the framework.
     */
    public static DoctExpertVoteFragment createInstance(DoctorHomePageEntity doctor) {
        DoctExpertVoteFragment fragment = new DoctExpertVoteFragment();
        Bundle agrs = new Bundle();
        agrs.putSerializable(FEILD_DOCTOR_HOME, doctor);
        fragment.setArguments(agrs);
        return fragment;
    }

    /**
     * Depends on mDoctor, which is set in configureList; calling this earlier throws
     * NullPointerException.
     */
    public String getExpertId() {
        return mDoctor.getDoctorId();
    }

    public String getDoctorUserId() {
        return mDoctor.getDoctorUserId();
    }

    @Override
    protected void configureList(Activity activity, final ListView listView) {
        // The doctor is read here, before the base list setup, so getExpertId and the vote action
        // have it once the list is live.
        mDoctor = (DoctorHomePageEntity) getArguments().getSerializable(FEILD_DOCTOR_HOME);
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.gh_doctor_expert_vote_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnVote.setOnClickListener(this);
    }

    @Override
    public Loader<List<ExpertLabel>> onCreateLoader(int i, Bundle bundle) {
        // The loader gets the fragment itself and the shared items list, which the base class
        // later hands to createAdapter.
        return new ExpertLabelLoadTask(this, getActivity(), items);
    }

    @Override
    public void onLoadFinished(Loader<List<ExpertLabel>> listLoader, List<ExpertLabel> expertLabels) {
        super.onLoadFinished(listLoader, expertLabels);
        // A null or empty result shows the empty tip and hides the list; any label at all reverses
        // that.
        if (expertLabels != null && expertLabels.size() > 0) {
            voteEmptyTip.setVisibility(View.GONE);
            voteList.setVisibility(View.VISIBLE);
        } else {
            voteEmptyTip.setVisibility(View.VISIBLE);
            voteList.setVisibility(View.GONE);
        }
        
        if (!mAllowVote) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无信息";
    }

    @Override
    protected BaseListAdapter<ExpertLabel> createAdapter(List<ExpertLabel> items) {
        // Sorts the list in place with a comparator that is given this fragment, so the item order
        // follows the comparator rather than the load order.
        Collections.sort(items, new ExpertLabelComparator(this));
        return new ExpertLabelAdapter(this, getActivity(), items);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ExpertLabel vote = items.get(position);
        if (vote != null) {
            startActivity(DoctorCommentListActivity.createIntent(getActivity(), getExpertId(), vote.getCommentNum(), vote));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVote:
                onVote();
                break;
            default:
                break;
        }
    }

    private void onVote() {
        // Not logged in: the login screen opens without a request code, so coming back from it
        // triggers no refresh and the user must tap vote again.
        if (!mStub.isLoggedIn()) {
            startActivity(LoginActivity.createIntent());
        } else {
            Intent intent = DoctorCommentAddActivity.createIntent(getActivity(), getExpertId(),
                    mDoctor.getDoctorName());
            // Started through this fragment, so the result comes back to onActivityResult below.
            startActivityForResult(intent, REQ_CODE_VOTE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_VOTE: {
                // Only RESULT_OK reloads the labels; a cancelled vote leaves the list as it was.
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
            }
            break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
