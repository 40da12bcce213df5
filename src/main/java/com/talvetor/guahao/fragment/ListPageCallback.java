/*
 * Callback that receives one page of items together with the total number of pages.
 */
package com.talvetor.guahao.fragment;

import java.util.List;

public interface ListPageCallback<E> {
    public void apply(List<E> dataList, int totalPageNumber);
}
