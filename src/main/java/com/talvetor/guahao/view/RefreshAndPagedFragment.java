package com.talvetor.guahao.view;

import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.entity.PagedResult;

/**
 * A paged list whose pages come from the server: ServerDataListAdapter loads each page through
 * getServerDate and takes the page count from it.
 */
public abstract class RefreshAndPagedFragment<E> extends PagedItemListFragment<E> {

	/** The next page from the server, or null when there is none. */
	protected abstract PagedResult<E> getServerDate();
}
