/*
 * Adapter that binds case alerts to rows: a title and action label chosen by alert type, an icon
 * for types 2 and 3, and the alert's text and time. The alerts list is the one passed in and is
 * read directly, so the owner must call notifyDataSetChanged after changing it. Tapping an action
 * label routes by its text: type 1 opens the complaint form, type 2 the case history editor, and
 * type 3 starts MessageCaseFeedbackTask. Title and Action map types to texts, and setStatusIcon
 * maps them to icons.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.CompleteCaseHistoryActivity;
import com.talvetor.guahao.DiseaseSituationDetailActivity;
import com.talvetor.guahao.dao.CaseAlert;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class MessageCaseAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private List<CaseAlert> alerts;
    ServerApi stub;

    public MessageCaseAdapter(Activity activity, List<CaseAlert> alerts, ServerApi stub) {
        this.activity = activity;
        this.alerts = alerts;
        this.stub = stub;
    }

    @Override
    public int getCount() {
        // The shared list is read directly, so the count changes as soon as the owner edits it.
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return constants, and rows are looked up through alerts by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageCaseViewHolder holder;
        // A new row is inflated and its views cached in a holder, while a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new MessageCaseViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.guohao_message_list_item,
                    null);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.msgTime = (TextView)convertView.findViewById(R.id.tv_msg_time);
            holder.statusMsg = (TextView)convertView.findViewById(R.id.tv_status_msg);

            holder.hospital = (TextView)convertView.findViewById(R.id.tv_hospital);
            holder.action = (TextView)convertView.findViewById(R.id.tv_action);
            holder.dept = (TextView)convertView.findViewById(R.id.tv_dept);
            holder.doctor = (TextView)convertView.findViewById(R.id.tv_doct);
            holder.date = (TextView)convertView.findViewById(R.id.tv_date);

            holder.icon = (ImageView)convertView.findViewById(R.id.item_guahao_message_icon);
            // The inflated icon background is saved in the tag before any type changes it, so
            // setStatusIcon can restore it on recycled rows.
            holder.icon.setTag(holder.icon.getBackground());
            holder.parent = (LinearLayout)convertView.findViewById(R.id.ll_parent);
            holder.line = (ImageView)convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (MessageCaseViewHolder)convertView.getTag();
        }

        // These are reset on every bind, so each row gets the case background and a hidden divider
        // whatever it showed before.
        holder.line.setVisibility(View.GONE);
        holder.parent.setBackgroundResource(R.drawable.case_message_item_bg);

        CaseAlert alert = alerts.get(position);
        setStatusIcon(holder.icon, alert.get_type());

        // Example: type 2 gives the title 完善病历提醒 and the action 去完善病历, while an unknown type such
        // as 7 leaves both empty.
        holder.title.setText(Title.getText(alert.get_type()));
        holder.action.setText(Action.getText(alert.get_type()));

        // The message text is written when the alert context is non-empty, and cleared otherwise.
        if (!StringUtils.isEmpty(alert.get_context())) {
            holder.statusMsg.setText(alert.get_context());
        } else {
            holder.statusMsg.setText("");
        }
        // The hospital, department, doctor and date fields of the shared layout are always hidden
        // for case alerts.
        holder.hospital.setVisibility(View.GONE);
        holder.dept.setVisibility(View.GONE);
        holder.doctor.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);

        // The position tag lets onClick find the alert, and this adapter is the one click listener
        // for every action label.
        holder.action.setTag(position);
        holder.action.setOnClickListener(this);
        // The time is also written when the context is non-empty, and cleared otherwise, matching
        // the message text above.
        if (!StringUtils.isEmpty(alert.get_context())) {
            holder.msgTime.setText(DateUtil.formatTime(alert.get_time()));
        } else {
            holder.msgTime.setText("");
        }
        return convertView;
    }

    /**
     * Only types 2 and 3 set a background. Any other type restores the icon's inflated background.
     */
    private void setStatusIcon(ImageView icon, int _type) {
        // Logs each bound type at debug level.
        Log.d("TAG", "" + _type);
        switch (_type) {
            case 2:
                icon.setBackgroundResource(R.drawable.message_perfect_case);
                break;
            case 3:
                icon.setBackgroundResource(R.drawable.message_feedback_ill);
                break;
            default:
                // Restores the drawable kept in the tag, so a recycled row does not keep the
                // previous type's icon.
                icon.setBackgroundDrawable((Drawable) icon.getTag());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the label's visible text, so these literals must match what
        // Action.getText returns for each type.
        String title = ((TextView)v).getText().toString();
        // The tag holds the row position from the last bind; it must still be within alerts or get
        // throws.
        int postion = (Integer)v.getTag();
        CaseAlert alert = alerts.get(postion);
        // Builds a new entity with the alert's patient and dossier ids and opens the complaint
        // detail screen.
        if ("填写病情主诉".equals(title)) {
            DiseaseSituationEntity entity = new DiseaseSituationEntity();
            entity.setPatientId(alert.get_patientId());
            entity.setDossierId(alert.get_dossierId());
            activity.startActivity(DiseaseSituationDetailActivity.createIntent(activity, entity));
        } else if ("去完善病历".equals(title)) {
            // Opens the case history editor with the alert's dossier and patient ids.
            activity.startActivity(CompleteCaseHistoryActivity.newIntent(activity,
                    alert.get_dossierId(), alert.get_patientId()));

        } else if ("去反馈病情".equals(title)) {
            // The feedback task gets this adapter, the activity, the dossier id and the alert
            // itself.
            new MessageCaseFeedbackTask(this, activity, alert.get_dossierId(), alert).execute();
        }
    }

    /**
     * Row titles by case alert type: 1 asks for the complaint, 2 for completing the case history and
     * 3 for feedback on the illness.
     */
    enum Title {
        /**
         * The type numbers here are the same ones Action and setStatusIcon use, so a new type
         * needs entries in each.
         */
        complaint("病情主诉提醒", 1),
        perfectCase("完善病历提醒", 2),
        feedback("病情反馈提醒", 3);

        private String text;
        private int type;

        private Title(String text, int type) {
            this.text = text;
            this.type = type;
        }

        /**
         * Linear scan by type. An unknown type returns an empty string.
         */
        public static String getText(int type) {
            for (Title item : Title.values()) {
                if (item.type == type) {
                    return item.text;
                }
            }
            return "";
        }
    }

    /**
     * Action labels by case alert type. MessageCaseAdapter.onClick dispatches on these exact texts.
     */
    enum Action {
        /**
         * Changing a text here without changing the matching literal in onClick leaves that type's
         * tap doing nothing.
         */
        complaint("填写病情主诉", 1),
        perfectCase("去完善病历", 2),
        feedback("去反馈病情", 3);

        private String text;
        private int type;

        private Action(String text, int type) {
            this.text = text;
            this.type = type;
        }

        /**
         * Linear scan by type. An unknown type returns an empty string.
         */
        public static String getText(int type) {
            for (Action item : Action.values()) {
                if (item.type == type) {
                    return item.text;
                }
            }
            return "";
        }
    }
}
