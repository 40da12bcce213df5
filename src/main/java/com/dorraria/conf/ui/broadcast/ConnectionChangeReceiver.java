/*
 * Turns connectivity broadcasts into one of three states posted on EventBus: 1 when only mobile is
 * connected, 2 when neither is, and 3 when wifi is connected. The last posted state is kept per
 * receiver instance so repeated broadcasts with an unchanged state post nothing.
 */
package com.dorraria.conf.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tb.base.enumeration.eventbus.EBConnectChangeState;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionChangeReceiver extends BroadcastReceiver {
   /**
    * Starts at 0, which matches no state, so the first broadcast that fits a branch always posts.
    */
   private int mnState = 0;
   /**
    * Log lines from this receiver appear under ConfWithDataActivity's logger name.
    */
   private Logger LOG = LoggerFactory.getLogger(ConfWithDataActivity.class);

   public void onReceive(Context context, Intent intent) {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // type 1 is wifi, type 0 is mobile
      NetworkInfo wifiInfo = manager.getNetworkInfo(1);
      NetworkInfo mobileInfo = manager.getNetworkInfo(0);
      NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
      NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
      // The mobile-only and no-network branches need both NetworkInfo objects. If the device
      // reports no mobile network, only the wifi branch can fire, so losing wifi posts nothing.
      if(wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
         this.LOG.debug("onReceive,mobile connected,state," + this.mnState);
         if(1 != this.mnState) {
            this.mnState = 1;
            EventBus.getDefault().post(new EBConnectChangeState(1));
         }
      } else if(wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
         this.LOG.debug("onReceive,no net,state," + this.mnState);
         if(2 != this.mnState) {
            this.mnState = 2;
            EventBus.getDefault().post(new EBConnectChangeState(2));
         }
      } else if(wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
         this.LOG.debug("onReceive,wifi connected,state," + this.mnState);
         if(3 != this.mnState) {
            this.mnState = 3;
            EventBus.getDefault().post(new EBConnectChangeState(3));
         }
      }

   }
}
