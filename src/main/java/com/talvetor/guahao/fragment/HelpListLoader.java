/*
 * Background loader for help items: AsyncListLoader calls loadData(), which asks fragment.mStub
 * for the items of the fragment's type. That type must therefore be set before the load starts.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class HelpListLoader extends AsyncListLoader {

    final HelpListFragment fragment;

    HelpListLoader(HelpListFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadHelpItems();
    }

    public List<HelpItem> loadHelpItems() throws OperationFailedException, JSONException {
        return fragment.mStub.getHelpItems(fragment.type);
    }
}
