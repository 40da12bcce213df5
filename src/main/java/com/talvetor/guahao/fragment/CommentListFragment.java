/*
 * Shows a paged list of comments for one doctor, with an optional disease id. createInstance
 * stores both ids in the arguments Bundle, and onViewCreated reads them back into fields.
 * onCreateLoader hands this fragment and the shared items list to a CommentListLoader, and
 * DoctorCommentAdapter renders the rows.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.DoctorCommentAdapter;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CommentListFragment extends PagedItemListFragment<CommentEntity> {

	private static final String DOCT_ID="doctId";
	private static final String DISEASE_ID="diseaseId";
	String doctId;
	String diseaseId;
	
	private static final int DEFAULT_PAGE_SIZE = 8;
	
	@Inject
	ServerApi mStub;
	
	public CommentListFragment(){
	}
	
	public static CommentListFragment createInstance(String doctId){
		return createInstance(doctId, null);
	}
	/**
	 * diseaseId is stored only when it is non-null. When it is absent, reading it back in
	 * onViewCreated yields null.
	 */
	public static CommentListFragment createInstance(String doctId, String diseaseId){
		CommentListFragment f = new CommentListFragment();
		
		Bundle b = new Bundle();
		b.putString(DOCT_ID, doctId);
		if(diseaseId!=null)
			b.putString(DISEASE_ID, diseaseId);
		
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void configureList(Activity activity,
                                 final ListView listView) {
        super.configureList(activity, listView);
        
        listView.setDividerHeight(0);
        
    }
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState){
		super.onViewCreated(v, savedInstanceState);
		//remove the selection color
		getListView().setSelector(getResources().getDrawable(android.R.color.transparent));
		// The arguments are read without a null check, so the fragment must be built through
		// createInstance.
		Bundle b = getArguments();
        doctId = b.getString(DOCT_ID);
        diseaseId = b.getString(DISEASE_ID);
	}
	
	@Override
	public Loader<List<CommentEntity>> onCreateLoader(int id, Bundle args) {
		// The loader gets this fragment and the inherited items list that the adapter also
		// displays.
		return new CommentListLoader(this, getActivity(), items);
	}
	
	@Override
	protected BaseListAdapter<CommentEntity> createAdapter(
			List<CommentEntity> items) {
		return new DoctorCommentAdapter(getActivity(), items);
	}
	
	@Override
	protected String getNoDataIndication(){
		// Text shown by the paged list when a load returns no comments.
		return getString(R.string.no_data);
	}
}
