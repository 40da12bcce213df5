/*
 * Renders WeiYiMessage rows, each with a title, an optional time, content text, a banner image
 * sized to the screen and an action label, and handles taps on that label. getView reuses rows
 * through WeiYiViewHolder and stores the row position in the action view's tag so onClick can find
 * the message. Type 3 messages open FeedbackActivity and close the current screen; all others open
 * their skip URL in the web screen.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.dao.WeiYiMessage;
import com.talvetor.guahao.me.FeedbackActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class WeiYiMessageAdapter extends BaseAdapter implements View.OnClickListener 
{
	
	private Activity activity;
	private ServerApi serverApi;
	/**
	 * The same list the activity fills, held by reference, so getCount follows every append.
	 */
	private List<WeiYiMessage> messages;
	private int itemWidth;
	
	public WeiYiMessageAdapter(Activity activity, List<WeiYiMessage> messages,
			ServerApi mStub) {
		this.activity = activity;
		this.serverApi = mStub;
		this.messages = messages;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width left after 48dp of margins; on a 1080-pixel-wide screen at density 3 that is
		// 1080 - 144 = 936 pixels.
		itemWidth = metrics.widthPixels - dp2px(activity, 48);

	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeiYiViewHolder holder;
		if (null == convertView) {
			holder = new WeiYiViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.weiyi_message_list_item,null);
			holder.titleView     = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeView    = (TextView)convertView.findViewById(R.id.tv_msg_time);
			holder.contentView   = (TextView) convertView.findViewById(R.id.tv_content);
			holder.actionView  = (TextView)convertView.findViewById(R.id.tv_action);
			holder.imageView  = (ImageView)convertView.findViewById(R.id.iv_message);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent);
			convertView.setTag(holder);
		} else {
			holder = (WeiYiViewHolder) convertView.getTag();
		}
		// Background, text and visibility are set on every call because a recycled row still
		// carries the previous message's state.
		holder.parentLayout.setBackgroundResource(R.drawable.consult_message_item_bg);
		
		//设置height
		int height = itemWidth / 2;
		// The image is made half as tall as itemWidth, for example 468 pixels for 936, giving a
		// 2:1 banner.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
		params.height = height;
		holder.imageView.setLayoutParams(params);
		
		WeiYiMessage message = messages.get(position);
		com.image.loader.ImageLoader.getInstance(activity).displayImage(message.get_imageUrl(), holder.imageView);
		holder.titleView.setText(message.get_title());
		if (message.get_messageype() == 3) {//意见反馈和联系客服
			holder.actionView.setText("联系客服");
		} else {
			holder.actionView.setText("查看详情");
		}
		if (! StringUtils.isEmpty(message.get_content())) {
			holder.contentView.setText(message.get_content());
		} else {
			// An empty string clears content left over from a recycled row.
			holder.contentView.setText("");
		}
		// The position tag is refreshed on each bind, so a recycled button points at its current
		// row.
		holder.actionView.setTag(position);
		holder.actionView.setOnClickListener(this);
		if (! StringUtils.isEmpty(message.get_time())) {
			holder.timeView.setText(DateUtil.formatTime(message.get_time()));
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		return convertView;
	}
	

	@Override
	public void onClick(View v) {
		int position = ((Integer)v.getTag()).intValue();
		WeiYiMessage message = messages.get(position);
		if (message.get_messageype() == 3) {//意见反馈和联系客服
			activity.startActivity(new Intent(activity,
                    FeedbackActivity.class));
			// The feedback path also closes the current screen; the web path leaves it on the back
			// stack.
			activity.finish();
		} else {
			activity.startActivity(WebShareAcvtiity.makeIntent(activity,
					message.get_skipUrl(), true, 0));
		}
	}
	
	private int dp2px(final Context cxt, final int dp) {
		final float density = cxt.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 48dp at density 1.33 is 63.84, and adding 0.5 gives 64.34,
		// which is cast to 64.
		return (int) (dp * density + 0.5f);
	}
}
