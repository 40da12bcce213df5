/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.InfoWindow (vendor jar, served by no
 * registry): a view shown on the map at a point.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final LatLng position;

    public InfoWindow(View view, LatLng position, final OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInfoWindowClick();
                }
            });
        }
    }
}
