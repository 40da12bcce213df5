/*
 * Binds consult history messages to list rows, each showing a chat bubble, an optional time label
 * and, for non-patient messages, the doctor's photo. Time labels are precomputed by
 * computeTimeLabels into a list indexed like the items; getView falls back to the raw date when
 * that list is shorter than the position. The doctor photo URL is shared by all rows and can be
 * replaced after construction, which the history loader does each time a page arrives.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.validation.DateUtils;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.server.entity.OtherConsultHistory;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class ConsultHistoryAdapter extends BaseListAdapter<OtherConsultHistory> {

    /**
     * Label per item position; an empty string hides the time row for that position.
     */
    private List<String> timeLabels = new ArrayList();
    private String doctorPhoto;
    private com.image.loader.ImageLoader imageLoader;

    public ConsultHistoryAdapter(Activity context, List<OtherConsultHistory> list,
                                 String doctorPhoto) {
        super(context, list);
        this.doctorPhoto = doctorPhoto;
        imageLoader = com.image.loader.ImageLoader.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultItemViewHolder holder;
        // Rows are recycled: a new row is inflated and its views looked up once, then the holder
        // rides on the row's tag for later reuse.
        if (convertView == null) {
            holder = new ConsultItemViewHolder(this);
            convertView = inflater.inflate(R.layout.item_consult_detail,
                    null);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.item_consulting_time_tv);
            holder.chatView = (DetailChatItemView) convertView.findViewById(R.id.history_item_consulting_chat_view);
            holder.photoView = (ImageView) convertView.findViewById(R.id.item_consulting_photo_iv);
            holder.doctorPhotoLayout = convertView.findViewById(R.id.doct_brief_photo_layout);
           convertView.setTag(holder);
        } else {
            holder = (ConsultItemViewHolder) convertView.getTag();
        }

        OtherConsultHistory entity = items.get(position);
        holder.chatView.setVisibility(View.VISIBLE);

        // Null and empty image or audio strings both count as absent.
        boolean hasImg = entity.get_image()!=null&&!entity.get_image().equals("");
        boolean hasAudio = entity.get_audio()!=null&&!entity.get_audio().equals("");
        boolean isPatient = entity.get_userType()==0;
        String historyText = entity.getHistoryText();
        String baseInfo = "";
        if (historyText != null && historyText.length()>0){
            baseInfo = historyText.substring(0,1)+" * *";
        }
        if (entity.get_sex() == 1) {
            baseInfo += "　男";
        } else if(entity.get_sex() == 2){
            baseInfo += "　女";
        }
        if (entity.get_age()>0) {
            baseInfo += "　"+entity.get_age()+"岁";

        }
        holder.chatView.update(entity.get_text(),hasImg,hasAudio,isPatient,position,baseInfo);

        // When no label exists yet for this position, the message's own date string is shown
        // instead.
        if (timeLabels.size() > position) {
            if (timeLabels.get(position).equals("")) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeLabels.get(position));
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(entity.get_date());
        }

        // User type 0 marks the patient's own messages, which hide the doctor photo; every other
        // type shows the shared photo.
        if(entity.get_userType() == 0) {
            holder.doctorPhotoLayout.setVisibility(View.GONE);
        } else {
            holder.doctorPhotoLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctorPhoto), holder.photoView);
        }
        return convertView;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    /**
     * Rebuilds labels from the newest item backwards, inserting each at the front so indexes line
     * up with positions; setLastTime receives the last item's date before any formatTime call.
     * Position 0 gets item 0's time of day and position j from 1 on gets formatTime of item j-1,
     * so three items give [timeOfDay(0), formatTime(0), formatTime(1)]. An empty item list leaves
     * no labels.
     */
    public void computeTimeLabels() {
        timeLabels.clear();
        if (items.size() > 0) {
            DateUtils.setLastTime(items.get(items.size() - 1).get_date());
            for (int i = items.size() - 1; i > 0; --i) {
                BeforeConsultHistoryMessage entity = items.get(i - 1);
                timeLabels.add(0, DateUtils.formatTime(entity.get_date()));
            }
            BeforeConsultHistoryMessage entity = items.get(0);
            timeLabels.add(0, DateUtils.formatTimeOfDay(entity.get_date()));
        }
    }
}
