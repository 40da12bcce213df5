/*
 * Shows a full-screen popup over the current activity, with an info text and up to two buttons.
 * Tapping a button closes the popup and reports the tap to a PopupCallback. Constructing the popup
 * inflates the layout and shows the window at once. show() then fills in the texts and wires the
 * buttons, and setButtonColors recolors them. The context must be an Activity, because its
 * window's content view anchors the popup.
 */
package com.talvetor.guahao.push.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

public class CenterPopup implements View.OnClickListener {

  private Context context;
  private View contentView;
  private PopupWindow popupWindow;
  private PopupCallback callback;
  /**
   * -1 selects the default center_popup_view layout in inflateContent.
   */
  private int layoutId = -1;
  private Resources resources;
  //view
  private TextView titleText;
  private TextView sureButton;
  private TextView cancelButton;
  private TextView divider;


  public CenterPopup(Context context) {
    this.context = context;
    inflateContent();
    // showPopup wraps contentView, so inflateContent must run first. The window is visible before
    // show() sets any text.
    showPopup();
    // resources is assigned only here, after the popup is shown. setButtonColors depends on it, so
    // call that only after construction finishes.
    resources = context.getResources();
  }

  public CenterPopup(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
    inflateContent();
    showPopup();
    resources = context.getResources();
  }

  /**
   * set background colors according color id, -1 keeps the current one
   * you can find your id in you object's R class
   */
  public void setButtonColors(int infoColor, int sureColor, int cancleColor) {

    if (infoColor != -1) {
      titleText.setBackgroundColor(resources.getColor(infoColor));
    }

    if (sureColor != -1) {
      sureButton.setBackgroundColor(resources.getColor(sureColor));
    }

    if (cancleColor != -1) {
      cancelButton.setBackgroundColor(resources.getColor(cancleColor));
    }
  }

  /**
   * set the texts of the center popup, null will hide the text
   */
  public void show(String info, String sure, String cancle, PopupCallback callback) {
    this.callback = callback;

    if (info != null) {
      titleText.setText(info);
    } else {
      // Nothing in this class sets a hidden view back to visible. A later show call with a
      // non-null text therefore leaves that view gone.
      titleText.setVisibility(View.GONE);
    }

    if (sure != null) {
      sureButton.setText(sure);
      // A listener is attached only to a shown button. onClick tells the two buttons apart by view
      // id.
      sureButton.setOnClickListener(this);
    } else {
      sureButton.setVisibility(View.GONE);
    }

    if (cancle != null) {
      cancelButton.setText(cancle);
      cancelButton.setOnClickListener(this);
    } else {
      cancelButton.setVisibility(View.GONE);
    }

    // The divider between the buttons shows only when both are present. With either button missing
    // it is gone.
    if (sure != null && cancle != null) {
      divider.setVisibility(View.VISIBLE);
    } else {
      divider.setVisibility(View.GONE);
    }
  }

  private void showPopup() {

    // MATCH_PARENT in both directions makes the popup cover the whole window, which is then
    // centred on the content view.
    popupWindow = new PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // If the context is not an Activity, this cast throws a ClassCastException.
    View parent = ((Activity) context).getWindow().
            getDecorView().findViewById(android.R.id.content);

    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
  }

  private void inflateContent() {
    LayoutInflater inflater = LayoutInflater.from(context);

    if (layoutId != -1) {
      contentView = inflater.inflate(layoutId, null);
    } else {
      contentView = inflater.inflate(
              R.layout.center_popup_view, null);
    }

    // A custom layout must define these four ids. Otherwise findViewById returns null and later
    // calls on these fields throw.
    titleText = (TextView) contentView.findViewById(R.id.center_popup_info);
    sureButton = (TextView) contentView.findViewById(R.id.center_popup_sure);
    cancelButton = (TextView) contentView.findViewById(R.id.center_popup_cancle);
    divider = (TextView) contentView.findViewById(R.id.center_popup_line);
  }

  @Override
  public void onClick(View view) {
    // Either button dismisses the window before the callback runs.
    popupWindow.dismiss();

    switch (view.getId()) {
      case R.id.center_popup_sure:
        // callback stays null until show is called, hence the check.
        if (callback != null) {
          callback.sure();
        }
        break;
      case R.id.center_popup_cancle:
        if (callback != null) {
          callback.cancle();
        }
        break;
    }
  }
}
