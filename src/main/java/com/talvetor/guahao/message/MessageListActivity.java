/*
 * Shows the combined message list and reloads it through MessageListLoadTask on every resume and
 * whenever a push reaches this screen. showMessages switches between the list and the empty view
 * and installs a new MessageListAdapter. A tap maps the message's transfer type to a destination
 * screen and marks the message read; a long press offers deletion through a PopupSelector. The
 * activity registers itself with the shared MessageManager only between onStart and onStop.
 */
package com.talvetor.guahao.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.ConsultDoctorApplyActivity;
import com.talvetor.guahao.consult.MyConsultActivity;
import com.talvetor.guahao.consult.before.MyBeforeConsultActivity;
import com.talvetor.guahao.consult.expert.ExpertConsultingListActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.validation.PopupSelector;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.message.PushMessageParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_message_llist)
public class MessageListActivity extends GuahaoSubActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener,MessageHandler{

	@InjectView(R.id.message_list) private ListView  messageList;
	@InjectView(R.id.tv_empty) private View emptyView;
	PushManager pushManager;
	/**
	 * Indexed by the row position in the click and delete handlers, so its order has to match the
	 * rows on screen.
	 */
	List<BaseMessage> messages;
	private MessageListAdapter  adapter;
	private MessageManager  pushReceiver;
	@Inject private ServerApi mStub;
	public final int FLAG_NONE = 0, FLAG_FIRST = 1, FLAG_SECOND = 2;
	public final int FLAG_THIRD = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		pushManager = PushManager.getInstance(this);
		pushReceiver = MessageManager.getInstance(this, mStub);
	}
	
	@Override
	protected void onResume() {
        // Reloads on every resume, so read marks set in onItemClick before leaving this screen
        // show up on return.
        loadMessages();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        pushReceiver.addHandler(this);   
	}

    @Override
    protected void onStop() {
        pushReceiver.removeHandler(this);
        super.onStop();
    }
    
    private void initActionBar() {
		Drawable dr = getResources().getDrawable(R.drawable.back);
		ActionBarHelper.setBackActionBar(this, getSupportActionBar(),
				dr, "消息");
	}
	
    private void loadMessages() {
        new MessageListLoadTask(this,this).execute();
    }

    /**
     * Installs a fresh adapter over msgs each time instead of updating the old one, and sets the
     * click listeners only when there is something to show. An empty list hides the ListView and
     * shows emptyView instead.
     */
    void showMessages(List<BaseMessage> msgs){
		if(msgs.size() > 0) {            
       	 	emptyView.setVisibility(View.GONE);
       	 	messageList.setVisibility(View.VISIBLE);
       	 	adapter = new MessageListAdapter(this,msgs);
       	 	messageList.setAdapter(adapter);
       	 	messageList.setOnItemClickListener(this);
	        messageList.setOnItemLongClickListener(this);
        } else {
       	 	messageList.setVisibility(View.GONE);
       	 	emptyView.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        showDeleteDialog(position);
        return true;
    }

    /**
     * Offers a single confirm entry; the listener is built with the tapped position so it knows
     * which row the choice refers to.
     */
    private void showDeleteDialog(int position) {
        ArrayList<String> list = new ArrayList<>();
        list.add("确认删除");
        MessageListDialogListener listener = 
                new MessageListDialogListener(this,position);
        PopupSelector selector = new PopupSelector(this,list,1,(String)null,listener);
        selector.show();
    }
    
    /**
     * Removes the stored copy first, then drops the row from messages and refreshes the adapter;
     * the position must still be valid in messages when this runs.
     */
    void deleteMessage(int position) {
        BaseMessage msg = messages.get(position);
        pushManager.deleteMessage(msg.getTransferType(), msg.getSessionId());
        messages.remove(position);
        adapter.notifyDataSetChanged();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaseMessage msg = messages.get(position);
		int transferType=msg.getTransferType();
		Intent intent= new Intent();
		// Each transfer type picks a destination: 7 and 12 share MyConsultActivity, 15, 16, 18 and
		// 20 share MessageConsultActivity, and 8 and 9 share DoctorTrendsActivity. Any unlisted
		// type returns early, so that message is neither opened nor marked read.
		switch (transferType){
		case 3://挂号消息
			intent.setClass(this, MessageGuahaoActivity.class);
			break;
		case 4://报告单
			intent.setClass(this, MessageCaseActivity.class);
			break;
		case 5://复诊提醒
			intent.setClass(this, MessageAfterConsultActivity.class);
			break;
		case 6://问诊申请
			intent.setClass(this, ConsultDoctorApplyActivity.class);
			break;
		case 7:
		case 12:
			intent.setClass(this, MyConsultActivity.class);
			break;
		case 13://咨询
			intent.setClass(this, MyBeforeConsultActivity.class);
			break;
		case 18:
			intent.setClass(this, MessageConsultActivity.class);
			break;
		case 17:
			// Type 17 replaces the blank intent with one built from the session id.
			intent = ExpertConsultingListActivity.createIntent(this, msg.getSessionId());
			break;
		case 15:
		case 16:
		case 20:
			intent.setClass(this, MessageConsultActivity.class);
			break;
		case 8:
		case 9:
			intent.setClass(this, DoctorTrendsActivity.class);
			break;
        case 11:
            // Type 11 opens the URL parsed from the message's second extra column in the web
            // screen.
            intent = WebShareAcvtiity.makeIntent(this, PushMessageParser.getUrl(msg.get_expColumn2()), true,1);
            break;
        case 14:
            String url = PushMessageParser.getUrl(msg.get_expColumn2());
            String token = ((GuahaoApplication)getApplicationContext()).getUserData().getToken();
            // A token is appended only when it is non-empty, and it is URL-encoded first, so a
            // token a+b is sent as a%2Bb. If encoding throws, the URL goes out without the token.
            if(token!=null&&!token.equals("")){
                try {
                    url = url + "&token=" + URLEncoder.encode(token, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            intent = WebShareAcvtiity.makeIntent(this, url, false,2);
            break;
        case 19:
        	intent.setClass(this, MessageWeiyiActivity.class);
        	break;
		default: return;
		} 
		// Marking read happens only after a destination was chosen, just before that screen
		// starts.
		pushManager.markAsRead(msg.getTransferType(),msg.getSessionId());
		startActivity(intent);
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
         switch (msg.getTransferType()) {
             case 11:
                 markRead = false;
                 break;
             default:
            	 loadMessages();
                 break;
         }
         return markRead;
	}
}
