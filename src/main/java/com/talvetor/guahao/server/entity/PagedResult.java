package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a server list (or of a local message query): the items plus the page counters the
 * server sends (pageNo, pageSize, pageCount, recordCount). Callers from several versions of the
 * app read the same counters under different names; each alias below says which value it is.
 */
public class PagedResult<T> implements Serializable {
    private static final long serialVersionUID = -4079561218376204915L;

    private int pageNo;
    private int pageSize;
    private int pageCount;
    private int recordCount;
    private List<T> items;
    /**
     * Hospital search only: the number of doctors found.
     */
    private int doctorNum;
    /**
     * Hospital search only: what the search matched (for example hospitals).
     */
    private String resultType;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setDoctorNum(int doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /** Same value as items. */
    public List<T> getList() {
        return items;
    }

    /** Same value as items. */
    public List<T> getResultList() {
        return items;
    }

    /** Same value as items. */
    public List<T> getMessages() {
        return items;
    }

    public void setRecords(List<T> records) {
        this.items = records;
    }

    /** Same value as pageNo. */
    public int getCurrentPage() {
        return pageNo;
    }

    public void setCurrentPage(int currentPage) {
        this.pageNo = currentPage;
    }

    /** Same value as pageNo. */
    public int getPage() {
        return pageNo;
    }

    /** Same value as pageNo. */
    public int getPageIndex() {
        return pageNo;
    }

    public void setPageIndex(int pageIndex) {
        this.pageNo = pageIndex;
    }

    /** Same value as pageNo. */
    public int getPageNumber() {
        return pageNo;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNo = pageNumber;
    }

    /** Same value as pageCount. */
    public int getTotalPage() {
        return pageCount;
    }

    public void setTotalPage(int totalPage) {
        this.pageCount = totalPage;
    }

    /** Same value as pageCount. */
    public int getTotalPageNumber() {
        return pageCount;
    }

    /** Same value as pageCount. */
    public int getTotalPageCount() {
        return pageCount;
    }

    /** Same value as pageCount. */
    public int getMaxPage() {
        return pageCount;
    }

    /** Same value as pageCount. */
    public int getTotalPages() {
        return pageCount;
    }

    /** Same value as recordCount. */
    public int getTotalCount() {
        return recordCount;
    }

    public void setTotalCount(int totalCount) {
        this.recordCount = totalCount;
    }

    /** Same value as recordCount. */
    public int getTotal() {
        return recordCount;
    }

    /** Hospital search: the number of hospitals found, which is recordCount. */
    public int getHospitalNum() {
        return recordCount;
    }

    /** Hospital search: the number of doctors found. */
    public int getTotalNumber() {
        return doctorNum;
    }
}
