/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (vendor jar, served by no
 * registry): an image for a marker, named by its drawable resource.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
