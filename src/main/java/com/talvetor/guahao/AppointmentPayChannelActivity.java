/*
 * Lets the user pay one order through one of several channels. The static factories pack an order
 * type, hospital id, order id, fee and display name into extras; onCreate picks a cashier for the
 * order type, shows the name and fee, and starts loading the channel list. showChannels builds one
 * clickable row per channel tagged with its key, and onClick routes that key to the matching
 * channel. needRefresh, kept across recreation, makes onResume start a pay-status check once after
 * a channel whose result is not returned at once.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.payment.AlipayChannel;
import com.talvetor.guahao.payment.QqPayChannel;
import com.talvetor.guahao.payment.WeixinPayChannel;
import com.talvetor.guahao.payment.cashier.CashierFactory;
import com.talvetor.guahao.payment.cashier.PaymentCashier;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择支付方式：列出订单可用的支付渠道（及其优惠活动），点选后交给对应渠道支付。支付确认成功后以
 * RESULT_OK 关闭。订单类型 0 挂号、1 视频咨询、2 专家咨询，决定用哪个收银台。
 */
@ContentView(R.layout.gh_activity_pay_channel)
public class AppointmentPayChannelActivity extends GuahaoSubActivity implements
        View.OnClickListener {

    /**
     * Keys shared by newIntent and onCreate; both sides must use the same constants.
     */
    private static final String EXTRA_ORDER_TYPE = "com.talvetor.plat.changzhou.extra.PAY_ORDER_TYPE";
    private static final String EXTRA_HOSPITAL_ID = "com.talvetor.plat.changzhou.extra.PAY_HOSPITAL_ID";
    private static final String EXTRA_ORDER_ID = "com.talvetor.plat.changzhou.extra.PAY_ORDER_ID";
    private static final String EXTRA_FEE = "com.talvetor.plat.changzhou.extra.PAY_FEE";
    private static final String EXTRA_NAME = "com.talvetor.plat.changzhou.extra.PAY_NAME";

    @InjectView(R.id.pay_channel_name)
    private TextView nameText;

    @InjectView(R.id.pay_channel_fee)
    private TextView feeText;

    @InjectView(R.id.pay_channel_list)
    private LinearLayout channelList;

    PaymentCashier payChannel;
    String hospitalId;
    String orderId;
    /**
     * 微信、QQ钱包的结果由其回调页面上报，回到本页时（onResume）再向收银台确认。
     */
    boolean needRefresh = false;

    public static Intent createIntent(Context context, String hospitalId,
                                      String orderId, int fee, String name) {
        // Only this factory passes a hospital id; the two consult factories pass null.
        return newIntent(context, 0, hospitalId, orderId, fee, name);
    }

    public static Intent createVideoConsultIntent(Context context, String orderId,
                                                  int fee, String doctorName) {
        return newIntent(context, 1, null, orderId, fee, doctorName);
    }

    public static Intent createExpertConsultIntent(Context context, String orderId,
                                                   int fee, String doctorName) {
        return newIntent(context, 2, null, orderId, fee, doctorName);
    }

    private static Intent newIntent(Context context, int orderType, String hospitalId,
                                    String orderId, int fee, String name) {
        Intent intent = new Intent(context, AppointmentPayChannelActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_HOSPITAL_ID, hospitalId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_FEE, fee);
        intent.putExtra(EXTRA_NAME, name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "选择支付方式");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        Intent intent = getIntent();
        hospitalId = intent.getStringExtra(EXTRA_HOSPITAL_ID);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        // A missing type falls back to 0, the same type as createIntent.
        payChannel = CashierFactory.createCashier(this, intent.getIntExtra(EXTRA_ORDER_TYPE, 0));
        if (savedInstanceState != null) {
            // Restored so a check still runs after the system recreated this screen while the pay
            // app was in front.
            needRefresh = savedInstanceState.getBoolean("needRefresh");
        }

        nameText.setText(intent.getStringExtra(EXTRA_NAME));
        feeText.setText("￥" + FormatUtils.formatMoney(intent.getIntExtra(EXTRA_FEE, 0)));

        new LoadPayChannelTask(this, this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the check starts, so later resumes do not repeat it.
        if (needRefresh) {
            needRefresh = false;
            new CheckPayStatusTask(this, this, orderId).execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("needRefresh", needRefresh);
    }

    /**
     * 每个渠道一行：渠道名，以及服务器给出的优惠活动文字（可为空）。
     */
    void showChannels(List<KeyValueEntity> channels) {
        channelList.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // Rows follow the server's order; removeAllViews first lets a second call replace the rows
        // rather than add to them.
        for (KeyValueEntity channel : channels) {
            View row = inflater.inflate(R.layout.gh_pay_channel_item, channelList, false);
            ((TextView) row.findViewById(R.id.pay_channel_item_name))
                    .setText(getChannelName(channel.getKey()));
            TextView activityText = (TextView) row.findViewById(R.id.pay_channel_item_activity);
            if (channel.getValue() != null && channel.getValue().length() > 0) {
                activityText.setText(channel.getValue());
                activityText.setVisibility(View.VISIBLE);
            } else {
                activityText.setVisibility(View.GONE);
            }
            // The raw key stored here is what onClick reads back to pick the channel.
            row.setTag(channel.getKey());
            row.setOnClickListener(this);
            channelList.addView(row);
        }
    }

    private String getChannelName(String channel) {
        if ("alipay".equals(channel)) {
            return "支付宝";
        } else if ("wxpay".equals(channel)) {
            return "微信支付";
        } else if ("qqpay".equals(channel)) {
            return "QQ钱包";
        }
        // An unknown key is shown as the raw key, and clicking it does nothing.
        return channel;
    }

    @Override
    public void onClick(View v) {
        String channel = (String) v.getTag();
        // Alipay leaves needRefresh unset, since its result comes back straight to the listener.
        if ("alipay".equals(channel)) {
            // 支付宝同步返回结果，成功后由 PayResultListener 向服务器确认
            new AlipayChannel(this).pay(payChannel, orderId, new PayResultListener(this));
        } else if ("wxpay".equals(channel)) {
            // Set before the pay app opens, so it is already true when onResume runs on return.
            needRefresh = true;
            new WeixinPayChannel(this).pay(payChannel, orderId, new PayPendingListener(this));
        } else if ("qqpay".equals(channel)) {
            needRefresh = true;
            new QqPayChannel(this).pay(payChannel, orderId, new PayProcessingListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
