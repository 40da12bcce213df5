/*
 * Lists the symptoms of one organ and opens the diagnosis screen for the tapped symptom.
 * newInstance stores the symptoms and hospitalId in the arguments; onViewCreated reads those first
 * and then overrides them from saved state if any, and onSaveInstanceState writes both back under
 * the same keys. onItemClick passes the tapped SymptomEntity and the hospitalId to
 * DiagnoseChooseActivity.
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

public class SymptomListFragment extends RoboSherlockListFragment implements AdapterView.OnItemClickListener {
    private SymptomAdapter adapter;
    private ArrayList<SymptomEntity> symptoms;
    private String hospitalId;

    public static SymptomListFragment newInstance(ArrayList<SymptomEntity> organs,String hospitalId){
    	SymptomListFragment fragment = new SymptomListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("hospitalId", hospitalId);
        bundle.putSerializable("SymptomListFragment",organs);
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
        symptoms = (ArrayList<SymptomEntity>) getArguments().getSerializable("SymptomListFragment");
        hospitalId = getArguments().getString("hospitalId");
        // Saved state wins over the arguments because it is read second; both use the key
        // SymptomListFragment for the list.
        if (savedInstanceState != null) {
            symptoms = (ArrayList<SymptomEntity>) savedInstanceState.get("SymptomListFragment");
            hospitalId = savedInstanceState.getString("hospitalId");
        }

        adapter = new SymptomAdapter(getActivity(), symptoms);

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("SymptomListFragment", symptoms);
        outState.putString("hospitalId", hospitalId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),DiagnoseChooseActivity.class);
        intent.putExtra("SYMPTOM", (SymptomEntity)parent.getItemAtPosition(position));
        intent.putExtra("hospitalId", hospitalId);
        // Started for a result with request code 1, so the result comes back to this fragment;
        // hospitalId is put even when it is null.
        startActivityForResult(intent, 1);
    }
}
