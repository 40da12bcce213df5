/*
 * Renders schedule slots as rows of date and time, reusing each row's ScheduleViewHolder from its
 * tag.
 */
package com.talvetor.guahao.videoconsult;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.List;

class VideoConsultScheduleAdapter extends BaseListAdapter<VideoConsultScheduleEntity> {
    final VideoConsultScheduleActivity activity;

    /**
     * The activity is kept for inflating rows and reading strings. items is a raw List, so an
     * element that is not a VideoConsultScheduleEntity fails when getView reads it.
     */
    public VideoConsultScheduleAdapter(VideoConsultScheduleActivity activity, Activity context, List items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoConsultScheduleEntity scheduleEntity = items.get(position);
        ScheduleViewHolder viewHolder;
        // A recycled row already carries its holder as a tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.video_consult_schedule_child_item, null);
            viewHolder = new ScheduleViewHolder(this);
            viewHolder.scheduleTime = (TextView) convertView.findViewById(R.id.schedule_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScheduleViewHolder) convertView.getTag();
        }
        // Date and time fill the first and second arguments of the video_schedule_time pattern.
        viewHolder.scheduleTime.setText(String.format(activity.getString(R.string.video_schedule_time), scheduleEntity.getDate(), scheduleEntity.getTime()));

        return convertView;
    }
}
