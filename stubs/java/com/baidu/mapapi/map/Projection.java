/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection (vendor jar, served by no
 * registry): converts between points on the map and pixels of the map view, with a linear scale
 * (256 pixels for 360 degrees at zoom 0, doubling with each zoom level) around the map's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;
    private final double pixelsPerDegree;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng point) {
        int x = (int) Math.round(width / 2.0 + (point.longitude - status.target.longitude) * pixelsPerDegree);
        int y = (int) Math.round(height / 2.0 - (point.latitude - status.target.latitude) * pixelsPerDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double lon = status.target.longitude + (point.x - width / 2.0) / pixelsPerDegree;
        double lat = status.target.latitude - (point.y - height / 2.0) / pixelsPerDegree;
        return new LatLng(lat, lon);
    }
}
