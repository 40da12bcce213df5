/*
 * Lists recommended hospital departments and routes a tap either to a doctor list or to a search.
 * newInstance stores the HospDep list and an optional hospitalId in the arguments; onViewCreated
 * reads both back and binds the list through HospDepAdapter. onItemClick copies the tapped entry's
 * id and name into a Department and, when a hospital is known, opens DoctListActivity for that
 * hospital and department; otherwise it searches by the department name.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.SearchActivity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class HospDepListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener {
    private HospDepAdapter adapter;
    private ArrayList<HospDep> hospDeps;
    private String hospitalId;

    public static HospDepListFragment newInstance(ArrayList<HospDep> recommend, String hospitalId){
        HospDepListFragment fragment = new HospDepListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talvetor.guahao.intelligentDiagnose.RECOMMEND_ROOM_KEY", recommend);
        // hospitalId is stored only when non-null, so getString later returns null for the
        // no-hospital case, which onItemClick reads as search mode.
        if(hospitalId!=null){
            bundle.putSerializable("hospitalId",hospitalId);
        }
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

        hospDeps = (ArrayList<HospDep>) getArguments().get("com.talvetor.guahao.intelligentDiagnose.RECOMMEND_ROOM_KEY");
        hospitalId = getArguments().getString("hospitalId");
        adapter = new HospDepAdapter(getActivity(), hospDeps);

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HospDep hospDep = (HospDep) parent.getItemAtPosition(position);
        Department department = new Department();
        department.setId(hospDep.id);
        department.setName(hospDep.name);
        // With a hospital, only its id is set on the HospitalBriefEntity; nothing else about the
        // hospital is passed from here.
        if(hospitalId!=null){
             HospitalBriefEntity hospital = new HospitalBriefEntity();
             hospital.setHospId(hospitalId);
             startActivity(DoctListActivity.createIntent(hospital,department));
        }else{
            // Without a hospital the trimmed name becomes the query, and search_immediately asks
            // SearchActivity to run it without further input.
            String recommendName = department.getName().trim();
            Intent intent = new Intent(getActivity(),SearchActivity.class)
                    .putExtra("query", recommendName)
                    .putExtra("search_immediately", true);//点击此条直接进入搜索
            startActivity(intent);
        }

    }
}
