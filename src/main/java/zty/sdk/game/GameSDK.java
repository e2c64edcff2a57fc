/*
 * Static front for the SDK. initSDK creates the one instance, holding the game's activity, its
 * login listener and later the signed-in account, and most static calls read that instance. The
 * login dialog's positive button fetches the account from SdkServer and reports it with a signed
 * timestamp. A single static buoy button is added to an activity once, then shown or hidden by
 * showFloat, onResume, onPause and ChangeUsn. Payment, role, code and password calls go straight
 * to SdkServer.
 */
package zty.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.UserInfo;
import zty.sdk.server.SdkServer;

public class GameSDK {

	private static GameSDK instance;
	private static Button buoy;
	private Activity activity;
	private GameSDKLoginListener loginListener;
	public UserInfo account;
	public boolean hasMsg;

	public static GameSDK getInstance() {
		return instance;
	}

	public static void initSDK(Activity activity, GameSDKLoginListener listener, boolean flag) {
		instance = new GameSDK();
		instance.activity = activity;
		instance.loginListener = listener;
		// Clearing the buoy on re-init makes the next showFloat build a new button for the current
		// activity, instead of reusing one attached to an earlier activity.
		buoy = null;
	}

	public static void Login() {
		ChangeLogin(instance.activity);
	}

	// stands for the SDK's login screens: the account's name, 登录 or 取消
	public static void ChangeLogin(Context context) {
		// The dialog is not cancelable, so back or a tap outside cannot close it without one of
		// the two listener calls.
		new AlertDialog.Builder(context).setMessage(SdkServer.USN).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.account = SdkServer.login();
						instance.hasMsg = SdkServer.hasMsg;
						// Seconds since the epoch as text; the same string is both signed and
						// passed to the listener, so the two always agree.
						String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
						instance.loginListener.onLoginSucess(timestamp, instance.account.getUsn(),
								instance.account.getUserId(), SdkServer.sign(timestamp));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.loginListener.onLoginCancelled();
					}
				}).show();
	}

	// 悬浮球: opens the SDK's pages on BuoyFrag
	public static void showFloat(final Context context) {
		// The button is built and attached only on the first call after initSDK; later calls just
		// make it visible again.
		if (buoy == null) {
			buoy = new Button(context);
			buoy.setText("用户");
			buoy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			});
			((Activity) context).addContentView(buoy, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		}
		buoy.setVisibility(View.VISIBLE);
	}

	public static void onResume(Activity activity) {
		// Shows the buoy again only while an account is set, so after ChangeUsn clears the account
		// the buoy stays hidden across resumes.
		if (buoy != null && instance.account != null) {
			buoy.setVisibility(View.VISIBLE);
		}
	}

	public static void onPause(Activity activity) {
		if (buoy != null) {
			buoy.setVisibility(View.GONE);
		}
	}

	public static void ChangeUsn(Context context, ChangeUsnListener listener, boolean flag) {
		// Clears the account, hides the buoy, tells the login listener of the logout, and then
		// reports success to the caller; the context and flag are not read.
		instance.account = null;
		onPause(instance.activity);
		instance.loginListener.onLogoutSucess();
		listener.changeUsnSucc(true);
	}

	public static void startPay(Activity activity, String serverId, String uid, int roleLevel, String serverName,
			String roleName, String orderId, int amount, int ratio, String coinName, String notifyUrl) {
		// Only orderId and amount reach SdkServer.pay, and its boolean picks the toast: 支付成功 on
		// true, 支付未完成 otherwise.
		instance.makeToast(SdkServer.pay(orderId, amount) ? "支付成功" : "支付未完成");
	}

	public static void roleLevelUp(String zoneId, String zoneName, String roleName, int roleLevel) {
		SdkServer.role("roleLevelUp", zoneId, zoneName, roleName, String.valueOf(roleLevel));
	}

	/**
	 * Both buttons hand back the same data object: 退出 goes to exit, and 继续游戏 goes to quit.
	 */
	public static void showExitDialog(Activity activity, final ExitListener exit, final ExitQuitListener quit, final Object data) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exit.onExit(data);
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						quit.onExitQuit(data);
					}
				}).show();
	}

	public void makeToast(String msg) {
		// The toast is shown on the activity from initSDK, not on the caller's.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public void changegetcode(String phone, RequestCodeListener2 listener, Activity activity) {
		SdkServer.requestCode(phone, listener);
	}

	public void changePassword(IdentifyCode2 icode, String usn, String oldPsd, String newPsd, String code,
			ChangePsdListener listener) {
		SdkServer.changePassword(icode, usn, oldPsd, newPsd, code, listener);
	}

	public void onPsdChange(String newPsd) {
		// Changes only the cached account's password, so account must be set, which takes a
		// completed login.
		account.setPsd(newPsd);
	}
}
