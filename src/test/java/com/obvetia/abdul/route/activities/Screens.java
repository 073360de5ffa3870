package com.obvetia.abdul.route.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obvetia.abdul.route.R;
import org.robolectric.Robolectric;

/** What the screen tests share: reading a view's text, and the way back to the menu. */
class Screens {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's back control, then the back key of a new one, each open the menu. */
    static void backOpensMenu(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.bkbtn).performClick();
        assertOpensMenu(activity);

        activity = Robolectric.buildActivity(screen).setup().get();
        activity.onBackPressed();
        assertOpensMenu(activity);
    }

    private static void assertOpensMenu(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
