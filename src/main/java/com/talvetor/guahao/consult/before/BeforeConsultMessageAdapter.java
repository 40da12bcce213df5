/*
 * Renders the chat messages of one pre-consultation as list rows and handles taps on the doctor's
 * photo block. getView binds each message into a ChatItemView through bindMessage and shows
 * patient details on a first-consult message. It also picks a time label from timeLabels, which
 * refreshTimeLabels must rebuild after the item list changes, or the raw message date is shown
 * instead. Audio playback state is written back through a MessageAudioStateListener attached on
 * each bind. Resend requests go to the ResendCallback passed in.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.validation.DateUtils;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.chat.ChatItemView;
import com.talvetor.guahao.push.chat.ResendCallback;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeforeConsultMessageAdapter extends BaseListAdapter<BeforeConsultHistoryMessage>
        implements View.OnClickListener {


    private ImageLoader imageLoader;

    /**
     * Photo URL shown beside every doctor message. It is fixed at construction and not changed
     * afterwards.
     */
    private String doctorPhotoUrl;
    /**
     * One label per item, index-aligned with items after refreshTimeLabels. An empty string hides
     * the time view for that row.
     */
    private List<String> timeLabels = new ArrayList<String>();

    private ResendCallback chatListener;

    public BeforeConsultMessageAdapter(Activity context, List<BeforeConsultHistoryMessage> messages, String photoUrl, ResendCallback listener) {
        super(context, messages);
        this.doctorPhotoUrl = photoUrl;
        imageLoader = ImageLoader.getInstance(context);
        this.chatListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = inflater.inflate(R.layout.item_consulting_list, null);
            holder.chatView = (ChatItemView) convertView.findViewById(R.id.item_consulting_chat_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_consulting_time_tv);
            holder.photoView = (ImageView) convertView.findViewById(R.id.item_consulting_photo_iv);
            holder.messageTipView = (TextView) convertView.findViewById(R.id.message_tip);
            holder.doctorBriefLayout = convertView.findViewById(R.id.doct_brief_photo_layout);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        BeforeConsultHistoryMessage msg = items.get(position);
        bindMessage(holder, msg);
        // Patient gender and age are shown only on a message whose firstConsult flag is 1. Other
        // rows hide them, which also clears what a recycled view showed before.
        if (msg.get_firstConsult() == 1) {
            Gender gender = Gender.fromCode(msg.get_sex());
            holder.chatView.showPatientInfo(gender.getLabel(), msg.get_age());
        } else {
            holder.chatView.hidePatientInfo();
        }
        // Rows past the end of timeLabels, such as items added since the last refresh, fall back
        // to the message's raw date.
        if (timeLabels.size() > position) {
            if (timeLabels.get(position).equals("")) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                // The label is cut at its last colon, so a time such as "12:30:45" is shown as
                // "12:30".
                int index = timeLabels.get(position).lastIndexOf(":");
                holder.timeView.setText(timeLabels.get(position).substring(0, index));
            }

        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(msg.get_date());
        }

        // The tip text and doctor block depend on the sender: userType 0 shows the user tip and
        // hides the doctor block, and any other userType shows the doctor tip, loads the photo and
        // makes the block clickable.
        holder.messageTipView.setVisibility(View.VISIBLE);
        if (msg.get_userType() == 0) {
            holder.messageTipView.setText(R.string.user_message_tip);
            holder.doctorBriefLayout.setVisibility(View.GONE);
        } else {
            holder.messageTipView.setText(R.string.doctor_message_tip);
            holder.doctorBriefLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctorPhotoUrl), holder.photoView);
            holder.doctorBriefLayout.setOnClickListener(this);
        }

        // This check overrides the visibility set above, so the tip is shown only on the last row.
        // On every other row it is hidden.
        if (items != null && position == items.size() - 1) {
            holder.messageTipView.setVisibility(View.VISIBLE);
        } else {
            holder.messageTipView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Converts a stored message into the arguments ChatItemView expects and hooks up audio state
     * tracking.
     */
    private void bindMessage(MessageViewHolder holder, BeforeConsultHistoryMessage msg) {
        String text = msg.get_text();
        ArrayList<String> images = null;
        // Images are stored as one comma-separated string. For example, "a.jpg,b.jpg" becomes a
        // two-item list. A null or empty string passes null instead of an empty list.
        if (null != msg.get_image() && !msg.get_image().equals("")) {
            images = new ArrayList<String>();
            images.addAll(Arrays.asList(msg.get_image().split(",")));
        }
        String audio = msg.get_audio();
        // A new listener is attached on every bind, replacing the previous one, so playing audio
        // always updates this message object.
        msg.setListener(new MessageAudioStateListener(this, msg));
        msg.setRead(msg.get_audioState() == 1 ? true : false);
        // The boolean passed is true only for userType 0 and false for every other sender type.
        holder.chatView.bindMessage(text, images, audio, msg.get_userType() != 0 ? false : true, msg, chatListener);
    }


    /**
     * Rebuilds timeLabels from the current items and must run after they change. It walks
     * backwards and inserts at the front, so for three messages m0, m1, m2 the result is
     * [formatTimeOfDay(m0), formatTime(m0), formatTime(m1)]. Row p ≥ 1 therefore gets the label
     * computed from message p-1. Before the loop, the last item's date is handed to
     * DateUtils.setLastTime. An empty item list leaves timeLabels empty.
     */
    public void refreshTimeLabels() {
        timeLabels.clear();
        if (items.size() > 0) {
            DateUtils.setLastTime(items.get(items.size() - 1).get_date());
            for (int i = items.size() - 1; i > 0; i--) {
                BeforeConsultHistoryMessage pre = items.get(i - 1);
                String label = DateUtils.formatTime(pre.get_date());
                timeLabels.add(0, label);
            }
            BeforeConsultHistoryMessage first = items.get(0);
            String label = DateUtils.formatTimeOfDay(first.get_date());
            timeLabels.add(0, label);
        }
    }

    /**
     * Only the doctor photo block is registered with this listener. Tapping it opens a fixed web
     * page in WebShareAcvtiity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doct_brief_photo_layout:
                Intent intent = WebShareAcvtiity.makeIntent(activity,
                        "http://m.consult.example/mobile/app/qkys", false, 0);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }


}
