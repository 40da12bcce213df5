/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (vendor jar, served by no
 * registry). The city of the setting baidu.location.city (a system property, e.g.
 * -Dbaidu.location.city=南京市) is the fix when it is set; otherwise it asks the platform's
 * LocationManager for the last known position (GPS only when the option allows it, else the
 * network provider) and the platform Geocoder for its city. It hands the fix to the registered
 * listeners on the main thread. When no position is known (or the permission is missing) nothing
 * is reported, as with a Baidu client that gets no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String city = System.getProperty("baidu.location.city");
                Location fix = city != null ? null : lastKnownLocation();
                if (city == null && fix == null || !started) {
                    return;
                }
                BDLocation location = new BDLocation(city != null ? city : cityOf(fix));
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix;
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String cityOf(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // no geocoder service: the fix has no city
        }
        return null;
    }
}
