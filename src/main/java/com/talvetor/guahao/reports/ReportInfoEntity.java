/*
 * Serializable list of report summaries for one patient and hospital, both identified by string
 * ids.
 */
package com.talvetor.guahao.reports;

import java.io.Serializable;
import java.util.List;

public class ReportInfoEntity implements Serializable {

	private static final long serialVersionUID = 5140151061066332914L;

	public String patientId;
	public String hospitalId;
	public List<ReportEntity> reports;

}
