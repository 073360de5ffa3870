/*
 * Sets the SIM readings on the shadow telephony service, builds the Sim screen and compares each
 * text view with the value that was set. It then checks the label for an absent SIM and runs the
 * shared back navigation.
 */
package com.obvetia.abdul.route.activities;

import static com.obvetia.abdul.route.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obvetia.abdul.route.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimTest {

    @Test
    public void showsTheSimReadingsAndAnAbsentSim() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Every value must be set before the screen is built, because onCreate copies them into
        // the views only once. The operator code and the country are expected exactly as given.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperatorName("Vodafone");
        telephony.setSimOperator("26202");
        telephony.setSimCountryIso("de");
        Sim sim = Robolectric.buildActivity(Sim.class).setup().get();
        assertEquals("Ready", text(sim, R.id.state));
        assertEquals("Vodafone", text(sim, R.id.operator));
        assertEquals("26202", text(sim, R.id.code));
        assertEquals("de", text(sim, R.id.country));

        // The screen reads the SIM state only in onCreate, so a new screen is built to show the
        // changed state.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        sim = Robolectric.buildActivity(Sim.class).setup().get();
        assertEquals("Absent", text(sim, R.id.state));
    }

    @Test
    public void backOpensMenu() {
        Screens.backOpensMenu(Sim.class);
    }
}
