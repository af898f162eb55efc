package com.zm.wtb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.wtb.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start: starts the mall server (AppTestCase), launches the app in Robolectric as
 * Android would (MyApplication, then the launcher MainActivity) and prints what the screen shows.
 * Run it with {@code mvn -q test -Dtest=AppStart}; the normal test run leaves it out.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        MainActivity main = launch(MainActivity.class);
        System.out.println("== mall server at " + server.url() + ", " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
