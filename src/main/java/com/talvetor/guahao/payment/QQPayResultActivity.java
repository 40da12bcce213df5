/*
 * Screen that both starts and concludes a QQ wallet payment. Opened with a tokenId extra by
 * QqPayTask, it passes the token to a.a and shows a waiting text. Opened with a data URL instead,
 * it parses the URL into a PayResult and shows success or failure. onCreate and onNewIntent share
 * this branching, and onResume closes the screen when a later resume still has only a token. On
 * success, a PayResultReportTask reports the order and finishes the screen; on failure, the screen
 * finishes right away.
 */
package com.talvetor.guahao.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.e.a.a;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.qqpay_result)
public class QQPayResultActivity extends GuahaoMainActivity {
    private static final String TAG = QQPayResultActivity.class.getSimpleName();

    @InjectView(R.id.textview)
    private TextView resultView;

    private String payResultUrl = null;
    private PayResult payResult = null;

    /**
     * Lets onResume skip the resume that follows onCreate, so only later returns run the no-result
     * check.
     */
    private boolean firstResume = true;

    public static Intent createIntent(final Context context, final String tokenId) {
        Intent intent = new Intent(context, QQPayResultActivity.class);
        intent.putExtra("tokenId", tokenId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        String tokenId = getIntent().getStringExtra("tokenId");
        if (tokenId != null) {
            a.a(getApplicationContext(), tokenId);
            resultView.setText("准备支付中，请稍后…");
        } else {
            // The result arrives as the intent's data URI; if PayResult cannot parse it, the
            // screen closes with no message.
            payResultUrl = getIntent().getDataString();
            try {
                payResult = new PayResult(payResultUrl);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }

            showPayResult();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs after onNewIntent, checks the
        // new extras and data rather than the original intent.
        setIntent(intent);
        String tokenId = getIntent().getStringExtra("tokenId");
        if (tokenId != null) {
            resultView.setText("准备支付中，请稍后…");
            a.a(getApplicationContext(), tokenId);
        } else {
            payResultUrl = getIntent().getDataString();
            try {
                payResult = new PayResult(payResultUrl);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }

            showPayResult();
        }
    }

    @Override
    protected void onResume() {
        if (firstResume) firstResume = false;
        else {
            // 从QQ返回但没有支付结果数据，视为支付失败
            String tokenId = getIntent().getStringExtra("tokenId");
            String resultUrl = getIntent().getDataString();
            // A non-empty token with no data URI means no result reached this screen; an empty
            // token or any data URI keeps it open.
            if (tokenId != null && !tokenId.equals("") && (resultUrl == null || resultUrl.equals(""))) {
                ToastUtils.showToast(this, "QQ钱包支付失败，请重试");
                finish();
            }
        }
        super.onResume();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "支付结果");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    private void showPayResult() {
        Log.d(TAG, "pay result = " + payResultUrl);
        if (isPaySuccess()) {
            ToastUtils.showToast(this, "支付成功");
            resultView.setText("支付成功");
            // The report task finishes this activity when it ends, so there is no finish call
            // here.
            new PayResultReportTask(this, this).execute();
        } else {
            showFailureToast();

            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item counts as handled; only home closes the screen.
        return true;
    }

    private void showFailureToast() {
        ToastUtils.showToast(this, getFailureMessage());
    }

    private boolean isPaySuccess() {
        // Success is decided by the response's ret alone; result and action are not checked.
        return payResult.getRetCode() == 0;
    }

    private String getFailureMessage() {
        // A result of "cancel" shows a fixed cancel text; any other result shows retmsg from the
        // response.
        return payResult.getResult().equals("cancel") ?
                "用户取消支付" :
                payResult.getRetMsg();
    }

    /**
     * Attach is split on ':' into prefix and order id. For example, "x_zixun:123" maps to consult
     * here and gives "123" from getOrderId. An empty attach splits to one empty part, which maps
     * to appointment.
     */
    final String getBusinessType() {
        String attach = payResult.getAttach();
        if (attach != null) {
            String[] parts = attach.split(":");
            if (parts.length > 0) {
                return mapBusinessType(parts[0]);
            }
        }

        return "appointment";
    }

    /**
     * Matches the prefix by suffix; a null or unknown suffix falls back to appointment.
     */
    private String mapBusinessType(String attach) {
        if (attach != null) {
            if (attach.endsWith("_guahao")) return "appointment";

            if (attach.endsWith("_zixun")) return "consult";

            if (attach.endsWith("_shipin")) return "video";
        }

        return "appointment";
    }

    final String getOrderId() {
        String attach = payResult.getAttach();
        if (attach != null) {
            String[] parts = attach.split(":");
            // Needs at least two parts, so an attach without ':' yields an empty order id.
            if (parts.length > 1) {
                return parts[1];
            }
        }
        return "";
    }
}
