package com.zm.wtb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltatra.applib.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import mall.MallServer;
import mall.Store;
import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would (the manifest's MyApplication, then the screens) against the mall
 * stand-in server on this machine, waits for its requests, and closes every screen it opened after
 * each test. The server and its store live as long as the test run; each test makes its own user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The server, on the port of the setting "mall.port" (any free one by default). */
    protected static MallServer server;
    private static int users;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void resetApp() throws IOException {
        if (server == null) {
            System.setProperty("oss.root", Files.createTempDirectory("oss").toString());
            server = MallServer.start(Integer.getInteger("mall.port", 0));
            // The app's setting for its API domain, read when ApiUtils loads.
            System.setProperty("mall.domain", server.url());
        }
        SpUtils.cleanAllCache();
        Config.BACKHOME = Config.BACKSHOP = Config.BACKORDER = false;
        Config.BACKLOGIN = true;
    }

    @After
    public void closeScreens() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Opens a screen with extras given as name, value pairs, and waits for its requests. */
    protected <T extends Activity> T launch(Class<T> screen, Object... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) (Boolean) value);
            } else {
                intent.putExtra((String) extras[i], (Serializable) value);
            }
        }
        return launch(screen, intent);
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Brings a screen back to the front, as after the screen it started closes. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        settle();
    }

    /** Opens the screen that activity started last, as Android would. */
    protected Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread until no request is pending and nothing is left to deliver. */
    protected void settle() {
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkGo.getClient().dispatcher().runningCallsCount() + OkGo.getClient().dispatcher().queuedCallsCount() > 0) {
                quiet = 0;
                sleep();
            } else {
                quiet++;
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user of the mall, logged in on the app. */
    protected Store.User user() {
        Store.User user = new Store.User();
        user.id = server.store.nextId();
        user.mobile = "1390000" + String.format("%04d", ++users);
        user.nick_name = "用户" + users;
        server.store.users.add(user);
        SpUtils.saveConfig("uid", user.id);
        return user;
    }

    /** An address in 上海市上海市浦东新区. */
    protected static Store.Address address(Store.User user, String name, boolean isDefault) {
        Store.Address address = new Store.Address();
        address.id = server.store.nextId();
        address.uid = user.id;
        address.accept_name = name;
        address.mobile = "13800000000";
        address.province = 310000;
        address.city = 310100;
        address.area = 310115;
        address.address = "世纪大道1号";
        address.isDefault = isDefault;
        server.store.addresses.add(address);
        return address;
    }

    /**
     * Calls the API as the app does: path is an ApiUtils constant, then parameter names and values
     * after time and token; a GET sends the values in order.
     */
    protected JsonObject call(boolean get, String path, String... namesAndValues) throws IOException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("token", "");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        map.put("token", MD5Utils.md5(new TreeMap<>(map)));
        Request.Builder request = new Request.Builder();
        if (get) {
            request.url(server.url() + path + MD5Utils.getStr(map));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String name : map.keySet()) {
                form.add(name, map.get(name));
            }
            request.url(server.url() + path).post(form.build());
        }
        try (okhttp3.Response response = OkGo.getClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /** The bytes of a file the server serves. */
    protected static byte[] fetch(String url) throws IOException {
        try (okhttp3.Response response = OkGo.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    /** The view under view that shows text. */
    protected static View find(View view, String text) {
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
