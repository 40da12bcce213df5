/*
 * Shows a doctor's image, video and phone consultation options. The doctor arrives as a serialized
 * DoctorHomePageEntity in the fragment arguments. Once the view exists, the entity is read back
 * and a DoctorConsultTask is started with this fragment. Because the injected views, mStub, expert
 * and listener are package-visible, that task can reach them. Callers may register a
 * ConsultTypeListener through setILoadSuccess; the field is null until they do.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class DoctorConsultFragment extends RoboSherlockFragment {
	DoctorConsultTypeEntity entity;
	/**
	 * Argument key under which createInstance stores the doctor entity and onViewCreated reads it
	 * back.
	 */
	public static final String KEY_EXPERT = "com.talvetor.guahao.doctor.DoctorConsultFragment.KEY_EXPERT";
	
	/**
	 * Each consultation kind (image, video, phone) has a matching set of views: a container, a
	 * second container, an icon, a state image, an unopened image, a full-price image, a title, a
	 * price and a content text.
	 */
	@InjectView(R.id.expert_consult_image)
	RelativeLayout imageLayout;
	@InjectView(R.id.expert_consult_video)
	RelativeLayout videoLayout;
	@InjectView(R.id.expert_consult_video_true)
	RelativeLayout videoTrueLayout;
	@InjectView(R.id.expert_consult_image_true)
	RelativeLayout imageTrueLayout;
	@InjectView(R.id.expert_consult_video_icon)
    ImageView videoIcon;
	@InjectView(R.id.expert_consult_image_icon)
    ImageView imageIcon;
	@InjectView(R.id.expert_image_consult_state)
    ImageView imageFeelIv;
	@InjectView(R.id.expert_consult_video_state)
    ImageView videoFeelIv;
	@InjectView(R.id.expert_consult_image_unopen)
    ImageView imageUnopenIv;
	@InjectView(R.id.expert_consult_image_price_all)
    ImageView imageAllIv;
	@InjectView(R.id.expert_consult_video_unopen)
    ImageView videoUnopenIv;
	@InjectView(R.id.expert_consult_video_price_all)
    ImageView videoAllIv;
	@InjectView(R.id.expert_consult_video_title)
    TextView videoTitleTv;
	@InjectView(R.id.expert_consult_image_title)
    TextView imageTitleTv;
	@InjectView(R.id.expert_consult_video_price)
    TextView videoPriceTv;
	@InjectView(R.id.expert_consult_image_price)
    TextView imagePriceTv;
	@InjectView(R.id.expert_consult_phone)
	RelativeLayout phoneLayout;
	@InjectView(R.id.expert_consult_phone_true)
	RelativeLayout phoneTrueLayout;
	@InjectView(R.id.expert_consult_phone_icon)
    ImageView phoneIcon;
	@InjectView(R.id.expert_consult_phone_unopen)
    ImageView phoneUnopenIv;
	@InjectView(R.id.expert_consult_phone_state)
    ImageView phoneFeelIv;
	@InjectView(R.id.expert_consult_phone_price_all)
    ImageView phoneAllIv;
	@InjectView(R.id.expert_consult_phone_title)
    TextView phoneTitleTv;
	@InjectView(R.id.expert_consult_phone_price)
    TextView phonePriceTv;
	@InjectView(R.id.expert_consult_video_content)
	TextView expert_consult_video_content;
	@InjectView(R.id.expert_consult_phone_content)
	private TextView expert_consult_phone_content;
	@InjectView(R.id.expert_consult_image_content)
	private TextView expert_consult_image_content;
	/**
	 * The current price and price unit texts, one pair for each of the three consultation kinds.
	 */
	@InjectView(R.id.tv_current_img_price)
	TextView tv_current_img_price;
	@InjectView(R.id.tv_current_video_price)
	TextView tv_current_video_price;
	@InjectView(R.id.tv_current_phone_price)
	TextView tv_current_phone_price;
	@InjectView(R.id.tv_current_img_price_unit)
	TextView tv_current_img_price_unit;
	@InjectView(R.id.tv_current_video_price_unit)
	TextView tv_current_video_price_unit;
	@InjectView(R.id.tv_current_phone_price_unit)
	TextView tv_current_phone_price_unit;
	
	@Inject 
	ServerApi mStub;
	
	/**
	 * Null until onViewCreated reads it from the arguments.
	 */
	DoctorHomePageEntity expert;
	ConsultTypeListener listener;
	
	/**
	 * Keeping the entity in the arguments rather than a field means it is still there when the
	 * system recreates the fragment. The entity must be Serializable to go into the Bundle.
	 */
	public static DoctorConsultFragment createInstance(DoctorHomePageEntity entity){
		DoctorConsultFragment doctor = new DoctorConsultFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_EXPERT, entity);
		doctor.setArguments(args);
		return doctor;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view does not take layout parameters from the
		// container and is not attached here.
		return inflater.inflate(R.layout.fragment_doctor_consult, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before the task starts, so the task sees a non-null expert as long as the arguments
		// held one.
		expert = (DoctorHomePageEntity) getArguments().getSerializable(KEY_EXPERT);
		// A new task starts each time the view is created.
		new DoctorConsultTask(this).execute();
	}

	/**
	 * Without this call, listener stays null.
	 */
	public void setILoadSuccess(ConsultTypeListener listener){
		this.listener = listener;
	}
	
}
