/*
 * Displays one doctor's profile: name, hospital, department, titles, photo, and introduction and
 * specialty text rendered as HTML. createInstance places the DoctorHomePageEntity in a field.
 * onSaveInstanceState writes it to the saved state, and onViewCreated reads it back, so the page
 * can be rebuilt after the activity is recreated. The back button in the title bar finishes the
 * hosting activity.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class DoctIntroFragment extends RoboSherlockFragment implements
		View.OnClickListener {

	private static final String DOCT_HOMEPAGE_ENTITY = "doctorHomePageEntity";
	@InjectView(R.id.title)
	private TextView title;
	@InjectView(R.id.back)
	private ImageView back;

	@InjectView(R.id.doct_brief_photo)
	private ImageView mAvatar;
	@InjectView(R.id.doct_brief_name)
	private TextView mDoctName;
	@InjectView(R.id.doct_brief_intro_content)
	private TextView mIntroContent;
	@InjectView(R.id.doct_brief_hospital_name)
	private TextView mHospName;
	@InjectView(R.id.doct_brief_dept_name)
	private TextView mDeptName;
	@InjectView(R.id.doct_brief_technical_title)
	private TextView mTechTitle;
	@InjectView(R.id.doct_brief_academic_title)
	private TextView mAcademicTitle;
	@InjectView(R.id.doct_brief_skill_content)
	private TextView mGoodATextView;

	private DoctorHomePageEntity mHomePageEntity;

	@Inject
	private ServerApi mStub;

	public DoctIntroFragment() {
	}

	public static DoctIntroFragment createInstance(DoctorHomePageEntity d) {
		DoctIntroFragment dif = new DoctIntroFragment();
		// The entity is kept only in a field, not in the arguments. After recreation it comes back
		// only through the saved state.
		dif.mHomePageEntity = d;
		return dif;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initActionBar() {

		// Sets the caption on the injected title bar and makes back visible, routing its clicks to
		// onClick.
		title.setText(R.string.doctor_home_introduction_caption);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with the activity's inflater and a null parent, ignoring the supplied
		// container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.doct_intro_fragment, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The saved copy takes priority. Without saved state, the entity from createInstance is
		// used, and it must be non-null by this point.
		if (savedInstanceState != null) {
			mHomePageEntity = (DoctorHomePageEntity) savedInstanceState
					.getSerializable(DOCT_HOMEPAGE_ENTITY);
		}

		initActionBar();

		// The resource is a format string into which the wrapped introduction is substituted by
		// String.format.
		String html = getResources().getString(
				R.string.item_attention_doctor_intr);

		String intro = mHomePageEntity.getIntroduction();

		// A null or blank intro is replaced with "暂无". The text is placed after a line break in
		// grey, so "  " becomes "<br><font color=#666666>暂无</font>".
		intro = "<br><font color=#666666>"
				+ (intro == null || "".equals(intro.trim()) ? "暂无" : intro)
				+ "</font>";

		mIntroContent.setText(Html.fromHtml(String.format(html, intro)));

		html = getResources().getString(R.string.item_attention_doctor_skill);
		String skill = mHomePageEntity.getFeature();

		// Same fallback and grey wrapping for the specialty text, which goes into the skill format
		// string.
		skill = "<br><font color=#666666>"
				+ (skill == null || "".equals(skill.trim()) ? "暂无" : skill)
				+ "</font>";

		mGoodATextView.setText(Html.fromHtml(String.format(html, skill)));

		mDoctName.setText(mHomePageEntity.getDoctorName());
		mHospName.setText(mHomePageEntity.getHospitalName());
        mDeptName.setText(mHomePageEntity.getDepartmentName());
		mAcademicTitle.setText(mHomePageEntity.getAcademicTitle());
		mTechTitle.setText(mHomePageEntity.getTechnicalTitle());
		// The photo URL is passed through ElargeUrlUtils.elargeUrlCopy before loading. The
		// application context means the load does not depend on this activity.
		ImageLoader.getInstance(getActivity().getApplicationContext()).displayImage(ElargeUrlUtils.elargeUrlCopy(mHomePageEntity.getPhoto()), mAvatar);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onViewCreated reads, which is what lets the page render
		// after recreation.
		outState.putSerializable(DOCT_HOMEPAGE_ENTITY, mHomePageEntity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the whole hosting activity, not just this fragment.
		case R.id.back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
