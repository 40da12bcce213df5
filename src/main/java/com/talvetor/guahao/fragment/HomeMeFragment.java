package com.talvetor.guahao.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.ActivityNameResolver;
import com.talvetor.guahao.AttentionDoctorActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.MyConsultActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.me.MyOrderActivity;
import com.talvetor.guahao.me.SettingActivity;
import com.talvetor.guahao.me.contact.MyContactActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.PushConfig;
import com.talvetor.tipstatistic.StatSender;
import com.talvetor.tipstatistic.model.StatEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import roboguice.inject.InjectView;

/**
 * Profile page; as a MessageHandler it refreshes the unread-message badge when push messages
 * arrive.
 */
public class HomeMeFragment extends RoboSherlockFragment implements View.OnClickListener, MessageHandler {

    PersonalInfo info;
    @InjectView(R.id.roundImageView)
    ImageView roundImage;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.myCase)
    private View myCase;
    @InjectView(R.id.myVideoConsult)
    private View myVideoConsult;
    @InjectView(R.id.myzhsf)
    private View myzhsf;
    @InjectView(R.id.myorder)
    private View myorder;
    @InjectView(R.id.myProfile)
    private View myProfile;
    @InjectView(R.id.myconsult)
    private View myconsult;
    @InjectView(R.id.myContact)
    private View myContact;
    @InjectView(R.id.myDoc)
    private View myDoc;
    @Inject
    private
    ServerApi mStub;

   @InjectView(R.id.myFriends)
    private View myFriends;

    @InjectView(R.id.setting)
    private View setting;
    @InjectView(R.id.check_tv)
    private TextView checkTv;
    @InjectView(R.id.uncheck_layout)
    LinearLayout unCheckLayout;
    @InjectView(R.id.back)
    private ImageView back;

    @InjectView(R.id.settings_message_num)
    private TextView numTv;
    @InjectView(R.id.next)
    private ImageView messageIv;
    @Inject
    ServerApi stub;
    ProgressDialog progressDialog;

    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    private MessageManager messageManager;

    private GuahaoApplication application;
    private ActivityNameResolver statUtils;
    /**
     * Sends one page-view statistic per fragment creation; getActivity() is already set here
     * because onCreate runs after attach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatEvent statEvent = new StatEvent();
        application = (GuahaoApplication)getActivity().getApplication();
        statEvent.setUserId(application.getUserData().getUserId());
        statEvent.setTimestamp(System.currentTimeMillis());
        statUtils =  ActivityNameResolver.getInstance(getActivity());
        statEvent.setPageName(statUtils.getPageName(this));
        statEvent.setToken(application.getToken());
        StatSender.send(statEvent,getActivity());
    }


    private void runTask(){
        new PersonalInfoLoadTask(this,getActivity()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        super.onViewCreated(view, savedInstanceState);
        myorder.setOnClickListener(this);
        roundImage.setOnClickListener(this);
        myContact.setOnClickListener(this);
        myconsult.setOnClickListener(this);
        myzhsf.setOnClickListener(this);
        myVideoConsult.setOnClickListener(this);
        myDoc.setOnClickListener(this);
        setting.setOnClickListener(this);
        myCase.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Personal info is reloaded on every resume, so changes made in screens opened from here show
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        runTask();
    }

    @Override
    public void onStart() {
        super.onStart();
        messageManager.addHandler(this);
        dealNum();
    }

    @Override
    public void onStop() {
        messageManager.removeHandler(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                // Logged-out users get the login intent instead of the message list.
                if(mStub.isLoggedIn()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),MessageListActivity.class);
                    startActivity(intent);
                }else {
                    Intent loginIntent = LoginActivity.createIntent();
                    startActivity(loginIntent);
                }
                break;

            case R.id.back:
                getActivity().finish();
                break;

            case R.id.roundImageView:
                userPhotoClick();
                return;

            case R.id.check_tv:
                Intent certificate = CompletePersonActivity.createIntent(getActivity());
                startActivity(certificate);
                return;

            case R.id.myContact:
                // Contacts open only once personal info has loaded; a tap before then does
                // nothing.
                if(info!=null) {
                    Intent intent = new Intent(getActivity(), MyContactActivity.class);
                    startActivity(intent);
                }
                return;

            case R.id.myDoc:
                startActivity(new Intent(getActivity(), AttentionDoctorActivity.class));
                return;

            case R.id.myorder:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                return;

            case R.id.myCase:
                startActivity(new Intent(getActivity(), MyCaseActivity.class));
                return;

            case R.id.myconsult:
                startActivity(new Intent(getActivity(), MyConsultationActivity.class));
                return;

            case R.id.myVideoConsult:
                startActivity(new Intent(getActivity(), MyConsultationActivity.class).putExtra("currentTab", 1));
                return;

            case R.id.myzhsf:
                 startActivity(new Intent(getActivity(), MyConsultActivity.class));
                return;

             case R.id.setting:
                 startActivity(new Intent(getActivity(), SettingActivity.class));
                return;
        }

   }

    /**
     * 点击头像
     */
    public void userPhotoClick() {
        // dialog参数设置
        String[] items = { "从相册选择", "新拍摄一张" };
        new AlertDialog.Builder(getActivity()).setTitle("请选择照片来源?")
                .setItems(items, new AvatarPickDialogListener(this))
                .setNegativeButton("取消", new HomeMeDialogListener(this))
                .create().show();
    }

    /**
     * Any transfer type other than 11 refreshes the badge and returns true; type 11 returns false
     * without touching the badge.
     */
    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        if(message.getTransferType() != 11){
            dealNum();
            return true;
        }else
            return false;
    }


    /**
     * Badge text is capped: 7 unread shows "7", 150 shows "99+". Zero hides the count and shows
     * the read icon. When logged out the count is hidden and the icon's visibility is left as it
     * was.
     */
    private void dealNum(){
        if(mStub.isLoggedIn()){
            int num = MessageQueryHelper.getInstance(getActivity()).getUnreadCount();

            if(num>0){
                messageIv.setImageResource(R.drawable.guahao_home_message_unread);
                messageIv.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.VISIBLE);
                if(num>99){
                    numTv.setText("99+");
                }else
                    numTv.setText(num + "");
            }else {
                messageIv.setImageResource(R.drawable.guahao_home_message_readed);
                messageIv.setVisibility(View.VISIBLE);
                numTv.setVisibility(View.GONE);
            }
        }else{
            messageIv.setImageResource(R.drawable.guahao_home_message_unread);
            numTv.setVisibility(View.GONE);
        }

    }

    /**
     * Only RESULT_OK is handled; a cancelled pick, capture or crop is ignored. Code 5 carries the
     * image URI in data, 6 expects the image already written to IMAGE_FILE_NAME on external
     * storage, and 7 is the crop started by startPhotoZoom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 5:
                    if(data != null)
                        startPhotoZoom(data.getData());
                    break;

                case 6:
                    if (PushConfig.isExternalStorageMounted()) {
                        startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME)));
                    } else {
                        ToastUtils.showToast(getActivity(),  "未找到存储卡，无法存储照片！");
                    }
                    break;

                case 7:
                    if(data != null)
                        postUserPhoto(data);
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {

        // Requests a square 200x200 crop with return-data set, so the result comes back as a
        // Bitmap in the "data" extra (read by postUserPhoto) under request code 7.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        // 设置裁剪

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高

        intent.putExtra("outputX", 200);

        intent.putExtra("outputY", 200);

       intent.putExtra("return-data", true);

        startActivityForResult(intent, 7);

    }

    /**
     * 上传头像到服务器
     */
    private void postUserPhoto(final Intent picdata) {
        // The progress dialog is shown before the bitmap is checked; a missing bitmap cancels it
        // and shows a failure toast.
        Bundle extras = picdata.getExtras();
        progressDialog = ProgressDialog.show(getActivity(), null,
                "正在上传...");
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo == null) {

                progressDialog.cancel();
                ToastUtils.showToast(getActivity(),  "头像上传失败");
                return;

            }
            try {
                String params = null;
                params = saveBitmapToFile(photo);

                // The saved file path and the dialog are handed to the upload task.
                new AvatarUploadTask(this,getActivity(),params,"/upload/userheadimage",progressDialog,params).execute();


            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastUtils.showToast(getActivity(), "头像上传失败");
            }

        } else {
            progressDialog.cancel();
        }
    }

    /**
     * Always writes to the same name, userHead.jpg, overwriting the previous file. The path is
     * plain string concatenation, so publishCashDir must end with a separator. IOException
     * propagates to the caller.
     */
    public String saveBitmapToFile(Bitmap bitmap) throws IOException {
        File folder = new File(ServerConfig.publishCashDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String filePath = ServerConfig.publishCashDir + "userHead.jpg";
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return filePath;
    }

}
