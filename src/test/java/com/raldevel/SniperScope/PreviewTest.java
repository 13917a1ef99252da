/*
 * Checks that the Preview placed in Main's frame follows the camera through the surface's life. It
 * sends the created and changed events from Robolectric's fake holder and checks that the camera
 * shows the preview on that holder. It then sends the destroyed event and checks that previewing
 * stops and the camera is released.
 */
package com.raldevel.SniperScope;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * The Preview that Main puts in its frame opens, shows and frees the camera with its surface.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	@Test
	public void surfaceOpensPreviewsAndReleasesCamera() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Preview preview = (Preview) ((FrameLayout) main.findViewById(R.id.preview)).getChildAt(0);
		// The fake holder stands in for the real surface, so the test fires the surface events
		// itself.
		FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();

		// Every registered callback gets the event, which includes the Preview itself; it
		// registered on the holder in its constructor.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Preview starts the camera preview only on a size change, so this event must come after
		// creation.
		holder.emitSurfaceChanged(0, 320, 470);
		Camera camera = preview.camera;
		ShadowCamera shadow = shadowOf(camera);
		assertSame(holder, shadow.getPreviewDisplay());
		assertTrue(shadow.isPreviewing());

		// Destroying the surface must both stop the preview and release the camera, so it can be
		// opened again.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertFalse(shadow.isPreviewing());
		assertTrue(shadow.isReleased());
	}
}
