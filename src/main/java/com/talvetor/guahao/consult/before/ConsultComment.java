/*
 * Holds a consult evaluation, filled through setters and turned into a request body by toJson.
 * Scores, tags, notes and the remark are stored alongside, but toJson reads only content, effect,
 * attitude, commentType and consultId.
 */
package com.talvetor.guahao.consult.before;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultComment {
	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	private String commentTag;
	private String commentNote;
	private int commentType;

	public void setCommentTag(String commentTag) {
		this.commentTag = commentTag;
	}

	public void setCommentNote(String commentNote) {
		this.commentNote = commentNote;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String tag;
	private String content;
	private int effect;
	private int attitude;
	private int courtesy;
	private int timeliness;
	private String remark;

	private String consultId;

	// Kept on the object for the evaluate screen; toJson does not send them.
	private String doctorId;
	private String doctorName;
	private String hospitalId;
	private String hospDeptId;
	private int score;
	private int replyScore;
	private int serviceScore;

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospDeptId(String hospDeptId) {
		this.hospDeptId = hospDeptId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setReplyScore(int replyScore) {
		this.replyScore = replyScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public void setCourtesy(int courtesy) {
		this.courtesy = courtesy;
	}

	public void setTimeliness(int timeliness) {
		this.timeliness = timeliness;
	}

	/**
	 * Builds a new JSONObject on each call. commentType and consultId are concatenated with "", so
	 * they go out as strings: a commentType of 2 becomes "2", and a null consultId becomes "null".
	 * A null content leaves the "content" key out, because JSONObject.put with a null value
	 * removes the mapping.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("content", getContent());
		object.put("effect", effect);
		object.put("attitude", attitude);
		object.put("commentType", commentType + "");
		object.put("consultId", consultId + "");
		return object;
	}
}
