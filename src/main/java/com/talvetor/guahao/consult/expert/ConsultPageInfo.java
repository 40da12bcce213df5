/*
 * Holds one page of OtherConsultHistory records together with a title and the paging figures that
 * came with it. Every field is set through its setter. getMessages returns the stored list itself,
 * so changes made to that list show up here.
 */
package com.talvetor.guahao.consult.expert;

import com.talvetor.guahao.server.entity.OtherConsultHistory;

import java.util.ArrayList;

public class ConsultPageInfo {
	
	private String title;

	/**
	 * 标题
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private ArrayList<OtherConsultHistory> messages;

	/**
	 * 返回的数据
	 */
	public ArrayList<OtherConsultHistory> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<OtherConsultHistory> messages) {
		this.messages = messages;
	}
	
	private int pageIndex;

	/**
	 * 当前页
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	
	private int totalPages;

	/**
	 * 总页数
	 */
	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	
	private int itemsPerPage;

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	private int itemCount;

	/**
	 * 总行数
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	
}
