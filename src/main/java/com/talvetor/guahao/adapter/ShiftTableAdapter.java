/*
 * Displays a mixed list of Displayable items. ShiftTable entries become schedule rows showing
 * date, location, price and a status style, and any other Displayable becomes a
 * caption-and-content rule row. getView chooses the row kind from the item's class, and each bind
 * method reuses convertView only when its tag holds the matching holder type, inflating a new row
 * otherwise.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Displayable;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ShiftTableAdapter extends BaseListAdapter<Displayable> {

    public ShiftTableAdapter(Activity activity, List<Displayable> entries) {
        super(activity, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Displayable item = items.get(position);
        if (item instanceof ShiftTable) {
            return bindScheduleItem((ShiftTable) item, convertView, parent);
        }
        return bindRuleItem(item, convertView, parent);
    }

    private View bindRuleItem(Displayable item, View convertView,
            ViewGroup parent) {
        RuleItemViewHolder holder;
        // A recycled schedule row carries a ScheduleItemViewHolder tag, so it fails this check and
        // a fresh rule row is inflated.
        if ((convertView == null)
                || (!(convertView.getTag() instanceof RuleItemViewHolder))) {
            holder = new RuleItemViewHolder(this);
            convertView = inflater.inflate(R.layout.gh_doct_rule_item, null);
            holder.captionView = (TextView) convertView
                    .findViewById(R.id.caption);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (RuleItemViewHolder) convertView.getTag();
        }
        holder.captionView.setText(item.getTitle());
        holder.contentView.setText(item.getStatusText());
        return convertView;
    }

    private View bindScheduleItem(ShiftTable item, View convertView,
            ViewGroup parent) {
        ScheduleItemViewHolder holder;

        // Same reuse rule as bindRuleItem, in the other direction: a recycled rule row is replaced
        // by a new schedule row.
        if ((convertView == null)
                || (!(convertView.getTag() instanceof ScheduleItemViewHolder))) {
            holder = new ScheduleItemViewHolder(this);
            convertView = inflater.inflate(R.layout.gh_doct_schedule_item,
                    null);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.doct_schedule_time);
            holder.clinicTypeView = (TextView) convertView
                    .findViewById(R.id.doct_schedule_clinic_type);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.doct_schedule_price);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.textStatus);

            convertView.setTag(holder);
        } else {
            holder = (ScheduleItemViewHolder) convertView.getTag();
        }
        // Joins the formatted date, a space, the weekday and the start time, with no separator
        // between the weekday and the start time.
        holder.timeView.setText(FormatUtils.formatDate(item
                .getShiftDate())
                + " "
                + FormatUtils.getWeekdayOf(item.getShiftDate())
                + item.getStartTime());
        holder.clinicTypeView.setText(item.getLocation());
        String price = "";
        // A quota of 0 or less leaves the price blank; any positive quota is formatted by
        // formatMoney and suffixed with 元.
        if (item.getQuota() > 0) {
            price = FormatUtils.formatMoney(item.getQuota())
                    + "元";
        }
        holder.priceView.setText(price);
        ShiftTable.Status status = item.getStatus();
        holder.statusView.setText(status.getLabel());
        applyStatusStyle(holder, status);
        return convertView;
    }

    private void applyStatusStyle(ScheduleItemViewHolder holder,
            ShiftTable.Status status) {

        // Only AVAILABLE gets the available background and the highlight colour; every other
        // status shares the unavailable drawable and light gray text.
        Drawable statusBg = status == ShiftTable.Status.AVAILABLE ? activity
                .getResources().getDrawable(R.drawable.schedule_rect_available)
                : activity.getResources().getDrawable(
                        R.drawable.schedule_rect_unavailable);

        int timeColor = status == ShiftTable.Status.AVAILABLE ? activity
                .getResources().getColor(R.color.doctor_selected_title_bg)
                : activity.getResources().getColor(
                        R.color.text_color_gray_light);

        // Both styles are set on every bind, so a recycled row never keeps the previous status's
        // look.
        holder.timeView.setTextColor(timeColor);
        holder.statusView.setBackgroundDrawable(statusBg);
    }
}
