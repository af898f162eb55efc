package com.zm.wtb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.utils.SpUtils;
import com.lzy.okgo.OkGo;
import com.zm.wtb.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would (the manifest's MyApplication, then the screens), waits for its
 * requests, and closes every screen it opened after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void resetApp() {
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
}
