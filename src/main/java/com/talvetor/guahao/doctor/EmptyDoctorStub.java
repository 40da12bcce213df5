/*
 * Declares no fields or methods and has no behavior.
 */
package com.talvetor.guahao.doctor;

class EmptyDoctorStub {
}
