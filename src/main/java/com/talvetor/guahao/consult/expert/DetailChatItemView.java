/*
 * Row view for one message in a consult chat history, showing its text but only fixed privacy
 * notices in place of images and audio. The constructors inflate one layout and keep references to
 * its parts. update then restyles the bubble for the doctor or the other side, shows or hides the
 * doctor-name header, toggles the text, image notice, top block and audio block, and sets the
 * audio block's top padding. applyBubbleStyle detaches and re-adds the inflated root on each call,
 * so its alignment rule can change between messages.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.guahao.message.StringUtils;
import com.talvetor.plat.changzhou.R;

public class DetailChatItemView extends RelativeLayout {

    private TextView textView;
    private TextView imageTipView;
    private TextView audioTipView;
    private TextView infoText;
    private View divider;
    private LinearLayout rootLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;

    public DetailChatItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews(context);
    }

    public DetailChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailChatItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        // Inflated with no parent, so nothing is attached here; applyBubbleStyle adds the root
        // later with layout params chosen per message.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_detail_chat, null);

        topLayout = (LinearLayout) rootLayout
                .findViewById(R.id.history_chat_top);
        textView = (TextView) rootLayout
                .findViewById(R.id.history_text_chat_info);
        imageTipView = (TextView) rootLayout
                .findViewById(R.id.history_image_chat_info);
        audioTipView = (TextView) rootLayout
                .findViewById(R.id.history_audio_chat_info);
        bottomLayout = (LinearLayout) rootLayout
                .findViewById(R.id.history_chat_bottom);

        // The name header and its divider line are shown or hidden together by update.
        infoText = (TextView) rootLayout.findViewById(R.id.tv_info);
        divider = rootLayout.findViewById(R.id.line);

    }

    /**
     * Call after construction. It sets each block's visibility both ways, so a reused view does
     * not keep the previous message's layout.
     */
    public void update(final String text, final boolean hasImage,
            final boolean hasAudio, final boolean isDoctor, int treatCount,
            String doctorName) {

        applyBubbleStyle(isDoctor);

        // The header appears only when treatCount is 0 and doctorName is non-empty by
        // StringUtils.isEmpty; for example, treatCount 1 hides it even when a name is given.
        if (treatCount == 0
                && !StringUtils.isEmpty(doctorName)) {
            infoText.setText(doctorName);
            infoText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            infoText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        boolean isShowText = false;
        // Null and "" both count as no text, while whitespace-only text is still shown.
        if (text != null && !text.equals("")) {
            isShowText = true;
        }

        if (isShowText) {
            textView.setText(" " + text + " ");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        if (hasImage) {
            imageTipView.setText(" 图片涉及用户隐私无法显示 ");
            imageTipView.setVisibility(View.VISIBLE);
        } else {
            imageTipView.setVisibility(View.GONE);
        }
        // The top block is hidden when neither the text nor the image notice is shown.
        if (!isShowText && !hasImage) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        // Only the bottom block's visibility is switched here; the audio notice gets its text but
        // keeps the visibility it was inflated with.
        if (hasAudio) {
            audioTipView.setText(" 语音涉及用户隐私无法显示 ");
            bottomLayout.setVisibility(View.VISIBLE);
         
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // the audio part is spaced from the top part only when both are shown
        if (isShowText || hasImage) {
            if (hasAudio) {
                bottomLayout.setPadding(0, 40, 0, 0);
            } else {
                bottomLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            bottomLayout.setPadding(0, 0, 0, 0);
        }

    }

    private void applyBubbleStyle(final boolean isDoctor) {
        // Removing first keeps rootLayout from being added a second time, which addView rejects
        // for a view that already has a parent.
        removeAllViews();
        Drawable d = getResources().getDrawable(R.drawable.icon_noplay_left);
        Drawable rd = getResources().getDrawable(R.drawable.icon_noplay_right);
        // setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
        // width and height.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        rd.setBounds(0, 0, rd.getMinimumWidth(), rd.getMinimumHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Doctor messages align right, with the right-hand balloon and the icon after the audio
        // notice. Other messages align left, with the icon before the notice.
        if (isDoctor) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            topLayout.setBackgroundResource(R.drawable.balloon_r_selector);
            audioTipView.setBackgroundResource(R.drawable.balloon_r_selector);
            audioTipView.setCompoundDrawables(null, null, rd, null);
            rootLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            topLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            topLayout.setBackgroundResource(R.drawable.balloon_l_selector);
            audioTipView.setBackgroundResource(R.drawable.balloon_l_selector);
            audioTipView.setCompoundDrawables(d, null, null, null);
            rootLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            topLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        addView(rootLayout, layoutParams);
    }

}
