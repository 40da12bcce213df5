/*
 * Shows the chat-style message list for one consult, with a reply layout for sending text and
 * other input. Each onStart reloads the consult state and messages through two tasks and registers
 * the fragment with MessageManager and ConsultManager; onStop unregisters both and collapses any
 * open items, so registration always pairs across start and stop. An incoming push message with
 * transfer type 17 for this consult resets paging and reloads. Locally sent messages are appended
 * through addEntityToList, dated one second after the last item, and then submitted through
 * ConsultManager.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.consult.ConsultManager;
import com.talvetor.guahao.consult.ConsultSendCallback;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.push.chat.ResendCallback;
import com.talvetor.guahao.push.manager.PushManager;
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

public class ExpertConsultingListFragment extends
        UpPagedItemListFragment<BeforeConsultHistoryMessage> implements View.OnClickListener, ResendCallback,
        MessageHandler {

    /**
     * The id is stored with putSerializable but read with getString, which works because the value
     * is a String.
     */
    private static final String KEY_CONSULTID = "com.talvetor.hejiankang.fragment.ConsultingListFragment.KEY_CONSULTID";

    @Inject
    ServerApi mStub;

    @InjectView(R.id.consulting_chat_reply_layout)
    ExpertChatReplyLayout replyLayout;

    @InjectView(R.id.consulting_chat_top_tv)
    private TextView topTv;

    String consultId;

    /**
     * Paging state, set to 20 per page and reset to page index 0 on refresh or on a matching push.
     */
    PagedResult<BeforeConsultHistoryMessage> messageListEntity = new PagedResult<BeforeConsultHistoryMessage>();

    private String doctorPhoto = "";

    String expertId = "";

    BeforeConsultHistoryEntity entity = new BeforeConsultHistoryEntity();

    private MessageManager messageManager;

    ResendCallback listener = new ResendMessageListener(this);

    private ConsultSendCallback event = new ConsultCallbackImpl(this);

    private ConsultManager sendManager;

    public static ExpertConsultingListFragment newInstance(String consultId) {
        ExpertConsultingListFragment f = new ExpertConsultingListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONSULTID, consultId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both managers are fetched here so they exist before onStart registers with them.
        messageListEntity.setPageSize(20);
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        sendManager = ConsultManager.getInstance(getActivity(), mStub);
        consultId = getArguments().getString(KEY_CONSULTID);
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_consulting_expert_chat,
                container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyLayout.setChatReply(new ChatInputListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Because the loads run in onStart, returning to this screen always reloads state and
        // messages.
        new LoadConsultStateTask(this, getActivity(), consultId).execute();
        new LoadMessagesTask(this, getActivity(), consultId).execute();

        messageManager.addHandler(this);
        sendManager.addListener(event);
    }

    @Override
    public void onStop() {
        super.onStop();
        messageManager.removeHandler(this);
        sendManager.removeListener(event);

    	// Every item is marked closed so nothing is left expanded when the screen comes back; this
    	// expects the adapter to exist by the time onStop runs.
    	BaseListAdapter<BeforeConsultHistoryMessage> adapter = getListAdapter();
    	List<BeforeConsultHistoryMessage> l = adapter.getItems();

    	for(BeforeConsultHistoryMessage msg : l) {
    		msg.setOpen(false);
    	}
    }

    final void updateDbState(String recordId) {
        PushManager.getInstance(getActivity()).updateState(13, 1, 2, recordId);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(null);
    }

    @Override
    public Loader<List<BeforeConsultHistoryMessage>> onCreateLoader(int id, Bundle args) {
        return new MessagePageLoader(this, getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无咨询记录";
    }

    @Override
    protected BaseListAdapter<BeforeConsultHistoryMessage> createAdapter(
            List<BeforeConsultHistoryMessage> items2) {
        // doctorPhoto and expertId are passed by value at adapter creation, so they carry whatever
        // they hold at that moment.
        return new ConsultingListAdapter(getActivity(), items2, doctorPhoto, expertId, consultId,
                mStub, listener);
    }

    private void initFooter() {
        View footer = LayoutInflater.from(getActivity()).inflate(
                R.layout.expert_consult_detail_footer, null);
        ((ImageView) footer.findViewById(R.id.expert_consult_detail_next))
                .setOnClickListener(this);
        getListView().addFooterView(footer);
    }

    public void showAppraised() {
        replyLayout.showAppraised();
    }

    @Override
    public void onLoadFinished(Loader<List<BeforeConsultHistoryMessage>> loader,
            List<BeforeConsultHistoryMessage> data) {
        super.onLoadFinished(loader, data);
        // Time tags are recomputed only when the load returned at least one message.
        if (data != null && data.size() > 0) {
            BeforeConsultHistoryMessage firstItem = data.get(data.size() - 1);

        (  (ConsultingListAdapter) getListAdapter()).updateTimeTags();
        }
    }

	@Override
    public boolean doHandlerMessage(BaseMessage msg) {
	    boolean handled = false;
        // The consult id is parsed from the message's _expColumn2 field.
        String consultId = PushMessageParser.getConsultId(msg.get_expColumn2());
        // Both the transfer type and the consult id must match, and only then does this report the
        // message as handled; this.consultId must be non-null here.
        if (msg.getTransferType() == 17
                && this.consultId.equals(consultId)) {
            messageListEntity.setPageIndex(0);
            messageListEntity.setPageSize(20);
            refleshData();
            handled = true;
        }
        return handled;
    }

    /**
     * Starts the same two tasks as onStart without touching loader or paging state.
     */
    public void refleshData() {
        new LoadConsultStateTask(this, getActivity(), consultId).execute();
        new LoadMessagesTask(this, getActivity(), consultId).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expert_consult_detail_next:
                turnToDoctHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // The guard skips work once the fragment is detached. Destroying loader 0 makes
        // super.refresh start a new loader that reads the reset paging.
        if (!isAdded()) {
            return;
        }
        messageListEntity.setPageIndex(0);
        messageListEntity.setPageSize(20);
        getLoaderManager().destroyLoader(0);
        super.refresh();
    }

    public void addEntityToList(ConsultArticleEntity entity) {
        // The adapter's own list is modified in place, so the notifyDataSetChanged call below is
        // what makes the change visible.
        List<BeforeConsultHistoryMessage> listEntities = getListAdapter().getItems();
        BeforeConsultHistoryMessage firstItem = null;

        if (listEntities != null && listEntities.size() > 0){
            firstItem = listEntities.get (listEntities.size() - 1);
        }

        // Fields are remapped from the article entity: category to audio, linkUrl to image, title
        // to patient id, viewCount to state, imageUrl to text, and summary to session id; userType
        // 0 marks it as sent from this side.
        BeforeConsultHistoryMessage m = new BeforeConsultHistoryMessage();
        m.set_audio(entity.getCategory());
        m.set_image(entity.getLinkUrl());
        m.set_audioState(2);
        m.set_firstConsult(0);
        m.set_patientId(entity.getTitle());
        m.set_state(entity.getViewCount());
        m.set_text(entity.getImageUrl());
        m.set_userType(0);
        m.set_sessionId(entity.getSummary());

        // An empty list dates the message now; otherwise one second after the date of the last item, e.g.
        // 10:15:30 becomes 10:15:31.
        if (firstItem == null){
            m.set_date(parseDate(null));
        }else {
            m.set_date(parseDate(firstItem.get_date()));
        }

        listEntities.add(m);
        ((ConsultingListAdapter) getListAdapter()).updateTimeTags();
        getListAdapter().notifyDataSetChanged();
        // Scrolls to the new last row so the message just sent is visible.
        getListView().setSelection(listEntities.size() - 1);
    }

    /**
     * Parsing and formatting both go through DateUtil, so the stored date must be in the format
     * DateUtil.parseDate accepts.
     */
    private String parseDate(String str) {
        String result;
        if (str == null) {
            result = DateUtil.formatDate(System.currentTimeMillis());
        } else {
            Date date = DateUtil.parseDate(str);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            gc.add(Calendar.SECOND, 1);
            result = DateUtil.formatDate(gc.getTime().getTime());
        }
        return result;
    }

    public void sendMessage(ConsultArticleEntity entity) {
        sendManager.submitBeforeRecord(entity, true);
    }

    private void turnToDoctHome() {
        // Without an expert id the footer tap does nothing.
        if (expertId == null || expertId.equals("")) {
            return;
        }
        Intent intent = DoctorHomeActivity.createIntentForExpertSchedule(expertId, 2);
        getActivity().startActivity(intent);
    }

    @Override
    public void resendMessage(final BeforeConsultHistoryMessage msg) {
    }
}
