package com.telderia.tank;

import zty.sdk.listener.ChangeUsnListener;

class SDKHelper$3$1 implements ChangeUsnListener {
	
	final SDKHelper$3 task;
	
	SDKHelper$3$1(SDKHelper$3 task) {
		this.task = task;
	}
	
	@Override
	public void changeUsnSucc(boolean isChangeUser) {
		if(isChangeUser){
			SDKHelper.isSwitchAccount = true;
			SDKHelper.context.runOnGLThread(new SDKHelper$3$1$1(this));
		}
	}
	
}
