/*
 * Returns the current page of consult messages from ConsultFragment as loader data and passes the
 * page's total count to the list view.
 */
package com.talvetor.guahao.consult;

import android.content.Context;

import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

class ConsultMessageLoader extends AsyncListLoader {
    final ConsultFragment fragment;

    ConsultMessageLoader(ConsultFragment f, Context context, List items) {
        super(context, items);
        fragment = f;
    }

    @Override
    public Object loadData() {
        return loadMessages();
    }

    public List<ConsultMessage> loadMessages() {
        PagedResult<ConsultMessage> serverDate = fragment.getServerDate();
        // getServerDate must not return null here, or this line throws NullPointerException.
        fragment.getListView().setTotalPageNumber(serverDate.getTotalPageNumber());
        return serverDate.getList();
    }
}
