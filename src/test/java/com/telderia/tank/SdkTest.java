/*
 * Checks the SDK flows as the game sees them: login and cancel, account switch, payment, role data
 * submission, the back-key exit dialog and restart. Results are read from toasts, the latest alert
 * dialog, the buoy's visibility, and log lines under the Lua bridge, SdkServer and TalkingData
 * tags.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import com.tendcloud.tenddata.TalkingDataGA;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.server.SdkServer;
import zty.sdk.utils.Rsa;

public class SdkTest extends AppTest {

	/**
	 * One role record shared by setUserInfo and userLevelUp; the role logs and the decrypted
	 * submission are checked against its fields.
	 */
	private static final String ROLE = "{\"roleId\":7,\"roleName\":\"hero\",\"roleLevel\":11,\"zoneId\":1,"
			+ "\"zoneName\":\"S1\",\"vip\":2,\"coin\":500}";

	@Test
	public void loginShowsTheBuoyAndTellsLua() {
		startMain();
		SDKHelper.login(1);
		// Cancelling the login dialog must toast 登录失败 and still release callback 1.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(lua().contains("release 1"));
		signIn();
		assertEquals(View.VISIBLE, buoy().getVisibility());
		String last = lua().get(lua().size() - 1);
		// The callback text is the timestamp, user id 10001, user name player01 and a 32-hex-digit
		// signature, joined by underscores.
		assertTrue(last, last.matches("global doSdkLoginCallback \\d+_10001_player01_[0-9a-f]{32}"));
	}

	@Test
	public void switchAccountReturnsToLoginThenSignsInThroughChangeLogin() {
		startMain();
		signIn();
		SDKHelper.switchAccount();
		assertTrue(lua().contains("global returnLogin "));
		assertEquals(View.GONE, buoy().getVisibility());
		// switchAccount sets this flag until the next sign-in clears it, and that sign-in sends a
		// second login callback.
		assertTrue(SDKHelper.isSwitchAccount);
		signIn();
		assertFalse(SDKHelper.isSwitchAccount);
		assertEquals(2, lua().stream().filter(m -> m.startsWith("global doSdkLoginCallback ")).count());
		assertEquals(View.VISIBLE, buoy().getVisibility());
	}

	@Test
	public void payAfterSetUserInfo() {
		startMain();
		signIn();
		SDKHelper.setUserInfo(ROLE);
		SDKHelper.pay("{\"uid\":\"10001\",\"serverid\":\"1\",\"rechargeId\":\"r6\",\"notifyUrl\":\"http://game/notify\","
				+ "\"amount\":\"6\",\"coin\":\"60\",\"iapId\":\"gem60\",\"currencyType\":\"CNY\",\"paymentType\":\"sdk\","
				+ "\"productName\":\"gem\",\"goodsCount\":\"60\",\"productId\":\"p1\"}", 2);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(lua().contains("release 2"));
		String pay = logs(SdkServer.TAG).stream().filter(m -> m.startsWith("pay ")).findFirst().get();
		// The order id is 1_10001_ followed by digits, and SdkServer logs the order as unpaid,
		// matching the 支付未完成 toast.
		assertTrue(pay, pay.matches("pay 1_10001_\\d+ 6 unpaid"));
		String orderId = pay.split(" ")[1];
		// The same order id reaches TalkingData, with amount 6 and coin 60 sent as doubles.
		assertTrue(logs(TalkingDataGA.TAG).contains("onChargeRequest " + orderId + " gem60 6.0 CNY 60.0 sdk"));
	}

	@Test
	public void roleDataIsEncryptedAndSigned() throws Exception {
		startMain();
		signIn();
		SDKHelper.setUserInfo(ROLE);
		SDKHelper.userLevelUp(ROLE);
		assertTrue(logs(SdkServer.TAG).contains("role roleLevelUp 1 S1 hero 11"));
		List<String> roles = logs(SdkServer.TAG);
		// The submission is logged off the test thread, so the logs are re-read every 50 ms, up to
		// 100 times.
		for (int i = 0; i < 100 && !roles.stream().anyMatch(m -> m.startsWith("role setRoleInfo")); i++) {
			Thread.sleep(50);
			roles = logs(SdkServer.TAG);
		}
		// Split on spaces, the entry holds the data at index 2, the game id at 3, the encryption
		// kind at 4 and the signature at 5.
		String[] submit = roles.stream().filter(m -> m.startsWith("role setRoleInfo")).findFirst().get().split(" ");
		assertEquals("YOUR_GAME_ID", submit[3]);
		assertEquals("md5", submit[4]);
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Rsa.getMD5("123456"));
		// The signature is MD5 over "data=", the Base64 data, "apikey=" and the key, joined in
		// that order.
		assertEquals(Rsa.getMD5("data=" + submit[2] + "apikey=YOUR_API_KEY"), submit[5]);
		byte[] key = new byte[16];
		// The key string's 12 UTF-8 bytes are zero-padded to 16, matching AES's padding, and the
		// same bytes serve as both key and IV.
		System.arraycopy("YOUR_API_KEY".getBytes(StandardCharsets.UTF_8), 0, key, 0, 12);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		// The plaintext is a JSON array whose first object holds the role under the server's field
		// names.
		JSONObject role = new JSONArray(new String(cipher.doFinal(Base64.decode(submit[2], 0)), "UTF-8")).getJSONObject(0);
		assertEquals("10001", role.getString("user_id"));
		assertEquals("hero", role.getString("RoleName"));
		assertEquals("11", role.getString("RoleLevel"));
		assertEquals("2", role.getString("RoleVipLv"));
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		startMain();
		// Back is consumed and opens the exit dialog, whose negative button keeps the game
		// running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(0, exitStatus(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
	}

	@Test
	public void restartLaunchesTheAppAndClosesItsActivities() {
		startMain();
		// restartGame starts Main again and finishes the current activity.
		SDKHelper.restartGame(main);
		assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
