/*
 * Dossier fields decoded from a notice context; TransferTypeFilter accepts only type 1.
 */
package com.talvetor.push.message;

public class DossierInfo {
	public int type;
	public String dossierId;
	public String patientId;
}
