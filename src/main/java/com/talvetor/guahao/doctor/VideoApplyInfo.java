/*
 * Plain data holder for a video apply entry with a title, count, total and id, each exposed
 * through a getter and setter.
 */
package com.talvetor.guahao.doctor;

public class VideoApplyInfo {
	private String title;
	private int count;
	private int total;
	private int id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
