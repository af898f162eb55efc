/*
 * Stand-in for the SDKs' host Activity (com.mob.tools.MobUIShell): shows the FakeActivity that
 * opened it and passes it its lifecycle calls.
 */
package com.mob.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MobUIShell extends Activity {

    private FakeActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = FakeActivity.take(getIntent());
        page.setActivity(this);
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        page.beforeStartActivityForResult(intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }
}
