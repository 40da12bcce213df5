/*
 * Serializable model of one hospital as the hospital screens read it. It holds identity and
 * contact text, the patient count as text, an intro, tags, departments, a photo URL, two integer
 * scores, an appraisal count, modules and a favorite flag. Instances travel between screens as
 * intent extras, fragment arguments and saved state, all through Java serialization, so every
 * field type has to stay serializable or writing the entity fails with NotSerializableException.
 */
package com.talvetor.guahao.hospital;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HospitalEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized with the old one fail to deserialize.
	 */
	private static final long serialVersionUID = -453518509087369444L;

	private String name;
	private String address;
	private String phone;
	private String website;
	private String level;
	private String region;
	private String code;
	private String alias;
	/**
	 * Kept as text. HospitalBrief shows null or empty as 0 and formats the rest, passing
	 * non-numeric text through unchanged.
	 */
	private String patientCount;
	/**
	 * May hold HTML, which HospitalBrief renders with Html.fromHtml after converting full-width
	 * characters.
	 */
	private String intro;
	private List<String> tags;
	private List<String> departments;
	private String photoUrl;
	/**
	 * Read as a percentage: the screens divide it by 100 for bar progress, so 75 fills three
	 * quarters of the bar.
	 */
	private int attitudeScore;
	private int effectScore;
	private long appraiseCount;
	private String description;
	private ArrayList<HospitalModules> modules;
	private String shortName;
	private boolean favorite = false;
	
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Getters and setters pass the list references themselves, so changes made through a returned
	 * list change this entity.
	 */
	public List<String> getDepartments() {
		return departments;
	}

	public void setDepartments(List<String> departments) {
		this.departments = departments;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(String patientCount) {
		this.patientCount = patientCount;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getAttitudeScore() {
		return attitudeScore;
	}

	public void setAttitudeScore(int attitudeScore) {
		this.attitudeScore = attitudeScore;
	}

	public int getEffectScore() {
		return effectScore;
	}

	public void setEffectScore(int effectScore) {
		this.effectScore = effectScore;
	}

	public long getAppraiseCount() {
		return appraiseCount;
	}

	public void setAppraiseCount(long appraiseCount) {
		this.appraiseCount = appraiseCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<HospitalModules> getModules() {
		return modules;
	}

	public void setModules(ArrayList<HospitalModules> modules) {
		this.modules = modules;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
}
