/*
 * Serializable holder for a recommended doctor's profile text and consultation count, exposed
 * through plain getters and setters.
 */
package com.talvetor.guahao.consult;

import java.io.Serializable;

public class RecommendDoctor implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String title;
	private String hospital;
	private String department;
	private String avatar;
	private String goodAt;
	private String intro;
	/**
	 * Price is kept as text, not as a number.
	 */
	private String price;
	private String level;
	private String phone;
	/**
	 * Stays 0 until a value is set.
	 */
	private int consultCount;

	public int getConsultCount() {
		return consultCount;
	}

	public void setConsultCount(int consultCount) {
		this.consultCount = consultCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	/**
	 * department, intro and level have setters but no getters in this class, so they are only ever
	 * written.
	 */
	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
