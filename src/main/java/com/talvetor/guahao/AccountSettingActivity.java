/*
 * Shows the account details passed in as the personalInfo extra and routes taps to the screens
 * that change them. Changing the mobile number opens a web page for a result under request code 1.
 * That result carries a secret extra, which is decoded into parameters. When isSucc is true, the
 * new number is stored as the saved username and a LogoutTask runs. LoadPersonalInfoTask runs on
 * every onStart, not only on first creation.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.SecretDecoder;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.web.ApiConfig;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.account_setting_activity)
public class AccountSettingActivity extends GuahaoMainActivity implements
		View.OnClickListener
{

	@Inject
	Application application;

	@InjectView(R.id.phone_num)
	private TextView phoneNumView;

	@InjectView(R.id.account_num)
	private TextView accountNumView;

	@InjectView(R.id.modify_moblie)
	private View modifyMobileView;

	@InjectView(R.id.modify_account)
	private View modifyAccountView;

	@InjectView(R.id.modify_password)
	private View modifyPasswordView;

	@InjectView(R.id.modify_vaild)
	private View modifyValidView;

	@InjectView(R.id.is_vaild)
	private TextView isValidView;

	@InjectView(R.id.register_time)
	private TextView registerTimeView;

	/**
	 * Filled from the key that createIntent writes. It is null when the activity is started
	 * without that extra.
	 */
	@InjectExtra("personalInfo")
	PersonalInfo personalInfo;

	/**
	 * Created in onCreate, after the ServerApi has been injected.
	 */
	MessageManager pushReceiver;

	@Inject
	ServerApi mStub;

	public static Intent createIntent(Context context, PersonalInfo personal)
	{
		Intent i = new Intent(context, AccountSettingActivity.class);
		i.putExtra("personalInfo", personal);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActionBar();
		initViews();
		pushReceiver = MessageManager.getInstance(this, mStub);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs every time the screen becomes visible again, including on return from the screens
		// opened in onClick.
		new LoadPersonalInfoTask(this, this).execute();
	}

	final void initViews()
	{
		modifyMobileView.setOnClickListener(this);
		modifyAccountView.setOnClickListener(this);
		modifyPasswordView.setOnClickListener(this);
		modifyValidView.setOnClickListener(this);
		// Without the extra, the text views keep whatever the layout sets.
		if (personalInfo != null)
		{
			accountNumView.setText(personalInfo.getAccountNum());
			phoneNumView.setText(personalInfo.getPhoneNum());
			registerTimeView.setText("注册时间：" + personalInfo.getRegisterTime());
			// Any status other than 0 counts as verified. For 0 the label is left as the layout
			// sets it.
			if (personalInfo.getAuthStatus() != 0)
			{
				isValidView.setText("已认证");
			}
		}
	}

	private void initActionBar()
	{
		ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
				getResources().getDrawable(R.drawable.ic_back), "账号设置", null,
				null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 belongs to the mobile-change page started in onClick. Cancelled results
		// and missing data are ignored.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					final String secret = data.getStringExtra("secret");
					handleSecretResult(secret);
				}
			}
		}
	}
	
	private void handleSecretResult(String secret)
	{
		// 解码后为 "&" 分隔的 key=value 参数
		String secretValue = SecretDecoder.decode(secret);

		String isSucc = "";

		String newMobile = "";

		// Each pair is matched by its prefix and then stripped. A later duplicate overwrites an
		// earlier one. For newMobile=123&isSucc=true this yields newMobile 123 and isSucc true.
		for (String param : secretValue.split("&"))
		{
			if (param.startsWith("newMobile="))
			{
				newMobile = param.replace("newMobile=", "");
			}
			if (param.startsWith("isSucc="))
			{
				isSucc = param.replace("isSucc=", "");
			}
		}

		// Any other isSucc value, or none at all, leaves the stored username and the session
		// unchanged. If isSucc is true but no newMobile pair came, an empty username is saved.
		if ("true".equals(isSucc))
		{
			saveUsername(newMobile);
			new LogoutTask(AccountSettingActivity.this,AccountSettingActivity.this).execute();
		}
	}

	private void saveUsername(String username)
	{
		SharedPreferences settings = getSharedPreferences("setting_infos",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously, so the username is stored before the logout task starts.
		editor.putString("setting_username", username).commit();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.modify_vaild:
			startActivity(CompletePersonActivity.createIntent(this));
			break;

		case R.id.modify_password:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.modify_moblie:
			final String url = ApiConfig.toAbsoluteUrl("/my/profile/mobile/newbind");
			// Request code 1 ties this launch to the branch in onActivityResult.
			this.startActivityForResult(WebShareAcvtiity.makeIntent(this, url, false, 0), 1);
			break;
		// Reached when the custom action bar's home button reports its clicks to this listener.
		case R.id.actionbar_home_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
