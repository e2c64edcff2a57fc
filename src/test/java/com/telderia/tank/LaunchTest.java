/*
 * Checks start-up. Without the phone permission, Main finishes and opens LogoActivity, which
 * requests the permission, requests it again after a denial, ends with status 0 on a second
 * denial, and reopens Main once it is granted. With the permission, Main stores the IMEI and SIM
 * serial, inits the SDK and TalkingData, keeps the screen on and turns on immersive mode. The buoy
 * and TalkingData follow pause and resume.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.tendcloud.tenddata.TalkingDataGA;

public class LaunchTest extends AppTest {

	@Test
	public void withoutPermissionMainOpensLogoActivityWhichAsksForIt() {
		// Built directly rather than through startMain, so READ_PHONE_STATE is not granted here.
		Main main = Robolectric.buildActivity(Main.class).create().get();
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

		String[] permissions = { Manifest.permission.READ_PHONE_STATE };
		logo.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		idle();
		click(AlertDialog.BUTTON_NEGATIVE); // 开通
		// A new permission request object shows that the negative button asked for the permission
		// again.
		assertNotSame(request, shadowOf(logo).getLastRequestedPermission());

		// Denied a second time, the dialog's positive button ends the process with status 0.
		logo.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		idle();
		assertEquals(0, exitStatus(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE))); // 退出

		// Granting starts Main again and finishes LogoActivity.
		logo.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		idle();
		assertEquals(Main.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void withPermissionMainInitsTheGame() {
		startMain("860000000000042");
		assertEquals("860000000000042", Main.imei);
		assertEquals("898600", Main.sim);
		assertTrue(SDKHelper.isSDKInited);
		assertTrue(logs(TalkingDataGA.TAG).contains("init YOUR_TALKINGDATA_GA_APP_ID muzhi_zzsd"));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
		// AppExit finishes only recorded activities, so this shows that Main registered itself
		// with MyApplication during start-up.
		MyApplication.getInstance().AppExit();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTalkingDataAndTheBuoy() {
		startMain();
		// Signing in comes first, since GameSDK.onResume shows the buoy again only while an
		// account is set.
		signIn();
		controller.pause();
		assertEquals(View.GONE, buoy().getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, buoy().getVisibility());
		assertTrue(logs(TalkingDataGA.TAG).contains("onPause " + Main.class.getName()));
	}
}
