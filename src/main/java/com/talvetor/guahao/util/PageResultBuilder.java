/*
 * Builds a PagedResult from a page size, page number, total record count and the current page's
 * records.
 */
package com.talvetor.guahao.util;

import com.talvetor.guahao.server.entity.PagedResult;

import java.util.List;

public class PageResultBuilder<T> {
    public PagedResult<T> buildPage(int pageSize, int pageNum, long totalRec,
                                    List<T> records) {
        PagedResult<T> page = new PagedResult<T>();
        int totalPage = 0;
        // Ceiling division: with pageSize 10, 25 records give 3 pages, 20 give 2 and 0 give 0. A
        // pageSize of 0 throws ArithmeticException.
        if (totalRec % pageSize == 0)
            totalPage = (int) (totalRec / pageSize);
        else {
            totalPage = (int) (totalRec / pageSize + 1);
        }
        page.setCurrentPage(pageNum);
        page.setPageSize(pageSize);
        page.setTotalPage(totalPage);
        page.setTotalCount((int) totalRec);
        page.setRecords(records);
        return page;
    }
}
