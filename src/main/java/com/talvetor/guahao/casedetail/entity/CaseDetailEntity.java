/*
 * Groups the four parts of one case record into a single serializable object: feedback,
 * registration details, complaint and history, and supplementary body information. Each part is
 * held by reference through a plain getter and setter, and any part left unset stays null.
 */
package com.talvetor.guahao.casedetail.entity;

import java.io.Serializable;

/**
 * 类说明：病历详情实体类
 */
public class CaseDetailEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private FeedbackEntity feedback;
	private GuahaoEntity guahao;
	private MainSuitEntity mainSuit;
	private PerfectEntity perfect;
	public FeedbackEntity getFeedback() {
		return feedback;
	}
	public void setFeedback(FeedbackEntity feedback) {
		this.feedback = feedback;
	}
	public GuahaoEntity getGuahao() {
		return guahao;
	}
	public void setGuahao(GuahaoEntity guahao) {
		this.guahao = guahao;
	}
	public MainSuitEntity getMainSuit() {
		return mainSuit;
	}
	public void setMainSuit(MainSuitEntity mainSuit) {
		this.mainSuit = mainSuit;
	}
	public PerfectEntity getPerfect() {
		return perfect;
	}
	public void setPerfect(PerfectEntity perfect) {
		this.perfect = perfect;
	}
}
