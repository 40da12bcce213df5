/*
 * Shows the messages of one pre-consult session as a paged list. newInstance packs the consult id,
 * state and refer entity into arguments, which onCreateView reads back. Each onStart runs the
 * state and history load tasks and registers this fragment as push handler and its callback as
 * send listener; onStop undoes both. A push of transfer type 13 for the same consult id resets
 * paging and reloads. Locally sent items are appended with a time just after the last one before
 * the send manager submits them.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.consult.ConsultManager;
import com.talvetor.guahao.consult.ConsultSendCallback;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.chat.ResendCallback;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.view.UpPagedItemListFragment;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.message.PushMessageParser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import roboguice.inject.InjectView;

public class BeforeConsultingListFragment extends UpPagedItemListFragment<BeforeConsultHistoryMessage> implements ResendCallback, MessageHandler {
    /**
     * Page state for the list. Page 0 with size 20 is restored on refresh and on each matching
     * push.
     */
    PagedResult<BeforeConsultHistoryMessage> messageListEntity = new PagedResult<BeforeConsultHistoryMessage>();
    private MessageManager messageManager;
    private ConsultManager sendManager;

    private static final String KEY_CONSULTID = "com.talvetor.hejiankang.fragment.ConsultingListFragment.KEY_CONSULTID";
    private static final String KEY_REFER = "com.talvetor.hejiankang.fragment.ConsultingListFragment.KEY_REFER";
    private static final String KEY_STATE = "com.talvetor.hejiankang.fragment.ConsultingListFragment.KEY_STATE";
    String consultId;
    BeforeConsultHistoryEntity referEntity;
    String doctorPhoto = "";
    private int state;

    public static BeforeConsultingListFragment newInstance(String consultId, int state, BeforeConsultHistoryEntity referEntity) {
        BeforeConsultingListFragment f = new BeforeConsultingListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONSULTID, consultId);
        args.putInt(KEY_STATE, state);
        args.putSerializable(KEY_REFER, referEntity);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageListEntity.setPageSize(20);
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        sendManager = ConsultManager.getInstance(this.getActivity(), mStub);
        // The arguments are the only source of these three fields, so the fragment has to be
        // created through newInstance.
        consultId = getArguments().getString(KEY_CONSULTID);
        state = getArguments().getInt(KEY_STATE);
        referEntity = (BeforeConsultHistoryEntity) getArguments().getSerializable(KEY_REFER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_consulting_before_chat, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyLayout.setChatReply(new ConsultMessageSender(this));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both tasks run on every start, so returning to the screen reloads the state and the
        // history.
        new ConsultStateLoadTask(this, getActivity(), consultId).execute();
        new ConsultHistoryLoadTask(this, getActivity(), consultId).execute();
        // Registration here pairs with the removals in onStop, so push and send events reach the
        // fragment only while it is started.
        messageManager.addHandler(this);
        sendManager.addListener(event);

    }

    @Override
    public void onStop() {
        super.onStop();
        messageManager.removeHandler(this);
        sendManager.removeListener(event);
        // Every loaded item is marked closed when the fragment stops.
        for (BeforeConsultHistoryMessage m : getListAdapter().getItems())
            m.setOpen(false);
    }

    final void updateDbState(String id) {
        // The 13 matches the transfer type that doHandlerMessage accepts.
        PushManager.getInstance(getActivity()).updateState(13, 1, 2, id);
    }

    @InjectView(R.id.consulting_chat_reply_layout)
    BeforeChatReplyLayout replyLayout;

    @Inject
    ServerApi mStub;
    @InjectView(R.id.consulting_chat_top_tv)
    private TextView topTv;

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // No dividers and no item click handling; the list only displays messages.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(null);


    }

    @Override
    public android.support.v4.content.Loader<List<BeforeConsultHistoryMessage>> onCreateLoader(
            int arg0, Bundle arg1) {
        return new MessagePageLoader(this, getActivity(), items);
    }


    @Override
    protected String getNoDataIndication() {
        return "暂无咨询记录";
    }


    @Override
    protected BaseListAdapter<BeforeConsultHistoryMessage> createAdapter(List<BeforeConsultHistoryMessage> items) {
        // The adapter gets doctorPhoto as it is at the moment the adapter is created.
        return new BeforeConsultMessageAdapter(getActivity(), items, doctorPhoto, listener);
    }

    @Override
    public void resendMessage(final BeforeConsultHistoryMessage msg) {
    }

    ResendCallback listener = new ResendListener(this);

    public void showAppraised() {
        replyLayout.setStateAppraised();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<List<BeforeConsultHistoryMessage>> loader, List<BeforeConsultHistoryMessage> data) {
        super.onLoadFinished(loader, data);

        // Time labels are recomputed only when the load returned at least one item.
        if (data != null && data.size() > 0) {
            BeforeConsultHistoryMessage maxIdData = data.get(data.size() - 1);
            BeforeConsultMessageAdapter adp = ((BeforeConsultMessageAdapter) getListAdapter());
            adp.refreshTimeLabels();
        }
    }


    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        boolean validMsg = false;
        // The consult id is read from the message's second extra column. A message is claimed only
        // if it has transfer type 13 and the same consult id as this fragment. this.consultId is
        // set in onCreateView, which runs before onStart registers the handler.
        String consultId = PushMessageParser.getConsultId(message.get_expColumn2());
        if (message.getTransferType() == 13 && this.consultId.equals(consultId)) {
            messageListEntity.setPageNo(0);
            messageListEntity.setPageSize(20);
            refleshData();
            validMsg = true;
        }
        // true tells the message manager that this fragment handled the message; any other message
        // gets false.
        return validMsg;
    }


    /**
     * Unlike refresh, this leaves the paging state unchanged.
     */
    public void refleshData() {
        new ConsultStateLoadTask(this, getActivity(), consultId).execute();
        new ConsultHistoryLoadTask(this, getActivity(), consultId).execute();
    }


    private ConsultSendCallback event = new ConsultReplyCallback(this);

    @Override
    public void refresh() {
        // Does nothing while the fragment is not added to an activity. Otherwise paging restarts
        // at page 0 and loader 0 is discarded before the base refresh runs.
        if (isAdded()) {
            messageListEntity.setPageNo(0);
            messageListEntity.setPageSize(20);
            getLoaderManager().destroyLoader(0);
            super.refresh();
        }
    }

    /**
     * Builds a local message from the article entity: linkUrl becomes the image, category the
     * audio, title the patient id, imageUrl the text, summary the session id and viewCount the
     * state, with user type 0 and audio state 2. A call from sendImageMessage gives an image
     * message in state 3 for the current consult.
     */
    public void addEntityToList(ConsultArticleEntity articleEntity) {
        final List<BeforeConsultHistoryMessage> adapterList = getListAdapter().getItems();
        BeforeConsultHistoryMessage lastItem = null;
        if (adapterList != null && adapterList.size() > 0) {
            lastItem = adapterList.get(adapterList.size() - 1);
        }
        BeforeConsultHistoryMessage cth = new BeforeConsultHistoryMessage();
        cth.set_audio(articleEntity.getCategory());
        cth.set_image(articleEntity.getLinkUrl());
        cth.set_audioState(2);
        cth.set_firstConsult(0);
        cth.set_patientId(articleEntity.getTitle());
        cth.set_state(articleEntity.getViewCount());
        cth.set_text(articleEntity.getImageUrl());
        cth.set_userType(0);
        cth.set_sessionId(articleEntity.getSummary());
        // The timestamp is one second after the last item, or the current time on an empty
        // list.
        if (lastItem == null)
            cth.set_date(parseDate(null));
        else
            cth.set_date(parseDate(lastItem.get_date()));
        // Appended to the adapter's own list, followed by relabelling, redraw and a scroll to the
        // new last row.
        adapterList.add(cth);
        ((BeforeConsultMessageAdapter) getListAdapter()).refreshTimeLabels();
        getListAdapter().notifyDataSetChanged();
        getListView().setSelection(adapterList.size() - 1);
    }

    // One second after the given date, or now when there is none.
    private String parseDate(String lastItem) {
        String time = "";
        if (lastItem != null) {
            // For example, a last item at 10:00:59 yields 10:01:00. The calendar carries the
            // minute, so the new time is strictly later than the last one.
            Date date = DateUtil.parseDate(lastItem);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, 1);

            Date resDate = calendar.getTime();
            time = DateUtil.formatDate(resDate.getTime());
        } else
            time = DateUtil.formatDate(System.currentTimeMillis());
        return time;
    }

    public void sendMessage(ConsultArticleEntity articleEntity) {
        // Only submits. Callers add the entity to the list first, as sendImageMessage does.
        sendManager.submitBeforeRecord(articleEntity);
    }

}
