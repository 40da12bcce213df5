/*
 * Loads the booking rules for a hospital, department and doctor, and shows them in
 * DoctorScheduleFragment. call fetches an OrderRule through the fragment's server stub. onSuccess
 * casts it and passes it to onRuleLoaded, which runs the base success step and then writes the
 * fragment's rule views. The rule's id, name and content fields are shown under the hospital,
 * department and doctor labels respectively.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class OrderRuleLoadTask extends RoboAsyncTask {

    final DoctorScheduleFragment fragment;
    
    private String hospitalId;
    private String deptId;
    private String doctorId;

    
    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadRule();
    }
    
    @Override
    public void onSuccess(Object result) throws Exception {
        onRuleLoaded((OrderRule)result);
    }

    protected OrderRuleLoadTask(DoctorScheduleFragment fragment, Activity activity,
            String hospitalId, String deptId, String doctorId) {
        super(activity);
        this.fragment = fragment;
        this.hospitalId = hospitalId;
        this.deptId = deptId;
        this.doctorId = doctorId;
    }

    public OrderRule loadRule() throws OperationFailedException, JSONException {
        return fragment.mStub.getOrderRule(hospitalId, deptId, doctorId);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
    }

    /**
     * A null rule leaves every view as it is. When id, name and content are all null or empty, the
     * rule section and its entry are hidden and the entry stops responding to taps. Otherwise the
     * entry is shown and its clicks go to the fragment.
     */
    public void onRuleLoaded(OrderRule rule) throws Exception {
        super.onSuccess(rule);

        if (rule != null) {
            if ((rule.getRuleId() == null || "".equals(rule.getRuleId()))
                    && (rule.getRuleName() == null || ""
                            .equals(rule.getRuleName()))
                    && (rule.getRuleContent() == null || ""
                            .equals(rule.getRuleContent()))) {
                fragment.ruleLayout.setVisibility(View.GONE);
                fragment.mItemRule.setVisibility(View.GONE);
                fragment.itemRuleLayout.setOnClickListener(null);
            } else {
                fragment.mItemRule.setVisibility(View.VISIBLE);
                fragment.itemRuleLayout.setOnClickListener(fragment);
            }
            // Each field is handled on its own: a rule with only content set shows just the doctor
            // text and hides the other two views.
            if (rule.getRuleId() != null && !"".equals(rule.getRuleId())) {
                fragment.hospRule.setVisibility(View.VISIBLE);
                final String RULE_HOSPITAL = "医院规则";
                // The label and value are separated by a newline, so the text reads as a heading
                // line with the rule on the line below.
                String hospRuleText = RULE_HOSPITAL + "\n" + rule.getRuleId();
                fragment.hospRule.setText(hospRuleText);
            } else {
                fragment.hospRule.setVisibility(View.GONE);
            }
            if (rule.getRuleName() != null && !"".equals(rule.getRuleName())) {
                fragment.deptRule.setVisibility(View.VISIBLE);
                final String RULE_DEPARMENT = "科室规则";
                String deptRuleText = RULE_DEPARMENT + "\n" + rule.getRuleName();
                fragment.deptRule.setText(deptRuleText);
            } else {
                fragment.deptRule.setVisibility(View.GONE);
            }
            if (rule.getRuleContent() != null
                    && !"".equals(rule.getRuleContent())) {
                fragment.doctRule.setVisibility(View.VISIBLE);
                final String RULE_DOCTOR = "医生规则";
                String doctRuleText = RULE_DOCTOR + "\n" + rule.getRuleContent();
                fragment.doctRule.setText(doctRuleText);
            } else {
                fragment.doctRule.setVisibility(View.GONE);
            }
        }
    }
}
