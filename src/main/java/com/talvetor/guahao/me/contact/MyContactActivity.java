/*
 * Lists the user's saved patients and opens UpdateContactActivity to view, complete or add one.
 * onCreate builds the header and adapter, and onStart runs LoadMyContactsTask each time the screen
 * becomes visible, so coming back from the editor reloads the list. A row tap opens edit mode for
 * a complete contact or a prefilled add form for an incomplete one, and the action bar's right
 * button adds a contact unless six already exist.
 */
package com.talvetor.guahao.me.contact;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.plat.changzhou.R;
import com.talvetor.guahao.util.ActionBarHelper;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_contact_activity)
public class MyContactActivity extends GuahaoMainActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	@InjectView(R.id.refreshListView)
	ListView listView;
	@InjectView(R.id.contact_empty_tip)
	View emptyTipView;

	MyContactAdapter adapter;
	TextView headerTitle;
	ArrayList<ContactEntity> contacts;

	@Inject
	ServerApi stub;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();
		adapter = new MyContactAdapter(this, contacts);
		View headerView = LayoutInflater.from(this).inflate(R.layout.number_fragment_headview, null);
		headerTitle = (TextView)headerView.findViewById(R.id.number_title);

		// The false flag makes the header unselectable, so item clicks come only from contact
		// rows.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		new LoadMyContactsTask(this,this).execute();
	}

	private void initActionBar(){
		ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
				getResources().getDrawable(R.drawable.ic_back), "常用就诊人", "添加", null);
	}

	private void setNextButtonVisible(boolean flag){
		Button nextBtn=(Button)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step);
		if(nextBtn!=null){
			if(flag){
				nextBtn.setVisibility(View.VISIBLE);
			}else{
				nextBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header view, so positions are shifted by one
		ContactEntity contact = contacts.get(position-1);

		// A contact with both a name and an ID number opens in edit mode; otherwise it opens the
		// add form prefilled with the contact and its default flag, so the missing fields can be
		// filled in.
		if (contact.getName()!=null&&contact.getName().length()>0
				&&contact.getIdCard()!=null&&contact.getIdCard().length()>0){
			startActivityForResult(UpdateContactActivity.createIntent(this, contact), 2);
		}else {
			startActivityForResult(UpdateContactActivity.createIntent(this, contact.getDefaultFlag(), contact), 2);
		}
	}

	private void openAddContact(){
		// The isDefault extra is 1 when there are no contacts yet, so the first contact added is
		// saved as the default patient and its default checkbox is hidden; otherwise it is 0.
		startActivityForResult(UpdateContactActivity.createIntent(this,contacts==null||contacts.size()==0?1:0,null), 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;

			case R.id.actionbar_next_step:
				// Six is the cap: with exactly six contacts the limit dialog appears instead of
				// the add screen.
				if(contacts!=null&&contacts.size()==6){
					showContactLimitDialog();
				}else {
					setNextButtonVisible(true);
					openAddContact();
				}
				break;
			default:
				break;
		}
	}
	private void showContactLimitDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("您已添加6位就诊人，无法继续添加");
		builder.setCancelable(false);
		builder.setPositiveButton("我知道了", new CancelDialogListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}
}
