/*
 * Supplies rows for a list of orders; each row shows hospital, department, doctor, fee, patient,
 * visit date and an action button. A null entry at the last position stands for a "more" row,
 * which is drawn with one cached view. Every other row is inflated fresh on each call, so button
 * visibility and styling set for one row never carry over to another.
 */
package com.talvetor.guahao.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private OrderListEntity orderList;
    /**
     * The cached "more" row is inflated once, on first need, and returned again for every later
     * placeholder position.
     */
    private View moreCellView;
    
    /**
     * Replacing the list does not refresh the view; the caller must call notifyDataSetChanged
     * afterward.
     */
    public void setOrderList(OrderListEntity orderList) {
        this.orderList = orderList;
    }

    public OrderListAdapter(Context context, OrderListEntity orderList) {
        super();
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // A null orders list gives a count of zero, so the list view requests no rows.
        return orderList.getOrders() == null ? 0 : orderList.getOrders().size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.getOrders().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to its order only while the list
        // order is unchanged.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // The placeholder needs both the last position and a null entry. With five entries and a
        // null fifth, rows 0 to 3 are orders and row 4 is the more cell, while a null entry
        // anywhere else goes to the order-row branch.
        if (position == orderList.getOrders().size() - 1 && getItem(position) == null) {
            if (moreCellView == null) {
                moreCellView = LayoutInflater.from(context).inflate(R.layout.more_cell, parent, false);
            }
            v = moreCellView;
        } else {

            // convertView is not reused; each order row is a new view, inflated without a parent.
            v = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);

            TextView hospitalName = (TextView) v.findViewById(R.id.hospitalName);
            TextView hospitalDepart = (TextView) v.findViewById(R.id.hospitalDepart);
            TextView expertName = (TextView) v.findViewById(R.id.expertName);
            TextView clinicFee = (TextView) v.findViewById(R.id.clinicFee);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView clinicDate = (TextView) v.findViewById(R.id.clinicDate);
            Button button = (Button) v.findViewById(R.id.button);

            hospitalName.setText(orderList.getOrders().get(position).getHospitalName());
            hospitalDepart.setText(orderList.getOrders().get(position).getDepartmentName());
            expertName.setText(orderList.getOrders().get(position).getDoctorName());
            // "0" means no fee is shown. Any other fee must parse as an int, or parseInt throws
            // NumberFormatException.
            if (orderList.getOrders().get(position).getFee().equals("0")) {
                clinicFee.setText("");
            } else {
                clinicFee.setText("￥"
                        + FormatUtils.formatMoney(Integer.parseInt(orderList.getOrders().get(position).getFee())));
            }
            name.setText(orderList.getOrders().get(position).getPatientName());
            clinicDate.setText(orderList.getOrders().get(position).getVisitDate());
            // Pay type sets the button label. "2" resends the SMS unless quantity is 0, "1" goes
            // to pay, "3" shares the visit, and "4" and "10" book a follow-up. Any other type
            // shows the order status.
            if ("2".equals(orderList.getOrders().get(position).getPayType())) {
                if(orderList != null && orderList.getOrders() != null && orderList.getOrders().get(position) != null && orderList.getOrders().get(position).getQuantity() == 0){
                    button.setVisibility(View.GONE);
                }else{
                    button.setVisibility(View.VISIBLE);
                    button.setText("补发短信");
                }
            } else if ("1".equals(orderList.getOrders().get(position).getPayType())) {
                button.setText("去支付");
            } else if ("3".equals(orderList.getOrders().get(position).getPayType())) {
                button.setText("分享就医经验");
            } else if ("4".equals(orderList.getOrders().get(position).getPayType())) {
                button.setText("复诊预约");
            } else if ("10".equals(orderList.getOrders().get(position).getPayType())) {
                button.setText("复诊预约");
            } else {
                button.setText(orderList.getOrders().get(position).getStatus());
            }
            // The tag stores the row position so that the button's click handling can read back
            // which order the button belongs to.
            button.setTag(position);
            // Only the five action types get the green selector background with 30-pixel side
            // padding. A button that shows a status label keeps the layout's default look.
            if ("1".equals(orderList.getOrders().get(position).getPayType())
                    || "2".equals(orderList.getOrders().get(position).getPayType())
                    || "3".equals(orderList.getOrders().get(position).getPayType())
                    || "4".equals(orderList.getOrders().get(position).getPayType())
                    || "10".equals(orderList.getOrders().get(position).getPayType())) {
                button.setBackgroundResource(R.drawable.btnbg4_selector);
                button.setPadding(30, 0, 30, 0);
                button.setTextColor(context.getResources().getColor(R.color.common_text_green));
            }
        }
        return v;
    }
}
