/*
 * Shows a paged list of WeiYiMessage items that grows as the user scrolls, and starts again from
 * page one when a type 19 push arrives. loadNextPage and doHandlerMessage both start
 * MessageWeiyiLoadTask. That task reads currentPage and pageSize, then writes back the page
 * number, total pages, rows and loading flag. The loading flag keeps two loads from running at
 * once.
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
import com.talvetor.guahao.dao.WeiYiMessage;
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
public class MessageWeiyiActivity extends GuahaoMainActivity 
	implements View.OnClickListener,MessageHandler {
	@InjectView(R.id.listView) private ListView listView;
    @InjectView(R.id.tv_empty) TextView emptyText;
    WeiYiMessageAdapter adapter;
    List<WeiYiMessage> messages;
    PushManager pushManager;
    private MessageManager  pushReceiver;
    /**
     * With currentPage 0 and totalPages 1, the first loadNextPage asks for page 1; the load task
     * then replaces totalPages with the server's count.
     */
    int currentPage = 0;
    int totalPages = 1;
    int pageSize = 20;
    boolean loading;

	@Inject private ServerApi mStub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		pushManager = PushManager.getInstance(this);
		pushReceiver = MessageManager.getInstance(this, mStub);
        // The adapter holds this same list object, so rows the load task appends appear after
        // notifyDataSetChanged.
        messages = new ArrayList<WeiYiMessage>();
        adapter = new WeiYiMessageAdapter(this,messages,mStub);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MessageWeiyiScrollListener(this));
       
        loadNextPage();
	}

    @Override
    protected void onStart() {
        super.onStart();
        pushReceiver.addHandler(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushReceiver.removeHandler(this);
    }

    private void initActionBar() {
		Drawable dr = getResources().getDrawable(R.drawable.ic_back);
		ActionBarHelper.setBackActionBar(this, getSupportActionBar(),
				dr, "常州移动医疗消息").setHomeButtonEnabled(true);
	}
    
    final void loadNextPage() {
        // Example: after page 2 of 3 has loaded, 2 < 3, so page 3 is requested. Once currentPage
        // reaches totalPages, further calls do nothing.
        if (!loading && currentPage < totalPages) {
        	loading = true;
        	currentPage++;
        	new MessageWeiyiLoadTask(this, this).execute();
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
	@Override
	public boolean doHandlerMessage(BaseMessage msg) {
		boolean markRead = true;
        // If a load is already running, the refresh is skipped but the method still returns true;
        // pushes of any other type return false.
        if (msg.getTransferType() == 19) {
            if (!loading) {
                messages.clear();
                adapter.notifyDataSetChanged();
                // Page 1 is set directly instead of going through loadNextPage, which would do
                // nothing once currentPage has reached totalPages.
                currentPage = 1;
                loading = true;
                new MessageWeiyiLoadTask(this, this).execute();
            }
        } else {
            markRead = false;
        }
        return markRead;
	}
	
}
