/*
 * Shows the details tab for one doctor from a DoctorHomePageEntity passed as a serialized
 * argument: a sorted list of hospital and department pairs, patient-vote labels in a two-line flow
 * layout, expandable specialty and introduction texts, and a publications entry. createInstance
 * stores the entity; onViewCreated reads it back, binds the views, fills them in initView and only
 * then attaches click listeners. isShowFeature and isShowInfo hold the expand state and switch
 * each text between two lines and unlimited lines, while follow-up work such as line checks and
 * scrolling is posted to a main-looper handler. Clicks on the vote item and the publications entry
 * open other activities with the entity or its doctor id.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.view.NoScrollListView;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class DoctorInfoFragment extends RoboSherlockFragment implements
        OnClickListener {

    private View doctorVoteLayout;

    private View doctorVoteBtn;

    private View doctorVoteItem;

    private View doctorVoteDivider;

    TextView doctorFeature;

    private View doctorFeatureLayout;

    ImageView doctorFeatureBtn;

    TextView doctorIntroduction;

    private View doctorIntroductionLayout;

    ImageView doctorInfoBtn;

    private TextView doctorPublish;
    
    private TextView doctorPublishTitle;

    private View doctorPublishLayout;

    private View doctorPublishBtn;

    /**
     * False means the feature text is held to two lines; openDoctorFeature flips it on each click.
     * isShowInfo does the same for the introduction.
     */
    private boolean isShowFeature = false;

    private boolean isShowInfo = false;

    /**
     * Argument key shared by createInstance and onViewCreated.
     */
    private static final String DOCTOR_ENTITY = "doctor_entity";
    
    private FlowLayout flowLayout;
    
    DoctorHomePageEntity doctorEntity;

    private LayoutInflater inflater;
    
    private NoScrollListView hospDeptListView;
    
    ScrollView doctorInfoScrollView;
    
    /**
     * Created in onViewCreated on the activity's main looper; initView and openDoctorInfo post
     * runnables to it, so it must exist before initView runs.
     */
    Handler mHandler = null;

    /**
     * The entity travels as a Serializable in the arguments bundle, so the framework can rebuild
     * the fragment from the same arguments.
     */
    public static Fragment createInstance(DoctorHomePageEntity doctorEntity) {
        Fragment fragment = new DoctorInfoFragment();
        Bundle b = new Bundle();
        b.putSerializable(DOCTOR_ENTITY, doctorEntity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.doctor_info_fragment,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made before initView, which posts to it.
        mHandler = new Handler(getActivity().getMainLooper());
        // initView reads doctorEntity without a null check, so the fragment must be built through
        // createInstance.
        if (getArguments() != null)
            doctorEntity = (DoctorHomePageEntity) getArguments().get(
                    DOCTOR_ENTITY);
        this.inflater = LayoutInflater.from(getActivity());
        findViewById(view);
        initView();
        initClickListener();
    }

    private void initClickListener() {

        doctorFeatureLayout.setOnClickListener(this);
        doctorIntroductionLayout.setOnClickListener(this);
        doctorVoteItem.setOnClickListener(this);

        doctorPublishLayout.setOnClickListener(this);
    }

    private void initView() {
        
        ArrayList<HospDeptEntity> list = doctorEntity.getHospDepts();
       
        // Each entry is the hospital name, two spaces, then the department name; the strings are
        // sorted in natural order, so "B  Eye" and "A  Skin" show as "A  Skin" then "B  Eye". A
        // null or empty list leaves the list view without an adapter.
        if(list != null && list.size() > 0){
        	List<String> listStr = new ArrayList<String>();
            for(HospDeptEntity hos : list){
            	listStr.add(hos.getHospitalName()+"  "+hos.getDepartmentName());
            }
            // 对listStr排序
            Collections.sort(listStr);
            
        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
        		            R.layout.hosp_dept_list_item, R.id.text, listStr);
        	hospDeptListView.setAdapter(adapter);
        }

        List<ExpertLabel> list1 = doctorEntity.getLabels();
        // Each label shows its disease name and then its comment count in green parentheses, so
        // name Asthma with 12 comments reads Asthma(12); with no labels, the divider and the flow
        // layout are hidden.
        if (list1 != null && list1.size() != 0) {
            doctorVoteDivider.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            // Clears old chips so that a second pass does not add them again.
            flowLayout.removeAllViews();

            for (ExpertLabel label : list1) {
                TextView v = (TextView) inflater
                        .inflate(R.layout.expert_item, null);
                CharSequence html = Html
                        .fromHtml( label.getDiseaseName()
                                + "<font color=#79C013>(" + label.getCommentNum()
                                 + ")</font>");

                v.setText(html);
                v.setOnClickListener(new ExpertLabelClickListener(this, label));
                flowLayout.addView(v);
            }
        } else {
            doctorVoteDivider.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }

        String feature = doctorEntity.getFeature();
        // Null, empty or whitespace-only text shows a placeholder and hides the expand button;
        // otherwise FeatureLineCheck is posted rather than run at once, so it runs after this
        // setup returns.
        if (feature == null || "".equals(feature.trim())) {             
            doctorFeatureLayout.setVisibility(View.VISIBLE);
            doctorFeature.setText("暂无该医生擅长资料");
            doctorFeatureBtn.setVisibility(View.GONE);        	
        } else {
            doctorFeatureLayout.setVisibility(View.VISIBLE);
            doctorFeature.setText(feature);
            mHandler.post(new FeatureLineCheck(this));            
        }

        String introductionText = doctorEntity.getIntroduction();
        if (introductionText == null || "".equals(introductionText.trim())) {
            doctorIntroductionLayout.setVisibility(View.VISIBLE);
            doctorIntroduction.setText("暂无该医生简介资料");
            doctorInfoBtn.setVisibility(View.GONE);
        } else {
            doctorIntroductionLayout.setVisibility(View.VISIBLE);
            doctorIntroduction.setText(introductionText);
            mHandler.post(new IntroductionLineCheck(this));
        }

        int pubNum = doctorEntity.getPublishNum();
        // A count of 0 hides the section; otherwise the title is formatted from
        // doctor_home_publish_caption_fmt2 with the count, and the latest publication is shown.
        if (pubNum == 0) {
            doctorPublishLayout.setVisibility(View.GONE);
        } else {
            doctorPublishLayout.setVisibility(View.VISIBLE);
            doctorPublishTitle.setText(getResources().getString(
                    R.string.doctor_home_publish_caption_fmt2,
                    pubNum));
            doctorPublish.setText(doctorEntity.getLatestPublish());
        }

    }

    /**
     * Binds all views from the fragment root; the flow layout gets its two-line limit here, before
     * initView adds labels.
     */
    private void findViewById(final View root) {

        flowLayout = (FlowLayout) root.findViewById(R.id.flow_layout); 
        flowLayout.setMaxLines(2); // 最多显示2行
        doctorVoteLayout = root.findViewById(R.id.doctor_vote_layout);
        doctorVoteBtn = root.findViewById(R.id.doctor_vote_btn);
        doctorVoteItem = root.findViewById(R.id.patient_vote_item);
        doctorVoteDivider = root.findViewById(R.id.doctor_vote_divider);

        doctorFeature = (TextView) root.findViewById(R.id.doctor_feature);
        doctorFeatureLayout = root.findViewById(R.id.doctor_feature_layout);
        doctorFeatureBtn = (ImageView) root.findViewById(R.id.doctor_feature_btn);

        doctorIntroduction = (TextView) root.findViewById(R.id.doctor_introduction);
        doctorIntroductionLayout = root.findViewById(R.id.doctor_introduction_layout);
        doctorInfoBtn = (ImageView) root.findViewById(R.id.doctor_info_btn);

        doctorPublish = (TextView) root.findViewById(R.id.doctor_publish);
        doctorPublishTitle = (TextView) root.findViewById(R.id.doctor_publish_title);
        doctorPublishLayout = root.findViewById(R.id.doctor_publish_layout);
        doctorPublishBtn = root.findViewById(R.id.doctor_publish_btn);
        doctorInfoScrollView = (ScrollView) root.findViewById(R.id.doctor_info_scrollview);
        hospDeptListView = (NoScrollListView) root.findViewById(R.id.hosp_dept_listview);
      
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.patient_vote_item:
            gotoDoctorVote();
            break;
        case R.id.doctor_feature_layout:
            openDoctorFeature();
            break;

        case R.id.doctor_introduction_layout:
            openDoctorInfo();
            break;
        case R.id.doctor_publish_layout:
            gotoDoctorPublish();
            break;
        default:

        }

    }

    private void gotoDoctorPublish() {
        Intent intent = DoctorPublishActivity.createIntent(getActivity(),
                doctorEntity.getDoctorId());
        startActivity(intent);
    }

    private void gotoDoctorVote() {

    	Intent intent = DoctExpertVoteListActivity.createIntent(getActivity(),doctorEntity);
    	startActivity(intent);
    	
    }

    /**
     * Each click flips the state: expanded shows the close icon and lifts the line limit, and
     * collapsed brings back the open icon and two lines.
     */
    private void openDoctorFeature() {
        isShowFeature = !isShowFeature;
        if (isShowFeature) {
            doctorFeatureBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_close_selector));
            doctorFeature.setMaxLines(Integer.MAX_VALUE);
        } else {
            doctorFeatureBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_open_selector));
            doctorFeature.setMaxLines(2);
        }
    }

    private void openDoctorInfo() {
        isShowInfo = !isShowInfo;
                
        if (isShowInfo) {
            doctorInfoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_close_selector));
            doctorIntroduction.setMaxLines(Integer.MAX_VALUE);
            // Posted after expanding, so InfoScrollRunnable runs once this click has been handled.
            mHandler.post(new InfoScrollRunnable(this));
        } else {
            doctorInfoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_open_selector));
            doctorIntroduction.setMaxLines(2);

        }
    }

}
