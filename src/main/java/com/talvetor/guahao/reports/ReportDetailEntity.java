/*
 * One titled section of a report detail, holding its columns as ReportColumnEntity rows;
 * serializable.
 */
package com.talvetor.guahao.reports;

import java.io.Serializable;
import java.util.List;

public class ReportDetailEntity implements Serializable {

	private static final long serialVersionUID = -7961995575255314234L;

	public String title;
	public List<ReportColumnEntity> columns;

}
