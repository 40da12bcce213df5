/*
 * Profile screen. LoadProfileTask fills profile, showProfile copies it into the rows, and any row
 * left editable opens CompletePersonActivity, a sex popup or the portrait flow. For the portrait,
 * results 3001 and 3002 start a crop, and the crop returns as 3003 with a bitmap that saveBitmap
 * writes to a file and ProfileAvatarUploadCallback uploads. The save button checks ID card, name
 * and sex before it starts SaveProfileTask. Up and back both go through confirmExit, which
 * compares the loaded profile with idCard and the name text.
 */
package com.talvetor.guahao.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.guahao.view.RoundImageView;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.PushConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_profile_activity)
public class MyProfileActivity extends GuahaoMainActivity implements View.OnClickListener {

    @InjectView(R.id.saveBtn)
    private Button saveButton;

    boolean dirty = false;

    @InjectView(R.id.portrait)
    RoundImageView portraitImage;

    @InjectView(R.id.topLayout)
    private RelativeLayout topLayout;

    @InjectView(R.id.nameLayout)
    private RelativeLayout nameLayout;

    @InjectView(R.id.sexLayout)
    private RelativeLayout sexLayout;

    @InjectView(R.id.IDCardLayout)
    private RelativeLayout idCardLayout;

    @InjectView(R.id.phoneLayout)
    private RelativeLayout phoneLayout;

    @InjectView(R.id.name)
    TextView nameText;

    @InjectView(R.id.sex)
    TextView sexText;

    @InjectView(R.id.IDCard)
    private TextView idCardText;

    @InjectView(R.id.phone)
    private TextView phoneText;

    /**
     * Unmasked ID card number. idCardText shows only the masked form, so the save check and
     * confirmExit read this field instead. It stays empty until showProfile or request 2 sets it.
     */
    String idCard = "";
    private String phone = "";
    PersonalInfo profile;
    /**
     * Created by uploadPortrait and passed on to ProfileAvatarUploadCallback on the upload path.
     */
    ProgressDialog progressDialog;

    @Inject
    ServerApi stub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "个人信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        // The profile arrives asynchronously and stays null until it loads.
        // confirmExit handles that case by just finishing.
        new LoadProfileTask(this, this).execute();
    }

    /**
     * Requires profile to be loaded. Each row is either shown read-only or marked editable with
     * its right arrow and a click listener that routes to onClick.
     */
    final void showProfile() {
        // A verified profile shows getPhone trimmed and stays read-only. The editable branch goes
        // through trimOrEmpty, so a null value shows as empty.
        if (!profile.isUnverified()) {
            nameText.setText(profile.getPhone().trim());
        } else {
            ((ImageView) findViewById(R.id.namerightImage)).setVisibility(View.VISIBLE);
            nameLayout.setOnClickListener(this);
            nameText.setText(trimOrEmpty(profile.getPhone()));
        }

        // Same split for the phone row, driven by isDefault. In both branches phone holds the
        // trimmed getIdNumber value and the text shows it masked.
        if (!profile.isDefault()) {
            phone = profile.getIdNumber().trim();
            phoneText.setText(FormatUtils.maskMobile(phone));
        } else {
            ((ImageView) findViewById(R.id.phoneRightImage)).setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(this);
            phone = trimOrEmpty(profile.getIdNumber());
            phoneText.setText(FormatUtils.maskMobile(phone));
        }

        // getBirthday chooses the sex label: "3" gives an empty label, "1" gives 男, and any other
        // value, null included, gives 女. An empty label blocks saving until a sex is picked.
        sexText.setText("3".equals(profile.getBirthday()) ? "" : ("1".equals(profile.getBirthday()) ? "男" : "女"));
        sexLayout.setOnClickListener(this);
        // A null or empty address leaves idCard at "" and makes the ID row editable. Otherwise
        // idCard takes the address unchanged and only its masked form is shown.
        if (profile.getAddress() == null || "".equals(profile.getAddress())) {
            ((ImageView) findViewById(R.id.IDCardRightImage)).setVisibility(View.VISIBLE);
            idCardLayout.setOnClickListener(this);
        } else {
            idCard = profile.getAddress();
            idCardText.setText(FormatUtils.maskIdCard(idCard));
        }
        com.image.loader.ImageLoader.getInstance(this).displayImage(profile.getEducation(), portraitImage);
    }

    /**
     * Wires the save button and the portrait row; the other rows get their listeners from
     * showProfile.
     */
    final void initListeners() {
        saveButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        // Returns false for every key without calling super.onKeyDown; the back key is acted on
        // only through confirmExit.
        return false;
    }

    private void confirmExit() {
        if (profile == null) {
            finish();
            return;
        }
        // a profile without an ID card number counts as an empty one
        String address = profile.getAddress() == null ? "" : profile.getAddress();
        String name = profile.getPhone() == null ? "" : profile.getPhone();
        // Only the ID card and the name are compared, so changing just the sex exits without
        // asking. Example: profile.getPhone() "ab" and name text " ab " match after the trim; the
        // text "ac" does not, so the dialog offers to exit directly or to save first.
        if (!address.equals(idCard.trim()) || !name.equals(nameText.getText().toString().trim())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示").setMessage("您有部分操作未保存,是否退出?").setPositiveButton("直接退出", new FinishActivityListener(this)).setNegativeButton("保存退出", new SaveProfileClickListener(this)).show();
        } else {
            // With nothing changed, RESULT_OK is reported to the caller before the screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLayout:
                showPhotoSourceDialog();
                break;
            case R.id.nameLayout:
                onNameClick();
                break;
            case R.id.sexLayout:
                showSexChoice();
                break;
            case R.id.IDCardLayout:
                onIdCardClick();
                break;
            case R.id.phoneLayout:
                onPhoneClick();
                break;

            case R.id.saveBtn:
                // Checked in this order, stopping at the first failure: idCard empty (not
                // trimmed), then the name text empty after trimming, then an empty sex label.
                if (idCard.length() == 0) {
                    ToastUtils.showToast(this, "身份证不可为空");
                    return;
                } else if (nameText.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(this, "姓名不可为空");
                    return;
                }else if (sexText.getText().toString().length() == 0) {
                    ToastUtils.showToast(this, "请选择性别");
                    return;
                }
                new SaveProfileTask(this, this).execute();
                break;
            default:
                break;

        }
    }

    private void showSexChoice() {
        String[] arrays = {"男", "女"};
        PopupListWindow listWindow = new PopupListWindow(this, new ChoiceListAdapter(this,this,arrays));
        listWindow.getListView().setOnItemClickListener(new ChoiceItemClickListener(this,arrays,listWindow));
    }


    private void onIdCardClick() {
        // Name and ID card both use request 0, and a RESULT_OK reply reloads the whole profile
        // through case 0/1.
        startActivityForResult(CompletePersonActivity.createIntent(this), 0);
    }

    private void onNameClick() {
        startActivityForResult(CompletePersonActivity.createIntent(this), 0);
    }

    private void onPhoneClick() {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3001:
                // The Uri carried in data goes to the crop whenever data is present; resultCode is
                // not checked here.
                if(data != null){
                    startCrop(data.getData());
                }
                break;
            case 3002:
                // Only a successful result crops the fixed faceImage.jpg file at the external
                // storage root. If no card is mounted, a toast is shown instead.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (PushConfig.isExternalStorageMounted()) {
                    startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
                } else {
                    ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
                }
                break;

            case 0:
            case 1:
                // Results from CompletePersonActivity (request 0) and from request 1 reload the
                // profile through LoadProfileTask instead of patching fields locally.
                if (resultCode == RESULT_OK) {
                    new LoadProfileTask(this, this).execute();
                }
                break;
            case 3003://调取图片编辑页编辑过的的图片
                if (data != null) {
                    uploadPortrait(data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    idCard = data.getStringExtra("idcard");
                    idCardText.setText(FormatUtils.maskIdCard(idCard));
                }
                break;

            case 3:
                if(resultCode == RESULT_OK){
                    nameText.setText(data.getStringExtra("userName"));
                }
                break;
        }
    }

    /**
     * Writes the cropped portrait to a fixed file under ServerConfig.publishCashDir, creating the
     * directory first, and returns the path for the upload. The file name is appended by plain
     * concatenation and FileOutputStream truncates, so each call replaces the previous image.
     */
    public String saveBitmap(Bitmap bitmap) throws IOException {
        File realImageDirFile = new File(ServerConfig.publishCashDir);
        if (!realImageDirFile.exists()) {//如果不存在，则先创建文件夹。
            realImageDirFile.mkdirs();
        }
        String filename = ServerConfig.publishCashDir + "userHead.jpg";
        File file = new File(filename);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return filename;
    }

    private void uploadPortrait(Intent data) {
        Bundle extras = data.getExtras();//获取返回的数据
        // The dialog is shown before any check, so every exit path below either cancels it or
        // passes it to ProfileAvatarUploadCallback.
        progressDialog = ProgressDialog.show(this, null, "正在上传...");
        if (extras != null) {
            Bitmap bmap = extras.getParcelable("data");//得到返回的图片
            if (bmap == null) {
                progressDialog.cancel();
                ToastUtils.showToast(this, "头像上传失败");
                return;
            }
            try {
                String filePath = saveBitmap(bmap);
                new ProfileAvatarUploadCallback(this, this, filePath, "/upload/userheadimage", progressDialog, bmap).execute();
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastUtils.showToast(this, "头像上传失败");
            }
        } else {
            progressDialog.cancel();
        }
    }

    /**
     * Null and "" both give ""; anything else is trimmed, so " ab " becomes "ab".
     */
    private String trimOrEmpty(String s) {
        if (s == null || "".equals(s)) {
            return "";
        }
        return s.trim();
    }

    public void showPhotoSourceDialog(){
        final String[] str = new String[]{"从相册选择","新拍摄一张"};
        AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
        // ProfilePhotoSourceListener receives the index of the tapped item (0 is the album choice,
        // 1 is a new photo); the cancel button goes to EmptyProfileDialogListener.
        builder.setTitle("请选择照片来源?")
                .setItems(str,new ProfilePhotoSourceListener(this))
                .setNegativeButton("取消",new EmptyProfileDialogListener(this))
                .create ().show();
    }

    public void startCrop(Uri uri) {
        // Asks a crop activity for a square 200x200 image returned inline through return-data. It
        // comes back as request 3003, and uploadPortrait reads it from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3003);
    }


}
