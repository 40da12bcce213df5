/*
 * Shows a message's images in nine fixed ImageView slots of the image_chat_view layout. bindView
 * walks slots 0 to 8 and gives slot i the i-th path from the bound list, or null if there is none.
 * loadImage hides the null slots and loads the rest, and paths past the ninth are not shown.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ImageChatView extends BaseChatItemView<ArrayList<String>> {

	public ImageChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageChatView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		return inflater.inflate(R.layout.image_chat_view, null);
	}

	private void loadImage(final ImageView imageView, final String url) {
		if (url == null) {
			// An empty slot first clears its image, then recycles any bitmap from its drawing
			// cache. It is then hidden and its drawing cache is turned off again.
			imageView.setDrawingCacheEnabled(true);
			Bitmap bitmap = imageView.getDrawingCache();
			if (bitmap != null) {
				imageView.setImageBitmap(null);
				bitmap.recycle();
			}
			imageView.setVisibility(GONE);
			imageView.setDrawingCacheEnabled(false);
		} else {
			imageView.setVisibility(VISIBLE);
			loadImageUrl(imageView, url);
			imageView.setOnClickListener(new ImageChatClickListener(this));
		}
	}

	private int getImageViewId(int index) {
		// Any index outside 0 to 8 returns 0.
		int resid = 0;
		switch (index) {
		case 0:
			resid = R.id.image_chat_1;
			break;
		case 1:
			resid = R.id.image_chat_2;
			break;
		case 2:
			resid = R.id.image_chat_3;
			break;
		case 3:
			resid = R.id.image_chat_4;
			break;
		case 4:
			resid = R.id.image_chat_5;
			break;
		case 5:
			resid = R.id.image_chat_6;
			break;
		case 6:
			resid = R.id.image_chat_7;
			break;
		case 7:
			resid = R.id.image_chat_8;
			break;
		case 8:
			resid = R.id.image_chat_9;
			break;
		}
		return resid;
	}

	private void loadImageUrl(ImageView iv, String url) {
		com.image.loader.ImageLoader imageLoader = com.image.loader.ImageLoader.getInstance(context);
			// The placeholder is set before loading starts, so a reused slot begins from the
			// placeholder rather than its previous image.
			iv.setImageResource(R.drawable.avatar_bg);
		// 合法URL按网络图片加载，否则按本地文件加载
		try {
			// The URL constructor serves only as a test. A string with a known protocol such as
			// http is passed through ElargeUrlUtils.elargeUrl and loaded from the network. A plain
			// path like /sdcard/a.jpg throws MalformedURLException and is loaded as a local file.
			new URL(url);
			url = ElargeUrlUtils.elargeUrl(url);
			imageLoader.displayImage(url, iv);
		} catch (MalformedURLException e) {
			imageLoader.displayImage(new File(url), iv,new com.image.loader.ImageOptions());
		}
	}

	@Override
	public void bindView(View view) {
		for (int i = 0; i < 9; i++) {
			ImageView imageView = (ImageView) view.findViewById(getImageViewId(i));
			// Example: with two paths, slots 0 and 1 load them, while slots 2 to 8 receive null
			// and are hidden; a null list hides all nine.
			String url =(getEntity() == null || getEntity().size() <= i )?null:getEntity().get(i);
			loadImage(imageView, url);
		}
	}
}
