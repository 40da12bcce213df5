/*
 * Shows a list of recommended diseases and turns a tap into a search. newInstance puts the list
 * into the fragment arguments, onViewCreated reads it back and feeds it to DiseaseAdapter, and
 * onItemClick opens SearchActivity with the tapped disease name as the query, asking it to search
 * at once.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.SearchActivity;
import com.talvetor.guahao.server.entity.DiseaseEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class DiseaseListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener {
    private DiseaseAdapter adapter;
    private ArrayList<DiseaseEntity> diseases;

    public static DiseaseListFragment newInstance(List<DiseaseEntity> recommend){
        DiseaseListFragment fragment = new DiseaseListFragment();

        Bundle bundle = new Bundle();
        // The cast means the caller must pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("com.talvetor.guahao.intelligentDiagnose.RECOMMEND_KEY", (ArrayList<DiseaseEntity>)recommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_intelligent_hospdep_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is always read from the arguments, not from saved state, so a recreated
        // fragment shows the same list.
        diseases = (ArrayList<DiseaseEntity>) getArguments().get("com.talvetor.guahao.intelligentDiagnose.RECOMMEND_KEY");
        adapter = new DiseaseAdapter(getActivity(), diseases);

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiseaseEntity diseaseEntity = (DiseaseEntity) parent.getItemAtPosition(position);
        // trim drops surrounding whitespace so the query holds only the name; a null name would
        // throw here.
        String recommendName = diseaseEntity.name.trim();
        Intent intent = new Intent(getActivity(),SearchActivity.class)
        		.putExtra("query", recommendName)
        		.putExtra("search_immediately", true);
        startActivity(intent);
    }
}
