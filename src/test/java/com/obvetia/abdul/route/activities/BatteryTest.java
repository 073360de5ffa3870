/*
 * Drives the Battery screen by sending sticky battery-changed broadcasts before and while it is
 * open, then reads its text views. The first test checks how each reading is formatted, that later
 * broadcasts appear after a one-second idle, and that destroying the screen stops updates. The
 * second checks back navigation with a full, AC-plugged battery.
 */
package com.obvetia.abdul.route.activities;

import static com.obvetia.abdul.route.activities.Screens.text;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.obvetia.abdul.route.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    /** The sticky broadcast that the device sends when the battery changes. */
    private void battery(int status, int plugged, int level, int health) {
        // Voltage, temperature and technology are fixed. With scale 100 the level argument is the
        // percentage shown, so 57 gives "57 %".
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4187)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    @Test
    public void showsTheBroadcastReadingsAndRefreshesEverySecondUntilClosed() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 57,
                BatteryManager.BATTERY_HEALTH_GOOD);
        ActivityController<Battery> controller = Robolectric.buildActivity(Battery.class).setup();
        Battery screen = controller.get();
        assertEquals("Good", text(screen, R.id.hlthv));
        assertEquals("57 %", text(screen, R.id.levelv));
        assertEquals("Charging", text(screen, R.id.statusv));
        assertEquals("USB", text(screen, R.id.pwrv));
        assertEquals("Li-ion", text(screen, R.id.tchnv));
        // The fixed 4187 millivolts is expected as "4.2 Volts", and 312 tenths of a degree as
        // "31.2 °C".
        assertEquals("4.2 Volts", text(screen, R.id.volv));
        assertEquals("31.2 °C", text(screen, R.id.tempv));
        // Capacity is not part of the broadcast, so only its form is checked: digits followed by "
        // mAh".
        assertTrue(text(screen, R.id.cptyv).matches("\\d+ mAh"));

        for (int level = 56; level >= 55; level--) {
            battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, level, BatteryManager.BATTERY_HEALTH_OVERHEAT);
            // Advancing the clock one second lets the screen's periodic refresh read the newest
            // sticky broadcast, so levels 56 and then 55 each show in turn.
            ShadowLooper.idleMainLooper(1, SECONDS);
            assertEquals(level + " %", text(screen, R.id.levelv));
        }
        assertEquals("Over Heat", text(screen, R.id.hlthv));
        assertEquals("Discharging", text(screen, R.id.statusv));
        assertEquals("Battery", text(screen, R.id.pwrv));

        // After destroy the refresh must stop: the level-54 broadcast and another second leave the
        // view at "55 %".
        controller.destroy();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 54, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("55 %", text(screen, R.id.levelv));
    }

    @Test
    public void backOpensMenu() {
        battery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 100,
                BatteryManager.BATTERY_HEALTH_GOOD);
        Screens.backOpensMenu(Battery.class);
    }
}
