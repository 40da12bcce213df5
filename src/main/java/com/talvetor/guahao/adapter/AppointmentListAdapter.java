/*
 * Binds AppointmentOrder rows into list items using a view holder, and shows a per-row shortcut
 * button whose look and action come from ShortCutClickListener handlers keyed by action type.
 * Callers fill the map returned by getActionHandlers. bindItem looks up the order's action type to
 * style the button, and onClick repeats that lookup using the row position kept in the button's
 * tag. The adapter itself is the click listener for every shortcut button.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class AppointmentListAdapter extends BaseListAdapter<AppointmentOrder> implements
        View.OnClickListener {
    /**
     * Obtained with the application context rather than the activity.
     */
    private com.image.loader.ImageLoader imageLoader;
    /**
     * Keyed by action type. The adapter adds no entries itself, so until callers register handlers
     * every shortcut button stays invisible.
     */
    private final SparseArray<ShortCutClickListener> actionHandlers = new SparseArray<ShortCutClickListener>();

    public AppointmentListAdapter(Activity activity, List<AppointmentOrder> orders) {
        super(activity, orders);
        imageLoader = com.image.loader.ImageLoader.getInstance(activity
                .getApplicationContext());
    }

    /**
     * Returns the live map, so handlers put into it apply to rows bound afterwards.
     */
    public SparseArray<ShortCutClickListener> getActionHandlers() {
        return actionHandlers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentViewHolder holder = null;
        if (convertView == null) {
            holder = new AppointmentViewHolder(this); // 初始化holder
            // Inflating with a null parent means the item root's layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.gh_order_list_item, null);
            initHolderViews(holder, convertView); // 传入holder参数初始化
            convertView.setTag(holder);
        } else {
            holder = (AppointmentViewHolder) convertView.getTag(); // 获取holder
        }
        // Runs for new and recycled rows alike, so every view that varies between orders must be
        // set on each call.
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(AppointmentViewHolder holder,
            int position) {
        AppointmentOrder order = items.get(position);
        // A zero fee hides the fee view; the other branch sets VISIBLE again because a recycled
        // row may still be hidden.
        if (order.getFee() == 0) {
            holder.feeView.setVisibility(View.GONE);
        } else {
            holder.feeView.setVisibility(View.VISIBLE);
            holder.feeView.setText(activity.getString(
                    R.string.order_fee,
                    FormatUtils.formatMoney(order.getFee())));
        }

        holder.takeTimeView
                .setText(FormatUtils.formatDate(order.getTakeTime()));
        holder.clinicTimeView.setText(order.getClinicTime());
        holder.statusView.setText(order.getStatusName());
        holder.timeView.setText(order.getOrderTime());
        holder.hospitalView.setText(order.getHospitalName());
        holder.deptView.setText(order.getDeptName());
        holder.takePeopleView.setText(order.getPatientName());
        this.imageLoader.displayImage(
                ElargeUrlUtils.elargeUrlCopy(order.getDoctorPhoto()),
                holder.avatarView);
        holder.academicTitleView.setText(order.getAcademicTitle());
        holder.techTitleView.setText(order.getTechTitle());
        holder.nameView.setText(order.getDoctorName());

        // 显示按钮
        int action = order.getActionType();
        ShortCutClickListener listener = actionHandlers.get(action);
        if (listener != null) { // 找到处理类型
            holder.shortCutButton.setBackgroundResource(listener
                    .getBackgroundResId(action));
            holder.shortCutButton.setText(listener.getCaptionResId(action));
            holder.shortCutButton.setOnClickListener(this);
            // The position tag is rewritten on every bind because a recycled button still carries
            // its old row's position; onClick reads it back.
            holder.shortCutButton.setTag(Integer.valueOf(position));
            // Keeping the button non-focusable lets the list row itself still receive item clicks.
            holder.shortCutButton.setFocusable(false);
            holder.shortCutButton.setVisibility(View.VISIBLE);
        } else {
            holder.shortCutButton.setFocusable(false);
            // INVISIBLE keeps the button's space, so rows with and without a shortcut share the
            // same layout.
            holder.shortCutButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Runs once per inflated row; later binds reuse these view references through the tag.
     */
    private void initHolderViews(AppointmentViewHolder holder, View view) {
        holder.academicTitleView = (TextView) view
                .findViewById(R.id.order_list_academic_title);
        holder.avatarView = (ImageView) view
                .findViewById(R.id.order_list_avatar);
        holder.deptView = (TextView) view
                .findViewById(R.id.order_list_dept);
        holder.nameView = (TextView) view
                .findViewById(R.id.order_list_name);
        holder.feeView = (TextView) view
                .findViewById(R.id.order_list_fee);
        holder.hospitalView = (TextView) view
                .findViewById(R.id.order_list_hosp);
        holder.statusView = (TextView) view
                .findViewById(R.id.order_list_status);
        holder.clinicTimeView = (TextView) view
                .findViewById(R.id.order_list_clinic_time);
        holder.takePeopleView = (TextView) view
                .findViewById(R.id.order_list_take_people);
        holder.takeTimeView = (TextView) view
                .findViewById(R.id.order_list_take_time);
        holder.techTitleView = (TextView) view
                .findViewById(R.id.order_list_tech_title);
        holder.timeView = (TextView) view
                .findViewById(R.id.order_list_time);
        holder.shortCutButton = (TextView) view.findViewById(R.id.btnShortCut);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnShortCut:
                // The order is looked up again at click time, so the handler sees the current item
                // at that position.
                int position = ((Integer) v.getTag()).intValue();
                AppointmentOrder order = items.get(position);
                int action = order.getActionType();

                ShortCutClickListener listener = actionHandlers
                        .get(action);
                // If no handler is registered for the action type at click time, the click does
                // nothing.
                if (listener != null) {
                    listener.onShortCutClick(action, order);
                }
                break;
            default:
                break;

        }

    }

}
