/*
 * Callback asked to load more items, given the current total item count.
 */
package com.talvetor.guahao.view;

public interface LoadMoreListener {


    public void OnLoadMore(int totalItemCount);
}
