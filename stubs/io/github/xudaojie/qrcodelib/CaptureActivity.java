/*
 * Stand-in for the QR code scanner screen (io.github.xudaojie.qrcodelib.CaptureActivity). The
 * scanner needs a camera, which isn't here: the screen says so and closes with back. A scanned
 * text would reach handleResult.
 */
package io.github.xudaojie.qrcodelib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("相机不可用，无法扫描");
        setContentView(text);
    }

    /** Called with the text of a scanned code: hands it back as the "result" extra and closes. */
    protected void handleResult(String resultString) {
        Intent data = new Intent();
        data.putExtra("result", resultString);
        setResult(RESULT_OK, data);
        finish();
    }
}
