/*
 * One page of video consult results: paging counters plus the consults list that
 * VideoConsultAdapter renders.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频会诊列表
 */
public class VideoConsultListEntity implements Serializable{
	private static final long serialVersionUID = -2685779519259290855L;
	private int totalCount;
	private int pageIndex;
	private int pageSize;
	private int pageCount;
	/**
	 * May be null, which the adapter counts as no rows; a null final element is drawn as the
	 * load-more cell.
	 */
	private ArrayList<VideoConsultEntity> consults;
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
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
	public ArrayList<VideoConsultEntity> getConsults() {
		return consults;
	}
	public void setConsults(ArrayList<VideoConsultEntity> consults) {
		this.consults = consults;
	}
	
}
