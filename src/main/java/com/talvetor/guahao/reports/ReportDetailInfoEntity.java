/*
 * Serializable report detail: patient name, sex and age, send date, project name and check result
 * as strings, plus the titled sections in details.
 */
package com.talvetor.guahao.reports;

import java.io.Serializable;
import java.util.List;

public class ReportDetailInfoEntity implements Serializable {

	private static final long serialVersionUID = 149350499700202065L;

	public String projectName;// 项目名称
	public String patientName;// 姓名
	public String patientSex;// 性别
	public String patientAge;// 年龄
	public String sendDate;// 送检日期
	public String checkResult; // 检查结果
	
	public List<ReportDetailEntity> details;

}
