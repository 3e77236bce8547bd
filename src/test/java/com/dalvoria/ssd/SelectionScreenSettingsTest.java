/*
 * Checks where each chooser button leads: crime to CrimeSettings, health to Settings, and back to
 * a new MainActivity while the chooser finishes.
 */
package com.dalvoria.ssd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreenSettingsTest {

	@Test
	public void crimeAndHealthOpenTheirScreensAndBackStartsMain() {
		SelectionScreenSettings chooser = Robolectric.buildActivity(SelectionScreenSettings.class)
				.setup().get();

		chooser.findViewById(R.id.crime).performClick();
		assertOpens(CrimeSettings.class, shadowOf(chooser).getNextStartedActivity());
		chooser.findViewById(R.id.health).performClick();
		assertOpens(Settings.class, shadowOf(chooser).getNextStartedActivity());

		// Back starts MainActivity instead of just closing, so MainActivity's onCreate registers
		// the receiver again.
		chooser.onBackPressed();
		assertOpens(MainActivity.class, shadowOf(chooser).getNextStartedActivity());
		assertTrue(chooser.isFinishing());
	}

	private static void assertOpens(Class<? extends Activity> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Building the started activity from its Intent also checks that the target screen starts
		// without throwing.
		Robolectric.buildActivity(screen, started).setup();
	}
}
