/*
 * Stand-in for the scan screen of the apkplug QR-scan plug-in (a camera scanner, which a device has
 * and this machine hasn't). It answers at once with the text of the setting apkplug.qrcode (a system
 * property, e.g. -Dapkplug.qrcode=http://weixin.qq.com/q/...) as the scanned code, in the extra
 * "zxing.client.barcode"; with no such setting the scan is cancelled.
 */
package com.apkplug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QrScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = System.getProperty("apkplug.qrcode", "");
        if (scanned.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("zxing.client.barcode", scanned));
        }
        finish();
    }
}
