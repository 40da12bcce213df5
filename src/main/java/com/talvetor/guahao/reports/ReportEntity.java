/*
 * Serializable summary of one report: type, id, name, date and status, each kept as a public
 * string.
 */
package com.talvetor.guahao.reports;

import java.io.Serializable;

public class ReportEntity implements Serializable {

	private static final long serialVersionUID = 7674143230164441366L;
	
	public String type;
	public String id;
	public String name;
	public String date;
	public String status;

}
