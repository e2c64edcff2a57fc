package com.telderia.tank;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class SDKHelper$3$1$1 implements Runnable {
	
	final SDKHelper$3$1 listener;
	
	SDKHelper$3$1$1(SDKHelper$3$1 listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogin","");
	}
	
}
