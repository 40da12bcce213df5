/*
 * Lists consult applications, inflating a fresh row for each position. Each row's accept and
 * ignore buttons are wired to ApplyClickListener, and its picture to DoctorPhotoClickListener.
 * Those listeners read the package fields activity10 and refreshListener to start tasks and
 * activities. Each item's status decides which buttons and labels the row shows, so a reload after
 * a decision shows the item's new state.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class ConsultApplyAdapter extends BaseListAdapter<DoctorApplyInfo> {

	Activity activity10;

	private ArrayList<DoctorApplyInfo> items3 = new ArrayList<DoctorApplyInfo>();

	private ImageLoader imageLoader;
	
	/**
	 * Passed to every SubmitApplyTask that the row buttons start.
	 */
	ConsultRefreshListener refreshListener;

	public ConsultApplyAdapter(Activity activity,
			ArrayList<DoctorApplyInfo> items, ConsultRefreshListener refreshListener) {
		super(activity, items);
		activity10 = activity;
		this.items3 = items;
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		this.refreshListener = refreshListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (items3 == null) ? 0 : items3.size();
	}

	@Override
	public Object getItem(int position) {

		return items3.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a new layout and binds it from
		// scratch.
		final DoctorApplyInfo info = items.get(position);

		LayoutInflater mInflater = LayoutInflater.from(activity10);
		View view = mInflater.inflate(
				R.layout.attention_fav_doctor_list_item_2, null);

		if (info != null) {
			TextView name = ((TextView) view.findViewById(R.id.hospName));
			TextView desc = ((TextView) view.findViewById(R.id.hospDetail));
			View ivLine = view.findViewById(R.id.iv_line);
			Button accepted = ((Button) view.findViewById(R.id.accept));
			// Both buttons use the same listener class, and onClick tells them apart by view id.
			OnClickListener acceptedListener = new ApplyClickListener(
					this, info);
			accepted.setOnClickListener(acceptedListener);
			Button ignored = ((Button) view.findViewById(R.id.ignore));
			OnClickListener ignoredListener = new ApplyClickListener(
					this, info);
			ignored.setOnClickListener(ignoredListener);
			Button accepted1 = ((Button) view.findViewById(R.id.accepted));
			Button ignored1 = ((Button) view.findViewById(R.id.ignoreed));
			ImageView pic = ((ImageView) view.findViewById(R.id.pic));
			// The doctor page is opened with the item's consult time as its id argument.
			OnClickListener doctorPhotoListener = new DoctorPhotoClickListener(
					this, info.getConsultTime());
			pic.setOnClickListener(doctorPhotoListener);
			// The picture URL is built from the item's doctor-name value through elargeUrlCopy.
			imageLoader.displayImage(
					ElargeUrlUtils.elargeUrlCopy(info.getDoctorName()), pic);
			TextView date = ((TextView) view.findViewById(R.id.tv_msg_time));
			// The note value is formatted as a time for the row's timestamp.
			date.setText(DateUtil.formatTime(info.getNote()));
			ivLine.setVisibility(View.VISIBLE);
			// Status 0 awaits a decision and shows both action buttons. Statuses 1 and 2 show only
			// the accepted or the ignored label, matching the codes ApplyClickListener sends.
			// Status 3 uses the response texts and hides every button and the divider line. Any
			// other status keeps the layout's default texts and visibility.
			switch (info.getStatus()) {
			case 0:
				desc.setText(activity10
						.getString(R.string.consult_apply_listitem_apply_for));
				name.setText(activity10.getString(
						R.string.consult_apply_listitem_title_apply_for,
						info.getHospitalName()));
				accepted.setVisibility(View.VISIBLE);
				ignored.setVisibility(View.VISIBLE);
				accepted1.setVisibility(View.GONE);
				ignored1.setVisibility(View.GONE);
				break;

			case 1:
				desc.setText(activity10
						.getString(R.string.consult_apply_listitem_apply_for));
				name.setText(activity10.getString(
						R.string.consult_apply_listitem_title_apply_for,
						info.getHospitalName()));
				accepted.setVisibility(View.GONE);
				ignored.setVisibility(View.GONE);
				accepted1.setVisibility(View.VISIBLE);
				ignored1.setVisibility(View.GONE);
				break;

			case 2:
				desc.setText(activity10
						.getString(R.string.consult_apply_listitem_apply_for));
				name.setText(activity10.getString(
						R.string.consult_apply_listitem_title_apply_for,
						info.getHospitalName()));
				accepted.setVisibility(View.GONE);
				ignored.setVisibility(View.GONE);
				accepted1.setVisibility(View.GONE);
				ignored1.setVisibility(View.VISIBLE);
				break;

			case 3:
				desc.setText(activity10
						.getString(R.string.consult_apply_listitem_response));
				name.setText(activity10.getString(
						R.string.consult_apply_listitem_title_response,
						info.getHospitalName()));
				ivLine.setVisibility(View.GONE);
				accepted.setVisibility(View.GONE);
				ignored.setVisibility(View.GONE);
				accepted1.setVisibility(View.GONE);
				ignored1.setVisibility(View.GONE);
				break;

			default:
				break;

			}
		}
		return view;
	}


}
