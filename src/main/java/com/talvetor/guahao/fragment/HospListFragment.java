/*
 * Lists hospitals in a paged list, with a header row showing a total count. Tapping a hospital
 * stores it on the application object. Then it either returns the hospital to a calling activity
 * or opens that hospital's department list. Loading is done by HospitalListLoader, which is given
 * this fragment and the current item list; after each load the header count is redrawn.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.HospitalListAdapter;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class HospListFragment extends PagedItemListFragment<HospitalBriefEntity> {

    private TextView numberTitle;
    private View view;

    private static final String TAG = "HospListFragment";
    private boolean isSync;

    private static final int DEFAULT_PAGE_SIZE = 30;

    @Inject
    ServerApi mStub;
    String areaId = null;

    PagedResult<HospitalBriefEntity> res;

    public static HospListFragment newInstance(boolean isSync) {
        HospListFragment f = new HospListFragment();
        f.isSync = isSync;
        return f;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position 0 is the list header
        HospitalBriefEntity item = items.get(position-1);
        updateHospital(item);

        // The chosen hospital is stored on the application. A caller that started this picker for a
        // result gets it back; otherwise the department list starts.
        if (getActivity().getCallingActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new IntentBuilder().putHospitalBrief(item, true).getIntent());
            getActivity().finish();
            return;
        }
        startActivity(DeptListActivity.createIntent(item, true));

    }
    private void updateHospital(HospitalBriefEntity item) {
        // The cast assumes the app's Application class is GuahaoApplication.
        GuahaoApplication application = (GuahaoApplication)getActivity().getApplicationContext();
        application.setHospitalBrief(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hospital_search, container,false);

    }

    @Override
    public Loader<List<HospitalBriefEntity>> onCreateLoader(int i, Bundle bundle) {
        // The loader receives the live items list and this fragment, so what it loads depends on
        // the fragment's state at creation time.
        HospitalListLoader loader = new HospitalListLoader(this,getActivity(),items);

        return loader;
    }
    @Override
    protected void configureList(Activity activity, ListView listView) {
        // The header is added before super.configureList sets the adapter, so the ListView wraps
        // the adapter in a HeaderViewListAdapter, which getListAdapter unwraps. The header is also
        // added as non-selectable.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.number_fragment_headview, null);
        listView.addHeaderView(view, null, false);
        super.configureList(activity, listView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after super.onViewCreated, which has already run configureList and started the
        // loader.
        numberTitle = (TextView) view.findViewById(R.id.number_title);

    }

    @Override
    public void onLoadFinished(Loader<List<HospitalBriefEntity>> loader, List<HospitalBriefEntity> data) {
        super.onLoadFinished(loader, data);

        // The count is wrapped in a font tag and passed as the resource's format argument;
        // Html.fromHtml then renders it. For example, a total of 42 becomes "<font
        // color=#307FE2>42</font>" inside the text. While res is null the count shows as 0.
        String numberTitleString = String
                .format(getResources().getString(
                                R.string.search_hospital_info),
                        "<font color=#307FE2>"
                                +
                                (res != null ?res.getTotalCount():0)
                                + "</font>");
        numberTitle.setText(Html.fromHtml(numberTitleString));
    }



    @Override
    protected BaseListAdapter<HospitalBriefEntity> createAdapter(List<HospitalBriefEntity> items) {
        return new HospitalListAdapter(getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无医院";
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
