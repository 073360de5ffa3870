/*
 * Builds the about screen and checks its two labels against the app's declared label and version
 * name. It then runs the shared back-navigation checks from Screens.
 */
package com.obvetia.abdul.route.activities;

import static com.obvetia.abdul.route.activities.Screens.text;
import static org.junit.Assert.assertEquals;

import com.obvetia.abdul.route.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppsActivityTest {

    @Test
    public void showsTheAppsNameAndVersion() {
        // setup() runs onCreate, where both labels are filled from the package manager.
        AboutAppsActivity about = Robolectric.buildActivity(AboutAppsActivity.class).setup().get();
        assertEquals("Route", text(about, R.id.name));
        assertEquals("1.0", text(about, R.id.version));
    }

    @Test
    public void backOpensMenu() {
        Screens.backOpensMenu(AboutAppsActivity.class);
    }
}
