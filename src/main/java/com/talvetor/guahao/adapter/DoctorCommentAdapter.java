/*
 * Renders patient comments on a doctor: disease, author, date, text, an optional follow-up
 * comment, labels for treatment effect and attitude, days after the visit and a star rating.
 * getView binds a recycled or new row through CommentViewHolder. It then calls helpers that strip
 * a follow-up prefix, turn day counts into text and map numeric ratings to three labels.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class DoctorCommentAdapter extends BaseListAdapter<CommentEntity> {

    public DoctorCommentAdapter(Activity activity, List<CommentEntity> items) {
        super(activity, items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the holder is prepared, so the item is available for both new and recycled
        // rows.
        CommentEntity item = items.get(position);
        CommentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gh_comment_item, null);
            holder = new CommentViewHolder(this);

            holder.diseaseNameView = (TextView) convertView.findViewById(R.id.comment_item_disease_name);
            holder.userNameView = (TextView) convertView.findViewById(R.id.comment_item_user_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.comment_item_date);

            holder.appendContentView = (TextView) convertView.findViewById(R.id.comment_item_append_content);
            holder.appendContainer = convertView.findViewById(R.id.container);
            holder.appendDateView = (TextView) convertView.findViewById(R.id.comment_item_append_date);
            holder.appendAfterDayView = (TextView) convertView.findViewById(R.id.comment_item_append_after_day);

            holder.effectView = (TextView) convertView.findViewById(R.id.comment_item_effect);
            holder.attitudeView = (TextView) convertView.findViewById(R.id.comment_item_attitude);
            holder.afterDayView = (TextView) convertView.findViewById(R.id.comment_item_after_day);
            holder.attitudeRatingBar = (RatingBar) convertView.findViewById(R.id.rt_attitude);
            holder.appendUserNameView = (TextView) convertView.findViewById(R.id.comment_item_user_name_append);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.diseaseNameView.setText(item.diseaseName);
        holder.userNameView.setText(item.comment.userName);
        holder.dateView.setText(FormatUtils.formatDate(item.comment.date));
        holder.contentView.setText(item.comment.content);

        // With a follow-up, the follow-up block is shown and the top-level author name is hidden,
        // and the follow-up's author appears in its own view. Without one the reverse applies, so
        // recycled rows never keep stale visibility.
        if (item.appendComment != null) {
            String append = item.appendComment.content;
            String colorHex = "2A7CE5";
            String prefix = "追加";

            if (append != null) {
                append = stripAppendPrefix(append);
            }

            // The prefix is added back in colour #2A7CE5 after stripping, so text that already
            // began with it shows it only once. Example: "追加：ok" becomes a blue "追加：" followed by
            // "ok".
            String content = "<font color=#" + colorHex + ">"
                    + prefix + "：" +
                    "</font>" + (append != null ? append : "");
            holder.appendContentView.setText(Html.fromHtml(content));

            holder.appendDateView.setText(FormatUtils.formatDate(item.appendComment.date));
            holder.appendAfterDayView.setText(formatAfterDays(item.appendComment.afterDays));

            ViewUtil.setGone(holder.appendContainer, false);
            ViewUtil.setGone(holder.userNameView, true);
            holder.appendUserNameView.setText(item.appendComment.userName);
        } else {
            ViewUtil.setGone(holder.appendContainer, true);
            ViewUtil.setGone(holder.userNameView, false);
        }

        // Effect and attitude values are numeric strings mapped to labels; a non-numeric value
        // makes parseInt throw out of getView.
        holder.effectView.setText(activity.getString(R.string.doctor_comment_effect_fmt,
                formatRatingLabel(item.treatmentEffect)));
        holder.attitudeView.setText(activity.getString(R.string.doctor_comment_attitude_fmt,
                formatAttitudeLabel(item.doctorAttitude)));
        holder.afterDayView.setText(formatAfterDays(item.comment.afterDays));

        // Stays at 0 stars when the attitude string does not parse.
        int rating = 0;
        try {
            rating = new Integer(item.doctorAttitude);
        } catch (Exception e) {
        }
        holder.attitudeRatingBar.setRating(rating);
        return convertView;
    }

    private String stripAppendPrefix(String origin) {
        // The full-width or ASCII colon forms drop three characters, the bare prefix drops two,
        // and the rest is trimmed. Example: "追加:  ok " gives "ok".
        if (origin.startsWith("追加：") || origin.startsWith("追加:")) {
            return origin.substring(3).trim();
        } else if (origin.startsWith("追加")) {
            return origin.substring(2).trim();
        } else {
            return origin.trim();
        }
    }

    private CharSequence formatAfterDays(String dayStr) {
        // Throws NumberFormatException on null or non-numeric input.
        int day = Integer.parseInt(dayStr);

        // Zero or negative days use the "today" string; otherwise the count fills the format, for
        // example 5 into comment_after_day_fmt.
        if (day <= 0) {
            return activity.getString(R.string.comment_after_day_today);
        } else {
            return activity.getString(R.string.comment_after_day_fmt, day);
        }
    }


    private Object formatAttitudeLabel(String rating) {
        return formatRatingLabel(rating);
    }

    /**
     * 1 or below maps to comment_bad, 2 and 3 map to comment_satisfied, and 4 and above map to
     * comment_satisfied_good; for example "3" gives comment_satisfied.
     */
    private Object formatRatingLabel(String rating) {
        int ratingInt = Integer.parseInt(rating);
        if (ratingInt <= 1) {
            return activity.getString(R.string.comment_bad);
        } else if (ratingInt <= 3) {
            return activity.getString(R.string.comment_satisfied);
        } else {
            return activity.getString(R.string.comment_satisfied_good);
        }
    }

}
