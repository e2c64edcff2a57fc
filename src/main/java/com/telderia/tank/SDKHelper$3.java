package com.telderia.tank;

import zty.sdk.game.GameSDK;

class SDKHelper$3 implements Runnable {
	
	SDKHelper$3() {
	}
	
	@Override
	public void run() {
		//正在切换帐号
		GameSDK.ChangeUsn(SDKHelper.context, new SDKHelper$3$1(this), true);
	}
	
}
