/*
 * Runs as a single Robolectric test that first sets the device readings and then walks the app's
 * screens. The sticky battery broadcast, the shadow telephony values and the permission are all
 * set before any activity is built, so each screen sees them when it is created. open builds an
 * activity from the component named in an intent. After every tap, the next started intent, if
 * there is one, becomes the current screen. print walks the final view tree depth-first before the
 * picture is drawn.
 */
package com.obvetia.abdul.route;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Starts the app on Robolectric, its host here, as a device would: plays the device's battery and
 * telephony readings (-D values, else the plain defaults below), grants READ_PHONE_STATE as a user
 * tapping Allow, opens the launcher activity, taps the views named in -Dtaps (and "back" for the back
 * key), follows each screen that opens, then prints the last screen's texts and saves it as
 * target/screen.png. Run by the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Application that the runner creates for this test; broadcasts, permissions and telephony
     * values set on it are seen by every activity built afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads an integer system property: -Dlevel=15 gives 15, while a missing or non-numeric
     * -Dlevel gives the plain value, 80.
     */
    private static int reading(String name, int plain) {
        return Integer.getInteger(name, plain);
    }

    private static String reading(String name, String plain) {
        return System.getProperty(name, plain);
    }

    @Test
    public void start() throws Exception {
        // Sent sticky so that a screen which registers for battery changes later still receives
        // this intent at once. Scale is fixed at 100, so the level reads directly as a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, reading("status", BatteryManager.BATTERY_STATUS_CHARGING))
                .putExtra(BatteryManager.EXTRA_PLUGGED, reading("plugged", BatteryManager.BATTERY_PLUGGED_USB))
                .putExtra(BatteryManager.EXTRA_LEVEL, reading("level", 80))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, reading("health", BatteryManager.BATTERY_HEALTH_GOOD))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, reading("voltage", 4100))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, reading("temperature", 300))
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, reading("technology", "Li-ion")));
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId(reading("imei", "356938035643809"));
        telephony.setPhoneType(reading("phoneType", TelephonyManager.PHONE_TYPE_GSM));
        telephony.setSimState(reading("simState", TelephonyManager.SIM_STATE_READY));
        telephony.setSimOperatorName(reading("operatorName", "Carrier"));
        telephony.setSimOperator(reading("operator", "00101"));
        telephony.setSimCountryIso(reading("country", "us"));
        // Granted before the launcher activity opens, so the menu already holds the permission
        // and, as MainActivityTest checks, does not ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With no -Dtaps the split yields one empty string, which taps nothing but still idles and
        // follows any started screen. For example, -Dtaps=battery,back opens the battery screen
        // and then returns to the menu.
        for (String tap : reading("taps", "").split(",")) {
            if (tap.equals("back")) {
                screen.onBackPressed();
            } else if (!tap.isEmpty()) {
                screen.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            }
            // Runs queued main-thread work that is due now, such as what a click posted, before
            // the code asks which activity was started.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A tap that starts nothing keeps the current screen. The previous screen is not
            // destroyed when a new one opens.
            if (next != null) {
                screen = open(next);
            }
        }

        View root = screen.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, which setup() in open has already
        // measured.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved target/screen.png]");
    }

    /**
     * Loads the activity class named in the intent's component, and setup() takes it through
     * create, start, resume and visible. Idling half a second then runs delayed work, such as the
     * menu's half-second reveal, before any tap.
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        System.out.println("[" + screen.getClass().getSimpleName() + "]");
        return screen;
    }

    /**
     * Visits views depth-first in child order. Only TextViews that are shown are printed, and
     * these include Buttons, since Button extends TextView.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
