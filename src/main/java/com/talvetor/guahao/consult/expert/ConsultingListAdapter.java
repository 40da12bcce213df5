/*
 * Renders one consult's message history as chat rows and decides which tips the last row shows.
 * Each row binds one BeforeConsultHistoryMessage to a ChatItemView and shows the doctor's photo
 * for doctor messages. Its time label comes from messageTimes, which updateTimeTags must rebuild
 * whenever the items change. updateStatus, called by LoadConsultStateTask, stores the states that
 * decide the closing tip. Row buttons open the doctor's home or start OpenConsultDetailTask.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.validation.DateUtils;
import com.talvetor.guahao.consult.before.ConsultState;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.push.chat.ChatItemView;
import com.talvetor.guahao.push.chat.ResendCallback;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsultingListAdapter extends
		BaseListAdapter<BeforeConsultHistoryMessage> implements
		View.OnClickListener {

    /**
     * Time label for each position, parallel to items; an empty string hides the label for that
     * row. Only updateTimeTags fills it.
     */
    private List<String> messageTimes = new ArrayList<String>();

    private Context context;
    private String doctorPhoto;
    private String doctorId;
    private ResendCallback messageSender;
    String consultId;

    /**
     * Consult status code last passed to updateStatus; OpenConsultDetailTask also reads it.
     */
    int consultState;
    private int replyStatus;
    private int appraiseState;

    ServerApi consultApi;

    /**
     * Image Loader
     */
    private com.image.loader.ImageLoader imageLoader;

    public ConsultingListAdapter(Activity activity, List<BeforeConsultHistoryMessage> list, String doctorPhoto, String doctorId, String consultId, ServerApi consultApi, ResendCallback messageSender) {
        super(activity, list);

        this.context = activity;
        this.doctorPhoto = doctorPhoto;
        this.doctorId = doctorId;
        this.consultId = consultId;
        this.consultApi = consultApi;
        this.imageLoader = com.image.loader.ImageLoader.getInstance(activity);
        this.messageSender = messageSender;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultViewHolder holder;
        // A new row is inflated and its views and click listeners are set up once; recycled rows
        // get the same holder back from the tag.
        if (convertView == null) {
            holder = new ConsultViewHolder(this);
            convertView = inflater.inflate(R.layout.expert_item_consulting_list,
                    null);
            holder.chatView = (ChatItemView) convertView
                    .findViewById(R.id.item_consulting_chat_view);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.item_consulting_time_tv);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.item_consulting_photo_iv);
            holder.messageTip = (TextView) convertView.findViewById(R.id.message_tip);
            holder.photoLayout = convertView.findViewById(R.id.doct_brief_photo_layout);
            holder.doctorTip = convertView.findViewById(R.id.doctor_tip);
            View doctorView = convertView.findViewById(R.id.expert_consult_detail_next);
            doctorView.setOnClickListener(new DoctorHomeClickListener(this));

            holder.changeQuankeTip = convertView.findViewById(R.id.change_quanke_tip);
            holder.changeQuankeDetailButton = convertView.findViewById(R.id.change_quanke_detail_next);
            holder.changeQuankeDetailButton.setOnClickListener(new StartConsultClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        BeforeConsultHistoryMessage message = items.get(position);


        bindMessage(holder, message);

        // Sex and age are shown only on a message flagged as the first consult message.
        if (message.get_firstConsult() == 1) {
            String sex = Gender.fromCode(message.get_sex()).getLabel();
            holder.chatView.showPatientInfo(sex, message.get_age());
        } else {
            holder.chatView.hidePatientInfo();
        }

        // When updateTimeTags has not covered this position, the raw date string is shown instead.
        if (messageTimes.size() > position) {
        	if(messageTimes.get(position).equals("")) {
        		holder.timeView.setVisibility(View.GONE);
        	} else {
        		holder.timeView.setVisibility(View.VISIBLE);
        		String ret = messageTimes.get(position);
        		// Everything from the last colon on is dropped, so a label such as 10:30:15 shows
        		// as 10:30.
        		int idx = ret.lastIndexOf(":");
        		holder.timeView.setText(messageTimes.get(position).substring(0, idx));
        	}
        } else {
        	holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.get_date());
        }

        // User type 0 marks the patient's own message, which shows no avatar. Any other type shows
        // the doctor's photo, and onClick handles clicks on it.
        if (message.get_userType() == 0) {
            holder.photoLayout.setVisibility(View.GONE);
        } else {
            // 显示头像
            holder.photoLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctorPhoto),
                    holder.photoView);
            holder.photoLayout.setOnClickListener(this);
        }

        // Reset on every bind, because a recycled row may still show the tip from an earlier
        // position.
        holder.changeQuankeTip.setVisibility(View.GONE);
        // Only the last row shows a tip. After a patient message it shows the message tip, or
        // changeQuankeTip when the consult counts as closed. After a doctor message it shows the
        // doctor tip.
        if (items != null && position == items.size() - 1) {
            if (items.get(position).get_userType() == 0) {
                if (isConsultClosed(position)) {
                    holder.messageTip.setVisibility(View.GONE);
                    holder.changeQuankeTip.setVisibility(View.VISIBLE);
                } else {
                    holder.messageTip.setVisibility(View.VISIBLE);
                }
                holder.doctorTip.setVisibility(View.GONE);
            } else {
                holder.doctorTip.setVisibility(View.VISIBLE);
                holder.messageTip.setVisibility(View.GONE);
            }
        } else {
            holder.doctorTip.setVisibility(View.GONE);
            holder.messageTip.setVisibility(View.GONE);
        }

        return convertView;
    }

    protected void startConsult() {
        new OpenConsultDetailTask(this, activity).execute();
    }

    private boolean isConsultClosed(int position) {
        // Closed means status closed, pay status 3 or 4 and refund type 0. LoadConsultStateTask
        // passes getIsPay into replyStatus and getRefundType into appraiseState.
        return consultState == ConsultState.closed.getCode() && (replyStatus == 3 || replyStatus == 4) && appraiseState == 0;
    }

    final void openDoctorHome() {
        // Clicks are ignored until a non-empty doctor id is set, either in the constructor or
        // through setDoctorId.
        if (doctorId != null && !doctorId.equals("")) {
            Intent intent = DoctorHomeActivity.createIntentForExpertSchedule(doctorId, 1);
            activity.startActivity(intent);
        }
    }

    private void bindMessage(ConsultViewHolder holder, BeforeConsultHistoryMessage message) {
        String content = message.get_text();
        ArrayList<String> images = null;
        // A comma-separated image field becomes the image list: "a.jpg,b.jpg" gives two entries. A
        // null or empty field leaves images null.
        if (message.get_image() != null && !message.get_image().equals("")) {
            images = new ArrayList<String>();
            String[] mImages = message.get_image().split(",");
            images.addAll(Arrays.asList(mImages));
        }
        String audio = message.get_audio();
        // A fresh listener is attached on each bind, so opening the audio is recorded against this
        // message.
        message.setListener(new AudioStateListener(this, message));
        // Audio state 1, written by AudioStateListener, marks the message as read.
        message.setRead(message.get_audioState() == 1);
        boolean isFromUser = message.get_userType() == 0;

        // 显示聊天信息
        holder.chatView.bindMessage(content, images, audio, isFromUser, message, messageSender);
    }

    // 每次都遍历所有item的内容, 效率上不高
    public void updateTimeTags() {
        // The list is rebuilt from scratch. With no items it stays empty, and getView then shows
        // raw dates.
        messageTimes.clear();
		if (items.size() > 0) {
			// The newest message's date goes to DateUtils before any formatting call.
			DateUtils.setLastTime(items.get(items.size() - 1).get_date());

			// Walking backwards and inserting at the front leaves index k (k ≥ 1) holding
			// formatTime of message k-1. For three messages the list ends as [day label of 0, time
			// of 0, time of 1].
			for(int i = items.size() - 1; i > 0; i--) {
				BeforeConsultHistoryMessage msg = items.get(i - 1);
				messageTimes.add(0, DateUtils.formatTime(msg.get_date()));
			}
			// Position 0 instead gets the first message's date through formatTimeOfDay.
			BeforeConsultHistoryMessage msg = items.get(0);
			messageTimes.add(0, DateUtils.formatTimeOfDay(msg.get_date()));
		}
    }

    public void onClick(View v) {
        // Only clicks from the view with id doct_brief_photo_layout open the doctor home. All
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.doct_brief_photo_layout:
                Intent i = DoctorHomeActivity.createIntentForExpertSchedule(
                        doctorId, 2);
                activity.startActivity(i);
                break;
            default:
                break;
        }
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * notifyDataSetChanged re-runs getView, so the last-row tips follow the new states.
     */
    public void updateStatus(int state, int replyState, int appraise) {
        this.consultState = state;
        this.replyStatus = replyState;
        this.appraiseState = appraise;
        notifyDataSetChanged();
    }

}
