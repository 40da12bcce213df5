/*
 * Shows the follow-up consultation message list. Messages are kept in local storage through
 * PushManager and shown page by page from there. After each refresh, the first load pulls newer
 * messages from the server, starting after the newest stored message's _httpDate, and saves them
 * before reading storage. While the fragment is started it is registered as a push handler, and it
 * refreshes on transfer types 2, 5, 7 and 12. Tapping a row sets its state to 2 and opens a chat
 * or a consulting list by message type. A message handed back by that screen marks its session's
 * incoming messages with state 2 on the next fetch, and a long press opens a delete menu whose
 * deletes set state -1.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.chat.ChatActivity;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class ConsultFragment extends PagedItemListFragment<ConsultMessage> implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, MessageHandler {
    @Inject
    protected Application application;
    private static final String MY_CONSULT = "myConsult";
    /**
     * Used both as the server fetch size and as the local storage page size.
     */
    private static final int pageCount = 20;
    @Inject
    protected ServerApi mStub;
    private MessageManager messageManager;
    private PushManager storageManager;
    @InjectView(R.id.next)
    private View mBtnRefresh;
    private View backBtn;
    /**
     * Set from the chat screen's result and used up by the next non-empty server fetch.
     */
    private ConsultMessage consultMessage;
    private static final int CONSULT_DOCTOR_CHAT = 1;
    /**
     * Set by refresh and cleared inside getServerDate, so only the first load after each refresh
     * contacts the server. Later pages are read from storage alone.
     */
    private boolean dataRefresh = false;

    protected PagedResult<ConsultMessage> getServerDate() {
        String _httpDate = null;
        if (dataRefresh) {
            // null is sent as the date when storage is empty or its newest message carries no
            // _httpDate.
            ConsultMessage message = storageManager.getLatestMessage();
            if (message != null && message.get_httpDate() != null)
                _httpDate = message.get_httpDate();
            try {
                // The fetch always asks for page 1 of 20, whatever page the list shows.
                List<ConsultMessage> result = mStub.getConsultMessages(1, pageCount, _httpDate);
                if (result != null && result.size() > 0) {
                    // Fetched messages from the session the user just returned from get state 2,
                    // the same state a row tap sets, before they are saved. consultMessage is
                    // cleared only when the result is non-empty, so an empty fetch keeps it for
                    // the next one.
                    if (consultMessage != null) {
                        for (ConsultMessage item : result) {
                            if (consultMessage.get_sessionId().equals(item.get_sessionId())) {
                                item.set_state(2);
                            }
                        }
                        consultMessage = null;
                    }
                    storageManager.saveMessages(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared whether or not the fetch succeeded, so a failed fetch is not retried until
            // the next refresh.
            dataRefresh = false;
        }

        // Storage pages are numbered one past the list's current page. For example, current page 0
        // loads storage page 1 of 20 messages.
        return storageManager.getMessages(listView.getCurrentPage() + 1, pageCount);
    }

    public static Fragment newInstance(boolean myConsult) {
        Fragment fragment = new ConsultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(MY_CONSULT, myConsult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consult_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDividerHeight(0);
        backBtn = view.findViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        initActionBar();

        mBtnRefresh.setOnClickListener(this);
        mBtnRefresh.setVisibility(View.GONE);
        // Storage must exist before onStart's refresh reaches getServerDate.
        initStorageManager();
        // The empty view is inflated without a parent, and its first line is rendered from an HTML
        // string resource.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.consult_emptyview, null);
        TextView text1 = (TextView) view2.findViewById(R.id.text1);
        text1.setText(Html.fromHtml(getString(R.string.follow_up_hite_text1)));
        setEmptyView(view2);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The handler is added on every start and removed in onStop, so registration stays paired
        // with the visible lifecycle.
        initMessageManager();
        // Every start forces a new server fetch through the dataRefresh flag.
        refresh();
    }

    private void initStorageManager() {
        storageManager = PushManager.getInstance(getActivity());
    }

    private void initMessageManager() {
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        messageManager.addHandler(this);
    }

    private void initActionBar() {
        ActionBarHelper.setActivityTitleRes(getActivity(), R.string.follow_up);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        // The long-press listener is attached before the base configuration runs.
        listView.setOnItemLongClickListener(this);
        super.configureList(activity, listView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the chat request that carries data records a message. Its session
        // is then marked on the next server fetch.
        if (resultCode == getActivity().RESULT_OK && requestCode == CONSULT_DOCTOR_CHAT && data != null) {
            consultMessage = (ConsultMessage) data.getSerializableExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected BaseListAdapter<ConsultMessage> createAdapter(List<ConsultMessage> items) {
        return new com.talvetor.guahao.consult.ConsultMessageAdapter(getActivity(), items);
    }

    @Override
    public Loader<List<ConsultMessage>> onCreateLoader(int i, Bundle bundle) {
        return new ConsultMessageLoader(this, getActivity(), items);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are indexed straight from items, with no header offset.
        ConsultMessage message = items.get(position);
        // The row and its session state are written to storage before navigating, so the change is
        // stored even when the type starts no screen.
        message.set_state(2);
        storageManager.updateMessage(message);
        storageManager.updateSessionState(message.get_sessionId(), 1, 2);
        // Type 2 opens a chat built only from the doctor id and photo, so the name, gender and age
        // are left unset. Types 5, 7 and 12 open the consulting list. Type 6 opens the consulting
        // list unless the doctor id is "0". Any other type only updates state.
        switch (message.get_type()) {
            case 2:
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                ConsultFriendEntity entity = new ConsultFriendEntity();
                entity.setDoctorId(message.get_doctorId());
                entity.setPhoto(message.get_photo());
                intent.putExtra("ConsultFriend", entity);
                startActivityForResult(intent, CONSULT_DOCTOR_CHAT);
                break;
            case 5:
            case 7:
            case 12:
                startActivityForResult(ConsultingListActivity.createIntent(getActivity(),
                                message),
                        CONSULT_DOCTOR_CHAT);
                break;
            case 6: {
                // A doctor id of "0" opens the apply screen without waiting for a result. A null
                // id fails this equality and takes the consulting-list branch.
                if ("0".equals(message.get_doctorId())) {
                    Intent intent1 = new Intent(getActivity(), ConsultDoctorApplyActivity.class);
                    startActivity(intent1);
                } else {
                    startActivityForResult(ConsultingListActivity.createIntent(getActivity(),
                                    message),
                            CONSULT_DOCTOR_CHAT);
                }
                break;
            }
        }

    }

    /**
     * 返回列表中无内容时显示的字
     */
    @Override
    protected String getNoDataIndication() {
        return "暂无数据";
    }

    @Override
    public void onStop() {
        messageManager.removeHandler(this);
        super.onStop();
    }

    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        // Types 2, 5, 7 and 12 trigger a refresh and return true. Every other type, 6 included,
        // returns false and changes nothing.
        boolean deal = false;
        switch (message.getTransferType()) {
            case 2:
                deal = true;
                refresh();
                break;
            case 5:
            case 7:
            case 12:
                deal = true;
                refresh();
                break;
        }
        return deal;
    }

    /**
     * Deletion only sets state -1 and saves the row. It returns true when the update touched at
     * least one row.
     */
    public boolean deleteConsultMessage(ConsultMessage message) {
        message.set_state(-1);
        return storageManager.updateMessage(message) > 0;
    }

    @Override
    public void refresh() {
        // The flag must be set before the reload so that its first getServerDate call contacts the
        // server. Loader 0 is destroyed first so that the base refresh starts from a new loader.
        dataRefresh = true;
        getLoaderManager().destroyLoader(0);
        super.refresh();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item click listener gets the tapped position to act on. Returning true consumes the
        // long press, so the normal row click does not also fire.
        PopupListWindow window = new PopupListWindow(getActivity(), new ConsultDeleteMenuAdapter(this, getActivity(), true));
        window.getListView().setOnItemClickListener(new ConsultItemClickListener(this, window, position));
        return true;
    }
}
