/*
 * Checks that the manifest makes MainActivity the launch target, that setting it up registers
 * MyReceiver for both screen broadcasts, and that its settings button starts the chooser and
 * finishes the launcher.
 */
package com.dalvoria.ssd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherArmsTheAlertAndOpensTheChooser() {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager packageManager = app.getPackageManager();
		assertEquals(MainActivity.class.getName(), packageManager
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first receiver for each action must be a MyReceiver, so both screen-off and
		// screen-on reach the alert.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF))
				.get(0) instanceof MyReceiver);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))
				.get(0) instanceof MyReceiver);

		main.findViewById(R.id.settings).performClick();
		assertEquals(SelectionScreenSettings.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The launcher must finish rather than stay behind the chooser.
		assertTrue(main.isFinishing());
	}
}
