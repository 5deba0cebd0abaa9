package jp.co.lanvebex.qrwifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import jp.co.velbemex.android.qrlink.R;

// Shared set-up: a local HTTP server behind the proxy setting, so every probe stays on this
// machine, and the steps of the app that the tests take from the start.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String QR_ONE = "V:1 T:1 S1:aa E1:3 P1:key1";

	HttpServer server;
	volatile int status = 200;
	// A test that puts a latch of one here holds every answer until it counts it down, two seconds at most.
	volatile CountDownLatch hold = new CountDownLatch(0);
	final List<String> requested = new CopyOnWriteArrayList<>();
	WifiManager wifi;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				hold.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			requested.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	// The host pauses every screen the test started, which ends their blinking threads.
	@After
	public void stop() {
		server.stop(0);
		for (ActivityController<?> controller : started) {
			controller.pause();
		}
	}

	final List<ActivityController<?>> started = new ArrayList<>();

	<T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller;
	}

	static MainData app() {
		return (MainData) RuntimeEnvironment.getApplication();
	}

	static String string(int id) {
		return app().getString(id);
	}

	// The radio reports a finished connection to this network, as the device would.
	void connectedTo(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
	}

	// Opens the explanation screen, presses Next and hands it the camera screen's answer.
	ActivityQRExp scan(String text) {
		ActivityQRExp exp = start(ActivityQRExp.class, null).get();
		exp.findViewById(R.id.NextButton).performClick();
		Intent camera = shadowOf(exp).getNextStartedActivity();
		shadowOf(exp).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("IntentKey_text_data", text));
		return exp;
	}

	// Builds the activity that `from` started last, as the system would.
	<T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent).get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A dialog button's click reaches its listener through the main looper.
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	// Runs the main looper, where the worker thread posts its end, until done holds.
	static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
			idle();
		}
	}

	// Scans one network, connects to it with the internet answering, and opens the completion screen.
	ActivityComplet connect() throws InterruptedException {
		connectedTo("velbemex2g-aa");
		ActivityWifi wifiScreen = next(scan(QR_ONE), ActivityWifi.class);
		wifiScreen.findViewById(R.id.NextButton).performClick();
		waitFor(() -> shadowOf(wifiScreen).peekNextStartedActivity() != null, 60000);
		return next(wifiScreen, ActivityComplet.class);
	}
}
