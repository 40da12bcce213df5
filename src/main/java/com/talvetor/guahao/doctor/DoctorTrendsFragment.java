package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.dao.DoctorDynamic;
import com.talvetor.guahao.dao.ExpertInfo;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * <p>
 * Description: 查看全部动态
 */
public class DoctorTrendsFragment extends
        PagedItemListFragment<DoctorTrendsEntity> 
        implements OnPublishImageClickListener, 
        MessageHandler {

    @Inject
    ServerApi mStub;

    private static final int DEFAULT_PAGE_SIZE = 25;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getListView().setSelector(
                getResources().getDrawable(android.R.color.transparent));
    }

    private MessageManager messageManager;

    /**
     * The handler is registered only between onStart and onStop, so pushed messages cannot refresh
     * a stopped fragment. The add and remove calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();

        messageManager = MessageManager.getInstance(getActivity(), mStub);

        messageManager.addHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // messageManager is always assigned in onStart, which precedes onStop.
        messageManager.removeHandler(this);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {

        super.configureList(activity, listView);

        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
    }

    @Override
    public Loader<List<DoctorTrendsEntity>> onCreateLoader(int id, Bundle args) {
        return new DoctorTrendsLoader(this, getActivity(), items);
    }

    /**
     * This method, saveDoctorTrends and getLastPublishId all synchronize on this fragment, so
     * their PushManager calls never interleave.
     */
    final synchronized void updateTrendsReadFlag() {
        PushManager.getInstance(getActivity()).updateReadFlag(8);
    }

    @Override
    public void onImageItemClick(DoctorPublishEntity entity, int index, String clickImagePath) {
        // The cast requires getImagePaths to return an ArrayList; any other List type throws
        // ClassCastException. index is passed as the position to open in the preview.
        startActivity(ImagePreviewActivity.newIntent(
                getActivity(), (ArrayList<String>) entity.getImagePaths(), index, true, false));
    }

    @Override
    protected String getNoDataIndication() {
        return getString(R.string.no_data);
    }

    @Override
    protected BaseListAdapter<DoctorTrendsEntity> createAdapter(
            List<DoctorTrendsEntity> items) {
        return new DoctorTrendsAdapter(getActivity(), items).setItemClickListener(this);
    }

    /**
     * Each entity stores both a DoctorDynamic and an ExpertInfo. An empty list stores nothing, and
     * a null list throws.
     */
    public synchronized void saveDoctorTrends(List<DoctorTrendsEntity> doctorTrendsEntitys) {

        for (DoctorTrendsEntity doctorTrendsEntity : doctorTrendsEntitys) {

            PushManager.getInstance(getActivity()).saveDoctorDynamic(transDoctorDynamic(doctorTrendsEntity));
            PushManager.getInstance(getActivity()).saveExpertInfo(transExpertInfo(doctorTrendsEntity));
        }
    }

    private DoctorDynamic transDoctorDynamic(DoctorTrendsEntity doctorTrendsEntity) {

        DoctorDynamic dynamic = new DoctorDynamic();

        dynamic.setContent(doctorTrendsEntity.getContent());
        dynamic.setExpertId(doctorTrendsEntity.getExpertId());
        dynamic.setGmtModified(doctorTrendsEntity.getGmtModified());
        dynamic.setImagePathList(transImagePathList(doctorTrendsEntity));
        dynamic.setPublishId(Long.valueOf(doctorTrendsEntity.getPublishId()));
        dynamic.setHeadUrl(doctorTrendsEntity.getDoctorPhoto());
        dynamic.setH5Url(doctorTrendsEntity.getExpertArticleUrl());
        // Every entry saved from this list gets the fixed source "0" and state 2.
        dynamic.setSource("0");
        dynamic.set_state(2);
        dynamic.set_title(doctorTrendsEntity.getExpertArticleTitle());

        return dynamic;
    }

    /**
     * Stores the image paths as a JSON array string: two paths become ["a","b"], and no paths
     * becomes "[]".
     */
    private String transImagePathList(DoctorTrendsEntity doctorTrendsEntity) {

        JSONArray imgPathJSONArray = new JSONArray();

        for (String imgPath : doctorTrendsEntity.getImagePaths()) {
            imgPathJSONArray.put(imgPath);
        }

        return imgPathJSONArray.toString();
    }

    private ExpertInfo transExpertInfo(DoctorTrendsEntity doctorTrendsEntity) {

        ExpertInfo dynamic = new ExpertInfo();

        dynamic.setExpertId(doctorTrendsEntity.getExpertId());
        dynamic.setDoctorName(doctorTrendsEntity.getDoctorName());
        dynamic.setDoctorPhoto(doctorTrendsEntity.getDoctorPhoto());

        return dynamic;
    }

    final synchronized long getLastPublishId() {
        return PushManager.getInstance(getActivity()).getLastPublishId();
    }

    /**
     * Any pushed message reloads the whole list and is reported as handled.
     */
    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        refresh();
        return true;
    }
}
