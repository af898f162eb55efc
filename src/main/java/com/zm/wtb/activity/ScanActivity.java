/*
 * Scan screen that passes every scan result straight to the library's default handling.
 */
package com.zm.wtb.activity;

import io.github.xudaojie.qrcodelib.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void handleResult(String resultString) {
        super.handleResult(resultString);
    }
}
