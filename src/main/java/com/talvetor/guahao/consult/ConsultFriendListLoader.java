/*
 * Fetches the friend list page held by ConsultFriendListFragment and returns it as the loader's
 * data, copying the total page count to the fragment's list view on the way.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ConsultFriendListLoader extends AsyncListLoader {
    final ConsultFriendListFragment fragment;

    ConsultFriendListLoader(ConsultFriendListFragment f, Context context, List items) {
        super(context, items);
        fragment = f;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadFriends();
    }

    public List<ConsultFriendEntity> loadFriends() throws OperationFailedException, JSONException {
        List friendList;
        PagedResult serverDate = fragment.getServerDate();
        // A null page gives an empty list and leaves the list view's total page count unchanged.
        if(serverDate == null)
            friendList = new ArrayList();
        else {
            fragment.getListView().setTotalPageNumber(serverDate.getTotalPageNumber());
            friendList = serverDate.getList();
        }
        return friendList;
    }
}
