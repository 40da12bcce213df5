/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (vendor jar, served
 * by no registry).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
