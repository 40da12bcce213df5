/*
 * Lists the organs of the body and starts symptom selection for the tapped organ. newInstance puts
 * the organ list and hospitalId into the arguments; onViewCreated prefers saved state over those
 * arguments, and onSaveInstanceState writes the same two keys back so the list survives
 * recreation. onItemClick stamps the organ with the sex currently held in OrganImageFragment.sex
 * and hands it to SymptomChooseActivity.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class OrganListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener {
    private OrganAdapter adapter;
    private ArrayList<OrganEntity> organs;
    private String hospitalId;

    public static OrganListFragment newInstance(ArrayList<OrganEntity> organs, String hospitalId){
        OrganListFragment fragment = new OrganListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("organList",organs);
        bundle.putString("hospitalId", hospitalId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_intelligent_organ_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state, when present, holds the values written by onSaveInstanceState under the
        // same keys as the arguments.
        if (savedInstanceState != null) {
            organs = (ArrayList<OrganEntity>) savedInstanceState.get("organList");
            hospitalId = savedInstanceState.getString("hospitalId");
        } else {
            organs = (ArrayList<OrganEntity>) getArguments().get("organList");
            hospitalId = getArguments().getString("hospitalId");
        }

        adapter = new OrganAdapter(getActivity(), organs);

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("organList", organs);
        outState.putString("hospitalId", hospitalId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),SymptomChooseActivity.class);
        OrganEntity organ = (OrganEntity) parent.getItemAtPosition(position);
        // The sex is read at tap time from a static field, so it reflects the latest value set
        // there; the tapped entity itself is changed, so the adapter's item keeps that sex.
        organ.setSex(OrganImageFragment.sex);
        intent.putExtra("ORGAN", organ);
        if(hospitalId!=null){
            intent.putExtra("hospitalId",hospitalId);
        }

        startActivity(intent);
    }
}
