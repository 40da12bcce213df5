/*
 * Shows a paged list of doctor-application entries and reloads it whenever a push message of
 * transfer type 6 arrives. Rows are loaded by ApplyListTask through the loader callback and drawn
 * by ConsultApplyAdapter. The adapter is given this fragment as its refresh listener, so a row
 * action can call onRefresh. The fragment is registered with the shared MessageManager from
 * onStart to onStop, so push messages are handled only while it is started.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class ConsultDoctorApplyFragment extends PagedItemListFragment<DoctorApplyInfo> implements
        ConsultRefreshListener, MessageHandler {

    /**
     * mStub is used only to obtain the MessageManager; serverStub serves the page requests.
     */
    @Inject
    ServerApi mStub;
    @Inject
    protected ServerApi serverStub;
    private MessageManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The manager is fetched here, and onCreateView runs before onStart, which registers the
        // handler on it.
        manager = MessageManager.getInstance(getActivity(), mStub);
        return LayoutInflater.from(getActivity()).inflate(R.layout.consult_friend_apply_fragment,
                group, false);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
    }

    @Override
    public Loader<List<DoctorApplyInfo>> onCreateLoader(int id, Bundle args) {
        // ApplyListTask receives this fragment and the shared items list that backs the adapter.
        return new ApplyListTask(this, getActivity(), items);
    }

    /**
     * Sends PushManager a state update with the fixed values 6, 1 and 2; the 6 is the same value
     * that doHandlerMessage checks.
     */
    final void updateFollowApplyState() {
        PushManager.getInstance(getActivity()).updateMessageState(6, 1, 2);
    }

    protected PagedResult<DoctorApplyInfo> getServerDate() throws OperationFailedException,
            JSONException {
        // Asks for the page after the list's current one, 20 entries at a time. For example, with
        // current page 0 it requests page 1.
        return serverStub.getDoctorApplyPage(listView.getCurrentPage() + 1, 20);
    }

    @Override
    public void onStart() {
        super.onStart();
        manager.addHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.removeHandler(this);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无消息";
    }

    @Override
    protected BaseListAdapter<DoctorApplyInfo> createAdapter(List<DoctorApplyInfo> items) {
        // The cast requires that the list passed in is an ArrayList.
        return new ConsultApplyAdapter(getActivity(), (ArrayList<DoctorApplyInfo>) items, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clicks at or past the item count, such as on a footer row, are ignored, and other rows
        // have no click action here.
        if (position >= items.size()) {
            return;
        } else {
        }
    }

    @Override
    public void onRefresh() {

        refresh();
    }

    /**
     * Returns true only for type 6, after starting a refresh, so other message types are left
     * unclaimed by this handler.
     */
    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        int transferType = message.getTransferType();
        if (transferType == 6) {
            refresh();
            return true;
        }
        return false;
    }
}
