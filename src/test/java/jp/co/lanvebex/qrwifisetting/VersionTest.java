/*
 * Drives the app under Robolectric through the version screen reached from the menu, the exit item
 * of the menu, and the link span on its own. The first test checks the version text, then the
 * manual link: its confirm dialog's negative button starts nothing and its positive button opens
 * the link. It also checks that the close button finishes the screen. The second checks that exit
 * finishes the current screen with RESULT_CLOSE, and that the screen which started it finishes too
 * once handed that result. The third checks what each span type starts and how decodeLink collects
 * matches.
 */
package jp.co.lanvebex.qrwifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.util.Patterns;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.velbemex.android.barcodescan.ad.VersionInfoActivity;
import jp.co.velbemex.android.barcodescan.widget.AlertUrlSpan;
import jp.co.velbemex.android.qrlink.R;

// The menu and the version screen; the link span.
public class VersionTest extends AppTestBase {

	@Test
	public void versionScreenShowsTheVersionAndAsksBeforeOpeningALink() {
		ActivityQRExp exp = start(ActivityQRExp.class, null).get();
		shadowOf(exp).clickMenuItem(LayoutActivityBase.MENU_ITEM_COM_VERSION);
		VersionInfoActivity version = next(exp, VersionInfoActivity.class);
		assertEquals("1.0.0", ((TextView) version.findViewById(R.id.versionString)).getText().toString());

		TextView manual = version.findViewById(R.id.manual);
		// Exactly one AlertUrlSpan is expected across the whole text of the manual view, so
		// links[0] is the manual link.
		AlertUrlSpan[] links = ((Spanned) manual.getText()).getSpans(0, manual.length(), AlertUrlSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(manual);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.lbDlgTitleLabel), shadowOf(ask).getTitle());
		assertEquals(string(R.string.lbDlgLabel), shadowOf(ask).getMessage());
		// Declining must leave nothing started, which the next assertion checks on the version
		// screen.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(version).getNextStartedActivity());
		// Each click builds a fresh dialog, so the latest one is fetched again before accepting
		// it.
		links[0].onClick(manual);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(version).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.maker.example/manual/", open.getDataString());

		version.findViewById(R.id.btClose).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void exitFromTheMenuClosesTheChain() {
		ActivityQRExp exp = scan(QR_ONE);
		ActivityWifi wifiScreen = next(exp, ActivityWifi.class);
		shadowOf(wifiScreen).clickMenuItem(LayoutActivityBase.MENU_ITEM_COM_EXIT);
		assertTrue(wifiScreen.isFinishing());
		assertEquals(LayoutActivityBase.RESULT_CLOSE, shadowOf(wifiScreen).getResultCode());
		// Robolectric does not pass the result back to the starting activity, so the test delivers
		// it by hand with the request code the Wi-Fi screen was started under.
		shadowOf(exp).callOnActivityResult(ActivityQRExp.REQUEST_CODE_WIFI, LayoutActivityBase.RESULT_CLOSE, null);
		assertTrue(exp.isFinishing());
	}

	@Test
	public void linkSpanActsByTypeAndDecodeLinkFindsEveryMatch() {
		VersionInfoActivity activity = start(VersionInfoActivity.class, null).get();
		// Type 1 starts ACTION_VIEW on the URL at once, with no dialog in between, and it works
		// with a null view.
		new AlertUrlSpan(activity, "http://a.example/", 1).onClick(null);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://a.example/", open.getDataString());
		// Type 2 turns the address into a mailto: URI sent with ACTION_SENDTO.
		new AlertUrlSpan(activity, "info@maker.example", 2).onClick(null);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@maker.example", mail.getDataString());
		// Type 4 starts nothing and opens no dialog.
		new AlertUrlSpan(activity, "http://a.example/", 4).onClick(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With no app that takes them, the clicks do nothing.
		shadowOf(app()).checkActivities(true);
		// No assertion follows, so these calls pass as long as they throw nothing.
		new AlertUrlSpan(activity, "http://a.example/", 1).onClick(null);
		new AlertUrlSpan(activity, "info@maker.example", 2).onClick(null);

		// decodeLink returns every match of the pattern in the order found, and text with no match
		// gives an empty list rather than null.
		assertEquals(List.of("http://a.example/x", "http://b.example/y"),
				AlertUrlSpan.decodeLink(Patterns.WEB_URL, "see http://a.example/x and http://b.example/y too"));
		assertEquals(List.of(), AlertUrlSpan.decodeLink(Patterns.WEB_URL, "no link here"));
	}
}
