/*
 * Provides the reply bar under a chat: a text box with a send button, a switch to a
 * voice-recording mode, and a slide-up panel for picking an image or taking a photo. All child
 * views come from one layout inflated in initViews. Every button goes through the single onClick,
 * which first hides the soft keyboard and then dispatches on the view id. The expanded flag tracks
 * whether the bottom panel is open; only toggleBottomPanel and collapseBottom change it, using
 * either an animation or an instant visibility change depending on platform level. Typed text goes
 * to the listener given to setChatReply, while images and photos come back through the host
 * Activity's onActivityResult with request codes 1 and 2.
 */
package com.talvetor.guahao.consult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.view.AudioButton;
import com.talvetor.plat.changzhou.R;

import java.io.File;

public class ChatReplyLayout extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText inputEdit;
    private Context context;
    private TextView sendButton;
    private ImageView voiceButton;
    private ImageView voiceBackButton;
    private LinearLayout voiceLayout;
    private LinearLayout textLayout;
    AudioButton recordButton;
    LinearLayout bottomLayout;
    LinearLayout mainBottomLayout;
    private View cameraButtonView;
    private View imageButtonView;
    /**
     * This is true while the image and camera panel is open or sliding in. collapseBottom and
     * toggleBottomPanel read it to decide which way to move the panel.
     */
    private boolean expanded = false;
    ImageView imageButton;
    /**
     * The send click calls this without a null check, so setChatReply must run before the send
     * button can be pressed.
     */
    ChatReplyListener2 chatReplyListener;
    ImageView imageButton2;

    public ChatReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public ChatReplyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ChatReplyLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the reply layout, finds every child view and adds the layout as this view's child.
     * The context is stored because the keyboard, gallery and camera helpers cast it to Activity,
     * so this layout must be created with an Activity context.
     */
    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated with a null parent and then attached with addView, so the layout
        // params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_reply, null);
        voiceButton = (ImageView) view.findViewById(R.id.reply_chat_voice_iv);
        inputEdit = (EditText) view.findViewById(R.id.reply_chat_text_et);
        imageButton = (ImageView) view.findViewById(R.id.reply_chat_image_iv);
        imageButton2 = (ImageView) view.findViewById(R.id.reply_chat_image_iv2);
        voiceBackButton = (ImageView) view.findViewById(R.id.reply_chat_voice_back_btn);
        sendButton = (TextView) view.findViewById(R.id.reply_chat_send_btn);
        voiceLayout = (LinearLayout) view.findViewById(R.id.reply_chat_voice_record_layout);
        mainBottomLayout = (LinearLayout) view.findViewById(R.id.main_bottom);
        recordButton = (AudioButton) view.findViewById(R.id.reply_chat_voice_record_btn);
        textLayout = (LinearLayout) view.findViewById(R.id.reply_chat_layout);
        cameraButtonView = view.findViewById(R.id.view_chat_reply_carmer);
        imageButtonView = view.findViewById(R.id.view_chat_reply_image);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout1);
        addView(view);
        inputEdit.addTextChangedListener(this);
        // Touching the text box closes the bottom panel. Returning false lets the EditText still
        // handle the touch and take focus.
        inputEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                collapseBottom();
                return false;
            }
        });
        // Measures the panel now so that getMeasuredHeight gives the slide distance used by
        // showBottomPanel and hideBottomPanel. Before layout, getWidth and getHeight return 0,
        // which as a measure spec means an unspecified size.
        bottomLayout.measure(bottomLayout.getWidth(), bottomLayout.getHeight());
        inputEdit.clearFocus();
        voiceButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        imageButton2.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        voiceBackButton.setOnClickListener(this);
        cameraButtonView.setOnClickListener(this);
        imageButtonView.setOnClickListener(this);
        // A finished recording is sent through the reply listener as a voice message.
        recordButton.setListener(new ChatVoiceRecordListener(this));
        voiceButton.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Swaps the image button for the send button as soon as the text is non-empty, and swaps back
     * when it becomes empty, for example after clearInput. Only one of the two is visible at a
     * time.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
            imageButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the bar up over 300 ms, starting from an offset equal to the panel's measured height,
     * and makes the panel visible at once so the slide reveals it. Both image buttons stay
     * disabled until the animation ends, so a second tap cannot start the opposite slide halfway
     * through.
     */
    private void showBottomPanel() {
        TranslateAnimation trans = new TranslateAnimation(0, 0, bottomLayout.getMeasuredHeight(), 0);
        trans.setDuration(300);
        mainBottomLayout.startAnimation(trans);
        imageButton.setEnabled(false);
        imageButton2.setEnabled(false);
        bottomLayout.setVisibility(View.VISIBLE);
        trans.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageButton.setEnabled(true);
                imageButton2.setEnabled(true);
            }
        });
    }

    /**
     * Mirrors showBottomPanel by sliding the bar down by the panel height. The panel is set GONE
     * only in onAnimationEnd, because hiding it first would drop the bar before the slide could be
     * seen.
     */
    private void hideBottomPanel() {
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, bottomLayout.getMeasuredHeight());
        trans.setDuration(300);
        mainBottomLayout.startAnimation(trans);
        imageButton.setEnabled(false);
        imageButton2.setEnabled(false);
        trans.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.setVisibility(View.GONE);
                imageButton.setEnabled(true);
                imageButton2.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including the voice-back case, which then shows
        // it again.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.reply_chat_voice_iv:
                collapseBottom();
                textLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.reply_chat_voice_back_btn:
                showTextInput();
                showKeyboard();
                collapseBottom();
                break;
            case R.id.reply_chat_image_iv:
            case R.id.reply_chat_image_iv2:
                toggleBottomPanel();
                break;
            case R.id.view_chat_reply_image:
                collapseBottom();
                pickImage(1);
                break;
            case R.id.view_chat_reply_carmer:
                collapseBottom();
                takePhoto(2);
                break;
            case R.id.reply_chat_send_btn:
                collapseBottom();
                // Passes the current text to the listener. The field is not emptied here;
                // clearInput does that.
                chatReplyListener.onTextSend(inputEdit.getEditableText().toString());
            default:
                break;
        }
    }

    /**
     * Closes the panel only while it is expanded, so the repeated calls from touch, voice and send
     * do nothing when it is already closed.
     */
    final void collapseBottom() {
        if (expanded) {
            expanded = false;
            // older platforms hide the panel without the slide animation
            if (getSDKVersion() < 15) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                hideBottomPanel();
            }
        }
    }

    /**
     * Hides the keyboard only when the input method is serving the text box and the Activity has a
     * focused view, whose window token the hide call needs. Focus moves to the send button and the
     * text box is cleared of focus, so it does not reopen the keyboard. Returns true only when the
     * hide was requested.
     */
    private boolean hideKeyboard() {
        boolean keyboardHidden = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((imm != null) && imm.isActive(inputEdit)) {
            if (context != null && ((Activity) context).getCurrentFocus() != null) {
                sendButton.requestFocus();
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                inputEdit.clearFocus();
                keyboardHidden = true;
            }
        } 
        return keyboardHidden;
    }

    /**
     * Works the other way from hideKeyboard: when the input method is not yet serving the text
     * box, it focuses the box and asks for the keyboard. Returns true when the show was requested.
     */
    private boolean showKeyboard() {
        boolean keyboardHidden = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((imm != null) && !imm.isActive(inputEdit)) {
            if (context != null && ((Activity) context).getCurrentFocus() != null) {
                inputEdit.requestFocus();
                imm.showSoftInput(inputEdit, 0);
                sendButton.clearFocus();
                keyboardHidden = true;
            }
        } 
        return keyboardHidden;
    }

    /**
     * Forces text mode first, so opening the panel from voice mode also brings back the text box.
     * It then opens or closes the panel according to expanded.
     */
    private void toggleBottomPanel() {
        textLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
        if (!expanded) {
            expanded = true;
            // Below level 15 the panel appears without the slide, the same as in collapseBottom.
            if (getSDKVersion() < 15) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                showBottomPanel();
            }
        } else {
            collapseBottom();
        }
    }

    /**
     * Parses the string SDK field. If parsing fails it returns 0, and since 0 is below 15 both
     * panel paths then take the branch without animation.
     */
    private int getSDKVersion() {
        int version = 0;
        try {
            version = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Opens a chooser for any image content. The result reaches the host Activity's
     * onActivityResult with the given request code, which onClick sets to 1.
     */
    private void pickImage(int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
        ((Activity) context).startActivityForResult(wrapperIntent, REQUEST_CODE);
    }

    /**
     * Asks the camera app to write its picture to a fixed file in the local cache directory,
     * creating the directory if it is missing. Every capture targets the same file name. onClick
     * passes request code 2 so the result can be identified.
     */
    private void takePhoto(int REQUEST_CODE) {
        File cacheDir = new File(StoragePaths.localCacheDir);
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(cacheDir, "carmerCache.jpg"));

        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Switches from voice mode back to the text row without changing the keyboard or the bottom
     * panel.
     */
    public void showTextInput() {
        textLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);

    }

    public void setChatReply(ChatReplyListener2 listener) {
        chatReplyListener = listener;
    }

    /**
     * Setting empty text also fires onTextChanged, which shows the image button again and hides
     * the send button.
     */
    public void clearInput() {
        inputEdit.setText("");
    }
}
