/*
 * Shows the registration reminder list. onCreate wires an adapter over a shared alerts list and a
 * scroll listener, onStart reloads page 1 and registers for push messages, and onStop unregisters.
 * Pages are fetched by MessageGuahaoLoadTask, with the loading flag allowing only one load at a
 * time. loadNextPage increments page, and reloadFirstPage resets it to 1.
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
import com.talvetor.guahao.dao.GuahaoAlert;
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
public class MessageGuahaoActivity extends GuahaoMainActivity implements
        View.OnClickListener, MessageHandler {

    @InjectView(R.id.listView)
    private ListView listView;
    @InjectView(R.id.tv_empty)
    TextView emptyView;
    List<GuahaoAlert> alerts;
    MessageGuahaoAdapter adapter;

    @Inject
    ServerApi mStub;

    private MessageManager pushReceiver;

    /**
     * page is 0 until the first load. reloadFirstPage sets it to 1 and loadNextPage increments it
     * before each task starts.
     */
    int page = 0;
    int pageSize = 20;
    /**
     * -1 means the total is not yet known, so loadNextPage always allows the first request.
     */
    int totalCount = -1;
    /**
     * Guards against overlapping loads. Whatever ends a load must clear it, or neither
     * loadNextPage nor a reload starts another.
     */
    boolean loading;

    PushManager pushManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();

        // The alerts list is handed to the adapter by reference, so clearing or filling it here is
        // what the adapter shows after notifyDataSetChanged.
        pushReceiver = MessageManager.getInstance(this, mStub);
        pushManager = PushManager.getInstance(this);
        alerts = new ArrayList<GuahaoAlert>();
        adapter = new MessageGuahaoAdapter(this, alerts, mStub);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MessageGuahaoScrollListener(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs every time the screen starts, so the list is fetched again from page 1
        // whenever it becomes visible.
        reloadFirstPage();
        pushReceiver.addHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushReceiver.removeHandler(this);
    }


    private void initActionBar() {
        //显示标题和返回按钮
        Drawable d = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), d, "预约挂号提醒").setDisplayHomeAsUpEnabled(true);
    }


    /**
     * 加载下一页数据
     */
    final void loadNextPage() {
        if (!loading) {
            // More pages are requested only while the loaded count is below totalCount. If
            // totalCount were 45, requests would continue while fewer than 45 alerts are held.
            if (totalCount < 0 || alerts.size() < totalCount) {
                loading = true;
                page++;
                new MessageGuahaoLoadTask(this, this).execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    //自动请求新数据
    private void reloadFirstPage() {
        // A reload requested while a load is in progress is dropped, not queued.
        if (!loading) {
            loading = true;
            alerts.clear();
            // Notifying right after the clear shrinks the adapter's per-position flags to zero,
            // matching the now empty shared list.
            adapter.notifyDataSetChanged();
            page = 1;
            new MessageGuahaoLoadTask(this, this).execute();
        }
    }

    @Override
    public boolean doHandlerMessage(BaseMessage msg) {
        // Only transfer type 3 triggers a reload and reports the message as handled. All other
        // messages return false.
        if (msg.getTransferType() == 3) {
            reloadFirstPage();
            return true;
        }
        return false;
    }

}
