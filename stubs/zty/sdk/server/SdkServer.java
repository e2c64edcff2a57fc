// Stand-in for the SDK's server (accounts, SMS codes, billing, role data), which is not part of this project:
// one account held in memory, answered in process. Codes it "texts" and what it records go to the log under TAG.
package zty.sdk.server;

import android.text.TextUtils;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Rsa;

public class SdkServer {
	public static final String TAG = "SdkServer";
	public static final String USN = "player01";
	private static final int USER_ID = 10001;
	private static String psd = "123456";
	private static String pnum = "13800138000";
	public static boolean hasMsg = true;
	// billing answers unpaid
	public static boolean paid = false;
	private static String code, token;

	public static UserInfo login() {
		return new UserInfo(USN, psd, pnum, USER_ID, 0, 3);
	}

	public static String sign(String timestamp) {
		return Rsa.getMD5(timestamp + USER_ID + USN);
	}

	public static void requestCode(String phone, RequestCodeListener2 listener) {
		if (!pnum.equals(phone)) {
			listener.onRequestCodeFailure("1", "该手机号码未绑定账号");
			return;
		}
		code = String.format("%06d", new Random().nextInt(1000000));
		token = UUID.randomUUID().toString();
		Log.i(TAG, "sms " + phone + " " + code);
		listener.onRequestCodeSuccess(new IdentifyCode2(token));
	}

	public static void changePassword(IdentifyCode2 icode, String usn, String oldPsd, String newPsd, String typedCode,
			ChangePsdListener listener) {
		if (icode == null || !icode.getToken().equals(token)) {
			listener.onFailure(1, "验证码已失效，请重新获取");
		} else if (!USN.equals(usn)) {
			listener.onFailure(2, "账号不存在");
		} else if (!psd.equals(oldPsd)) {
			listener.onFailure(3, "原密码错误");
		} else if (!code.equals(typedCode)) {
			listener.onFailure(4, "验证码错误");
		} else {
			psd = newPsd;
			token = null;
			listener.onChangeSuccess(login());
		}
	}

	public static boolean pay(String orderId, int amount) {
		Log.i(TAG, "pay " + orderId + " " + amount + (paid ? " paid" : " unpaid"));
		return paid;
	}

	public static void role(String... values) {
		Log.i(TAG, "role " + TextUtils.join(" ", values));
	}
}
