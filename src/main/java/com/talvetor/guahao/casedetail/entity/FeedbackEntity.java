/*
 * Holds a patient's feedback on a visit as serializable data: a numeric rating, the feedback text,
 * and the reply and its time, both kept as strings.
 */
package com.talvetor.guahao.casedetail.entity;

import java.io.Serializable;

/**
 * 类说明：反馈实体类
 */
public class FeedbackEntity implements Serializable{
 
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set, because an int field cannot be null.
	 */
	private int rating;
	private String content;
	private String reply;
	private String replyTime;
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	
	
}
