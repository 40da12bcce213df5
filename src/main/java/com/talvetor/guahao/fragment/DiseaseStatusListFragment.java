/*
 * Shows a paged list of disease status entries for one dossier and patient. createInstance records
 * the ids, onCreateLoader builds a DiseaseStatusLoader over the shared items list, and
 * DiseaseStatusAdapter renders the rows. Every onResume calls refresh(), so the list reloads each
 * time the screen comes back.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DiseaseStatusAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseStatusEntity;

import java.util.List;

public class DiseaseStatusListFragment extends PagedItemListFragment<DiseaseStatusEntity> {
	
    
    @Inject
	 ServerApi mStub;

    String patientId;
    /**
     * Not read or set anywhere in this class.
     */
    boolean addFootView;
    
    String dossierId;
    private final int PAGESIZE = 20;
    
    public DiseaseStatusListFragment(){
    	
    }

	@Override
    protected void configureList(Activity activity,
                                 final ListView listView) {
        super.configureList(activity, listView);
        
        // A null divider removes the line between rows entirely.
        listView.setDivider(null);
        
    }
    
    /**
     * The ids are kept in fields and in the arguments Bundle, so a fragment re-created by the
     * system gets them back in onCreate.
     */
    public static DiseaseStatusListFragment createInstance(String dossierId,String patientId){
    	DiseaseStatusListFragment dsa = new DiseaseStatusListFragment();
    	dsa.dossierId = dossierId;
    	dsa.patientId = patientId;
    	Bundle args = new Bundle();
    	args.putString("dossierId", dossierId);
    	args.putString("patientId", patientId);
    	dsa.setArguments(args);
    	return dsa;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The ids are restored before super.onCreate runs. When there are no arguments, the fields
		// keep whatever values createInstance assigned directly.
		Bundle args = getArguments();
		if (args != null) {
			dossierId = args.getString("dossierId");
			patientId = args.getString("patientId");
		}
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onLoadFinished(android.support.v4.content.Loader<List<DiseaseStatusEntity>> loader,List<DiseaseStatusEntity> dataList) {
		super.onLoadFinished(loader, dataList);
		
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
    @Override
   public Loader<List<DiseaseStatusEntity>> onCreateLoader(int id,Bundle args) {
   	// The loader gets this fragment and the inherited items list shared with the adapter.
   	return new DiseaseStatusLoader(this, getActivity(), items);
   	
   }
    @Override
	protected BaseListAdapter<DiseaseStatusEntity> createAdapter(
			List<DiseaseStatusEntity> items) {
		return  new DiseaseStatusAdapter(getActivity(), items);
	}
    

	@Override
	protected String getNoDataIndication() {
		
		// Text shown by the paged list when the load returns no entries.
		return "该用户暂无病情状态";
	}
	

    
    /**
     * Created at field initialisation with a reference to this fragment, before any lifecycle
     * callback runs.
     */
    Handler handler = new FootViewHandler(this);
    

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, including the first time it is shown.
		refresh();
	}
	
}
