/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (vendor jar, served by no
 * registry): the map controller of a MapView. It keeps the map status (centre and zoom), the
 * overlays added to it and the info window, which it shows as a child of the MapView at the
 * window's projected position. No tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private InfoWindow infoWindow;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * The type is only stored and changes nothing on screen, unlike the Baidu SDK, which switches
     * the base map it draws.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(old);
        }
        status = update.apply(old);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * The options are only kept in a list and nothing is drawn; in the Baidu SDK this call draws
     * the overlay on the map.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        Point p = getProjection().toScreenLocation(window.position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(0, p.x);
        lp.topMargin = Math.max(0, p.y);
        view.addView(window.view, lp);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    void onViewLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }
}
