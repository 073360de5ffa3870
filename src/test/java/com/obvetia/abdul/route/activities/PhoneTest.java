/*
 * Tests the Phone screen on a fixed 360 by 640 dp xhdpi configuration. The device model, telephony
 * and memory are set before each test, so every reading has a known expected string. The tests
 * check that device details always show, while the device id and phone type need READ_PHONE_STATE.
 * They also check that the more-info button toggles four sections and its icon, and run the shared
 * back navigation.
 */
package com.obvetia.abdul.route.activities;

import static com.obvetia.abdul.route.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;

import com.obvetia.abdul.route.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * xhdpi is 320 dpi, so 360 by 640 dp gives 720 by 1280 pixels. That is 2.25 by 4 inches, whose
 * diagonal, the square root of 21.0625, is about 4.59 and shows as 4.6 inches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setManufacturer("GOOGLE");
        ShadowBuild.setBrand("google");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 shifted left by 30 is 3 × 1,073,741,824 bytes, expected to show as "3 GB".
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void showsDeviceDetailsAlwaysAndPhoneIdsOnlyWithPermission() {
        Phone phone = Robolectric.buildActivity(Phone.class).setup().get();
        assertEquals("720 x 1280  pixels", text(phone, R.id.res_val));
        assertEquals("320 Dpi", text(phone, R.id.denst_value));
        assertEquals("4.6  inches", text(phone, R.id.scr_size));
        assertEquals("3 GB", text(phone, R.id.ram_val));
        assertEquals("Pixel 8", text(phone, R.id.model));
        // The manufacturer, set in upper case, and the brand, set in lower case, are both expected
        // with a single leading capital.
        assertEquals("Google", text(phone, R.id.manufac));
        assertEquals("Google", text(phone, R.id.brand));
        assertEquals("VANILLA_ICE_CREAM", text(phone, R.id.os));
        assertEquals("35", text(phone, R.id.sdkv));
        assertEquals(Runtime.getRuntime().availableProcessors() + " Cores ", text(phone, R.id.cpuv));
        // Without the permission, both the device id row and the phone type row read "N/A".
        assertEquals("N/A", text(phone, R.id.imei));
        assertEquals("N/A", text(phone, R.id.dev_typ));

        // The grant only affects activities built afterwards, so a new screen is built to see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = Robolectric.buildActivity(Phone.class).setup().get();
        assertEquals("356938035643809", text(phone, R.id.imei));
        assertEquals("CDMA", text(phone, R.id.dev_typ));

        // Newer systems refuse the device id even with the permission: only its row stays empty.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        phone = Robolectric.buildActivity(Phone.class).setup().get();
        assertEquals("N/A", text(phone, R.id.imei));
        assertEquals("CDMA", text(phone, R.id.dev_typ));
    }

    @Test
    public void moreInfoShowsAndHidesTheFourSections() {
        Phone phone = Robolectric.buildActivity(Phone.class).setup().get();
        ImageButton more = phone.findViewById(R.id.moreinfo);
        int[] sections = {R.id.new1, R.id.new2, R.id.new3, R.id.new4};
        // Two clicks: the first shows all four sections and switches the icon to remove, and the
        // second sets them to GONE and switches the icon back to more.
        for (int expected : new int[]{View.VISIBLE, View.GONE}) {
            more.performClick();
            for (int id : sections) {
                assertEquals(expected, phone.findViewById(id).getVisibility());
            }
            assertEquals(expected == View.VISIBLE ? R.drawable.remove : R.drawable.more,
                    shadowOf(more.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void backOpensMenu() {
        Screens.backOpensMenu(Phone.class);
    }
}
