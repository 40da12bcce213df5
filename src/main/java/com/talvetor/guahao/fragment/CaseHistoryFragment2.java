/*
 * Shows the signed-in patient's contacts in two views: a paged list inherited from
 * PagedItemListFragment, and a swipeable gallery with a row of dot indicators drawn by initRes
 * from the list field. onCreateLoader supplies a CaseContactLoader over the shared items list.
 * When a non-empty page arrives, onLoadFinished posts runnableUi to the handler so the gallery is
 * rebuilt on the main thread. Between onStart and onStop the fragment is registered with
 * MessageManager, and any push message of transfer type 4 triggers refresh(). onResume also
 * refreshes every time and reports page analytics. onCreate sends one StatEvent when the fragment
 * is created.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apkplug.analytics.ApkplugAnalyticsAgent;
import com.baidu.mobstat.StatService;
import com.google.inject.Inject;
import com.talvetor.guahao.ActivityNameResolver;
import com.talvetor.guahao.AddCaseHistoryActivity2;
import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.CaseContactGalleryAdapter;
import com.talvetor.guahao.adapter.CaseHistoryAdapter;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CaseContactEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.view.GalleryView;
import com.talvetor.plat.changzhou.R;
import com.talvetor.tipstatistic.StatSender;
import com.talvetor.tipstatistic.model.StatEvent;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 就医联系人列表
 */
public class CaseHistoryFragment2 extends PagedItemListFragment<CaseContactEntity>
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        MessageHandler {

    /**
     * Injected server API, used for the login check after a login result and to obtain the
     * MessageManager instance.
     */
    @Inject
    ServerApi mStub;
    @InjectView(R.id.casehistory_bar_title)
    private TextView casehistory_bar_title;
    @InjectView(R.id.casehistory_bar_next)
    private ImageView mConfirmButton;
    private ImageView add_new_case_btn;
    /**
     * Passed unchanged to AddCaseHistoryActivity2.createIntent when the add button is clicked.
     */
    String patientId;
    /**
     * Contact list read by initRes, onItemClick and getNoDataIndication; initRes and
     * getNoDataIndication treat null differently, and initRes needs it non-null.
     */
    List<CaseContactEntity> list;

    LinearLayout select_point;
    /**
     * Offset added to the gallery's starting position in initRes; it does not change which dot is
     * drawn as selected.
     */
    int selectNo;
    CaseContactGalleryAdapter adapter;
    private GalleryView gallery;
    private GuahaoApplication application;

    public CaseHistoryFragment2() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied against the container.
        return inflater.inflate(R.layout.gh_fragment_casehistory, null);
    }


    private AlertDialog.Builder builder = null;
    private AlertDialog dialog = null;

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        mConfirmButton.setOnClickListener(this);
        casehistory_bar_title.setText("病历");
        listView.setOnItemClickListener(this);
        // These views are looked up through the activity rather than through the fragment's own
        // view, so they are found only if they are in the activity's view hierarchy.
        add_new_case_btn = (ImageView) getActivity().findViewById(R.id.add_new_case_btn);
        add_new_case_btn.setOnClickListener(this);
        // The handler is created here on the main thread. onLoadFinished posts to it, so it must
        // exist before the first load completes.
        handler = new Handler();
        paged_loading_ll = (LinearLayout) getActivity().findViewById(R.id.paged_loading_ll);
        empty = (TextView) getActivity().findViewById(R.id.empty);
        select_point = (LinearLayout) getActivity().findViewById(R.id.select_point);
        case_bg_iv = (ImageView) getActivity().findViewById(R.id.case_bg_iv);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Keeps a 32:35 width-to-height ratio using integer division. For example, a width of 1080
        // gives 1080 * 35 / 32 = 37800 / 32 = 1181, with the fraction truncated.
        int height = (width * 35) / 32;
        // FrameLayout.LayoutParams assumes that the parent of case_bg_iv is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        case_bg_iv.setLayoutParams(params);
    }

    private ImageView case_bg_iv;

    private Handler handler = null;
    /**
     * Built when the fields are initialised, with a reference to this fragment; onLoadFinished
     * posts it to the handler.
     */
    Runnable runnableUi = new InitResRunnable(this);

    /**
     * Rebuilds the indicator dots and the gallery from list. There is one dot per contact and dot
     * 0 always starts as selected. A new adapter is created on every call, so each load replaces
     * the previous gallery contents.
     */
    final void initRes() {
        select_point.removeAllViewsInLayout();
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0) {
                iv.setImageResource(R.drawable.case_contact_selected);
            } else {
                iv.setImageResource(R.drawable.case_contact_unselect);
            }
            // 15 px of right padding spaces the dots apart.
            iv.setPadding(0, 0, 15, 0);
            select_point.addView(iv);
        }
        gallery = (GalleryView) getActivity().findViewById(R.id.casecontact_gallery);

        adapter = new CaseContactGalleryAdapter(getActivity(), list);
        adapter.buildAvatars();
        gallery.setAdapter(adapter);
        // For more than two items the start position lies near the middle of a very large index
        // range, so the gallery can scroll in both directions. With count 3: Integer.MAX_VALUE / 6
        // = 357913941, times 3 = 1073741823, then selectNo is added. The base is a multiple of
        // count, and it is at most about half of Integer.MAX_VALUE, so adding selectNo cannot
        // overflow.
        if (adapter.count > 2) {
            //无限循环
            gallery.setSelection((Integer.MAX_VALUE / (adapter.count * 2)) * adapter.count + selectNo);
        } else if (adapter.count <= 2) {
            gallery.setSelection(selectNo);
        }
        // Both listeners receive this fragment, so they can act on its state when the selection
        // changes or an item is clicked.
        gallery.setOnItemSelectedListener(new CaseContactSelectListener(this));
        gallery.setOnItemClickListener(new CaseContactClickListener(this));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and removal in onStop, so doHandlerMessage is called
        // only while the fragment is started.
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        messageManager.addHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        messageManager.removeHandler(this);
    }

    @Override
    protected void configureList(Activity activity,
                                 final ListView listView) {
        super.configureList(activity, listView);
        listView.setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes list, not the adapter's items. If list is null or empty, the detail
        // activity is started with no contact extra.
        Intent intent = new Intent(getActivity(), CaseHistoryDetailListActivity.class);
        if (list != null && list.size() > 0) {
            intent.putExtra("ContactEntity", (ContactEntity) list.get(position));
        }
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_case_btn:
                // patientId is passed as it is, including when it is null.
                Intent intent = AddCaseHistoryActivity2.createIntent(getActivity(), patientId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public Loader<List<CaseContactEntity>> onCreateLoader(int id,
                                                          Bundle args) {
        // The loader receives this fragment and the inherited items list, which the paged list
        // adapter shares.
        return new CaseContactLoader(this, getActivity(), items);

    }

    @Override
    public void onLoadFinished(Loader<List<CaseContactEntity>> loader,
                               List<CaseContactEntity> dataList) {
        super.onLoadFinished(loader, dataList);
        // Only a non-empty result rebuilds the gallery. An empty or null result leaves the
        // previous dots and gallery in place.
        if (dataList != null && dataList.size() > 0) {
            handler.post(runnableUi);
        }
    }


    @Override
    protected Exception getException(
            Loader<List<CaseContactEntity>> loader) {
        // The paging indicator is hidden before the error is looked up, so a failed load does not
        // leave it spinning.
        paged_loading_ll.setVisibility(View.GONE);
        return super.getException(loader);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_LOGIN_GET:
                getActivity();
                // Either a cancelled login or a missing session sends the user to HomeActivity. A
                // successful login reloads the list.
                if (resultCode != Activity.RESULT_OK
                        || !mStub.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                } else {
                    refresh();
                }


                break;
            default:
                break;
        }
    }


    /**
     * Wraps each contact in a new CaseContactEntity with its case count set to 0, keeping the
     * input order. An empty input gives an empty list.
     */
    protected List<CaseContactEntity> updateCaseContactEntity(List<ContactEntity> list) {
        List<CaseContactEntity> caseContactEntityList = new ArrayList<CaseContactEntity>();
        for (ContactEntity contactEntity : list) {
            CaseContactEntity contact = new CaseContactEntity();
            contact.setContact(contactEntity);
            //病历上的数量
            contact.setCaseCount(0);
            caseContactEntityList.add(contact);
        }
        return caseContactEntityList;
    }

    /**
     * Counts stored messages with transfer type 4, _num greater than 0 and ToId equal to
     * contactId. The count is the size of the returned list.
     */
    private int queryUnreadMessageByContactId(String contactId) {
        List<BaseMessage> msgList = PushManager.getInstance(getActivity())
                .queryMessages(BaseMessageDao.Properties.TransferType.eq(4),
                        new WhereCondition[]{
                                BaseMessageDao.Properties._num.gt(0),
                                BaseMessageDao.Properties.ToId.eq(contactId)});
        return msgList.size();
    }

    private ActivityNameResolver statUtils;

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(getActivity())).onPageStart("CaseHistoryFragment");
        // Reloads on every resume, so contacts added on another screen appear when the user comes
        // back.
        refresh();
        // statUtils is normally set by onCreate; this null check covers the case where it is not.
        if (statUtils == null) {
            statUtils = ActivityNameResolver.getInstance(getActivity());
        }
        // Overwrites the application token with this page's name. onCreate reads the token before
        // this runs, so its event carries the previous value.
        application.setToken(statUtils.getPageName(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per fragment creation with the user id, the current time, this page's name and
        // the application's current token. It depends on application user data being available
        // when onCreate runs.
        StatEvent statEvnet = new StatEvent();
        application = ((GuahaoApplication) getActivity().getApplication());
        statEvnet.setUserId(application.getUserData().getUserId());
        statEvnet.setTimestamp(System.currentTimeMillis());
        statUtils = ActivityNameResolver.getInstance(getActivity());
        statEvnet.setPageName(statUtils.getPageName(CaseHistoryFragment2.this));
        statEvnet.setToken(application.getToken());
        StatSender.send(statEvnet, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page sessions that onResume started.
        StatService.onPause(this);
        ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(getActivity())).onPageEnd("CaseHistoryFragment");
    }

    private TextView empty;
    private LinearLayout paged_loading_ll;

    @Override
    protected String getNoDataIndication() {

        // A null list shows the empty view without changing its text. An empty list also sets the
        // message. A non-empty list leaves the view untouched.
        if (this.list != null) {
            if (this.list.size() <= 0) {
                empty.setVisibility(View.VISIBLE);
                empty.setText("您暂时没有任何常用就诊人");
            }
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        return "您暂时没有任何常用就诊人";
    }

    /**
     * Allows subclasses to specialize the adapter to the list.
     *
     * @param list
     * @return adapter
     */
    @Override
    protected BaseListAdapter<CaseContactEntity> createAdapter(List<CaseContactEntity> list) {
        return new CaseHistoryAdapter(getActivity(), list);
    }


    /**
     * Request code that onActivityResult matches for a login result.
     */
    private static final int REQ_CODE_LOGIN_GET = 2;


    private MessageManager messageManager;

    @Override
    public boolean doHandlerMessage(BaseMessage msg) {

        // Returns false when the fragment is detached, so refresh() is never called without a host
        // activity.
        if (!isAdded()) {
            return false;
        }

        // Only transfer type 4 is consumed, by reloading the list and returning true. Other types
        // return false.
        if (msg.getTransferType() == 4) {
            refresh();
            return true;
        }
        return false;
    }

}
