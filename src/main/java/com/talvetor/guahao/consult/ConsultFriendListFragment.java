/*
 * Shows a server-backed paged list of friends the user can consult, six per page. Tapping a row
 * opens a chat with that friend, using the same "ConsultFriend" extra key as the follow-up message
 * list.
 */
package com.talvetor.guahao.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.chat.ChatActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class ConsultFriendListFragment extends PagedItemListFragment<ConsultFriendEntity> {

    @Inject
    protected ServerApi serverStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.consult_doctor_list_fragment, container, false);
    }

    @Override
    public Loader<List<ConsultFriendEntity>> onCreateLoader(int i, Bundle bundle) {
        // The loader is given this fragment and the shared items list it fills.
        return new ConsultFriendListLoader(this, getActivity(), items);
    }

    protected PagedResult<ConsultFriendEntity> getServerDate() throws OperationFailedException, JSONException {
        // Server pages are numbered one past the list's current page, so current page 0 requests
        // page 1 with up to 6 entries.
        PagedResult<ConsultFriendEntity> result = serverStub.getConsultFriends(listView.getCurrentPage() + 1, 6);
        return result;
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无可咨询朋友";
    }

    @Override
    protected BaseListAdapter<ConsultFriendEntity> createAdapter(List<ConsultFriendEntity> items) {
        return new ConsultFriendListAdapter(getActivity(), items);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Unlike the follow-up list, the chat is started without a request for a result.
        ConsultFriendEntity entity = items.get(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("ConsultFriend", entity);
        startActivity(intent);
    }


}
