/*
 * Holds the child views of one chat row, found once and kept as the row's tag so recycled rows
 * skip findViewById.
 */
package com.talvetor.guahao.push.chat;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
	/**
	 * 聊天消息内容　
	 */
	public TextView contentView;

	/**
	 * 附图显示
	 */
	public ViewGroup  gridView;
	
	/**
	 * 声音显示
	 */
	public TextView audioTimeView;

	public ProgressBar progressBar;
	
	/**
	 * 日期显示
	 */
	public TextView dateView;
}
