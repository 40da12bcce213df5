/*
 * Fills department doctor rows from AttentionDoctorEntity values: text fields, a skill line
 * rendered from HTML, a booking-status badge, a formatted count and a photo loaded asynchronously.
 * getView reuses rows through a DeptDoctorViewHolder. bindViews runs once per inflation, while
 * bindDoctor and bindConsultFee run on every call.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.AttentionDoctorEntity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * 科室医生列表适配器
 */
public class DeptDoctorAdapter extends
		BaseListAdapter<AttentionDoctorEntity> {

	private Activity hostActivity;
	private Resources resources;
	/**
	 * A separate inflater from the inherited one, built from the same activity.
	 */
	private LayoutInflater layoutInflater;

	public DeptDoctorAdapter(Activity activity, List<AttentionDoctorEntity> items) {
		super(activity, items);
		layoutInflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		this.hostActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeptDoctorViewHolder holder;
		if (convertView == null) {
			holder = new DeptDoctorViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_dept_doctor, null);
			// Lookups happen only for new rows; recycled rows reuse the cached holder.
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (DeptDoctorViewHolder) convertView.getTag();
		}

		// Skips the list access when the list is empty.
		if (items.size() != 0) {
			bindDoctor(items.get(position), holder);
		}

		return convertView;
	}

	private void bindViews(View convertView, DeptDoctorViewHolder holder) {
		holder.photoView = (ImageView) convertView
				.findViewById(R.id.item_dept_doctinfo_photo);
		holder.nameView = (TextView) convertView
				.findViewById(R.id.item_dept_doctinfo_name);
		holder.professionalView = (TextView) convertView
				.findViewById(R.id.item_dept_doctinfo_professional);
		holder.hospitalView = (TextView) convertView
				.findViewById(R.id.item_hospital_name);
		holder.patientCountView = (TextView) convertView
				.findViewById(R.id.item_dept_doctor_paitient);
		holder.statusView = (TextView) convertView
				.findViewById(R.id.item_schedule_status);
		holder.skilledView = (TextView) convertView
				.findViewById(R.id.item_dept_doctinfo_skilled);
	}

	private void bindDoctor(AttentionDoctorEntity doctor,
			DeptDoctorViewHolder holder) {

		holder.nameView.setText(doctor.getDeptName());
		// The line is hidden only when both values are empty strings; otherwise it shows the
		// hospital id value.
		if (doctor.getPhotoUrl().equals("")
				&& doctor.getHospitalId().equals("")) {
			holder.professionalView.setVisibility(View.GONE);
		} else {
			holder.professionalView.setVisibility(View.VISIBLE);
			holder.professionalView.setText(doctor.getHospitalId());
		}
		// The text is joined as "hospitalName-introduction".
		holder.hospitalView.setText(doctor.getHospitalName() + "-"
				+ doctor.getIntroduction());

		bindConsultFee(holder, doctor);
		String skilled = doctor.getAvatar();
		if (skilled != null && skilled.trim().length() > 0) {
			// The skill text is wrapped in a grey font tag and substituted into the
			// doctor_list_skilled format, then parsed as HTML.
			String statusStr = String.format(
					resources.getString(R.string.doctor_list_skilled),
					"<font color=#666666>" + skilled + "</font>");
			holder.skilledView.setVisibility(View.VISIBLE);
			holder.skilledView.setText(Html.fromHtml(statusStr));
		} else {
			// INVISIBLE rather than GONE keeps the line's space in the layout.
			holder.skilledView.setVisibility(View.INVISIBLE);
		}

		switch (doctor.getConsultCount()) {
		// Default falls through into case 0, so every value except 1 shows the fully booked label
		// and background.
		default:
		case 0:// 约满
			holder.statusView.setText("约满");
			holder.statusView.setBackgroundResource(R.drawable.schedule_unavailable);
			break;
		case 1:// 有号
			holder.statusView.setText("有号");
			holder.statusView.setBackgroundResource(R.drawable.schedule_available);
			break;
		}

		// The image load goes to the shared loader, with the URL derived from the title value.
		com.image.loader.ImageLoader.getInstance(hostActivity).displayImage(ElargeUrlUtils.elargeUrlCopy(doctor.getTitle()), 
				holder.photoView);
	}

	private void bindConsultFee(DeptDoctorViewHolder holder,
			AttentionDoctorEntity doctor) {
		// Stays "0" if the level value is null or not an integer, because parseInt's exception is
		// caught below.
		String consultCount = "0";
		try {
			consultCount = FormatUtils.formatCount(hostActivity,
					Integer.parseInt(doctor.getLevel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.patientCountView.setText(consultCount);
	}
}
