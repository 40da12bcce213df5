/*
 * Shows modal dialogs. An instance owns one full-screen Dialog with no title, whose content is
 * either an image from the my_dialog layout or a progress spinner with text built in code. Static
 * helpers build AlertDialogs that the user cannot cancel, for a confirmation, a choice and the
 * real-name prompt. The real-name prompt wires ProfileNavigationListener and DialogCancelListener2
 * to its buttons.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

public class LoadingDialog {
	private Activity activity;
	public Dialog dialog;
	public ImageView imageView;

	public LoadingDialog(Activity activity) {
		this.activity = activity;
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog = new Dialog(activity, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		imageView = (ImageView) dialog.findViewById(R.id.dialog_img);
	}

	/**
	 * The title is skipped when null or empty. With setCancelable(false), back or an outside tap
	 * won't close the dialog, so the user must press the button.
	 */
	public static void showConfirmDialog(Context context,
			String title, String msg, String okText,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(okText, okListener);
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * Same as showConfirmDialog with a second, negative button.
	 */
	public static void showChoiceDialog(Context context,
			String title, String msg, String okText,
			DialogInterface.OnClickListener okListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(okText, okListener);
		builder.setNegativeButton(cancelText, cancelListener);
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * The positive button opens the profile screen with request code 10, and the negative button
	 * cancels the dialog.
	 */
	public static void showRealNameAlert(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
			builder.setTitle("提醒");
		builder.setMessage("你还未实名认证，请先实名认证！");
		builder.setPositiveButton("确定", new ProfileNavigationListener(activity));
		builder.setNegativeButton("取消", new DialogCancelListener2());
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * imgId is a drawable resource id. The image is set before show so the dialog opens already
	 * showing it.
	 */
	public void showImage(int imgId) {
		imageView.setImageResource(imgId);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Changes the image without showing the dialog.
	 */
	public void setImage(int id) {
		if (imageView != null) {
			imageView.setImageResource(id);
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * id must name a layout whose root is a ProgressBar, or the cast fails. The method replaces
	 * the dialog content with that spinner above centered white text on the record_bg background,
	 * then shows the dialog.
	 */
	public void showLoading(int id, String text) {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(20, 20, 20, 20);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);

		ProgressBar progressBar = (ProgressBar) activity.getLayoutInflater()
				.inflate(id, null);
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(15);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);

		ll.addView(progressBar);
		ll.addView(tv);
		ll.setGravity(Gravity.CENTER);

		ll.setBackgroundResource(R.drawable.record_bg);
		dialog.setContentView(ll);

		dialog.show();

	}

}
