/*
 * Button listener that opens MyProfileActivity from the given activity with request code 10, so
 * the result reaches that activity's onActivityResult with requestCode 10.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.guahao.me.MyProfileActivity;

final class ProfileNavigationListener implements DialogInterface.OnClickListener{
	final Activity activity;
	
	ProfileNavigationListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog , int which){
		
		Intent i=new Intent(activity,MyProfileActivity.class);
		activity.startActivityForResult(i, 10);
	}
}
