/*
 * Binds each schedule day into a recycled row: weekday icon and name from the activity's tables,
 * the date text, and a slot list rebuilt on every bind by a fresh VideoConsultScheduleAdapter
 * whose views go straight into a LinearLayout instead of a nested list.
 */
package com.talvetor.guahao.videoconsult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * One row per schedule day: the weekday icon and name, the date, and below them the day's time
 * slots, each drawn by VideoConsultScheduleAdapter.
 */
class VideoConsultScheduleListAdapter extends BaseListAdapter<VideoConsultScheduleListEntity> {
    final VideoConsultScheduleActivity scheduleActivity;

    VideoConsultScheduleListAdapter(VideoConsultScheduleActivity scheduleActivity, Activity context,
            List<VideoConsultScheduleListEntity> items) {
        super(context, items);
        this.scheduleActivity = scheduleActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_consult_schedule_item, null);
        }
        VideoConsultScheduleListEntity day = items.get(position);
        ImageView weekIcon = (ImageView) convertView.findViewById(R.id.schedule_week_icon);
        TextView weekName = (TextView) convertView.findViewById(R.id.schedule_week);
        // weekDay and the icons run 1 (Monday) to 7 (Sunday), week_array from Sunday; anything
        // else leaves the weekday blank
        int index = day.getWeekDay() - 1;
        // Example: weekDay 1 gives index 0, the first icon and weekArray[1]; weekDay 7 gives index
        // 6 and weekArray[0]. The upper bound comes from the length of weekIcons.
        boolean known = index >= 0 && index < VideoConsultScheduleActivity.weekIcons.length;
        // INVISIBLE rather than GONE keeps the icon's space, so the row keeps its layout when the
        // weekday is unknown.
        weekIcon.setVisibility(known ? View.VISIBLE : View.INVISIBLE);
        if (known) {
            weekIcon.setImageResource(VideoConsultScheduleActivity.weekIcons[index]);
        }
        weekName.setText(known ? scheduleActivity.weekArray[day.getWeekDay() % 7] : "");
        ((TextView) convertView.findViewById(R.id.schedule_date)).setText(day.getDate());

        LinearLayout slots = (LinearLayout) convertView.findViewById(R.id.schedule_list);
        // A recycled row still holds the previous day's slot views, so they are cleared before
        // this day's are added.
        slots.removeAllViews();
        // A day with null schedules leaves the slot area empty.
        if (day.getSchedules() != null) {
            VideoConsultScheduleAdapter slotAdapter = new VideoConsultScheduleAdapter(scheduleActivity, activity,
                    day.getSchedules());
            for (int i = 0; i < slotAdapter.getCount(); i++) {
                slots.addView(slotAdapter.getView(i, null, slots));
            }
        }
        return convertView;
    }
}
