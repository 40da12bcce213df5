/*
 * Returns a per-install device identifier, stored in the private "phoneInfo" preferences so later
 * calls return the same value. The first call uses the telephony device ID, or a random UUID when
 * that is null or empty.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIdProvider {

    public static String getDeviceId2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phoneInfo", 0);
        String deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            // commit writes synchronously, so the value is stored before it is returned.
            sp.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }
}
