/*
 * Base adapter that keeps a caller-supplied list and an inflater for subclasses, which implement
 * getView; replacing the list through setItems or updateItems redraws the view.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {

	protected LayoutInflater inflater;
	public Activity activity;

	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	protected List<E> items;

	public BaseListAdapter(Activity activity, List<E> items) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return the items
	 */
	public List<E> getItems() {
		return items;
	}

	public void updateItems(List<E> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null is skipped because BaseAdapter's observable rejects unregistering null with an
		// exception.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<E> items) {
		this.items = items;
		notifyDataSetChanged();

	}

	/**
	 * Ignores the item and redraws the whole list.
	 */
	public void onItemChanged(E item) {
		notifyDataSetChanged();

	}

}
