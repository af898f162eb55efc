package com.zm.wtb.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' helpers: typing, the me tab, picking a photo, fetching a served file. */
abstract class AccountTestCase extends AppTestCase {

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The start screen with the me tab open. */
    protected MainActivity openMe() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_5);
        return main;
    }

    /** Picks a new photo from the gallery through the open action sheet; answers its bytes. */
    protected byte[] pickPhoto(Activity activity) throws IOException {
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = ("photo " + System.nanoTime()).getBytes();
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        return bytes;
    }

    protected static byte[] fetch(String url) throws IOException {
        try (Response response = OkGo.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
