/*
 * Stand-in for the maker's statistics library com.talvetor.tipstatistic (a separate library, not
 * part of this app's code; its server is unknown). Analytics is not needed to run the app: this
 * plain stand-in writes each event to the log instead of sending it.
 */
package com.talvetor.tipstatistic;

import android.content.Context;
import android.util.Log;

import com.talvetor.tipstatistic.model.StatEvent;

public class StatSender {

    public static void send(StatEvent event, Context context) {
        Log.d("TipStatistic", event.toString());
    }
}
