/*
 * Checks the app's start-up path the way a phone would run it. The test takes the manifest's
 * launch intent and builds that activity. It checks that the first screen shows the intro image,
 * then waits in real time for that screen to start another activity. Finally it builds the started
 * activity and checks that it is Main with its preview set.
 */
package com.raldevel.SniperScope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from the manifest's launcher, as the phone does, and follows it to Main.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Builds whatever activity the intent names by looking up its class name, so the test never
	 * hard-codes the splash or Main class; setup() takes it through create, start, resume and
	 * visible.
	 */
	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void splashShowsThenStartsMain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		long started = System.currentTimeMillis();
		// The start time is taken before the launch so the wait below measures the splash's whole
		// life.
		Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

		// The splash's content is expected to hold a single ImageView as its first child.
		ImageView page = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.intro_page, shadowOf(page.getDrawable()).getCreatedFromResId());

		ShadowActivity shadow = shadowOf(splash);
		// Polls every 50 ms in real time for up to 15 s. If the splash has started nothing by
		// then, the later checks fail instead of the test hanging.
		while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() - started < 15000) {
			Thread.sleep(50);
		}
		// The splash must stay up at least 4.5 s before handing over.
		assertTrue(System.currentTimeMillis() - started >= 4500);
		assertTrue(splash.isFinishing());

		Activity next = start(shadow.getNextStartedActivity());
		assertTrue(next instanceof Main);
		assertNotNull(((Main) next).preview);
	}
}
