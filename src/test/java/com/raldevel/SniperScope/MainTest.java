/*
 * Builds Main through Robolectric and checks what the scope screen shows and how its controls
 * behave. The checks cover the drawn reticle, the bullets and the shot counter, firing and
 * reloading with sound, vibration and button lock timings, and stepping through reticles. They
 * also cover the upgrade dialog, the error toasts and the external storage check. Timed behaviour
 * is advanced by idling the main looper, so each test controls the clock exactly.
 */
package com.raldevel.SniperScope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/**
 * The scope screen as the app creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Prefix that ShadowCanvas puts before each bitmap it records drawn from a drawable of this
	 * package, so expected descriptions can name drawables by short name.
	 */
	private static final String DRAWABLE = "Bitmap for resource:com.raldevel.SniperScope:drawable/";
	Main main;

	@Before
	public void setUp() {
		// The phone's part: Robolectric's media player plays only sources it has been told of.
		for (int sound : new int[] { R.raw.shot, R.raw.reload }) {
			// Each raw sound is registered under its resource URI with a 250 ms duration and no
			// preparation delay. Without this the shadow player would not accept the sources Main
			// sets.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.raldevel.SniperScope/" + sound), new MediaInfo(250, 0));
		}
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	static int resourceOf(Bitmap bitmap) {
		// Identifies a bitmap by the drawable resource it was decoded from, which is how these
		// tests tell reticles and bullet images apart.
		return shadowOf(bitmap).getCreatedFromResId();
	}

	static void idle(long millis) {
		// Runs the main looper's posted tasks due within the given time, moving the fake clock
		// forward by exactly that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void scopeShowsReticleCounterAndBulletsOverPreview() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((FrameLayout) main.findViewById(R.id.preview)).getChildAt(0) instanceof Preview);
		ViewGroup content = main.findViewById(android.R.id.content);
		// The overlay must be the last child of the content view so it draws above the camera
		// preview.
		assertSame(main.mDraw, content.getChildAt(content.getChildCount() - 1));

		Canvas canvas = new Canvas();
		main.mDraw.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// The default screen is 470 px high, so the bullets step down by 470 / 40 = 11 px.
		assertEquals(DRAWABLE + "retical10\n" + DRAWABLE + "bulletdark\n" + DRAWABLE + "bulletdark at (0,11)\n"
				+ DRAWABLE + "bulletdark at (0,22)\n" + DRAWABLE + "bulletdark at (0,33)\n" + DRAWABLE + "bulletdark at (0,44)",
				drawn.getDescription());
		assertEquals("5/5", drawn.getDrawnTextEvent(0).text);
		// The counter text is placed 50 px in from the overlay's right edge.
		assertEquals(main.mDraw.getWidth() - 50, drawn.getDrawnTextEvent(0).x, 0);
	}

	/**
	 * Taps the button six times: five shots, then the reload, checking the lock after each tap.
	 */
	private void fireAndReload(ImageView button, long vibrateAfter, long lockedFor) {
		// Taps 1 to 5 are shots and tap 6 reloads. After shot t the counter reads 5 - t and rounds
		// 0 to t-1 show the light bullet. For example, after tap 2 the counter is 3 and rounds 0
		// and 1 are light. After the reload the counter is back at 5 and all rounds are dark.
		ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
		for (int tap = 1; tap <= 6; tap++) {
			boolean reload = tap == 6;
			button.performClick();

			// The player is read again after every tap because Main's player field is read anew
			// each time.
			ShadowMediaPlayer sound = shadowOf(main.mp);
			assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
			assertEquals(reload ? R.raw.reload : R.raw.shot, sound.getSourceResId());
			assertEquals(reload ? 5 : 5 - tap, main.mDraw.getNumOfShoot());
			for (int round = 0; round < 5; round++) {
				assertEquals(!reload && round < tap ? R.drawable.bulletlite : R.drawable.bulletdark, resourceOf(main.mDraw.gun[round]));
			}

			// Before any idling, the phone vibrates only for a shot whose vibration has no delay.
			// Reloads never vibrate, although the 300 ms length from the last shot is still
			// reported.
			assertEquals(!reload && vibrateAfter == 0, vibrator.isVibrating());
			idle(vibrateAfter);
			assertEquals(!reload, vibrator.isVibrating());
			assertEquals(300, vibrator.getMilliseconds());

			// Together with the idle above, this brings the clock to 1 ms short of the lock time.
			// For shoot1 that is 500 + 2499 = 2999 ms. Both buttons must still be disabled,
			// whichever one was tapped, and the next millisecond enables both.
			idle(lockedFor - vibrateAfter - 1);
			assertFalse(main.buttonShoot1.isEnabled() || main.buttonShoot2.isEnabled());
			idle(1);
			assertTrue(main.buttonShoot1.isEnabled() && main.buttonShoot2.isEnabled());
		}
	}

	@Test
	public void shoot1FiresFiveThenReloads() {
		fireAndReload(main.buttonShoot1, 500, 3000);
	}

	@Test
	public void shoot2FiresFiveThenReloads() {
		fireAndReload(main.buttonShoot2, 0, 2000);
	}

	@Test
	public void reticleButtonStepsThroughTheSet() {
		// Order of reticles on the default screen, one per click. Each click also disables the
		// button for exactly 500 ms.
		int[] shown = { R.drawable.retical3, R.drawable.retical4, R.drawable.retical5, R.drawable.retical6, R.drawable.retical7,
				R.drawable.retical8, R.drawable.retical9, R.drawable.retical10, R.drawable.retical011, R.drawable.retical012,
				R.drawable.retical2 };
		for (int reticle : shown) {
			main.buttonChangeRetical.performClick();
			assertEquals(reticle, resourceOf(main.mDraw.getBitmap()));
			idle(499);
			assertFalse(main.buttonChangeRetical.isEnabled());
			idle(1);
			assertTrue(main.buttonChangeRetical.isEnabled());
		}
	}

	@Test
	@Config(qualifiers = "h854dp")
	public void tallScreenKeepsTheLargeReticleSet() {
		// The 854 dp tall qualifier makes Main start with a different, larger reticle and step to
		// a different next reticle on the first click.
		assertEquals(R.drawable.retical22, resourceOf(main.mDraw.getBitmap()));
		main.buttonChangeRetical.performClick();
		assertEquals(R.drawable.retical13, resourceOf(main.mDraw.getBitmap()));
	}

	@Test
	public void upgradeAlertOpensBrowserOrCloses() {
		main.showAlert();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shown = shadowOf(alert);
		assertEquals("Sniper Scope Lite Version", shown.getTitle().toString());
		assertEquals(R.drawable.icon, shown.getIconId());
		assertEquals("With Full version you can Save or Email the snapshot with no writings on the scope\n\n"
				+ "Would you like to upgrade to full version?", shown.getMessage().toString());
		assertFalse(shown.isCancelable());
		assertEquals("Upgrade", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handler runs through the main looper, so it must be idled before the
		// started intent is checked.
		idle(0);
		// Upgrade must open the browser with a view intent for the fixed address.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.google.com/", browser.getDataString());

		main.showAlert();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No thanks", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		// No thanks only closes the dialog; the dialog cannot be cancelled any other way.
		assertFalse(alert.isShowing());
	}

	@Test
	public void errorsShowShortToasts() {
		// An exception argument shows a fixed save-failure message instead of the exception's
		// text, while a string argument is shown as given.
		main.showError(new Exception("disk full"));
		assertEquals("Image didn't save", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		main.showError("No camera");
		assertEquals("No camera", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdPresentOnlyWhenMountedReadWrite() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only a read-write mount counts as present; read-only media is rejected.
		assertTrue(Main.isSdPresent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(Main.isSdPresent());
	}
}
