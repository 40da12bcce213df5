/*
 * Shows the message history of one consultation and sends replies. The ConsultMessage arrives in
 * the arguments set by newInstance, and onCreateView reads it and obtains the MessageManager and
 * ConsultManager instances. onStart reloads history through ConsultHistoryLoadTask and registers
 * for pushed messages and send results, and onStop unregisters and collapses opened rows. Outgoing
 * messages are appended locally by addEntityToList before ConsultManager sends them. The first
 * loaded history item supplies the patient details shown by the host, which is cast to
 * ConsultingListActivity.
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
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.chat.ConsultHistoryAdapter;
import com.talvetor.guahao.push.chat.ConsultHistorySelectListener;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.view.UpPagedItemListFragment;
import com.talvetor.plat.changzhou.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import roboguice.inject.InjectView;

public class ConsultingListFragment extends UpPagedItemListFragment<ConsultHistoryMessage>
        implements MessageHandler {

    @Override
    public void refresh() {
        // Skipped while detached, because getLoaderManager needs an attached fragment.
        if (isAdded()) {
            messageListEntity.setCurrentPage(0);
            messageListEntity.setPageSize(20);
            // Paging restarts at page 0 with 20 items, and loader 0 is destroyed so that
            // super.refresh creates a new ConsultHistoryLoader instead of returning cached
            // results.
            getLoaderManager().destroyLoader(0);
            super.refresh();
        }
    }

    private static final String KEY_CONSULT_MSG = "consultMessage";

    @Inject
    ServerApi mStub;

    /**
     * Paging state shared by refresh and onCreateView, both of which set the page size to 20.
     */
    PagedResult<ConsultHistoryMessage> messageListEntity = new PagedResult<ConsultHistoryMessage>();
    ConsultMessage consultMessage;
    @InjectView(R.id.consulting_chat_reply_layout)
    ChatReplyLayout replyLayout;
    private ConsultManager sendManager;
    /**
     * Registered with the ConsultManager only between onStart and onStop.
     */
    ConsultSendCallback event = new ConsultingRefreshCallback(this);
    private MessageManager messageManager;

    ConsultHistorySelectListener listener = new ConsultResendListener(this);
    /**
     * Holds the first item of the latest non-empty load, and createConsultMessageEntity copies
     * patient fields from it when it is set.
     */
    private ConsultHistoryMessage consultHistoryMessage;

    public static ConsultingListFragment newInstance(ConsultMessage consultMessage) {
        ConsultingListFragment fragment = new ConsultingListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONSULT_MSG, consultMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageListEntity.setPageSize(20);
        // Both managers come from getInstance. This fragment adds and removes its handler and
        // listener on them in onStart and onStop.
        messageManager = MessageManager.getInstance(getActivity(), mStub);

        sendManager = ConsultManager.getInstance(getActivity(), mStub);

        // Read here rather than in onCreate, so consultMessage stays null until the view exists,
        // even though onStart, createAdapter and doHandlerMessage all dereference it.
        consultMessage = (ConsultMessage) getArguments().getSerializable(KEY_CONSULT_MSG);

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_consulting_chat, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyLayout.setChatReply(new ChatReplyListener(this));
    }

    public void sendMessage(ConsultMessageEntity messageEntity) {
        // The false flag is passed unchanged to ConsultManager.
        sendManager.sendConsultMessage(messageEntity, false);
    }

    /**
     * Turns the outgoing entity into a history row and appends it to the adapter's own item list,
     * then refreshes the date labels, redraws and scrolls to the new last row. The field mapping
     * reverses the one used when the entity was filled: for example, the row's patient age comes
     * back from the entity's sender photo.
     */
    public void addEntityToList(ConsultMessageEntity messageEntity) {
        List<ConsultHistoryMessage> list =
                getListAdapter().getItems();
        ConsultHistoryMessage lastItem = null;
        if (list != null && list.size() > 0) {
            lastItem = list.get(list.size() - 1);
        }
        ConsultHistoryMessage last = new ConsultHistoryMessage();
        last.set_audio(messageEntity.getAudio());
        last.set_image(messageEntity.getImage());
        last.set_patientAge(messageEntity.getSenderPhoto());
        last.set_patientSex(messageEntity.getReceiverName());
        last.set_patientName(messageEntity.getReceiverPhoto());
        // The new row is stamped one second after the last list item's date, or with the current
        // time when the list is empty.
        last.set_audioState(2);
        last.set_patientId(messageEntity.getSenderName());
        last.set_state(messageEntity.getState());
        last.set_text(messageEntity.getText());
        // Locally added rows always get user type 0 and audio state 2, whatever the entity holds.
        last.set_userType(0);
        last.set_userId(messageEntity.getCreateTime());
        // The session id joins the two values with an underscore; for example, create time "12"
        // and sender name "34" give "12_34".
        last.set_sessionId(messageEntity.getCreateTime() + "_" + messageEntity.getSenderName());
        if (lastItem == null) {
            last.set_date(parseDate(null));
        } else {
            last.set_date(parseDate(lastItem.get_date()));
        }

        list.add(last);
        ((ConsultHistoryAdapter) getListAdapter()).updateDateLabels();
        getListAdapter().notifyDataSetChanged();
        getListView().setSelection(list.size() - 1);
    }

    /**
     * A null date gives the current time. Otherwise the date is parsed, one second is added and
     * the result is reformatted, so a last row at 10:00:59 gives 10:01:00, strictly later than the
     * previous row.
     */
    private String parseDate(String date) {
        String result;
        if (date == null) {
            result = DateUtil.formatDate(System.currentTimeMillis());
        } else {
            Date time = DateUtil.parseDate(date);
            Calendar ca = new GregorianCalendar();
            ca.setTime(time);
            ca.add(Calendar.SECOND, 1);
            result = DateUtil.formatDate(ca.getTime().getTime());
        }
        return result;
    }

    /**
     * Starts an outgoing entity with the consult message fields, any known patient fields and
     * state 3 already filled; the text, image or audio content is left for the caller.
     */
    final ConsultMessageEntity createConsultMessageEntity() {
        ConsultMessageEntity messageEntity = new ConsultMessageEntity();
        messageEntity.setSenderName(consultMessage.get_patientId());
        if (consultHistoryMessage != null) {
            messageEntity.setSenderPhoto(consultHistoryMessage.get_patientAge());
            messageEntity.setReceiverPhoto(consultHistoryMessage.get_patientName());
            messageEntity.setReceiverName(consultHistoryMessage.get_patientSex());
        }
        messageEntity.setCreateTime(consultMessage.get_doctorId());
        messageEntity.setSessionId(consultMessage.get_userName());
        messageEntity.setRemark(consultMessage.get_photo());
        messageEntity.setState(3);
        return messageEntity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // History reloads each time the fragment starts, and subscribing afterwards means pushes
        // and send results arriving while it is visible trigger further updates.
        refleshData();
        messageManager.addHandler(this);
        sendManager.addListener(event);
    }

    @Override
    public void onStop() {
        super.onStop();

        messageManager.removeHandler(this);
        sendManager.removeListener(event);

        // Clears each row's open flag so every row comes back collapsed the next time the fragment
        // starts.
        for (ConsultHistoryMessage ch : getListAdapter()
                .getItems()) {
            ch.setOpen(false);
        }
    }

    @Override
    protected void configureList (Activity activity,
                                  ListView listView) {
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
        // Tapping a row does nothing, and resending is left to the listener given to the adapter.
        listView.setOnItemClickListener(null);
    }

    @Override
    public Loader<List<ConsultHistoryMessage>> onCreateLoader(int arg0, Bundle arg1) {
        // The loader receives this fragment and the current item list.
        return new ConsultHistoryLoader(this, getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        // An empty chat shows no indication text.
        return "";
    }

    @Override
    protected BaseListAdapter<ConsultHistoryMessage> createAdapter(
            List<ConsultHistoryMessage> items) {
        return new ConsultHistoryAdapter(getActivity(), items, consultMessage.get_photo(),
                consultMessage.get_expertId(), listener);
    }

    @Override
    public void onLoadFinished(Loader<List<ConsultHistoryMessage>> arg0,
                               List<ConsultHistoryMessage> arg1) {
        super.onLoadFinished(arg0, arg1);
        // Only a non-empty result updates the stored history message and the patient header, and
        // both take their data from the first row.
        if (arg1 != null && arg1.size() > 0) {
            consultHistoryMessage = arg1.get(0);
            ((ConsultingListActivity) getActivity()).setPatientInfo(arg1.get(0));
        }
        ((ConsultHistoryAdapter) getListAdapter())
                .updateDateLabels();
    }

    @Override
    public boolean doHandlerMessage(BaseMessage msg) {
        // Handles only messages addressed to this consultation's patient id. Type 5 updates the
        // session state and reloads through the load task, while types 12 and 7 make the same
        // state update but restart the paged loader through refresh.
        if (msg.getTransferType() == 5
                && consultMessage.get_patientId().equals(msg.getToId())) {
            PushManager.getInstance(getActivity()).updateState(
                    consultMessage.get_sessionId(), 1, 2);
            refleshData();
        }
        if ((msg.getTransferType() == 12
                || msg.getTransferType() == 7)
                && consultMessage.get_patientId().equals(msg.getToId())) {
            PushManager.getInstance(getActivity()).updateState(
                    consultMessage.get_sessionId(), 1, 2);
            refresh();
        }
        // Returns true for every message, whether or not it matched.
        return true;
    }

    public void refleshData() {
        new ConsultHistoryLoadTask(this, getActivity(), consultMessage.get_sessionId()).execute();
    }

    public void update() {
        // Clears the reply input, then reloads the history so the sent message appears from the
        // server data.
        replyLayout.clearInput();
        refleshData();
    }
}
