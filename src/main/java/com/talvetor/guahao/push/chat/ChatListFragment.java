/*
 * Shows the chat history with one friend as an upward-paged message list. newInstance stores the
 * FriendMessage in a field, and createAdapter later hands it to ChatMessageAdapter; onCreateLoader
 * gives MessageListLoader this fragment and the current items. New messages are appended through
 * refresh, and the whole list is redrawn through sendFinish.
 */
package com.talvetor.guahao.push.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.view.UpPagedItemListFragment;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ChatListFragment extends UpPagedItemListFragment<BaseMessage> {
    PagedResult<BaseMessage> messageListEntity = null;
    FriendMessage fm;

    public static Fragment newInstance(FriendMessage fm) {
        ChatListFragment fragment = new ChatListFragment();
        fragment.fm = fm;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A new paging record with 20 items per page is created each time the view is created.
        messageListEntity = new PagedResult<BaseMessage>();
        messageListEntity.setPageSize(20);
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.chat_list_result, container, false);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // Rows get no divider drawable; the divider height is then taken from the
        // list_divider_height dimension.
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.global_bg);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public Loader<List<BaseMessage>> onCreateLoader(int id, Bundle args) {
        return new MessageListLoader(this, getActivity(), items);
    }

    @Override
    protected BaseListAdapter<BaseMessage> createAdapter(List<BaseMessage> items) {
        return new ChatMessageAdapter(getActivity(), items, fm);
    }

    public void refresh(BaseMessage msg) {
        // Does nothing until both the adapter and the list view exist, so a message passed before
        // then is not kept. Otherwise it appends the message to the adapter's backing list,
        // redraws, and selects the last position to bring the newest message into view; with 5
        // items, for example, it selects position 4.
        if(getListAdapter() != null && getListView() != null){
            getListAdapter().getItems().add(msg);
            getListAdapter().notifyDataSetChanged();
            getListView().setSelection(getListAdapter().getCount()-1);
            showList();
        }
    }
    
    /**
     * msg is not used. Notifying a data set change makes every row rebind and pick up its new send
     * state.
     */
    public void sendFinish(BaseMessage msg) {
        if(getListAdapter() != null && getListView() != null){
            getListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected String getNoDataIndication() {
        // Text shown when the list holds no messages.
        return "可以和朋友进行聊天";
    }
}
