/*
 * Opens the full-screen image preview for an image chat message when its image is tapped.
 */
package com.talvetor.guahao.push.chat;

import android.view.View;

import com.talvetor.guahao.server.config.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

class ImageChatClickListener implements View.OnClickListener {
  final ImageChatView chatView;

  ImageChatClickListener(ImageChatView chatView) {
    this.chatView = chatView;
  }

  @Override
  public void onClick(View view) {
    String path = chatView.getEntity().get(0);
    // The first path decides for all images whether the preview loads from the network. They count
    // as network images when the resolved URL parses.
    boolean hasNet = true;

    try {
      new URL(ServerConfig.resolveUrl(path));
    } catch (MalformedURLException e) {
      hasNet = false;
    }
    // The view's tag holds a 1-based position as a string. A tag of "3" opens the preview at index
    // 2.
    chatView.context.startActivity(ImagePreviewActivity.newIntent(chatView.context,
            chatView.getEntity(),
            Integer.parseInt((String)view.getTag()) - 1,
            hasNet,
            false));
  }
}
