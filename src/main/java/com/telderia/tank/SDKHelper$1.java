package com.telderia.tank;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.GameSDKLoginListener;

class SDKHelper$1 implements GameSDKLoginListener {
	
	SDKHelper$1() {
	}
	
	@Override
	public void onLoginSucess(String timestamp, String username, int userId, String sign) {
		//验证登陆成功返回结果
		if (sign == null) {
			// login fail
		} else {
			GameSDK.showFloat(SDKHelper.context);
			
			SDKHelper.SDK_UID = String.valueOf(userId);
			String str = timestamp + "_" + String.valueOf(userId) + "_" + username + "_" + sign ;
	         Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback",str);
			
		}
	}
	
	@Override
	public void onLoginCancelled() {
		Toast.makeText(SDKHelper.context, "登录失败", Toast.LENGTH_SHORT).show();
	}
	
	//注销回调逻辑
	@Override
	public void onLogoutSucess() {
		SDKHelper.context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
