/*
 * Shows a paged list of the user's consultation history, with the list type taken from the
 * arguments set by getInstances. Each onStart rewinds paging to page 0 with 20 items, destroys
 * loader 0 and reloads. Between onStart and onStop the fragment is registered with the shared
 * MessageManager, so push messages of transfer type 13 or 17 trigger the same reload. Item taps
 * open either the before-consult chat screen or the expert one, depending on the item's
 * consultObject.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.consult.expert.ExpertConsultingListActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.plat.changzhou.R;

import android.support.v4.content.Loader;

import java.util.List;

public class MyConsultHistoryFragment extends
        PagedItemListFragment<BeforeConsultHistoryEntity> implements
        MessageHandler {

    /**
     * Holds the page number and page size; refleshData resets it to page 0 with DEFAULT_NUM items
     * before each reload.
     */
    PagedResult<BeforeConsultHistoryEntity> beforeConsultListEntity = new PagedResult<BeforeConsultHistoryEntity>();
    private static final int DEFAULT_NUM = 20;

    private MessageManager messageManager;
    private final static String KEY_TYPE = "com.talvetor.guahao.consult.before.MyConsultHistoryFragment.KEY_TYPE";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BEFORE = 1;
    public static final int TYPE_EXPERT = 2;// 专家
    int type = TYPE_ALL;

    /**
     * Stores type in the arguments bundle, and onCreateView reads it back. A fragment made with
     * the plain constructor has null arguments, so getArguments().getInt would throw there.
     */
    public static MyConsultHistoryFragment getInstances(int type) {
        MyConsultHistoryFragment fragment = new MyConsultHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject
    ServerApi mStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = this.getArguments().getInt(KEY_TYPE);
        beforeConsultListEntity.setPageSize(DEFAULT_NUM);
        // Obtained before onStart because onStart and onStop register and unregister this fragment
        // with it.
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View emptyView = inflater.inflate(R.layout.my_consult_history_emptyview, null);
        TextView text2 = (TextView) emptyView.findViewById(R.id.text2);
        text2.setText(Html.fromHtml(getString(R.string.consult_hite_text2)));
        Button submitBtn = (Button) emptyView.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new ConsultHistoryClickListener(this));
        setEmptyView(emptyView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start so the list is fresh when the screen returns. The handler is
        // attached only while started, so pushes that arrive after onStop cause no reload.
        refleshData();
        messageManager.addHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        messageManager.removeHandler(this);
    }

    private void refleshData() {
        // Skips the reload when the fragment is not attached to an activity, because
        // getLoaderManager and refresh need it.
        if (isAdded()) {
            beforeConsultListEntity.setPageNo(0);
            beforeConsultListEntity.setPageSize(DEFAULT_NUM);
            // Destroying loader 0 first means the next start of that loader goes through
            // onCreateLoader again, building a new ConsultHistoryLoader, instead of reusing the
            // old one.
            getLoaderManager().destroyLoader(0);
            super.refresh();
        }
    }

    @Override
    public Loader<List<BeforeConsultHistoryEntity>> onCreateLoader(int id, Bundle args) {
        return new ConsultHistoryLoader(this, getActivity(), items);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setDivider(null);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无历史咨询记录";
    }

    @Override
    protected BaseListAdapter<BeforeConsultHistoryEntity> createAdapter(List<BeforeConsultHistoryEntity> items) {
        return new BeforeConsultHistoryAdapter(getActivity(), items);
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        BeforeConsultHistoryEntity entity = (BeforeConsultHistoryEntity) ((BeforeConsultHistoryAdapter) getListAdapter()).getItem(position);
        // A consultObject of 0 opens the before-consult chat, and any other value opens the expert
        // consulting list. In the 0 case, a TYPE_BEFORE fragment uses createIntentWithBefore with
        // a trailing true flag, while TYPE_ALL and TYPE_EXPERT use plain createIntent.
        if (entity.getConsultObject() == 0) {
            if (type == TYPE_BEFORE)
                startActivity(BeforeConsultingListActivity.createIntentWithBefore(getActivity(), entity.getConsultId(), "咨询详情",
                        entity.getStatus(), entity, true));
            else
                startActivity(BeforeConsultingListActivity.createIntent(getActivity(), entity.getConsultId(), "咨询详情", entity.getStatus(), entity));
        } else
            startActivity(ExpertConsultingListActivity.createIntent(getActivity(), entity.getConsultId()));
    }

    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        boolean flag = false;
        // Only transfer types 13 and 17 reload the list and return true; every other message
        // returns false and changes nothing.
        if (message.getTransferType() == 13 || message.getTransferType() == 17) {
            refleshData();
            flag = true;
        }
        return flag;
    }
}
