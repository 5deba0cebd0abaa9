/*
 * Tests the network screen's work. Next connects each network from the QR code with its key,
 * probes the internet while a progress dialog shows and opens the completion screen. Other tests
 * cover returning from WPS, an empty scan, a failed probe, cancelling by dismissing the progress
 * dialog, where WEP and WPA keys are stored, the check from the completion screen, the router page
 * probes and the site dialog. The server's status and hold fields decide each probe's answer.
 */
package jp.co.lanvebex.qrwifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.lanvebex.wifisetting.AppDataMgr;
import jp.co.lanvebex.wifisetting.MainActivity;
import jp.co.velbemex.android.qrlink.R;

// Connecting, the connection check, the router and site dialogs.
public class ConnectTest extends AppTestBase {

	@Test
	public void nextConnectsEachNetworkWithItsKeyAndOpensTheCompletionScreen() throws Exception {
		// The radio already reports the first network as joined, so the connection check can
		// succeed without a device.
		connectedTo("velbemex2g-aa");
		ActivityWifi wifiScreen = next(scan("V:1 T:2 S1:aa E1:3 P1:key1 S2:bb E2:2 P2:key2"), ActivityWifi.class);
		// Networks are listed in QR order, numbered; with V:1 each S value gets a prefix and a
		// band label.
		assertEquals("1: velbemex2g-aa\n2: velbemex5g-bb", ((TextView) wifiScreen.findViewById(R.id.textExpView2)).getText().toString());

		wifiScreen.findViewById(R.id.NextButton).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must already show while the worker thread runs.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// The wait allows a minute because connecting and probing run on a worker thread whose end
		// is posted to the main looper.
		waitFor(() -> shadowOf(wifiScreen).peekNextStartedActivity() != null, 60000);
		next(wifiScreen, ActivityComplet.class);

		assertFalse(progress.isShowing());
		// The probe goes through the local server set as proxy, so its URL shows up in requested.
		assertTrue(requested.contains("http://www.maker.example/"));
		AppDataMgr data = app().GetAppDataMgr();
		// The network recorded as joined is the first one, with its key.
		assertEquals("velbemex2g-aa", data.mSSID);
		assertEquals("key1", data.mLoginKey);
		WifiConfiguration aa = config("velbemex2g-aa");
		assertEquals("\"key1\"", aa.preSharedKey);
		assertTrue(shadowOf(wifi).isNetworkEnabled(aa.networkId));
		assertEquals("\"key2\"", config("velbemex5g-bb").preSharedKey);
	}

	@Test
	public void backFromWpsTakesTheJoinedNetworkAndOpensTheCompletionScreen() throws Exception {
		connectedTo("wps-net");
		// Taking the intent the explanation screen started lets the network screen be rebuilt as
		// the system would.
		Intent intent = shadowOf(scan(QR_ONE)).getNextStartedActivity();
		Bundle saved = new Bundle();
		// A saved phase of EXECPHASE_WPS makes the screen resume as if back from WPS, with no
		// button press.
		saved.putInt("mAppExecPhase", MainActivity.EXECPHASE_WPS);
		ActivityController<ActivityWifi> controller = Robolectric.buildActivity(ActivityWifi.class, intent).setup(saved);
		started.add(controller);
		waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null, 30000);
		next(controller.get(), ActivityComplet.class);
		// The SSID comes from the radio's current connection, not from the QR code.
		assertEquals("wps-net", app().GetAppDataMgr().mSSID);
	}

	@Test
	public void scanThatFindsNoNetworkSaysSo() throws Exception {
		shadowOf(wifi).setScanResults(List.of());
		ActivityWifi wifiScreen = next(scan(QR_ONE), ActivityWifi.class);
		// start(5) runs the scan job directly; the empty result list must end in the no-network
		// message.
		wifiScreen.start(5);
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
		assertEquals(string(R.string.text_NoWifiNet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void withoutInternetTheScreenStillAdvances() throws Exception {
		// A 500 answer makes the internet probe fail.
		status = 500;
		connect();
		assertEquals("velbemex2g-aa", app().GetAppDataMgr().mSSID);
	}

	@Test
	public void dismissingTheProgressDialogCancelsAndRemovesTheProfile() throws Exception {
		connectedTo("velbemex2g-aa");
		ActivityWifi wifiScreen = next(scan(QR_ONE), ActivityWifi.class);
		wifiScreen.findViewById(R.id.NextButton).performClick();
		// Waiting until a profile exists makes the dismiss land in the middle of connecting.
		waitFor(() -> !wifi.getConfiguredNetworks().isEmpty(), 10000);
		ShadowDialog.getLatestDialog().dismiss();

		waitFor(() -> wifi.getConfiguredNetworks().isEmpty(), 10000);
		// mExecuting going false shows the worker has finished, so the checks below don't race it.
		waitFor(() -> !app().GetAppDataMgr().mFuncData.mExecuting, 10000);
		assertNull(shadowOf(wifiScreen).getNextStartedActivity());
		assertNull(app().GetAppDataMgr().mSSID);
	}

	@Test
	public void wepAndWpaKeysGoToTheirOwnFields() {
		// Only the capabilities string differs between the calls, and it picks the key field.
		app().GetAppDataMgr().mWifiSetting.connect("w", "wepkey", 0, "[WEP]");
		app().GetAppDataMgr().mWifiSetting.connect("p", "pskkey", 0, "[WPA2]");

		WifiConfiguration wep = config("w");
		assertEquals("\"wepkey\"", wep.wepKeys[0]);
		assertNull(wep.preSharedKey);
		assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		WifiConfiguration psk = config("p");
		assertEquals("\"pskkey\"", psk.preSharedKey);
		assertNull(psk.wepKeys[0]);
		assertTrue(psk.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}

	@Test
	public void checkWithTheInternetUpOpensTheWebPageAndGoesBackToTop() throws Exception {
		ActivityComplet complet = connect();
		// The check runs on a worker; with the server answering 200 it ends the screen.
		complet.sendCommand(MainActivity.COMMANDTYPE_INETCONNECTCHECK, 0, 0);
		waitFor(complet::isFinishing, 30000);

		assertEquals(LayoutActivityBase.RESULT_TOP_ACTIVITY, shadowOf(complet).getResultCode());
		assertView(shadowOf(complet).getNextStartedActivity(), string(R.string.url_AppWebPage));
	}

	@Test
	public void checkWithoutInternetAsksAboutTheRouterAndOpensItsPage() throws Exception {
		ActivityComplet complet = connect();
		// Changing status only after connect makes just this check fail.
		status = 500;
		complet.checkInternetConnect();
		// The long limit leaves room for the failing check on the worker thread.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 90000);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogText(question).contains(string(R.string.text_NoInternetConnectRouter)));
		assertFalse(complet.isFinishing());

		status = 200;
		// Clearing the log lets the next assertion see only the router probe.
		requested.clear();
		click(question, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(complet).peekNextStartedActivity() != null, 10000);
		// Exactly one probe, to the router's address, follows the positive answer.
		assertEquals(List.of("http://192.168.2.1/"), requested);
		assertView(shadowOf(complet).getNextStartedActivity(), "http://192.168.2.1/");
	}

	@Test
	public void routerPageThatDoesNotAnswerShowsTheMessageWithoutHoldingTheScreen() throws Exception {
		status = 404;
		// Holding the answers shows the probes stay off the main thread: after idle nothing has
		// been answered yet.
		hold = new CountDownLatch(1);
		ActivityWifi wifiScreen = next(scan(QR_ONE), ActivityWifi.class);
		wifiScreen.sendCommand(MainActivity.COMMANDTYPE_ROUTERSETTING, 0, 0);
		idle();
		// requested is only filled once hold opens, so empty here means the screen was not
		// blocked.
		assertTrue(requested.isEmpty());
		hold.countDown();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);

		// Five requests reach the server, each answered 404, before the message appears.
		assertEquals(5, requested.size());
		assertEquals(string(R.string.text_NoRouterManage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(wifiScreen).getNextStartedActivity());
	}

	@Test
	public void siteDialogOpensTheSiteAndEndsTheAppOnOkOnly() {
		ActivityWifi wifiScreen = next(scan(QR_ONE), ActivityWifi.class);
		wifiScreen.showSelectBox("msg", "title");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button leaves the screen as it was, with nothing started.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(wifiScreen).getNextStartedActivity());
		assertFalse(wifiScreen.isFinishing());

		wifiScreen.showSelectBox("msg", "title");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button opens the site and closes the screen with RESULT_CLOSE.
		assertView(shadowOf(wifiScreen).getNextStartedActivity(), "http://www.maker.example/");
		assertTrue(wifiScreen.isFinishing());
		assertEquals(LayoutActivityBase.RESULT_CLOSE, shadowOf(wifiScreen).getResultCode());
	}

	private WifiConfiguration config(String ssid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			if (config.SSID.equals("\"" + ssid + "\"")) {
				return config;
			}
		}
		throw new AssertionError("no profile for " + ssid);
	}

	private static void assertView(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static String dialogText(AlertDialog dialog) {
		// The dialog's text is read from the first child of its custom view.
		return ((TextView) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
	}
}
