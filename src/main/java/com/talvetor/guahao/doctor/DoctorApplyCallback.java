/*
 * Reacts to a consult eligibility result: flags 0, 4 and 5 start the activity's upload, any other
 * flag shows the server message in a dialog, and load failures are ignored.
 */
package com.talvetor.guahao.doctor;

class DoctorApplyCallback implements DoctorLoadCallback {
    final DoctorApplyVideoActivity activity;

    DoctorApplyCallback(DoctorApplyVideoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDataLoaded(ConsultResult result) {
		int resultFlag = result.getFlag();
		if(resultFlag == 0 || resultFlag == 4 || resultFlag == 5){
			activity.startUpload();
		}else{
            activity.showDialog(result.getMessage());
		}
	}

	@Override
	public void onLoadFailed(Exception e) {

	}

}
