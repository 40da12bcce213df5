/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings (vendor jar, served by no
 * registry): which touch gestures a map accepts.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean scroll = true;
    private boolean zoom = true;
    private boolean rotate = true;
    private boolean overlook = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = zoom = rotate = overlook = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
