/*
 * Pair of callbacks marking the start and the end of each refresh.
 */
package com.talvetor.guahao.fragment;

public interface RefreshCallback {
	/**
	 * 每次刷新开始
	 */
	public void onRefreshBegin();

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete();
}
