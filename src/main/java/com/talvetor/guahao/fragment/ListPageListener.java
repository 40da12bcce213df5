/*
 * Listener that receives a page of items together with the total page count.
 */
package com.talvetor.guahao.fragment;

import java.util.List;

public interface ListPageListener<E> {

    void apply(List<E> items, int totalPageNumber);
}
