/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (vendor jar,
 * served by no registry): the settings of a LocationClient. The stand-in client reads whether GPS
 * may be used; the other settings are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {

    int timeOut;
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
