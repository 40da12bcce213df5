/*
 * Base class for chat rows built as a LinearLayout. Each constructor runs init, which gets the
 * subclass's content view and attaches it. Later, bind stores an entity and a self flag, then
 * passes that same view to bindView.
 */
package com.talvetor.guahao.push.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseChatItemView<E> extends LinearLayout {

	protected Context context;

	protected LayoutInflater inflater;

	protected boolean isSelf = false;

	private View contentView;

	protected E entity;

	public BaseChatItemView(Context context) {
		super(context);
		init(context);
	}

	public BaseChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public BaseChatItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// getView is called from inside the superclass constructor, before any subclass field
		// initialisers have run; a null result attaches nothing.
		contentView = getView();
		if (contentView != null) {
			addView(contentView);
		}
	}

	public E getEntity() {
		return this.entity;
	}

	public void bind(E entity, boolean isSelf) {
		this.entity = entity;
		this.isSelf = isSelf;
		this.bindView(contentView);
	}

	public abstract void bindView(View view);

	public abstract View getView();
}
