/*
 * Shows a doctor's comments by putting a CommentListFragment into the container. The list can be
 * narrowed to one disease when an ExpertLabel extra is given. The title shows either that label's
 * disease name and comment count, or the total count passed as init_cnt.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.fragment.CommentListFragment;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorCommentListActivity extends GuahaoSubActivity {
	@InjectExtra("doctor_id")
	private String doctorId;
	/**
	 * Read only for the title, and only when no disease label was passed.
	 */
	@InjectExtra("init_cnt")
	private int initCount;
	/**
	 * Null when the extra is absent, and then every comment is listed. createIntent puts the key
	 * only when a label is given.
	 */
	@InjectExtra(optional = true, value = "disease_id")
	private ExpertLabel diseaseLabel;
	
	/**
	 * The disease key is written only for a non-null label, so the optional injected field stays
	 * null when no label is given.
	 */
	public static Intent createIntent(Context context, String doctorId, int initCount, ExpertLabel expertLabel) {
		Intent intent = new Intent(context, DoctorCommentListActivity.class);
		intent.putExtra("doctor_id", doctorId)
			.putExtra("init_cnt", initCount);
		if (expertLabel != null) {
			intent.putExtra("disease_id", expertLabel);
		}
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();//自定义标题栏
		initFragment();
	}

	private void initFragment() {
		// When there is no label, a null disease id is passed, and the fragment gets no disease
		// filter.
		String diseaseId = diseaseLabel != null ? diseaseLabel.getDiseaseId() : null;
		CommentListFragment commentFragment = CommentListFragment.createInstance(doctorId, diseaseId);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, commentFragment).commit();
	}

	private void initActionBar() {
		// With a label, the title uses the label's name and count, so a label with 8 comments
		// shows 8 even if init_cnt differs. Without a label, the title uses initCount.
		String commentTitle = diseaseLabel != null ? getString(R.string.doctor_disease_comment_caption_fmt, diseaseLabel.getDiseaseName(), diseaseLabel.getCommentNum())
                : getString(R.string.doctor_comment_caption_fmt, initCount);
		com.actionbarsherlock.app.ActionBar actionbar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), commentTitle);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setIcon(R.drawable.ic_back);
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
}
