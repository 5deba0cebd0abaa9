/*
 * Tests the completion screen: its web view loads under a Japanese locale but not a US one and
 * hides after a load error, a text blinks until the screen pauses, and Next or Back end it with
 * RESULT_CLOSE, which the earlier screens pass back. RESULT_TOP_ACTIVITY instead stops at the
 * explanation screen.
 */
package jp.co.lanvebex.qrwifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import jp.co.velbemex.android.qrlink.R;

// The completion screen.
public class CompletTest extends AppTestBase {

	@Test
	public void webPageLoadsForJapanOnlyAndHidesOnALoadError() {
		// Scanning first puts the app in the state a real run reaches before this screen.
		scan(QR_ONE);
		Locale.setDefault(Locale.JAPAN);
		WebView web = start(ActivityComplet.class, null).get().findViewById(R.id.webView1);
		String url = string(R.string.url_elecomapps);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error followed by the page-finished callback is the order in which the test expects
		// the view to hide.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, web.getVisibility());

		Locale.setDefault(Locale.US);
		web = start(ActivityComplet.class, null).get().findViewById(R.id.webView1);
		// With a US locale nothing is loaded at all.
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void textBlinksUntilPausedAndNextOrBackCloseTheChain() throws Exception {
		ActivityQRExp exp = scan(QR_ONE);
		ActivityWifi wifiScreen = next(exp, ActivityWifi.class);
		ActivityController<ActivityComplet> controller = start(ActivityComplet.class, null);
		ActivityComplet complet = controller.get();
		View text = complet.findViewById(R.id.textExpView5);
		// Waiting for INVISIBLE and then VISIBLE proves the text toggles, not only that it started
		// hidden.
		waitFor(() -> text.getVisibility() == View.INVISIBLE, 3000);
		waitFor(() -> text.getVisibility() == View.VISIBLE, 3000);
		controller.pause();
		idle();
		int shown = text.getVisibility();
		// Six checks 250 ms apart cover 1.5 seconds in which the visibility must not change after
		// the pause.
		for (int i = 0; i < 6; i++) {
			Thread.sleep(250);
			idle();
			assertEquals(shown, text.getVisibility());
		}

		complet.findViewById(R.id.NextButton).performClick();
		assertTrue(complet.isFinishing());
		assertEquals(LayoutActivityBase.RESULT_CLOSE, shadowOf(complet).getResultCode());
		// The request code here is 0; the test expects the screen to pass RESULT_CLOSE on as its
		// own result.
		shadowOf(wifiScreen).callOnActivityResult(0, LayoutActivityBase.RESULT_CLOSE, null);
		assertEquals(LayoutActivityBase.RESULT_CLOSE, shadowOf(wifiScreen).getResultCode());
		shadowOf(exp).callOnActivityResult(ActivityQRExp.REQUEST_CODE_WIFI, LayoutActivityBase.RESULT_CLOSE, null);
		assertTrue(exp.isFinishing());

		complet = start(ActivityComplet.class, null).get();
		// The hardware Back key ends the screen with the same result as Next.
		complet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(complet.isFinishing());
		assertEquals(LayoutActivityBase.RESULT_CLOSE, shadowOf(complet).getResultCode());
	}

	@Test
	public void backToTopStopsAtTheExplanationScreen() {
		ActivityQRExp exp = scan(QR_ONE);
		ActivityWifi wifiScreen = next(exp, ActivityWifi.class);
		shadowOf(wifiScreen).callOnActivityResult(0, LayoutActivityBase.RESULT_TOP_ACTIVITY, null);
		assertTrue(wifiScreen.isFinishing());
		assertEquals(LayoutActivityBase.RESULT_TOP_ACTIVITY, shadowOf(wifiScreen).getResultCode());
		shadowOf(exp).callOnActivityResult(ActivityQRExp.REQUEST_CODE_WIFI, LayoutActivityBase.RESULT_TOP_ACTIVITY, null);
		// The explanation screen stays open, so the user lands back on it.
		assertFalse(exp.isFinishing());
	}
}
