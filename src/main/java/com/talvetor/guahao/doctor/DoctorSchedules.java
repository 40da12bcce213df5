/*
 * Serializable type with no fields other than its fixed serialVersionUID.
 */
package com.talvetor.guahao.doctor;

import java.io.Serializable;

public class DoctorSchedules implements Serializable {
	private static final long serialVersionUID = -8345400246979568109L;
}
