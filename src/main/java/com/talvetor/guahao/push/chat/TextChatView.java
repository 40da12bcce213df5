/*
 * Shows a text chat message. getView inflates the text layout, and bindView puts the entity string
 * into its text view.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

public class TextChatView extends BaseChatItemView<String> {
  public TextChatView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TextChatView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextChatView(Context context) {
    super(context);
  }

  @Override
  public View getView() {
    // A fresh view with no parent is inflated on every call.
    View result = inflater.inflate(R.layout.text_chat_view, null);

    return result;
  }

  @Override
  public void bindView(View view) {
    // bindView expects a view from getView, since it looks up text_chat_info inside that view.
    TextView textView = (TextView)view.findViewById(R.id.text_chat_info);
    textView.setText(getEntity());
  }
}
