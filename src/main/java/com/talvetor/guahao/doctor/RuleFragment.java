/*
 * Shows the hospital, department and doctor booking rules of one OrderRule, or a no-rule message
 * when no rule is set. createInstance sets the rule directly on the instance, onSaveInstanceState
 * stores it in the state bundle, and onViewCreated reads it back, so it survives recreation
 * without fragment arguments. Each rule text is placed into a formatted string resource as grey
 * HTML and rendered with Html.fromHtml.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class RuleFragment extends RoboSherlockFragment {
    private static final String HOSPITAL_RULE = "hospital_rule";
    private OrderRule ruleEntity;

    /**
     * Keeps the rule in a field rather than in arguments; a null rule leads to the no-rule view.
     */
    public static RuleFragment createInstance(OrderRule ruleEntity) {
        RuleFragment fragment = new RuleFragment();
        fragment.ruleEntity = ruleEntity;
        return fragment;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(HOSPITAL_RULE, ruleEntity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.doct_rule_fragment, null);
    }

    @InjectView(R.id.hosp_rule)
    private TextView mHospRule;
    @InjectView(R.id.dept_rule)
    private TextView mDeptRule;
    @InjectView(R.id.doct_rule)
    private TextView mDoctRule;
    @InjectView(R.id.no_rule)
    private TextView noRule;
    @InjectView(R.id.rule_detail)
    private ScrollView ruleDetail;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved bundle takes precedence over the field, which is null again when the system
        // recreates the fragment.
        if(savedInstanceState != null) {
            ruleEntity = (OrderRule) savedInstanceState.getSerializable(HOSPITAL_RULE);
        }
        if (ruleEntity != null) {
            noRule.setVisibility(View.GONE);
            ruleDetail.setVisibility(View.VISIBLE);
            String text = getResources().getString(
                    R.string.item_attention_doctor_hosp_rule);
            // Here a value made only of spaces also counts as missing and shows the placeholder.
            String value = ruleEntity.getRuleId();
            value = "<br><font color=#666666>"
                    + ((value == null || "".equals(value.trim())) ? "暂无" : value)
                    + "<font>";
            // String.format fills the resource's format slot with the markup built above.
            text = String.format(text, value);
            mHospRule.setText(Html.fromHtml(text));

            text = getResources()
                    .getString(R.string.item_attention_doctor_dept_rule);
            // Only a null or exactly empty name counts as missing, so a name of spaces is shown as
            // it is.
            value = ruleEntity.getRuleName();
            value = "<br><font color=#666666>"
                    + ((value == null || "".equals(ruleEntity.getRuleName())) ? "暂无"
                            : value) + "<font>";
            text = String.format(text, value);
            mDeptRule.setText(Html.fromHtml(text));

            text = getResources().getString(
                    R.string.item_attention_doctor_doctor_rule);
            value = ruleEntity.getRuleContent();
            value = "<br><font color=#666666>"
                    + ((value == null || "".equals(ruleEntity.getRuleContent())) ? "暂无"
                            : value) + "<font>";
            text = String.format(text, value);
            mDoctRule.setText(Html.fromHtml(text));
        } else {
            noRule.setVisibility(View.VISIBLE);
            ruleDetail.setVisibility(View.GONE);
        }
    }
}
