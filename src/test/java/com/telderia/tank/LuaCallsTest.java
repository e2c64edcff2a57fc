/*
 * Exercises the static methods that Lua calls on Main and SDKHelper, reading answers from the log
 * lines under the bridge's tag. A "function N value" line carries the value handed to callback N,
 * and a "release N" line shows that callback was freed. The tests cover the type and package info,
 * a UUID that follows the IMEI, the IP address, the APK download with its progress and size, the
 * notice dialog, and callbacks run on the GL thread.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mzyw.zhuayou.zzsd.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LuaCallsTest extends AppTest {

	private String answer(int fn) {
		List<String> calls = lua();
		// Requiring the release line makes a callback that was answered but never freed fail the
		// test.
		assertTrue(calls.contains("release " + fn));
		String prefix = "function " + fn + " ";
		// The first matching line wins, so a second answer to the same number is not seen here.
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				return call.substring(prefix.length());
			}
		}
		throw new AssertionError("no answer to " + fn + " in " + calls);
	}

	@Test
	public void typeAndPackageInfo() {
		startMain();
		SDKHelper.getType(3);
		assertEquals("muzhi_zzsd", answer(3));
		Main.getPackageInfo(4);
		assertEquals("com.mzyw.zhuayou.zzsd|1", answer(4));
	}

	@Test
	public void uuidFollowsTheImei() {
		startMain("860000000000001");
		Main.getUUID(5);
		String first = answer(5);
		startMain("860000000000002");
		Main.getUUID(6);
		assertNotEquals(first, answer(6));
		// Starting again with the first IMEI must give back the first UUID, while the second IMEI
		// gave a different one.
		startMain("860000000000001");
		Main.getUUID(7);
		assertEquals(first, answer(7));
	}

	@Test
	public void ipAddressIsTheMachinesFirstNonLoopbackIpv4AnsweredOnce() throws Exception {
		startMain();
		List<String> addresses = new ArrayList<String>();
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(intf.getInetAddresses())) {
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					addresses.add(address.getHostAddress());
				}
			}
		}
		Main.getIPAddress(8);
		List<String> calls = lua();
		// Keeps only the lines about callback 8, so the exact list proves one answer followed by
		// one release; with no non-loopback IPv4 address, the expected value is empty.
		calls.removeIf(call -> !call.endsWith(" 8") && !call.startsWith("function 8 "));
		assertEquals(Arrays.asList("function 8 " + (addresses.isEmpty() ? "" : addresses.get(0)), "release 8"), calls);
	}

	@Test
	public void updateApkDownloadsWithProgressThenOpensTheInstaller() throws Exception {
		startMain();
		byte[] apk = new byte[300000];
		// Port 0 lets the system pick a free loopback port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Main.updateApk(base + "/missing.apk");
			// The download runs on its own thread, so the test polls every 50 ms, up to 100 times
			// (5 seconds), for the failure log.
			for (int i = 0; i < 100 && logs("UpdateManager").isEmpty(); i++) {
				Thread.sleep(50);
			}
			assertTrue(logs("UpdateManager").get(0).contains("FileNotFoundException"));
			Main.getProgress(9);
			// The missing path fails with FileNotFoundException when the input stream is opened,
			// before any byte is read, so progress still reads 0.
			assertEquals("0", answer(9));

			Main.updateApk(base + "/game.apk");
			Intent installer = null;
			// Polls for the installer intent, which UpdateManager starts only after the whole body
			// has been written.
			for (int i = 0; i < 100 && (installer = shadowOf(main).getNextStartedActivity()) == null; i++) {
				Thread.sleep(50);
			}
			Main.getProgress(10);
			assertEquals("100", answer(10));
			Main.getApkSize(11);
			assertEquals(String.valueOf(apk.length), answer(11));
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			Uri file = installer.getData();
			// The file behind the intent's URI holds all 300000 bytes, so the download was
			// complete when the installer opened.
			assertEquals(apk.length, new File(file.getPath()).length());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void noticeShowsThePageUntilClosed() {
		startMain();
		Main.showNotice("http://notice.example/today.html");
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = dialog.findViewById(R.id.webview);
		assertEquals("http://notice.example/today.html", shadowOf(web).getLastLoadedUrl());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void callbacksOnTheGlThread() {
		startMain();
		SDKHelper.callbackOnGL(12, "done");
		assertEquals("done", answer(12));
		SDKHelper.callbackOnGL_login(13, "logged");
		assertEquals("logged", answer(13));
		// The login variant also logs a retain line for its callback.
		assertTrue(lua().contains("retain 13"));
	}
}
