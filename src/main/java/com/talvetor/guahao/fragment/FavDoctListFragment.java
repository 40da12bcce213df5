package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DeptDoctorAdapter2;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * The favourite doctors. A long press asks whether to remove the doctor from the favourites
 * (FavDoctLongClickListener, FavDoctDeleteListener, UnfavoriteTask); a tap opens the doctor's home.
 */
public class FavDoctListFragment extends ItemListFragment<DoctorBriefEntity> {

    @Inject
    ServerApi mStub;

    AlertDialog mDialog;

    /** The row the remove dialog is about. */
    int mCurrentLongClickPosition;

    com.actionbarsherlock.view.Menu mOptionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the refresh item, whose spinner UnfavoriteTask shows, is in mOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
            com.actionbarsherlock.view.MenuInflater inflater) {
        mOptionsMenu = menu;
        inflater.inflate(R.menu.gh_fragment_appointment_order, menu);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_refresh) {
            refresh();
            ActionBarHelper.setRefreshIndicator(mOptionsMenu, true);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("确认取消此收藏？");
        dialogBuilder.setPositiveButton("确定", new FavDoctDeleteListener(this));
        dialogBuilder.setNegativeButton("取消", new FavDoctCancelListener(this));
        mDialog = dialogBuilder.create();
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setOnItemLongClickListener(new FavDoctLongClickListener(this));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(DoctorHomeActivity.createIntentWithSchedule(items.get(position), 0));
    }

    @Override
    public Loader<List<DoctorBriefEntity>> onCreateLoader(int id, Bundle args) {
        return new FavDoctListLoader(this, getActivity(), items);
    }

    @Override
    public void onLoadFinished(Loader<List<DoctorBriefEntity>> loader,
            List<DoctorBriefEntity> data) {
        super.onLoadFinished(loader, data);
        ActionBarHelper.setRefreshIndicator(mOptionsMenu, false);
    }

    @Override
    protected BaseListAdapter<DoctorBriefEntity> createAdapter(List<DoctorBriefEntity> items) {
        return new DeptDoctorAdapter2(getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return getString(R.string.no_data);
    }
}
