/*
 * Turns a VideoConsultListEntity page into list rows. getView inflates or reuses a row and fills
 * it from the VideoConsultEntity at that position, and bindStatus turns the numeric order status
 * into a label and colour, plus an evaluation click for status 2. A null last entry in the
 * consults list is drawn as a shared load-more cell instead of a consult row.
 */
package com.talvetor.guahao.videoconsult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.video.VideoConsultEvaluateActivity;
import com.talvetor.plat.changzhou.R;

/**
 * 
 * @Role  视频会诊列表适配器
 */
public class VideoConsultAdapter extends BaseAdapter {
	private Context context;
	private VideoConsultListEntity listEntity;
	private View moreView;

	/**
	 * Swapping the list here notifies no observers, so the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setListEntity(VideoConsultListEntity listEntity) {
		this.listEntity = listEntity;
	}

	public VideoConsultAdapter(Context context, VideoConsultListEntity listEntity) {
		this.context = context;
		this.listEntity = listEntity;
	}

	
	@Override
	public int getCount() {
		// A null consults list counts as zero rows, so no position is requested.
		return listEntity.getConsults()==null?0:listEntity.getConsults().size();
	}

	@Override
	public Object getItem(int position) {
		return listEntity.getConsults().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		// The load-more cell is used only when the last position holds null; it is inflated once,
		// kept in moreView and returned for every such request.
		if (position == listEntity.getConsults().size() - 1 && getItem(position) == null) {
			if (moreView == null) {
				moreView = LayoutInflater.from(context).inflate(R.layout.more_cell, parent, false);
			}
			result = moreView;
		} else {
			VideoConsultViewHolder viewHolder;
			// The load-more view carries no tag, so if it comes back as convertView a fresh
			// consult row is inflated instead of casting it to a holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.video_consult_list_item, null);
				viewHolder = new VideoConsultViewHolder(this);
				viewHolder.doctorHeadImg = (ImageView) convertView.findViewById(R.id.doctor_head_img);
				viewHolder.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
				viewHolder.expertName = (TextView) convertView.findViewById(R.id.expertName);
				viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
				viewHolder.clinicFee = (TextView) convertView.findViewById(R.id.clinic_fee);
				viewHolder.clinicDate = (TextView) convertView.findViewById(R.id.clinic_date);
				viewHolder.patientName = (TextView) convertView.findViewById(R.id.name);
				viewHolder.unReadSymbol = (ImageView) convertView.findViewById(R.id.unReadSymbol);
				viewHolder.clinicStatus = (TextView) convertView.findViewById(R.id.clinic_status);
				viewHolder.videoConsultLine = convertView.findViewById(R.id.video_consult_line);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (VideoConsultViewHolder)convertView.getTag();
			}
			VideoConsultEntity entity = listEntity.getConsults().get(position);
			viewHolder.doctorName.setText(entity.getDoctorName()+" 医生");
			viewHolder.expertName.setText(entity.getHospDeptName());
            viewHolder.hospitalName.setText(entity.getHospitalName());
			// The stored fee is divided by 100.0 before formatting, so a fee of 2500 with a total
			// time of 30 passes 25.0 and 30 to the video_price pattern.
			viewHolder.clinicFee.setText(String.format(context.getString(R.string.video_price), entity.getFee()/100.0, entity.getConsultTotalTime()));
			viewHolder.patientName.setText(entity.getPatientName());
			viewHolder.clinicDate.setText(entity.getOrderTime());
			// Only patientRead equal to 0 shows the unread marker; any other value hides it, which
			// also clears a marker left on a recycled row.
			if (entity.getPatientRead() == 0){
				viewHolder.unReadSymbol.setVisibility(View.VISIBLE);
			}else{
				viewHolder.unReadSymbol.setVisibility(View.GONE);
			}
			bindStatus(viewHolder.clinicStatus,entity);
            ImageLoader.getInstance(context).displayImage(ElargeUrlUtils.elargeUrlCopy(entity.getDoctorHeadPhoto()),viewHolder.doctorHeadImg);
			result = convertView;
		}
		return result;
	}

	private void bindStatus(TextView statusV,VideoConsultEntity entity){
		int orderStatus = entity.getOrderStatus();
		// The view may be recycled, so the background and listener are cleared first; otherwise a
		// status 2 background and click would remain on a row with another status.
		statusV.setBackgroundResource(0);
		statusV.setOnClickListener(null);
		// Statuses 0 to 3 use the left_time_to_pay colour, and 4 and 5 use the gray colour.
		switch (orderStatus) {
			case 0:
				statusV.setText("待视频");
				statusV.setTextColor(context.getResources().getColor(
					R.color.left_time_to_pay));
				break;
			case 1:
				statusV.setText("视频中");
				statusV.setTextColor(context.getResources().getColor(
					R.color.left_time_to_pay));
				break;
			case 2:
				statusV.setText("待评价");
				statusV.setTextColor(context.getResources().getColor(
					R.color.left_time_to_pay));
				statusV.setBackgroundResource(R.drawable.video_evaluation);
				statusV.setOnClickListener(new EvaluateClickListener(this, entity));
				break;
			case 3:
				statusV.setText("已评价");
				statusV.setTextColor(context.getResources().getColor(
					R.color.left_time_to_pay));
				break;
			case 4:
				statusV.setText("已退款");
				statusV.setTextColor(context.getResources().getColor(
						R.color.text_color_gray_white));
				break;
			case 5:
				statusV.setText("已失效");
				statusV.setTextColor(context.getResources().getColor(
						R.color.text_color_gray_white));
				break;
			// An unknown status blanks the text but keeps the text colour from the view's previous
			// binding.
			default:
				statusV.setText("");
				break;
		}
	}

	/**
	 * Rates the video consult (comment type 6) on the video consult's own rating screen.
	 */
	void openEvaluation(VideoConsultEntity consultEntity) {
		context.startActivity(VideoConsultEvaluateActivity.newIntent(
				context, consultEntity.getConsultId(), 6));
	}

}
