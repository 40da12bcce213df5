/*
 * Builds the rows of a doctor's schedule screen for DoctScheduleFragment. The list starts with the
 * doctor's shift tables, or one placeholder row when there are none. It ends with whichever of the
 * hospital, department and doctor booking rules are present. Both server calls use the same
 * hospital, department and doctor identifiers taken from the fragment.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.Displayable;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class DoctScheduleLoader extends AsyncListLoader {

	final DoctScheduleFragment fragment;
	
	
    DoctScheduleLoader(DoctScheduleFragment fragment, Context base, List data) {
		super(base, data);
		this.fragment = fragment;
	}

    @Override
    public Object loadData() throws OperationFailedException, ParseException, JSONException {             
        return loadSchedule();
    }
    
    public List<Displayable> loadSchedule() throws OperationFailedException, ParseException, JSONException {
    	List<Displayable> itemList = new ArrayList();
    	// A department selected on the fragment takes precedence over the department recorded on
    	// the doctor entity.
    	String deptCode;
    	if(fragment.mDepartment == null) {
    		deptCode = fragment.mEntity.getDepartmentId();
    	} else
    		deptCode = fragment.mDepartment.getId();
    	
    	List<ShiftTable> result = fragment.mStub.getShiftTables(fragment.mEntity.getHospitalId(), deptCode,
				fragment.mEntity.getDoctorId(), 0, 180);
		// An empty result still yields a titled schedule-information row carrying the fragment's
		// no-data text, so the returned list always has at least one row.
		if (result.size() > 0) {
			itemList.addAll(result);
		} else {
			itemList.add(new DoctScheduleItem(fragment, "排班信息", fragment.getNoDataIndication() ));
		}
    	
        OrderRule and = fragment.mStub.getOrderRule(fragment.mEntity.getHospitalId(), deptCode, fragment.mEntity.getDoctorId());
        // Each rule row is added only when its text is non-null and non-empty, in the fixed order
        // hospital, department, doctor.
        if( and.getHospitalRule() != null && and.getHospitalRule().length() > 0 ) {
        	itemList.add(new DoctScheduleItem(fragment, "医院预约规则", and.getHospitalRule()));
        }
        if( and.getDeptRule() != null && and.getDeptRule().length() > 0 ) {
        	itemList.add(new DoctScheduleItem(fragment, "科室预约规则", and.getDeptRule()));
        }
        if( and.getDoctorRule() != null && and.getDoctorRule().length() > 0 ) {
        	itemList.add(new DoctScheduleItem(fragment, "医生预约规则", and.getDoctorRule()));
        }
        return itemList;
    }     
	
}
