/*
 * Holds one page of consult history: paging counters, the search key, the last id and the message
 * list. addMessages appends to the existing list, so setMessages must have supplied a non-null
 * list first, or addMessages throws NullPointerException.
 */
package com.talvetor.guahao.consult;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;

import java.util.ArrayList;

public class ConsultHistoryPage {

	private String searchKey;

	private int totalPages;

	private int recordCount;

	private int pageSize;

	private int pageNo;

	private String lastId;

	private ArrayList<BeforeConsultHistoryMessage> messages;

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public ArrayList<BeforeConsultHistoryMessage> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<BeforeConsultHistoryMessage> messages) {
		this.messages = messages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void addMessages(ArrayList<BeforeConsultHistoryMessage> addMessages) {
		this.messages.addAll(addMessages);
	}
	
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
