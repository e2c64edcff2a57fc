/*
 * Connects Lua scripts to GameSDK for login, account switching, payment and role reporting. The
 * class keeps its state in static fields. context is set by Main before initSDK. SDK_UID is filled
 * on login success and sent with role reports. userObj is stored by setUserInfo or userLevelUp and
 * read by pay, so a role must be set before paying. isSwitchAccount is raised by the
 * account-switch chain and used up by the next login. SDK calls go to the UI thread and Lua
 * callbacks go to the GL thread. Login results reach Lua through the global doSdkLoginCallback,
 * not through the callback id.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import mzyw.du.datas.AES;
import mzyw.du.datas.RoleDataSubmit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.utils.Rsa;

public class SDKHelper {

	static Cocos2dxActivity context;
	public static Integer luaFunctionId_login;
	public static Integer luaFunctionId_pay;
	//type记录渠道类型
	final static String type = "muzhi_zzsd";
	
	public static void setContext(Cocos2dxActivity context_) {
		context = context_;
	}
	
	/**
	 * Sends the fixed channel tag to Lua and releases the callback.
	 */
	static public void getType(int luaFunctionId){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,type);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}
	
	private static JSONObject userObj;
	private static String orderId = null;
	/**
	 * Set true by initSDK and cleared by Main.onDestroy; Main prints it before starting up.
	 */
	public static boolean isSDKInited = true;

	static boolean isSwitchAccount = false;
	public static void initSDK(){
		//调用初始化接口
		GameSDK.initSDK(context, new LoginListener(), false);
		isSDKInited = true;
	}		
	
	/**
	 * Sends the launch intent for this same package before ending every activity and the process,
	 * so the game starts again from its entry activity.
	 */
	public static void restartGame(Activity activity) {  
		
	     Intent i = activity.getBaseContext().getPackageManager()
	         .getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );
	     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	     activity.startActivity(i);
	     MyApplication.getInstance().AppExit();
	     Cocos2dxHelper.terminateProcess();
	}
	
	// 切换账号
	static public void switchAccount() {
		// Starts the switch chain: SwitchAccountTask, then SwitchAccountListener, then
		// ReturnLoginTask, which calls Lua's returnLogin. Lua then calls login, which sees
		// isSwitchAccount.
		context.runOnUiThread(new SwitchAccountTask());
	}
	
	/**
	 * Null until a successful login, and until then role reports send it as user_id.
	 */
	static String SDK_UID = null;
	
	/* 登录 */
	static public void login(int luaFunctionId) {
		// 登录结果经全局函数doSdkLoginCallback返回，不回调此函数
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		// After an account switch this uses ChangeLogin once and lowers the flag; otherwise it
		// makes a normal Login call.
		context.runOnUiThread(new Runnable() {
			public void run() {
				if(isSwitchAccount){
					GameSDK.ChangeLogin(context);
					isSwitchAccount = false;
				}else{
					GameSDK.Login();
				}
				
				
			}
		});
	}
	
	
	static final private String gameId = "YOUR_GAME_ID";

	/**
	 * Reads the order fields from jsonStr and the zone name, level and role name from the stored
	 * userObj. A missing key in either one logs the error and returns before any payment call.
	 */
	public static void pay(final String jsonStr, int luaFunctionId) {

		// 支付结果由服务器经notifyUrl得知，不回调此函数
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj;
				String uid;
				String serverid;
				String rechargeId;
				String notifyUrl;
				String amount;
				String coin;
				String iapId;
				String currencyType;
				String paymentType;
				String productName;
				String count;
				String productId;
				String serverName;
				String rolelevel;
				String roleName;
				try {
					obj = new JSONObject(jsonStr);
					uid = obj.getString("uid");
					serverid = obj.getString("serverid");
					rechargeId = obj.getString("rechargeId");
					notifyUrl = obj.getString("notifyUrl");
					amount = obj.getString("amount");
					coin = obj.getString("coin");
					iapId = obj.getString("iapId");
					currencyType = obj.getString("currencyType");
					paymentType = obj.getString("paymentType");
					productName = obj.getString("productName");
					count = obj.getString("goodsCount");
					productId = obj.getString("productId");
					serverName = userObj.getString("zoneName");
					rolelevel = userObj.getString("roleLevel");
					roleName = userObj.getString("roleName");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

                //订单号为 区服＋uid+ 当前时间戳
				String payTime = Long.toString(new Date().getTime());
				// For example, serverid "3", uid "1001" and time 123456 give "3_1001_123456". The
				// same id is sent to the SDK and put into the charge record below.
				orderId = serverid + "_" + uid + "_" + payTime;
				// roleLevel and amount must be decimal integer strings. Integer.valueOf throws
				// NumberFormatException otherwise, and the JSONException catch above does not
				// catch it.
				GameSDK.startPay(context, serverid, uid, Integer.valueOf(rolelevel), serverName, roleName, orderId, Integer.valueOf(amount), 10, "钻石", notifyUrl);
				try{
					JSONObject tkRechageObj = new JSONObject();
					tkRechageObj.put("orderId", orderId);
					tkRechageObj.put("iapId", iapId);
					tkRechageObj.put("currencyAmount", amount);
					tkRechageObj.put("currencyType", currencyType);
					tkRechageObj.put("virtualCurrencyAmount", coin);
					tkRechageObj.put("paymentType", paymentType);
					TKGame.onChargeRequest(tkRechageObj.toString());
				}catch(JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	// 用户进入游戏或选择角色调用
	public static void setUserInfo(final String userJsonStr) {

		// userObj is replaced before the fields are read. If one is missing, the report is
		// skipped, but the new object is still kept for pay.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 提交游戏角色信息
				try {
					userObj = new JSONObject(userJsonStr);
					int roleId = userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					int coinNum = userObj.getInt("coin");

					//上报当前的角色信息
					subRoleInfo(userJsonStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 用户升级时调用
	public static void userLevelUp(final String userJsonStr) {
		// Same checks as setUserInfo. The report and the SDK level-up call are made only when
		// every field is present.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					userObj = new JSONObject(userJsonStr);
					int roleId = userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					int coinNum = userObj.getInt("coin");
					subRoleInfo(userJsonStr);
					GameSDK.roleLevelUp(String.valueOf(zoneId),zoneName,roleName,roleLevel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs on a new thread. It wraps the role in a one-element JSON array and encrypts it with
	 * AES. It then signs it with MD5 of "data=" + data + "apikey=" + key. If the JSON step fails,
	 * data stays "" and is still submitted with its signature.
	 */
	static public void subRoleInfo(final String userJsonStr) {
		new Thread() {
			public void run() {
				JSONObject json = null;
				JSONObject jsonP = null;
				String data = "";
				try {
					json = new JSONObject(userJsonStr);
					jsonP = new JSONObject();
					jsonP.put("user_id", SDK_UID);
					jsonP.put("game_id", gameId);
					jsonP.put("ServerId", json.getString("zoneId"));
					jsonP.put("ServerName", json.getString("zoneName"));
					jsonP.put("RoleId", json.getString("roleId"));
					jsonP.put("RoleName", json.getString("roleName"));
					jsonP.put("RoleLevel", json.getString("roleLevel"));
					jsonP.put("RoleVipLv", json.getString("vip"));
					String listdata = "[" + jsonP.toString() + "]";
					String key = "YOUR_API_KEY";// 秘钥
					AES a = AES.getInstance(key, key);
					try {
						data = a.encrypt(listdata.getBytes("UTF8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String encrypt = "md5";
				String sign = Rsa.getMD5("data=" + data + "apikey=" + "YOUR_API_KEY");
				RoleDataSubmit.setRoleInfo(data, gameId, encrypt, sign);
			}
		}.start();
	}

	/**
	 * 在GLThread中调用lua的回调函数
	 */
	static public void callbackOnGL(final int luaFunctionId, final String result) {
		// Calls the Lua function on the GL thread, where Lua runs, and releases the id afterwards
		// so each id is used once.
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
	
	
	/**
	 * 在GLThread中调用lua的回调函数
	 */
	static public void callbackOnGL_login(final int luaFunctionId, final String result) {
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,result);
				Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}

	/**
	 * Turns SDK login events into Lua calls. A null sign counts as failure and is ignored. On
	 * success it shows the floating button and records the user id. It then sends
	 * "timestamp_userId_username_sign" to doSdkLoginCallback, for example "123_42_bob_abc".
	 */
	private static class LoginListener implements GameSDKLoginListener {
		
		LoginListener() {
		}
		
		@Override
		public void onLoginSucess(String timestamp, String username, int userId, String sign) {
			//验证登陆成功返回结果
			if (sign == null) {
				// login fail
			} else {
				GameSDK.showFloat(SDKHelper.context);
				
				SDKHelper.SDK_UID = String.valueOf(userId);
				String str = timestamp + "_" + userId + "_" + username + "_" + sign ;
		         Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback",str);
				
			}
		}
		
		@Override
		public void onLoginCancelled() {
			// A cancelled login shows a short toast and sends nothing to Lua.
			Toast.makeText(SDKHelper.context, "登录失败", Toast.LENGTH_SHORT).show();
		}
		
		//注销回调逻辑
		@Override
		public void onLogoutSucess() {
			// Posts an empty task to the GL thread, so logout currently causes nothing in Lua.
			SDKHelper.context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

	}

	private static class SwitchAccountTask implements Runnable {
		
		SwitchAccountTask() {
		}
		
		@Override
		public void run() {
			//正在切换帐号
			GameSDK.ChangeUsn(SDKHelper.context, new SwitchAccountListener(this), true);
		}
		
	}

	private static class SwitchAccountListener implements ChangeUsnListener {
		
		final SwitchAccountTask task;
		
		SwitchAccountListener(SwitchAccountTask task) {
			this.task = task;
		}
		
		@Override
		public void changeUsnSucc(boolean isChangeUser) {
			// Only an actual change of user raises the flag and sends Lua back to its login
			// screen; otherwise nothing happens.
			if(isChangeUser){
				SDKHelper.isSwitchAccount = true;
				SDKHelper.context.runOnGLThread(new ReturnLoginTask(this));
			}
		}
		
	}

	private static class ReturnLoginTask implements Runnable {
		
		final SwitchAccountListener listener;
		
		ReturnLoginTask(SwitchAccountListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void run() {
			// Calls Lua's global returnLogin with an empty argument; Lua is expected to call login
			// next.
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogin","");
		}
		
	}
}
