/*
 * Screen listing after-consult follow-up alerts in pages of pageSize, with each page fetched by
 * AfterConsultLoadTask. onCreate binds the adapter to the alerts list and requests the first page,
 * and the scroll listener asks for further pages through loadNextPage. The loading flag blocks
 * overlapping requests and is set but never cleared in this class, so later loads need it cleared
 * elsewhere. A type 5 push, received only between onStart and onStop, clears the list and reloads
 * it.
 */
package com.talvetor.guahao.message;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.dao.AfterConsultAlert;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.message_guahao_list)
public class MessageAfterConsultActivity extends GuahaoMainActivity implements View.OnClickListener,
        MessageHandler {
    @InjectView(R.id.listView)
    private ListView listView;
    AfterConsultAdapter adapter;
    List<AfterConsultAlert> alerts;
    PushManager pushManager;
    private MessageManager pushReceiver;

    boolean loading;
    @Inject
    ServerApi mStub;

    int page = 0;
    int pageSize = 20;
    /**
     * -1 means the total is not yet known, so the first loadNextPage call always loads.
     */
    int total = -1;

    @InjectView(R.id.tv_empty)
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // Both managers are shared instances from getInstance, and the message manager takes the
        // injected stub.
        pushReceiver = MessageManager.getInstance(this, mStub);
        pushManager = PushManager.getInstance(this);

        alerts = new ArrayList<AfterConsultAlert>();
        // The adapter holds the same alerts list that doHandlerMessage clears.
        adapter = new AfterConsultAdapter(this, alerts);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MessageAfterConsultScrollListener(this));

        // The first call always loads, since loading is false and total is -1, moving page from 0
        // to 1.
        loadNextPage();
    }

    private void initActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), back, "诊后随访提醒").setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and removing in onStop limits push-driven reloads to the time the
        // screen is started.
        pushReceiver.addHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushReceiver.removeHandler(this);
    }

    final void loadNextPage() {
        // Example with pageSize 20: total 45 with 40 loaded lets page 3 load, and at 45 loaded
        // nothing more is requested.
        if (loading || (total >= 0 && alerts.size() >= total)) {
            return;
        }
        loading = true;
        // page is advanced before the task starts, so it holds the number of the page being
        // requested.
        page++;
        new AfterConsultLoadTask(this, this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish has no break after it and falls through to default, which only breaks.
            case R.id.actionbar_home_btn:
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        // Transfer type 5 clears the list and reloads from page 1, unless a load is running. The
        // page is set directly instead of going through loadNextPage.
        if (message.getTransferType() == 5) {
            if (!loading) {
                alerts.clear();
                adapter.notifyDataSetChanged();
                // total keeps its previous value when the list restarts.
                page = 1;
                loading = true;
                new AfterConsultLoadTask(this, this).execute();
            }
            // Type 5 returns true whether or not a reload started, and other types return false.
            return true;
        }
        return false;
    }
}
