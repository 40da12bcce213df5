/*
 * Settings list. It inflates its layout, finds each row in initView and routes every row click
 * through onClick to a screen, a dialog or a task. When the view is created it shows the installed
 * version name and starts a CheckVersionTask with false. Tapping the update row either shows a
 * pending update dialog again or starts the task with true. onCheckVersionResult compares the
 * installed versionCode with a VersionInfo and either offers a download or says none is needed.
 */
package com.talvetor.guahao.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.AccountSettingActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.updateVersion.UpdateDialogFactory;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

public class SettingFragment extends RoboSherlockFragment implements View.OnClickListener {

    private RelativeLayout noviceNavigation;
    private RelativeLayout aboutUs;
    private RelativeLayout feedback;
    private RelativeLayout checkUpdate;
    private Button loginOut;
    TextView versionTv;
    private RelativeLayout account;
    ImageView versionIv;
    MessageManager messageManager;
    //系统设置
    private View mItemNotification;
    private TextView versionInfo;
    @Inject
    ServerApi stub;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.setting_activity_fragment,null);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the listener calls below use the fields it fills, and it reads
        // getView(), which is set only after onCreateView has returned.
        initView();
        noviceNavigation.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        feedback.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        account.setOnClickListener(this);
        mItemNotification = view.findViewById(R.id.notificationSetting);
        // Shown as "V" followed by the version name, or by the unkown_version string when the
        // package lookup fails.
        versionInfo.setText(getString(R.string.setting_version, "V" + getVersionName()));
        mItemNotification.setOnClickListener(this);
        // Started with false on every view creation; onCheckVersion starts the same task with
        // true.
        new CheckVersionTask(this, getActivity(), false).execute();
        messageManager = MessageManager.getInstance(getActivity(), stub);
    }

    /**
     * 初始化view
     */
    private  void initView(){
        noviceNavigation = (RelativeLayout)getView().findViewById(R.id.noviceNavigation);
        aboutUs = (RelativeLayout)getView().findViewById(R.id.aboutUs);
        feedback = (RelativeLayout)getView().findViewById(R.id.feedback);
        checkUpdate = (RelativeLayout)getView().findViewById(R.id.checkUpdate);
        loginOut = (Button)getView().findViewById(R.id.loginOut);
        versionTv = (TextView)getView().findViewById(R.id.versionText);
        account = (RelativeLayout)getView().findViewById(R.id.accountSetting);
        versionIv = (ImageView)getView().findViewById(R.id.versionIcon);
        versionInfo = (TextView) getView().findViewById(R.id.version_info_tv);
    }

    /**
     * Looks up this app's own package. A NameNotFoundException falls back to the unkown_version
     * string instead of propagating.
     */
    private String getVersionName() {
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = getString(R.string.unkown_version);
        }
        return versionName;
    }
    @Override
    public void onClick( View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.accountSetting:
                // Passes the PersonalInfo held in the application's user data to the account
                // screen.
                GuahaoApplication guahaoAppliaction = (GuahaoApplication) getActivity().getApplication();
                PersonalInfo personalInfo = guahaoAppliaction.getUserData().getPersonalInfo();
                startActivity(AccountSettingActivity.createIntent(getActivity(),personalInfo));
                break;

            case R.id.notificationSetting:
                onNotificationSetting();
                break;

            case R.id.noviceNavigation:
                intent= new Intent(getActivity(), GuideActivity.class);
                intent.putExtra("isShow",false);
                startActivity(intent);
                break;

            case R.id.aboutUs:
                showAboutDialog();
                break;

            case R.id.feedback:
                intent = new Intent(getActivity(),FeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.checkUpdate:
                onCheckVersion();
                break;

            case R.id.loginOut:
                new LogoutTask(this, getActivity())
                        .execute();

                break;

            default:
                break;
        }
    }

    private void onNotificationSetting() {
        Intent intent = new Intent(getActivity(), NotifactionSettingActivity.class);
        startActivity(intent);
    }

    private void onCheckVersion() {
        // A pending update dialog takes priority and is shown again through the fragment manager
        // instead of starting another CheckVersionTask.
        if (UpdateDialogFactory.hasUpdateDialog(getActivity())) {
            UpdateDialogFactory.createDialog("").show(getFragmentManager(), null); // 最后一个参数传null
        } else {
            new CheckVersionTask(this, getActivity(), true).execute();
        }
    }

    /**
     * Unlike getVersionName, a failed lookup is thrown to the caller.
     */
    final int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        return packageManager.getPackageInfo(packageName, 0).versionCode;
    }

    final void onCheckVersionResult( VersionInfo info) throws PackageManager.NameNotFoundException {
        // Integer comparison of version codes: installed 5 against server 6 shows the dialog,
        // while 6 against 6, or a newer install, gives the no-update toast.
        if(getVersionCode() < info.getVersionCode()){
            // The dialog shows the new version name and update notes. It cannot be cancelled by
            // back or by an outside tap, so it closes only through Download, handled by
            // VersionUpdateDialogListener with info, or Cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("发现新版本")
                    .setMessage("版本号：" + info.getVersionName() + "\n" + "更新内容：" + info.getUpdateContent())
                    .setPositiveButton("下载", new VersionUpdateDialogListener(this,info))
                    .setNegativeButton("取消", new DismissDialogListener(this))
                    .setCancelable(false)
                    .create()
                    .show();
        }else{
            ToastUtils.showToast(getActivity(), "未发现新版本，无需升级.");
        }
    }


    private void showAboutDialog(){

        // Opens a fixed web page in WebShareAcvtiity rather than a dialog, passing false and 0 as
        // its remaining arguments.
        startActivity(WebShareAcvtiity.makeIntent(getActivity(), "http://embed.portal.example/upgrade", false, 0));

    }
}
