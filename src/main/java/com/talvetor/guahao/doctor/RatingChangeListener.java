/*
 * Updates the hint text beside one of four rating bars when its rating changes, choosing the bar
 * by view id.
 */
package com.talvetor.guahao.doctor;

import android.widget.RatingBar;

import com.talvetor.plat.changzhou.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final DoctorCommentAddActivity activity;
    RatingChangeListener(DoctorCommentAddActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
        // The float rating is truncated, so 3.5 stars becomes 3.
        int rating = (int)arg1;

        switch (arg0.getId()) {
		case R.id.ratingtreatmentEffect:
			activity.setIndicateText(rating, activity.treatmentEffectTip);
			break;
		case R.id.ratingDoctorAttitude:
			activity.setIndicateText(rating, activity.doctorAttributeTip);
			break;
		case R.id.ratingGuideService:
			activity.setIndicateText(rating, activity.guideServiceTip);
			break;
		// Waiting time uses its own text setter; ids not listed have no effect.
		case R.id.ratingWaitingTime:
			activity.setWaitingTimeText(rating, activity.waitingTimeTip);
			break;
		}
	}

}
