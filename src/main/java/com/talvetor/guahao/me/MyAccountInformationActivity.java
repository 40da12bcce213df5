/*
 * Shows the account screen, with a portrait image, a name line, and rows that open a photo-source
 * choice or the password screen. showAccountInfo and initPortraitListener attach the row
 * listeners, so neither row responds until they are called. A new avatar passes through several
 * activity results: requests 3001 and 3002 deliver a picked or captured image, cropImage sends it
 * to the system crop action under 3003, and uploadCroppedImage saves the returned bitmap to a
 * cache file and starts an upload task with the progress dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.ModifyPwdActivity;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.push.util.PushConfig;
import com.talvetor.plat.changzhou.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户的账号信息
 */
@ContentView(R.layout.my_account_information_activity)
public class MyAccountInformationActivity extends GuahaoMainActivity implements View.OnClickListener {

    @InjectView(R.id.portrait)
    ImageView portraitView;
    @InjectView(R.id.topLayout)
    private RelativeLayout topLayout;
    @InjectView(R.id.sexLayout)
    private RelativeLayout sexLayout;
    @InjectView(R.id.name)
    private TextView nameView;
    PersonalInfo personalInfo;
    /**
     * Created in uploadCroppedImage and cancelled there on each early failure; on the success path
     * it is handed to the upload task.
     */
    ProgressDialog progressDialog;
    @Inject
    ServerApi stub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "账号信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        // Loads the account info in the background. showAccountInfo reads personalInfo, so it must
        // only be called once personalInfo is set.
        new LoadAccountInfoTask(this, this).execute();
    }

    final void showAccountInfo() {
        // A verified account trims the value directly, so it must be non-null; an unverified one
        // goes through trimOrEmpty, which turns null into an empty string.
        if (!personalInfo.isUnverified()) {
            nameView.setText(personalInfo.getAvatarUrl().trim());
        } else {
            nameView.setText(trimOrEmpty(personalInfo.getAvatarUrl()));
        }

        // The lower row becomes clickable only once account data is shown.
        sexLayout.setOnClickListener(this);
        com.image.loader.ImageLoader.getInstance(this).displayImage(personalInfo.getEducation(), portraitView);
    }

    final void initPortraitListener() {
        topLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, but the method still returns false, reporting the key as not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLayout:
                showPhotoSourceDialog();
                break;
            case R.id.sexLayout:
                Intent intent1 = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 reload the account info only on success, codes 3001 to 3003 drive the
        // avatar pipeline, and code 3 updates the shown name.
        switch (requestCode) {
            case 0:
            case 1:
                if (resultCode == RESULT_OK) {
                    new LoadAccountInfoTask(this, this).execute();
                }
                break;
            case 3001:
                // This result is checked only for non-null data, not for resultCode, before its
                // URI is cropped.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case 3002:
                if (resultCode == RESULT_OK) {
                    // The captured photo is read back from a fixed file at the root of external
                    // storage, so it can be cropped only when storage is mounted.
                    if (PushConfig.isExternalStorageMounted()) {
                        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
                        cropImage(uri);
                    } else {
                        ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
                    }
                }
                break;
            case 3003:
                if (data != null) {
                    uploadCroppedImage(data);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // data is read without a null check, so an OK result for code 3 must carry the
                    // userName extra.
                    nameView.setText(data.getStringExtra("userName"));
                }
                break;
        }
    }

    /**
     * Creates the cache directory if needed, then writes the bitmap under one fixed name,
     * overwriting any earlier file, and returns that path. The path is built by plain
     * concatenation, so publishCashDir must end with a separator for the file to land inside the
     * directory. The stream is closed in finally even if compress or flush throws, and the
     * IOException then reaches the caller.
     */
    public String saveBitmap(Bitmap bm) throws IOException {
        File file = new File(ServerConfig.publishCashDir);
        if (!file.exists()) {

            file.mkdirs();
        }
        String filePath = ServerConfig.publishCashDir + "userHead.jpg";
        File myCaptureFile = new File(filePath);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return filePath;
    }

    private void uploadCroppedImage(Intent picdata) {
        // cropImage asks for return-data, so the cropped bitmap arrives in the "data" extra rather
        // than as a file; each failure branch cancels the dialog opened just below.
        Bundle bundle = picdata.getExtras();
        progressDialog = ProgressDialog.show(this, null, "正在上传...");
        if (bundle != null) {
            Bitmap image = (Bitmap) bundle.getParcelable("data"); // 返回数据
            if (null == image) {
                progressDialog.cancel();
                ToastUtils.showToast(this, "头像上传失败");
                return;
            }
            try {
                String filePath = saveBitmap(image);
                new AccountAvatarUploadCallback(this, this,
                        filePath, "/upload/userheadimage", progressDialog, image).execute();
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastUtils.showToast(this, "头像上传失败");
            }

        } else {
            progressDialog.cancel();
        }
    }

    private String trimOrEmpty(String source) {
        // Maps null and empty to an empty string and trims anything else, so whitespace-only input
        // also becomes empty.
        if (source == null || "".equals(source)) {
            return "";
        }

        return source.trim();
    }

    public void showPhotoSourceDialog() {
        // Item order matters, because the item listener is given the tapped index: 0 is the album
        // entry and 1 is the camera entry.
        String[] items = new String[]{"从相册选择", "新拍摄一张"};
        new AlertDialog.Builder(this)
                .setTitle("请选择照片来源?")
                .setItems(items,
                        new AccountPhotoSourceListener(this))
                .setNegativeButton("取消", new EmptyAccountDialogListener(this))
                .create()
                .show();
    }

    public void cropImage(Uri uri) {
        // Requests a square 200×200 crop that is returned inline as a bitmap; the result comes
        // back under request 3003 and is passed to uploadCroppedImage.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3003);
    }
}
