/*
 * Loads one date's shifts for a doctor and department, sorts them and stores them in
 * DoctorScheduleFragment's schedule map under that date. On success it notifies the fragment's
 * adapter, if there is one, and ends the pull-to-refresh; on failure it only ends the refresh. The
 * notLoading flag is cleared in onPreExecute and set back on either outcome, so it reads false
 * while a request is in flight.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class ShiftTableLoadTask extends RoboAsyncTask {

    final DoctorScheduleFragment fragment;
    
    boolean notLoading = true;

    private final String doctorId;
    private final String date;
    private final String deptId;
    private final String hospitalId;
    
    @Override
    public Object call() throws OperationFailedException, ParseException,
            JSONException {
        return loadShifts();
    }
    
    @Override
    protected void onSuccess(Object result) throws Exception {
        onShiftsLoaded((List<ShiftTable>)result);
    }


    protected ShiftTableLoadTask(DoctorScheduleFragment fragment, Context context,
            String doctorId, String date, String deptId, String hospitalId) {
        super(context);
        this.fragment = fragment;
        this.doctorId = doctorId;
        this.date = date;
        this.deptId = deptId;
        this.hospitalId = hospitalId;
    }

    @Override
    protected void onPreExecute() {
        notLoading = false;
    }

    public List<ShiftTable> loadShifts()
            throws OperationFailedException, ParseException, JSONException {
        return fragment.mStub.getShiftTables(doctorId, date, deptId, 0,
                180);
    }

    @Override
    protected void onException(Exception e) {
        notLoading = true;
        fragment.scrollView.onRefreshComplete();
    }

    protected void onShiftsLoaded(List<ShiftTable> shifts) throws Exception {
        super.onSuccess(shifts);

        notLoading = true;

        // The list is sorted in place before it is stored, so the adapter sees available and
        // earlier shifts first.
        Collections.sort(shifts, new ShiftTableComparator(this));

        // A new result for the same date replaces the old list in the map.
        fragment.mScheduleMap.put(date, shifts);
        if (fragment.mAdapter != null) {
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.scrollView.onRefreshComplete();
    }
}
