/*
 * Shared Robolectric base for the app's tests. startMain grants the phone permission, sets a fake
 * IMEI and SIM serial, checks that the package's launcher is Main, and then runs Main. Helper
 * methods click the latest alert's buttons, drain the main looper, and read captured log messages
 * by tag, where Lua calls appear under the Cocos2dx bridge's tag. exitStatus turns a System.exit
 * during a click into a returned status.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app the way Android does: the launcher activity of the package, here with READ_PHONE_STATE granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ActivityController<Main> controller;
	protected Main main;

	protected Main startMain(String imei) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, imei);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("898600");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		// setup drives create, start, resume and visible, so Main is fully started before the test
		// goes on; the controller is kept for later pause and resume.
		controller = Robolectric.buildActivity(Main.class, launch).setup();
		return main = controller.get();
	}

	protected Main startMain() {
		return startMain("860000000000001");
	}

	protected void signIn() {
		SDKHelper.login(1);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	protected View buoy() {
		// Child 0 is the activity's layout, and the buoy that showFloat adds with addContentView
		// becomes the next child, index 1.
		return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
	}

	protected static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// The dialog's button listeners run from the main looper, so the looper is drained before
		// the test checks their effect.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static List<String> lua() {
		return logs(Cocos2dxLuaJavaBridge.TAG);
	}

	/** The status that System.exit is called with while the view is clicked, or -1. */
	protected static int exitStatus(View view) {
		// The installed manager lets every permission check through so the test keeps running, and
		// turns System.exit into an exception carrying the status as its message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}
		});
		try {
			view.performClick();
			idle();
			return -1;
		} catch (SecurityException e) {
			return Integer.parseInt(e.getMessage());
		} finally {
			// Removed in finally, so code after the click runs without it whether or not exit was
			// called.
			System.setSecurityManager(null);
		}
	}
}
