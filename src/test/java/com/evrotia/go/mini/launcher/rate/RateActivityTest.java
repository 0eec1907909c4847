/*
 * Checks the rate activity: a floating window showing the rating message, a preference flag set
 * just by opening it, Rate starting the store page for the launcher's package and finishing, and
 * Cancel finishing without starting anything.
 */
package com.evrotia.go.mini.launcher.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Test
    public void rateOpensTheStorePageAndCancelCloses() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        String message = ((TextView) rate.findViewById(R.id.rate_message)).getText().toString();
        assertTrue(message.contains("give it 5 stars in the store"));
        assertTrue(rate.getWindow().isFloating());
        // The flag is written on opening, before any button is tapped.
        assertTrue(rate.getSharedPreferences("com.ics.launcher.prefs", Context.MODE_PRIVATE)
                .getBoolean("has_show_rate_dialog", false));

        rate.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=com.evrotia.go.mini.launcher", market.getDataString());
        // Setting the package limits the intent to the store app.
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(rate.isFinishing());

        // A second instance because the first has finished.
        RateActivity later = Robolectric.buildActivity(RateActivity.class).setup().get();
        later.findViewById(R.id.cancel).performClick();
        assertTrue(later.isFinishing());
        // null shows Cancel started nothing.
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
