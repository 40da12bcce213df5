/*
 * Updates the tip label beside whichever rating bar of AddOrderCommentActivity changed: the
 * waiting-time bar goes through setWaitingIndicator and the other three through
 * setRatingIndicator.
 */
package com.talvetor.guahao;

import android.widget.RatingBar;

import com.talvetor.plat.changzhou.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final AddOrderCommentActivity activity;

    RatingChangeListener(AddOrderCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        int id = ratingBar.getId();
        // Truncates the float rating, so 3.5 stars passes 3.
        int numStars = (int) rating;
        // fromUser is not checked, so ratings set in code also update the tips; unknown bar ids
        // fall to default and change nothing.
        switch (id) {
            case R.id.ratingWaitingTime:
                activity.setWaitingIndicator(numStars, activity.waitingTimeTip);
                break;
            case R.id.ratingDoctorAttitude:
                activity.setRatingIndicator(numStars, activity.doctorAttitudeTip);
                break;
            case R.id.ratingtreatmentEffect:
                activity.setRatingIndicator(numStars, activity.treatmentEffectTip);
                break;
            case R.id.ratingGuideService:
                activity.setRatingIndicator(numStars, activity.guideServiceTip);
                break;
            default:
                break;

        }
    }

}
