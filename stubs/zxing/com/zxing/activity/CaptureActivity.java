// Plain stand-in for the QR code scanner screen (com.zxing.activity, a camera scanner that no
// registry serves; a camera is a device, not rebuilt here): with no camera to scan from, it
// closes at once without a result, as a scan the user backs out of.
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
