/*
 * Serializable report cell: a column's name, value and unit as public strings.
 */
package com.talvetor.guahao.reports;

import java.io.Serializable;

public class ReportColumnEntity implements Serializable {

	private static final long serialVersionUID = -7324673739812078920L;

	public String columnName;
	public String columnValue;
	public String columnUnit;

}
