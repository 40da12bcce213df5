/*
 * Shows the message history of one consultation as an upward-paging list and reloads it on push
 * messages. The ConsultMessage arrives in the argument bundle from newInstance and is read back in
 * onCreateView, which runs before onStart uses it. Each onStart starts a ChatHistoryTask and
 * registers with the MessageManager. onStop unregisters and calls stopPlayback on the adapter.
 * After any load that returns rows, the first row is handed to the host cast as
 * ConsultDoctorChatActivity, so this fragment needs that Activity as its host.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.view.UpPagedItemListFragment;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ConsultDoctorChatFragment extends UpPagedItemListFragment<ConsultHistoryMessage>
        implements MessageHandler {

    private static final String KEY_CONSULT_MSG = "consultMessage";

    @Inject
    ServerApi mStub;

    private MessageManager messageManager;
    /**
     * Holds the paging state, which is reset to page 0 with 20 per page whenever a push message
     * triggers a reload.
     */
    PagedResult<ConsultHistoryMessage> messageListEntity = new PagedResult<ConsultHistoryMessage>();
    ConsultMessage consultMessage;

    /**
     * Keeping the message in the arguments bundle rather than only in a field lets it survive
     * fragment recreation.
     */
    public static ConsultDoctorChatFragment newInstance(ConsultMessage message) {
        ConsultDoctorChatFragment fragment = new ConsultDoctorChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONSULT_MSG, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        messageListEntity.setPageSize(20);
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        consultMessage = (ConsultMessage) getArguments().getSerializable(KEY_CONSULT_MSG);
        return LayoutInflater.from(getActivity()).inflate(R.layout.chat_list_result, group, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        new ChatHistoryTask(this, getActivity(), consultMessage).execute();
        messageManager.addHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        messageManager.removeHandler(this);
        ((ConsultHistoryAdapter) getListAdapter()).stopPlayback();
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
        // Clearing the item click listener means whole rows do not respond to clicks.
        listView.setOnItemClickListener(null);
    }

    @Override
    public Loader<List<ConsultHistoryMessage>> onCreateLoader(int id, Bundle args) {
        return new ChatHistoryPager(this, getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无咨询记录";
    }

    @Override
    protected BaseListAdapter<ConsultHistoryMessage> createAdapter(List<ConsultHistoryMessage> items) {
        // The adapter receives the consult message's photo value along with the items.
        return new ConsultHistoryAdapter<ConsultHistoryMessage>(getActivity(), items,
                consultMessage.get_photo());
    }

    @Override
    public void onLoadFinished(Loader<List<ConsultHistoryMessage>> loader, List<ConsultHistoryMessage> data) {
        super.onLoadFinished(loader, data);
        // Only non-empty loads update the header; a null or empty result leaves it unchanged.
        if (data != null && data.size() > 0) {
            ((ConsultDoctorChatActivity) getActivity()).showPatientInfo(data.get(0));
        }
    }

    /**
     * Type 5 resets paging and runs ChatHistoryTask again, while type 8 resets paging and
     * refreshes through the loader. The method returns true for every message, whether it matched
     * or not.
     */
    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        int transferType = message.getTransferType();
        if (transferType == 5) {
            messageListEntity.setCurrentPage(0);
            messageListEntity.setPageSize(20);
            new ChatHistoryTask(this, getActivity(), consultMessage).execute();
        }
        if (transferType == 8) {
            messageListEntity.setCurrentPage(0);
            messageListEntity.setPageSize(20);
            refresh();
        }
        return true;
    }
}
