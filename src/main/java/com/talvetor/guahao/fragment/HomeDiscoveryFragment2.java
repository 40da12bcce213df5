package com.talvetor.guahao.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import de.greenrobot.dao.query.WhereCondition;

/**
 * Discovery tab of the home screen: the good-doctor entry that GoodDoctorLoadTask fills from the
 * server's banner config, and the new-message badges that HomeMessageBadgeTask shows per message
 * type. Its rows are built here.
 */
public class HomeDiscoveryFragment2 extends RoboSherlockFragment {

    @Inject
    ServerApi mStub;

    /** Good-doctor entry, hidden until a visible "good-doctor" banner is loaded. */
    View rl_good_doctor_item;
    ImageView discovery_item_iv;
    TextView good_doctor_name;
    ImageView good_doctor_remind_new_iv;

    /** Badges of message types 11, 3, 8 and 14. */
    ImageView health_lecture_iv;
    ImageView reserve_remind_new_iv;
    ImageView casehistory_remind_new_iv;
    ImageView health_disease_new_iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        discovery_item_iv = new ImageView(getActivity());
        good_doctor_name = new TextView(getActivity());
        good_doctor_remind_new_iv = newBadge();
        rl_good_doctor_item = addRow(root, discovery_item_iv, good_doctor_name, good_doctor_remind_new_iv);
        rl_good_doctor_item.setVisibility(View.GONE);
        health_lecture_iv = newBadge();
        addRow(root, newLabel("健康讲座"), health_lecture_iv);
        reserve_remind_new_iv = newBadge();
        addRow(root, newLabel("预约提醒"), reserve_remind_new_iv);
        casehistory_remind_new_iv = newBadge();
        addRow(root, newLabel("病历提醒"), casehistory_remind_new_iv);
        health_disease_new_iv = newBadge();
        addRow(root, newLabel("疾病营养"), health_disease_new_iv);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        new GoodDoctorLoadTask(this, getActivity(), false, false).execute();
        new HomeMessageBadgeTask(this).execute();
    }

    /**
     * Whether the store holds unread pushes of the message type.
     */
    boolean queryUnreadMessage(int transferType) {
        return MessageQueryHelper.getInstance(getActivity()).count(
                BaseMessageDao.Properties.TransferType.eq(transferType),
                new WhereCondition[] {BaseMessageDao.Properties._num.gt(0)}) > 0;
    }

    private View addRow(LinearLayout root, View... children) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        for (View child : children) {
            row.addView(child);
        }
        root.addView(row);
        return row;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        return label;
    }

    /** A red dot, hidden until its task shows it. */
    private ImageView newBadge() {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.common_color_red));
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        ImageView badge = new ImageView(getActivity());
        badge.setImageDrawable(dot);
        badge.setVisibility(View.GONE);
        return badge;
    }
}
