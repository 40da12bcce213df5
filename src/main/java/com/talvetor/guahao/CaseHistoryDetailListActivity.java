/*
 * Shows every case history of one contact. onCreate reads a serialized ContactEntity from the
 * "ContactEntity" extra, titles the action bar with the first non-empty name field, and places a
 * list fragment built from the contact's patient id into the page container. Without a contact
 * extra, neither the title nor the fragment is set up.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.fragment.CaseHistoryDetailListFragment2;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_casehistory_detaillist)
public class CaseHistoryDetailListActivity extends GuahaoSubActivity {
	
	private ContactEntity contact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getSerializableExtra gives null when the extra is missing, which skips all of the setup
		// below.
		contact= (ContactEntity) intent.getSerializableExtra("ContactEntity");
			if(contact != null){
		        // The arguments are passed as name, nickname, patientId, mobile, so
		        // pickDisplayName tries name, then nickname, then mobile, and falls back to
		        // patientId.
		        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(),
		                pickDisplayName(contact.getName(), contact.getNickname(), contact.getPatientId(),
		                        contact.getMobile())
		                        + "的病历");
		        actionBar.setDisplayHomeAsUpEnabled(true);
		        actionBar.setIcon(R.drawable.ic_back);
				showHistoryFragment(contact);
			}
	}
	private void showHistoryFragment(ContactEntity contact){
		CaseHistoryDetailListFragment2 fragment = CaseHistoryDetailListFragment2.createInstance(contact.getPatientId());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace swaps out any fragment already in the container instead of stacking a second
		// list.
		transaction.replace(R.id.casehistory_detail_list, fragment);
		transaction.commit();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true for every item, including ones not handled in the switch, so none of them reach
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	/**
	 * Returns the first of name, name2 and sex2 that is neither null nor empty, and otherwise
	 * returns sex as it is, even when it is null or empty; for example ("", null, "p1", "m1")
	 * gives "m1".
	 */
	private String pickDisplayName(String name, String name2, String sex, String sex2){
    
        String result = name;
        if(result != null && result.length() > 0){
            return result;
        }
        result = name2;
        if(result != null && result.length() > 0){
            return result;
        }
        result = sex2;
        if(result != null && result.length() > 0){
            return result;
        }
        result = sex;
        return result;
    }
}
