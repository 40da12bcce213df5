/*
 * Screen listing case alerts in pages of pageSize, with each page fetched by MessageCaseLoadTask.
 * onCreate binds a MessageCaseAdapter to the alerts list, passing the server stub along, and
 * requests the first page; the scroll listener requests more through loadNextPage. The loading
 * flag blocks overlapping requests and is not cleared anywhere in this class. A type 4 push,
 * handled only while the screen is started, clears the list and reloads it.
 */
package com.talvetor.guahao.message;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.CaseAlert;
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
public class MessageCaseActivity extends GuahaoMainActivity implements View.OnClickListener,
        MessageHandler {
    @InjectView(R.id.listView)
    private ListView listView;
    MessageCaseAdapter adapter;
    List<CaseAlert> alerts;
    private MessageManager pushReceiver;
    PushManager pushManager;

    boolean loading;
    @Inject
    ServerApi mStub;

    int page = 0;
    int pageSize = 20;
    /**
     * -1 leaves the total unknown, so the first loadNextPage call always starts a load.
     */
    int total = -1;

    @InjectView(R.id.tv_empty)
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        pushManager = PushManager.getInstance(this);
        // The message manager is obtained with the injected stub.
        pushReceiver = MessageManager.getInstance(this, mStub);

        alerts = new ArrayList<CaseAlert>();
        adapter = new MessageCaseAdapter(this, alerts, mStub);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MessageCaseScrollListener(this));
        // The first call always loads, since loading is false and total is -1.
        loadNextPage();
    }

    private void initActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), back, "病历提醒").setDisplayHomeAsUpEnabled(true);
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
        // Example with pageSize 20: total 20 with 20 loaded stops, while total 21 lets page 2
        // load.
        if (loading || (total >= 0 && alerts.size() >= total)) {
            return;
        }
        loading = true;
        // page is advanced before the task starts, so it holds the number of the page being
        // requested.
        page++;
        new MessageCaseLoadTask(this, this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish falls through to default, which only breaks.
            case R.id.actionbar_home_btn:
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        // Transfer type 4 clears the list and restarts at page 1 without going through
        // loadNextPage, unless a load is running.
        if (message.getTransferType() == 4) {
            if (!loading) {
                alerts.clear();
                adapter.notifyDataSetChanged();
                // total keeps its previous value when the list restarts.
                page = 1;
                loading = true;
                new MessageCaseLoadTask(this, this).execute();
            }
            // Type 4 returns true whether or not a reload started, and other types return false.
            return true;
        }
        return false;
    }
}
