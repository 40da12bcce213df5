/*
 * Callback asked to load the given next page of a paged list.
 */
package com.talvetor.guahao.view;

public interface PagedLoadMoreListener {
    void OnLoadMore(int nextPage);
}
