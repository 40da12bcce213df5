/*
 * Binds registration alerts to list rows. Rows are recycled through a MessageGuahaoViewHolder tag,
 * and each not-yet-downloaded alert starts one MessageGuahaoAppointmentTask per position.
 * notifyDataSetChanged rebuilds the per-position flags. Title and Action map the alert type to a
 * title, an icon and a button label. onClick chooses its action from the button's text, so
 * Action's labels and the strings compared in onClick must match.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.dao.GuahaoAlert;
import com.talvetor.guahao.me.MyOrderDetailActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class MessageGuahaoAdapter extends BaseAdapter implements View.OnClickListener {

    Activity activity;
    List<GuahaoAlert> alerts;
    ServerApi stub;
    /**
     * Runs parallel to alerts by position, and getView reads it by position. It must be resized
     * through notifyDataSetChanged whenever alerts changes length.
     */
    List<Boolean> downloadRequested;
    PushManager pushManager;

    public MessageGuahaoAdapter(Activity activity, List<GuahaoAlert> alerts, ServerApi stub) {
        this.activity = activity;
        this.alerts = alerts;
        this.stub = stub;
        pushManager = PushManager.getInstance(activity);
        downloadRequested = new ArrayList<Boolean>();
        for (int i = 0; i < alerts.size(); i++) {
            downloadRequested.add(false);
        }
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageGuahaoViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageGuahaoViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.guohao_message_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_guahao_message_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.msgTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.statusMsg = (TextView) convertView.findViewById(R.id.tv_status_msg);
            holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            holder.action = (TextView) convertView.findViewById(R.id.tv_action);
            holder.dept = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.doctor = (TextView) convertView.findViewById(R.id.tv_doct);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.item_guahao_message_icon);
            holder.parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            convertView.setTag(holder);
        } else {
            holder = (MessageGuahaoViewHolder) convertView.getTag();
        }

        holder.parent.setBackgroundResource(R.drawable.guahao_message_item_bg);
        holder.tagIcon.setBackgroundResource(R.drawable.message_pink_bg);
        final GuahaoAlert alert = alerts.get(position);
        // The flag is set before the task starts, so a row bound again before its download
        // finishes starts no second request for the same order number.
        if (!alert.get_isDowloaded() && !downloadRequested.get(position)) {
            downloadRequested.set(position, true);
            new MessageGuahaoAppointmentTask(this, activity, false, position, alert.get_orderNo()).execute();
        }
        holder.title.setText(Title.getLabelByCode(alert.get_type()));
        holder.action.setText(Action.getLabelByCode(alert.get_type()));
        // An unknown type gets an empty title and an empty button label, but still an icon, from
        // getIconByCode's fallback.
        holder.icon.setImageResource(Title.getIconByCode(alert.get_type()));
        holder.action.setTag(position);
        holder.action.setOnClickListener(this);

        //填信息
        if (!StringUtils.isEmpty(alert.get_context())) {
            holder.statusMsg.setText(alert.get_context());
        } else {
            holder.statusMsg.setText("");
        }
        // These lines are filled for every type, and a null field is concatenated as the text
        // "null".
        holder.hospital.setText("医院：" + alert.get_hospital());
        holder.dept.setText("科室：" + alert.get_depertment());
        holder.doctor.setText("医生：" + alert.get_doctor());
        holder.date.setText("就医日期：" + alert.get_doctorDate());
        holder.msgTime.setText(DateUtil.formatTime(alert.get_time()));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the visible button text, not on the type. The pay label and the detail
        // label open the order detail for the row's order number, and the share label starts a
        // MessageGuahaoShareTask. The empty label of an unknown type does nothing.
        String buttonName = ((TextView) v).getText().toString();
        // This is the position that getView stored on this row.
        int clickItemPosition = (Integer) v.getTag();
        if ("立即支付".equals(buttonName)) {
            activity.startActivity(MyOrderDetailActivity.createIntent(activity, alerts.get(clickItemPosition).get_orderNo()));
        } else if ("查看详情".equals(buttonName)) {
            activity.startActivity(MyOrderDetailActivity.createIntent(activity, alerts.get(clickItemPosition).get_orderNo()));
        } else if ("去分享就医经验".equals(buttonName)) {
            new MessageGuahaoShareTask(this, activity, alerts.get(clickItemPosition).get_orderNo()).execute();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets every flag to false, sized to the current list, so rows that still report not
        // downloaded request again when next bound.
        downloadRequested.clear();
        int size = alerts.size();
        for (int i = 0; i < size; i++) {
            downloadRequested.add(false);
        }

        super.notifyDataSetChanged();
    }

    /**
     * Types 3 and 4 share the appointment icon, which getIconByCode also returns for unknown
     * codes.
     */
    enum Title {
        pay("支付提醒", 3, R.drawable.icon_message_appointment),
        details("就医提醒", 1, R.drawable.icon_message_appointment_alert),
        share("分享就医经验", 2, R.drawable.icon_message_appointment_share),
        guahao("预约挂号", 4, R.drawable.icon_message_appointment);

        private String label;
        private int code;
        private int iconRes;

        private Title(String label, int code, int iconRes) {
            this.label = label;
            this.code = code;
            this.iconRes = iconRes;
        }

        public static String getLabelByCode(int code) {
            for (Title item : Title.values()) {
                if (item.getCode() == code) {
                    return item.label;
                }
            }
            return "";
        }

        /**
         * Same linear scan as getLabelByCode, but an unknown code falls back to the appointment
         * icon instead of an empty value.
         */
        public static int getIconByCode(int code) {
            for (Title item : Title.values()) {
                if (item.getCode() == code) {
                    return item.iconRes;
                }
            }
            return R.drawable.icon_message_appointment;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Button labels by alert code. MessageGuahaoAdapter.onClick dispatches on these exact texts.
     */
    enum Action {
        pay("立即支付", 3),
        details("查看详情", 1),
        share("去分享就医经验", 2),
        /**
         * Codes 1 and 4 share the detail label, so both reach the same branch in onClick.
         */
        guahao("查看详情", 4);

        private String label;
        private int code;

        private Action(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public static String getLabelByCode(int code) {
            for (Action item : Action.values()) {
                if (item.getCode() == code) {
                    return item.label;
                }
            }
            return "";
        }

        public int getCode() {
            return code;
        }
    }
}
