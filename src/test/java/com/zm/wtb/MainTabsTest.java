/*
 * Launches MainActivity and checks which of five tab fragments is visible after each tab click,
 * first logged out and then with a uid saved. shownTab scans the support fragment manager and
 * fails if more than one tab fragment is visible. Tabs 3 to 5 start LoginActivity with isUid true
 * and leave the shown tab as it was. Resuming MainActivity afterwards returns to home, and a
 * recreated MainActivity still shows home alone.
 */
package com.zm.wtb;

import android.support.v4.app.Fragment;

import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.activity.LoginActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.fragment.CardFragment;
import com.zm.wtb.fragment.HomeFragment;
import com.zm.wtb.fragment.OrderFragment;
import com.zm.wtb.fragment.PersonFragment;
import com.zm.wtb.fragment.ShoppingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start shows the home tab; the order, cart and me tabs ask a logged-out user to log in. */
public class MainTabsTest extends AppTestCase {

    private static final List<Class<?>> TABS = Arrays.<Class<?>>asList(HomeFragment.class, CardFragment.class,
            OrderFragment.class, ShoppingFragment.class, PersonFragment.class);

    private Class<?> shownTab(MainActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && TABS.contains(fragment.getClass())) {
                // Fails as soon as a second visible tab fragment turns up.
                assertNull("one tab at a time", shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void fiveTabsBehindTheLoginGate() {
        MainActivity main = launch(MainActivity.class);
        assertEquals(HomeFragment.class, shownTab(main));
        click(main, R.id.tb_2);
        assertEquals(CardFragment.class, shownTab(main));

        for (int tab : new int[]{R.id.tb_3, R.id.tb_4, R.id.tb_5}) {
            click(main, tab);
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("isUid", false));
            // The gate opens login instead of switching, so the card tab chosen before stays
            // shown.
            assertEquals(CardFragment.class, shownTab(main));
        }
        // Back from the login screen without logging in: home again.
        resume(main);
        // No uid was saved while the login screen was open, so onResume sends MainActivity to the
        // home tab.
        assertEquals(HomeFragment.class, shownTab(main));

        // Saving a uid is enough for the gate to let tabs 3 to 5 through.
        SpUtils.saveConfig("uid", 7);
        click(main, R.id.tb_3);
        assertEquals(OrderFragment.class, shownTab(main));
        click(main, R.id.tb_4);
        assertEquals(ShoppingFragment.class, shownTab(main));
        click(main, R.id.tb_5);
        assertEquals(PersonFragment.class, shownTab(main));
        click(main, R.id.tb_1);
        assertEquals(HomeFragment.class, shownTab(main));
    }

    @Test
    public void aRecreatedMainShowsTheHomeTabOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate rebuilds the activity from saved state, where restored tab fragments could sit
        // beside new ones; shownTab's one-tab check catches that.
        MainActivity main = controller.recreate().get();
        settle();
        assertEquals(HomeFragment.class, shownTab(main));
        controller.pause().stop().destroy();
    }
}
