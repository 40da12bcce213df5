/*
 * Collects navigation data for one screen switch into an Intent. Callers create a builder with a
 * target class or action, chain the typed put methods, and then take the Intent with getIntent.
 * Each put maps one domain value to a fixed extra key and goes through one of two private helpers.
 * So the String and Serializable overloads of Intent.putExtra are the only write paths. Receivers
 * need the exact key strings used here. Non-string values are stored through the Serializable
 * overload, with ints and booleans autoboxed.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fluent wrapper around one Intent. Every put method writes into the same instance and returns
 * this for chaining. All extra keys share the "com.talvetor.plat.changzhou.extra." prefix, so
 * receivers must read them with the identical full string.
 */
public class IntentBuilder {

    /**
     * Final and shared by every put, so getIntent returns the instance that all earlier calls
     * filled.
     */
    private final Intent intent;

    /**
     * The action is prefixed, so "ORDER" becomes "com.talvetor.plat.changzhou.ORDER".
     */
    public IntentBuilder(String action) {
        intent = new Intent("com.talvetor.plat.changzhou." + action);
    }

    /**
     * Creates an Intent with no action or target; only the extras added through this builder are
     * set.
     */
    public IntentBuilder() {
        this.intent = new Intent();
    }

    /**
     * Explicit target class. The Activity and Context overloads build the same Intent; the
     * Activity one is picked when the argument's static type is Activity.
     */
    public IntentBuilder(Activity activity, Class<?> cls) {
        this.intent = new Intent(activity, cls);
    }

    public IntentBuilder(Context activity, Class<?> cls) {
        this.intent = new Intent(activity, cls);
    }

    /**
     * Entity puts go through putSerializableExtra, so each entity type must implement Serializable
     * for the call to compile.
     */
    public IntentBuilder putContact(ContactEntity entity) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY", entity);
    }

    public IntentBuilder putContactId(String contactId) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.CONTACT_ID", contactId);
    }

    /**
     * The int is autoboxed to Integer and stored as a Serializable value, not as a primitive int
     * extra.
     */
    public IntentBuilder putVerifyState(int state) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.VERIFY_STATE", state);
    }

    /**
     * Writes two extras. The flag goes under the key ending in EXTRA_HOSPITAL_BRIEF_SHOW, a name
     * that does not match the parameter.
     */
    public IntentBuilder putHospitalBrief(HospitalBriefEntity entity, boolean onlyOnCity) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY", entity)
                .putSerializableExtra("com.talvetor.plat.changzhou.extra.EXTRA_HOSPITAL_BRIEF_SHOW", onlyOnCity);
    }

    public IntentBuilder putMobile(String mobile) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.MOBILE", mobile);
    }

    public IntentBuilder putCheckCode(String code) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.CHECK_CODE", code);
    }

    public IntentBuilder putOrder(AppointmentOrder order) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.ORDER_ENTITY", order);
    }

    public IntentBuilder putMapHospital(HospitalEntity hospitalEntity) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.MAP_HOSPITAL_DETAIL", hospitalEntity);
    }

    public IntentBuilder putDepartment(Department department) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY", department);
    }

    public IntentBuilder putDoctorBrief(DoctorBriefEntity entity) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.DOCT_BRIEF_ENTITY", entity);
    }

    public IntentBuilder putShiftTable(ShiftTable shiftTable) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.SHIFT_TABLE", shiftTable);
    }

    public IntentBuilder putOrderSubmit(OrderSubmitEntity submit) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.ORDER_SUBMIT_ENTITY", submit);
    }

    public IntentBuilder putSubmitOrderResult(SubmitOrderResult result) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.SUBMIT_ORDER_RESULT", result);
    }

    public IntentBuilder putOrderInfo(OrderInfo orderInfo) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.ORDER_INFO", orderInfo);
    }

    public IntentBuilder putSearchKeyword(String keyword) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.SEARCH_KEYWORD", keyword);
    }

    public IntentBuilder putSearchHospResult(SearchDoctHospResEntity result) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.SEARCH_HOSP_RES_ENTITY", result);
    }

    public IntentBuilder putSearchDeptResult(SearchDoctDeptResEntity result) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.SEARCH_DEPT_RES_ENTITY", result);
    }

    /**
     * The whole list is stored as one Serializable value, so a receiver reads it back with
     * getSerializableExtra and casts it.
     */
    public IntentBuilder putCityPath(ArrayList<CityEntity> cityPath) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.ADDRESS_CITY_PATH", cityPath);
    }

    public IntentBuilder putAddressDetail(String detail) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.ADDRESS_DETAIL", detail);
    }

    /**
     * Booleans are boxed to Boolean, the same way ints are.
     */
    public IntentBuilder putIsNewContact(boolean isNewContact) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.IS_NEW_CONTACT", isNewContact);
    }

    public IntentBuilder putIsChoosePatient(boolean isChoose) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.IS_CHOOSE_PATIENT", isChoose);
    }

    public IntentBuilder putIsRequestOrder(boolean isRequestOrder) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.IS_REQUEST_ORDER", isRequestOrder);
    }

    //链接地址
    public IntentBuilder putDownloadLink(String downloadLink) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.DOWNLOAD_LINK", downloadLink);
    }

    /**
     * Writes two extras: the update type as a boxed int, and the contact detail.
     */
    public IntentBuilder putPersonalInfoUpdate(int type, ContactEntity detail) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.UPDATE_PERSONAL_INFO_TYPE", type)
                .putSerializableExtra("com.talvetor.plat.changzhou.extra.UPDATE_PERSONAL_INFO_DETAIL", detail);
    }

    /**
     * Writes two string extras; calling again replaces both under the same keys.
     */
    public IntentBuilder putLoginCredentials(String username, String password) {
        return putStringExtra("com.talvetor.plat.changzhou.extra.LOGIN_USER_NAME", username)
                .putStringExtra("com.talvetor.plat.changzhou.extra.LOGIN_PASSWORD", password);
    }

    public IntentBuilder putHospitalSync(boolean hospitalSync) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_SYNC", hospitalSync);
    }
    
    public IntentBuilder putConsultMessage(ConsultMessage consultMessage) {
        return putSerializableExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE", consultMessage);
    }
    
    public IntentBuilder putConsultDoctorId(String doctorId){
    	return putStringExtra("com.talvetor.plat.changzhou.extra.CONSULT_DOCTORID", doctorId);
    }
    
    public IntentBuilder putConsultDoctorName(String doctorName){
    	return putStringExtra("com.talvetor.plat.changzhou.extra.CONSULT_DOCTORNAME", doctorName);
    }
    
    public IntentBuilder putConsultDoctorNumber(int doctorNumber){
    	return putSerializableExtra("com.talvetor.plat.changzhou.extra.CONSULT_DOCTORNUMBER", doctorNumber);
    }
    
    public IntentBuilder putConsultContact(ContactEntity contact) {
		return putSerializableExtra("com.talvetor.plat.changzhou.extra.CONSULT_CONTACTENTITY", contact);
	}
 
    /**
     * Parameter order differs from write order. consultId and doctorName land in string extras,
     * state is boxed, and the entity goes under the EXTRA_REFER key. These keys carry an extra
     * "EXTRA_" segment after the common prefix, and receivers must include it.
     */
    public IntentBuilder putConsultHistory(String doctorName,String consultId,int state,
			BeforeConsultHistoryEntity beforeConsultHistoryEntity) {

		return putStringExtra("com.talvetor.plat.changzhou.extra.EXTRA_CONSULTID", consultId)
				.putStringExtra("com.talvetor.plat.changzhou.extra.EXTRA_CONSULT_DOCTORNAME", doctorName)	
				.putSerializableExtra("com.talvetor.plat.changzhou.extra.EXTRA_STATE", state)
				.putSerializableExtra("com.talvetor.plat.changzhou.extra.EXTRA_REFER", beforeConsultHistoryEntity);
	}
    
    /**
     * Both helpers mutate the shared intent and return this, which is what lets put calls chain. A
     * repeated key overwrites the earlier value.
     */
    private IntentBuilder putStringExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    private IntentBuilder putSerializableExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Returns the live Intent, not a copy, so puts made after this call still change it.
     */
    public Intent getIntent() {
        return intent;
    }
}
