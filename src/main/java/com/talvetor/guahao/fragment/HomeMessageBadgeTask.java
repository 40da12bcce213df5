/*
 * Updates the four "new" badges of HomeDiscoveryFragment2 from unread-message checks.
 * checkUnreadMessages() runs on the worker thread, queries the fragment for types 11, 3, 8 and 14,
 * and publishes one code per type. updateBadges() receives each code on the UI thread through
 * onProgressUpdate: a positive code shows a badge and a negative one hides it. The task's result
 * is always null.
 */
package com.talvetor.guahao.fragment;

import android.os.AsyncTask;
import android.view.View;

class HomeMessageBadgeTask extends AsyncTask<Integer, Integer, Integer>
{
    final HomeDiscoveryFragment2 fragment;

    HomeMessageBadgeTask(HomeDiscoveryFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    protected Integer doInBackground(Integer... params)
    {
        return checkUnreadMessages(params);
    }

    protected void onProgressUpdate(Integer... values)
    {
        updateBadges(values);
    }

    /**
     * Reads only values[0], since each publish carries a single code; a code with no case falls to
     * default and changes nothing.
     */
    protected void updateBadges(Integer... values)
    {
        if (values != null) {
            switch (values[0]) {
                case 11:
                    fragment.health_lecture_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    fragment.reserve_remind_new_iv.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    fragment.casehistory_remind_new_iv.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    fragment.health_disease_new_iv.setVisibility(View.VISIBLE);
                    break;
                case -11:
                    fragment.health_lecture_iv.setVisibility(View.GONE);
                    break;
                case -3:
                    fragment.reserve_remind_new_iv.setVisibility(View.GONE);
                    break;
                case -4:
                    fragment.casehistory_remind_new_iv.setVisibility(View.GONE);
                    break;
                case -14:
                    fragment.health_disease_new_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs off the UI thread, so queryUnreadMessage is called from the worker. Each run publishes
     * exactly four codes, in the order 11, 3, 8, 14.
     */
    protected Integer checkUnreadMessages(Integer... params)
    {
        if (fragment.queryUnreadMessage(11)) {
            publishProgress(new Integer[] { 11 });
        } else {
            publishProgress(new Integer[] { -11 });
        }
        if (fragment.queryUnreadMessage(3)) {
            publishProgress(new Integer[] { 3 });
        } else {
            publishProgress(new Integer[] { -3 });
        }
        // no unread case history messages hides the badge through -4
        if (fragment.queryUnreadMessage(8)) {
            publishProgress(new Integer[] { 8 });
        } else {
            publishProgress(new Integer[] { -4 });
        }
        if (fragment.queryUnreadMessage(14)) {
            publishProgress(new Integer[] { 14 });
        } else {
            publishProgress(new Integer[] { -14 });
        }
        return null;
    }
}
