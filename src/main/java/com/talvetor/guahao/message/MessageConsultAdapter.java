/*
 * Binds consult alerts to list rows, one row per element of the alerts list it shares with its
 * caller. getView recycles rows through a MessageConsultViewHolder kept as the view tag and fills
 * texts and icon according to the alert's consult type. It also starts one MessageConsultVideoTask
 * per row whose alert is not yet downloaded. The row's action button carries its position as a
 * tag, so onClick can open a screen chosen by the same type. notifyDataSetChanged must follow any
 * change in list size, because it rebuilds the per-position flags that getView reads by position.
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

import com.talvetor.guahao.consult.expert.ExpertConsultingListActivity;
import com.talvetor.guahao.dao.ConsultAlert;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class MessageConsultAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    List<ConsultAlert> alerts;
    PushManager pushManager;
    /**
     * One flag per alert position, set to true once a video task has been started for that row. It
     * must stay the same length as alerts, because getView reads it by position and a shorter list
     * throws IndexOutOfBoundsException.
     */
    List<Boolean> downloadRequested;

    ServerApi stub;

    /**
     * The alerts list is kept by reference, so later changes the caller makes show here after
     * notifyDataSetChanged. The flags start all false, one per alert present now.
     */
    public MessageConsultAdapter(Activity activity, List<ConsultAlert> alerts, ServerApi stub) {
        this.activity = activity;
        this.stub = stub;
        this.alerts = alerts;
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

    /**
     * A recycled view still holds the previous row's state, so the icon background, the item
     * background, the status text and the hospital visibility are reset on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载头象
        MessageConsultViewHolder holder;
        if (convertView == null) {
            holder = new MessageConsultViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.guohao_message_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.msgTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.statusMsg = (TextView) convertView.findViewById(R.id.tv_status_msg);
            holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            holder.action = (TextView) convertView.findViewById(R.id.tv_action);
            holder.dept = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.doctor = (TextView) convertView.findViewById(R.id.tv_doct);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_guahao_message_icon);
            holder.parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_other);
            convertView.setTag(holder);
        } else {
            holder = (MessageConsultViewHolder) convertView.getTag();
        }


        holder.icon.setBackgroundResource(R.drawable.doctor_photo);
        holder.parent.setBackgroundResource(R.drawable.consult_message_item_bg);
        final ConsultAlert alert = alerts.get(position);
        // Type 5 shows a fixed drawable. Every other type loads the head image URL, passed through
        // ElargeUrlUtils.elargeUrlCopy, into the icon through the image loader.
        if (alert.get_consultType() == 5) {
            holder.icon.setImageResource(R.drawable.icon_message_doctor_apply);
        } else {
            com.image.loader.ImageLoader.getInstance(activity).displayImage(ElargeUrlUtils.elargeUrlCopy(alert.get_headImageUrl()), holder.icon);
        }
        //下载视频信息
        if (!alert.get_isDowloaded() && !downloadRequested.get(position)) {
            // The flag is set before the task starts, so repeated binds of the same position while
            // scrolling start no second task. Example: with three alerts, the first bind of
            // position 1 sets the flags to false, true, false and starts one task; later binds of
            // position 1 start none.
            downloadRequested.set(position, true);
            new MessageConsultVideoTask(this, activity, false, position, alert.get_orderId()).execute();
        }
        //title数据
        holder.title.setText(Title.getLabelByCode(alert.get_consultType()));
        //加载描述
        holder.action.setText(Action.getLabelByCode(alert.get_consultType()));
        //填信息
        if (!StringUtils.isEmpty(alert.get_context())) {
            holder.statusMsg.setText(alert.get_context());
        } else {
            holder.statusMsg.setText("");
        }

        // This runs after the context text is set, so for type 5 the fixed refund message always
        // replaces whatever text the alert carried.
        if (alert.get_consultType() == 5) {
            holder.statusMsg.setText("专家可能太忙而未能及时答复您，支付相关费用会在1-7个工作日退还到您账户。");
        }

        // onClick reads this tag to find the alert, so it is set on every bind and not only when
        // the row is created.
        holder.action.setTag(position);
        holder.action.setOnClickListener(this);

        //重置各控件显隐状态

        holder.hospital.setVisibility(View.GONE);
        //填充各条信息
        switch (alert.get_consultType()) {
            // Each listed case sets the visibility of all four views: dept, doctor, date and
            // numText. A type outside 0 to 5 reaches default and keeps the visibility left by the
            // row that last used this view.
            case 0:
                holder.dept.setVisibility(View.VISIBLE);
                holder.doctor.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
                String dept = alert.get_depertment() == null ? "" : alert.get_depertment();
                holder.dept.setText("科室            " + dept);
                String doc = alert.get_doctor() == null ? "" : alert.get_doctor();
                holder.doctor.setText("医生            " + doc);
                String date = alert.get_consultDate() == null ? "" : alert.get_consultDate();
                // Keeps at most the first 10 characters of the date. A 19-character value is cut
                // to 10, a shorter one is shown whole, and null has already become an empty
                // string.
                date = date.length() > 10 ? date.substring(0, 10) : date;
                holder.date.setText("订单日期    " + date);
                break;
            case 1:
                holder.dept.setVisibility(View.GONE);
                holder.doctor.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.numText.setVisibility(View.VISIBLE);
                holder.numText.setText(alert.get_depertment());
                break;
            case 2:
                holder.dept.setVisibility(View.VISIBLE);
                holder.doctor.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
                String sqdept = alert.get_depertment() == null ? "" : alert.get_depertment();
                holder.dept.setText("科室            " + sqdept);
                String sqdoc = alert.get_doctor() == null ? "" : alert.get_doctor();
                holder.doctor.setText("医生            " + sqdoc);
                break;
            case 3:
            case 4://专家过期关闭
                holder.dept.setVisibility(View.GONE);
                holder.doctor.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.numText.setVisibility(View.VISIBLE);
                holder.numText.setText(alert.get_depertment());
                break;
            case 5://专家订单退款
                holder.dept.setVisibility(View.VISIBLE);
                holder.doctor.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
                holder.dept.setText("您还可以进行免费咨询，快速得到专业的解答");
                break;
            default:
                break;
        }
        // The message time is shown only when the context text is non-empty, whatever the time
        // value is.
        if (!StringUtils.isEmpty(alert.get_context())) {
            holder.msgTime.setVisibility(View.VISIBLE);
            holder.msgTime.setText(DateUtil.formatTime(alert.get_time()));
        } else {
            holder.msgTime.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        ((TextView) v).getText().toString();
        int clickItemPosition = (Integer) v.getTag();
        ConsultAlert alert = alerts.get(clickItemPosition);
        // Types 0 and 3 open the order detail by order id, and types 1 and 5 open the expert
        // consulting list by consult id. Type 2 opens the video apply screen with the alert id.
        // Type 4 and any other type open nothing.
        switch (alert.get_consultType()) {
            case 0:
                activity.startActivity(VideoOrderDetailActivity.newIntent(activity, alerts.get(clickItemPosition).get_orderId()));
                break;
            case 1:
                String nconsultId = alerts.get(clickItemPosition).get_consultId();
                activity.startActivity(ExpertConsultingListActivity.createIntent(activity, nconsultId));
                break;
            case 2:
                String consultId = alert.get_alertId();
                activity.startActivity(DoctorVideoApplyActivity.createIntent(activity, consultId));
                break;
            case 3:
                activity.startActivity(VideoOrderDetailActivity.newIntent(activity, alerts.get(clickItemPosition).get_orderId()));
                break;
            case 5://专家订单退款
                activity.startActivity(ExpertConsultingListActivity.createIntent(activity, alert.get_consultId()));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the flags to exactly one false per current alert before notifying. Rows that still
     * report not downloaded therefore start a new task when bound again, and after alerts.clear()
     * the flags become empty.
     */
    @Override
    public void notifyDataSetChanged() {
        downloadRequested.clear();
        int size = alerts.size();
        for (int i = 0; i < size; i++) {
            downloadRequested.add(false);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Row titles keyed by consult type; codes 3, 4 and 5 share one label.
     */
    enum Title {
        video("视频咨询", 0),
        commit("医生咨询评价", 1),
        videoOnline("视频咨询提醒", 2),
        videoTimeout("专家咨询通知", 3),
        expertTimeout("专家咨询通知", 4),
        consultRefund("专家咨询通知", 5);

        private String label;
        private int code;

        private Title(String label, int code) {
            this.label = label;
            this.code = code;
        }

        /**
         * Linear scan over the constants. An unknown code yields an empty string rather than null.
         */
        public static String getLabelByCode(int code) {
            for (Title item : Title.values()) {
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

    /**
     * Button labels keyed by consult type. All six codes map to the same label, and an unknown
     * code yields an empty string.
     */
    enum Action {
        video("查看详情", 0),
        commit("查看详情", 1),
        videoOnline("查看详情", 2),
        videoTimeout("查看详情", 3),
        expertTimeout("查看详情", 4),
        consultRefund("查看详情", 5);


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
