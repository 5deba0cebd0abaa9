/*
 * Checks the barcode capture screen under Robolectric by feeding its camera preview callback
 * synthetic frames. A frame without a code leaves the screen open. A frame carrying a QR code of
 * TEXT makes it finish with RESULT_OK and the decoded text in the IntentKey_text_data extra, and
 * pausing then releases the camera. The cancel button finishes with RESULT_CANCELED. startPreview
 * has to run before any frame is sent, since it raises the surface and returns the camera the
 * frames go to.
 */
package jp.co.velbemex.android.barcodescan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import jp.co.velbemex.android.qrlink.R;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Any text works here; it only has to survive encoding and decoding unchanged, as the equality
	 * check on the result shows.
	 */
	private static final String TEXT = "V:1 T:2 S1:aa E1:3 P1:key1 S2:bb E2:1 P2:key2";

	@Test
	public void aPreviewFrameWithAQrCodeIsReturnedAsText() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity capture = controller.get();
		Camera camera = startPreview(capture);
		assertTrue(shadowOf(camera).isPreviewing());

		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse(capture.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(TEXT));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(TEXT, shadowOf(capture).getResultIntent().getStringExtra("IntentKey_text_data"));

		// Pausing must release the camera that startPreview obtained.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void cancelReturnsCanceled() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.findViewById(R.id.tvCapCancelbutton).performClick();
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}

	// The device's part: the preview surface comes up, and the camera the screen opened is read.
	private static Camera startPreview(CaptureActivity capture) throws Exception {
		SurfaceView view = capture.findViewById(R.id.surface_view01);
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Robolectric creates no real surface, so each registered callback is told by hand that
		// the surface exists, as the device would do.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// mCamera is private, so reflection reads the camera the activity opened, whose shadow
		// then drives the preview callback.
		Field field = CaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(capture);
	}

	// A 640x480 NV21 frame, white, with the QR code of text in its luminance plane (none for null).
	private static byte[] frame(String text) throws Exception {
		int width = 640, height = 480;
		// NV21 holds a full-size luminance plane of width*height bytes followed by interleaved
		// chroma at quarter resolution, here 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, 0, width * height, (byte) 255);
		// A chroma value of 128 is neutral, so the frame is grey-scale and only luminance carries
		// the code.
		Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					if (matrix.get(x, y)) {
						// Dark modules become black luminance, and the offsets 120 and 40 centre
						// the 400x400 code, since (640-400)/2 = 120 and (480-400)/2 = 40.
						nv21[(y + 40) * width + x + 120] = 0;
					}
				}
			}
		}
		return nv21;
	}
}
