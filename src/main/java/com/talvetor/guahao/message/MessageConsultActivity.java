/*
 * Screen listing consult alerts, with each page fetched by MessageConsultLoadTask. onCreate binds
 * a MessageConsultAdapter to the alerts list with the server stub and requests the first page. The
 * scroll listener calls loadNextPage for more, which stops once page reaches maxPage. The loading
 * flag blocks overlapping requests and is not cleared in this class, and doHandlerMessage clears
 * and reloads the list for consult push types.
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
import com.talvetor.guahao.dao.ConsultAlert;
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

/**
 * Paged list of consult alerts that reloads when a consult push (transfer type 15, 16, 18 or 20)
 * arrives.
 */
@ContentView(R.layout.message_guahao_list)
public class MessageConsultActivity extends GuahaoMainActivity implements View.OnClickListener,
        MessageHandler {
    @InjectView(R.id.listView)
    private ListView listView;
    MessageConsultAdapter adapter;
    List<ConsultAlert> alerts;
    PushManager pushManager;
    private MessageManager pushReceiver;

    boolean loading;
    @Inject
    private ServerApi mStub;

    int page = 0;
    /**
     * With maxPage at 1, loadNextPage loads only page 1. Later pages load only after maxPage is
     * raised.
     */
    int maxPage = 1;
    int pageSize = 20;

    @InjectView(R.id.tv_empty)
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        pushManager = PushManager.getInstance(this);
        // Both managers are shared instances from getInstance, and the message manager takes the
        // injected stub.
        pushReceiver = MessageManager.getInstance(this, mStub);

        alerts = new ArrayList<ConsultAlert>();
        adapter = new MessageConsultAdapter(this, alerts, mStub);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MessageConsultScrollListener(this));
        loadNextPage();
    }

    private void initActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), back, "医生咨询提醒").setDisplayHomeAsUpEnabled(true);
    }

    final void loadNextPage() {
        // Example: from page 0 the first call loads page 1, and while maxPage stays 1 every later
        // call returns here.
        if (loading || page >= maxPage) {
            return;
        }
        loading = true;
        // page is advanced before the task starts, so it holds the page being requested.
        page++;
        new MessageConsultLoadTask(this, this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                // finish falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        // Clears the list and restarts from page 1 without going through loadNextPage, unless a
        // load is running. The types are those this list shows (MessageListActivity).
        int type = message.getTransferType();
        if (type == 15 || type == 16 || type == 18 || type == 20) {
            if (!loading) {
                alerts.clear();
                adapter.notifyDataSetChanged();
                // Resetting page to 1 still leaves page at maxPage, so scrolling loads nothing
                // more until maxPage rises.
                page = 1;
                loading = true;
                new MessageConsultLoadTask(this, this).execute();
            }
            // Consult types return true whether or not a reload started.
            return true;
        }
        return false;
    }
}
