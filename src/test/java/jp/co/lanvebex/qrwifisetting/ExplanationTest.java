/*
 * Tests the explanation screen: its layout sits inside UILayout with an image, a ticked option box
 * and a linked terms text, a start label blinks, and the menu holds the version and exit items.
 * Next broadcasts a home-screen shortcut only while the box is ticked, then opens the camera for a
 * result. A scanned text becomes the app's network list and opens the network screen; invalid text
 * shows an error, and a cancelled scan does nothing.
 */
package jp.co.lanvebex.qrwifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.velbemex.android.barcodescan.ui.CaptureActivity;
import jp.co.velbemex.android.qrlink.R;

public class ExplanationTest extends AppTestBase {

	@Test
	public void explanationScreenShowsItsLayoutInsideUILayout() throws Exception {
		ActivityQRExp exp = start(ActivityQRExp.class, null).get();

		// The screen runs under the app's MainData, the object the other screens share.
		assertSame(app(), exp.getApplication());
		View ui = exp.findViewById(R.id.UILayout);
		// The same view found both ways shows the button lives inside UILayout.
		assertSame(exp.findViewById(R.id.NextButton), ui.findViewById(R.id.NextButton));
		assertNotNull(((ImageView) exp.findViewById(R.id.ExpImageView)).getDrawable());
		assertEquals(string(R.string.lbQRExpText), ((TextView) exp.findViewById(R.id.NextButton)).getText().toString());
		assertTrue(((CheckBox) exp.findViewById(R.id.yahpp_optioncheck)).isChecked());
		Spanned terms = (Spanned) ((TextView) exp.findViewById(R.id.yahpp_terms)).getText();
		// Exactly one link span is expected in the terms text.
		assertEquals(1, terms.getSpans(0, terms.length(), URLSpan.class).length);

		View start = exp.findViewById(R.id.textView_start);
		waitFor(() -> start.getVisibility() == View.INVISIBLE, 3000);
		waitFor(() -> start.getVisibility() == View.VISIBLE, 3000);

		Menu menu = new RoboMenu(exp);
		exp.onPrepareOptionsMenu(menu);
		// Preparing the menu twice must not add the items twice, so the size stays 2.
		exp.onPrepareOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals(string(R.string.menu_item_version), menu.findItem(LayoutActivityBase.MENU_ITEM_COM_VERSION).getTitle());
		assertEquals(string(R.string.menu_item_exit), menu.findItem(LayoutActivityBase.MENU_ITEM_COM_EXIT).getTitle());
	}

	@Test
	public void nextSendsTheShortcutOnlyWhenTickedThenOpensTheCamera() {
		ActivityQRExp exp = start(ActivityQRExp.class, null).get();
		exp.findViewById(R.id.NextButton).performClick();

		List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		Intent shortcut = broadcasts.get(0);
		// This launcher action asks the home screen to add a shortcut.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(string(R.string.yahoo_linktitle), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent link = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(string(R.string.yahoo_linkurl), link.getDataString());
		assertNotNull((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		// The default of true makes a missing duplicate extra fail, so only an explicit false
		// passes.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));

		IntentForResult camera = shadowOf(exp).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals(ActivityQRExp.REQUEST_CODE_QRCAMERA, camera.requestCode);

		((CheckBox) exp.findViewById(R.id.yahpp_optioncheck)).setChecked(false);
		// With the box unticked, Next adds no broadcast but still opens the camera.
		exp.findViewById(R.id.NextButton).performClick();
		assertEquals(1, shadowOf(app()).getBroadcastIntents().size());
		assertEquals(CaptureActivity.class.getName(), shadowOf(exp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scannedTextBecomesTheWifiListAndOpensTheWifiScreen() {
		ActivityQRExp exp = scan("V:1 T:2 S1:aa E1:3 P1:key1 S2:bb E2:1 P2:key2");

		List<MainData.WifiData> list = app().mWifiList;
		assertEquals(2, list.size());
		// As asserted, E 3 gives WPA2 and E 1 gives WEP; with V:1 each name gains a prefix and a
		// band label.
		assertEntry(list.get(0), "velbemex2g-aa", "key1", "WPA2");
		assertEntry(list.get(1), "velbemex5g-bb", "key2", "WEP");
		IntentForResult wifi = shadowOf(exp).getNextStartedActivityForResult();
		assertEquals(ActivityWifi.class.getName(), wifi.intent.getComponent().getClassName());
		assertEquals(ActivityQRExp.REQUEST_CODE_WIFI, wifi.requestCode);

		// Without the V field the name stays as the S value and E 2 gives WPA.
		scan("T:1 S1:x E1:2 P1:k");
		assertEntry(app().mWifiList.get(0), "x", "k", "WPA");
	}

	@Test
	public void textThatIsNoWifiCodeShowsTheErrorAndACancelDoesNothing() {
		// Three failing inputs: plain text, an E value of 9, and a T value of 3 with three
		// entries.
		for (String text : new String[] { "hello", "T:1 S1:x E1:9 P1:k", "V:1 T:3 S1:a E1:1 P1:k S2:b E2:1 P2:k S3:c E3:1 P3:k" }) {
			ActivityQRExp exp = scan(text);
			// The input text is the assertion message, so a failure names which case broke.
			assertEquals(text, string(R.string.ErrMsg_NotQRCode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(shadowOf(exp).getNextStartedActivity());
		}

		// Resetting drops the loop's dialogs so the null check below sees only what the cancel
		// does.
		ShadowAlertDialog.reset();
		ActivityQRExp exp = start(ActivityQRExp.class, null).get();
		exp.findViewById(R.id.NextButton).performClick();
		// RESULT_CANCELED with no data must show nothing, start nothing and keep the screen open.
		shadowOf(exp).receiveResult(shadowOf(exp).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(exp).getNextStartedActivity());
		assertFalse(exp.isFinishing());
	}

	/**
	 * Checks all three fields of one parsed entry.
	 */
	private static void assertEntry(MainData.WifiData data, String ssid, String key, String capabilit) {
		assertEquals(ssid, data.mWifi_ssid);
		assertEquals(key, data.mWifi_key);
		assertEquals(capabilit, data.mWifi_Capabilit);
	}
}
