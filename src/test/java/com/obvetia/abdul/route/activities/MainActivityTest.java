/*
 * Checks MainActivity, the menu, through its fields pendingTarget and backPressedOnce and through
 * what it starts, toasts and shows. Each test builds a fresh menu with setup(), so onCreate and
 * its permission check run first. The tests cover the delayed reveal of the layout, the four
 * buttons with the interstitial in between, and the double-back toast. They also cover the warning
 * dialog that appears after READ_PHONE_STATE is denied.
 */
package com.obvetia.abdul.route.activities;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.obvetia.abdul.route.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fails with an exception if nothing was started, so each call also asserts that a screen
     * opened. It removes that intent from the queue, so the next call sees only newer starts.
     */
    private String opened(MainActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuShowsAfterHalfASecondWithBounce() {
        MainActivity menu = menu();
        View layout = menu.findViewById(R.id.mainlt);
        // Right after setup the layout is not yet visible. Half a second of idling makes it
        // visible, with exactly one animation attached.
        assertNotEquals(View.VISIBLE, layout.getVisibility());

        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, shadowOf(layout).getAnimations().size());
        for (int id : new int[]{R.id.sim, R.id.device, R.id.battery, R.id.speedometer}) {
            assertTrue(menu.findViewById(id) instanceof Button);
        }
    }

    /** The first tap goes through the interstitial, the second opens the screen at once. */
    @Test
    public void eachButtonOpensItsScreen() {
        int[] buttons = {R.id.sim, R.id.device, R.id.battery, R.id.speedometer};
        // Paired by index with buttons, so the speedometer button is expected to open
        // AboutAppsActivity.
        Class<?>[] screens = {Sim.class, Phone.class, Battery.class, AboutAppsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu for each button keeps one button's ad state from carrying over to the
            // next.
            MainActivity menu = menu();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), opened(menu));
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), opened(menu));
        }
    }

    @Test
    public void loadedInterstitialOpensTargetWhenClosedThenScreensOpenAtOnce() {
        MainActivity menu = menu();
        menu.findViewById(R.id.battery).performClick();
        // The battery tap leaves 3 in pendingTarget, and the ad's close then opens Battery. The
        // later sim tap opens Sim while pendingTarget still reads 3.
        assertEquals(3, menu.pendingTarget);
        assertEquals(Battery.class.getName(), opened(menu));

        menu.findViewById(R.id.sim).performClick();
        assertEquals(3, menu.pendingTarget);
        assertEquals(Sim.class.getName(), opened(menu));
    }

    @Test
    public void backShowsToastAndForgetsItAfterTwoSeconds() {
        MainActivity menu = menu();
        menu.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // After two seconds the flag is cleared, so the next back press shows the toast again
        // instead of exiting. That makes two toasts in total, and the menu is still not finishing.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertFalse(menu.backPressedOnce);
        menu.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(menu.isFinishing());
    }

    /**
     * Simulates the system answering the permission request with a denial. promptCanShow sets
     * whether the system would still show its own request prompt, and that decides what the
     * dialog's positive button does.
     */
    private AlertDialog denied(MainActivity menu, boolean promptCanShow) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, promptCanShow);
        menu.onRequestPermissionsResult(MainActivity.permissionsId, new String[]{READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning!", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void phoneStatePermissionIsAskedForAndWarnsAfterDenial() {
        MainActivity asking = menu();
        // A menu built without the permission asks for it under permissionsId, while one built
        // after granting asks for nothing.
        assertEquals(MainActivity.permissionsId, shadowOf(asking).getLastRequestedPermission().requestCode);
        assertEquals(READ_PHONE_STATE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        MainActivity menu = menu();
        assertNull(shadowOf(menu).getLastRequestedPermission());

        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        // While the system can still prompt, the positive button requests the permission again.
        denied(menu, true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.permissionsId, shadowOf(menu).getLastRequestedPermission().requestCode);
        // Cleared so that the settings intent below is the next one read.
        shadowOf(menu).clearNextStartedActivities();

        // Once the system will no longer prompt, the positive button opens this app's details page
        // in the system settings instead.
        denied(menu, false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.obvetia.abdul.route", settings.getDataString());

        AlertDialog dialog = denied(menu, false);
        // The negative button only dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
