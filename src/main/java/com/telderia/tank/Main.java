/*
 * Hosts the native game inside a Cocos2dx activity and answers static bridge calls made from Lua.
 * onCreate checks READ_PHONE_STATE first. If it is missing, this activity finishes and
 * LogoActivity takes over. If it is granted, the IMEI and SIM serial are read into static fields,
 * SDKHelper and the TalkingData trackers are started, and the system bars are hidden. Each static
 * bridge method sends a string to a Lua callback id and then releases that id. The static methods
 * all depend on s_instance and context, which are set at the start of onCreate. updateApk must run
 * before getProgress or getApkSize, because those read the UpdateManager it creates.
 */
package com.telderia.tank;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mzyw.zhuayou.zzsd.R;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;

public class Main extends Cocos2dxActivity {
	public static Main s_instance;
	private static UpdateManager updateManager;
	static {
		// Runs when the class loads, before onCreate, so the native library is ready before the
		// Cocos2dx base class starts.
		System.loadLibrary("game");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		context = this;
		s_instance = this;
		
		// Without the permission none of the setup below runs, and the activity is already
		// finishing.
		if(getImeiPermission()){
			MyApplication.getInstance().addActivity(this);
			// Must come before initSDK, which hands SDKHelper's stored context to GameSDK.
			SDKHelper.setContext(this);
			
			System.out.println("Tank onIsSDKInited==="+SDKHelper.isSDKInited);
			SDKHelper.initSDK();
			System.out.println("Tank onCreate");
			TalkingDataGA.init(this, "YOUR_TALKINGDATA_GA_APP_ID", "muzhi_zzsd");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AndroidBug5497Workaround.assistActivity(this);
			TalkingDataAppCpa.init(getApplicationContext(),"YOUR_TALKINGDATA_CPA_APP_ID","muzhi_zzsd");
			secondHide();
		}
	}
	/**
	 * Hides the status and navigation bars. From KitKat on it adds IMMERSIVE, which keeps the bars
	 * hidden while the user interacts; older releases get only the navigation flags. Any exception
	 * is ignored.
	 */
	@Override
	public void secondHide() {
		try {
			final Window window = this.getWindow();
			int uiOptions;
			if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT){
				 uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		                | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			} else {
				 uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			window.getDecorView().setSystemUiVisibility(uiOptions);
		} catch (Exception e) {

		}
	}

	/**
	 * Sends "packageName|versionCode" to Lua, for example "com.telderia.tank|12". If the package
	 * lookup fails, the name is never set, so Lua gets "|0".
	 */
	public static void getPackageInfo(int callback){
		String packageName ="";
		int versionCode = 0;
		try {
			versionCode = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0).versionCode;
			packageName = s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, packageName + "|" + versionCode);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
		
	}
	/**
	 * Each call replaces the stored UpdateManager, so later progress and size queries report the
	 * newest download.
	 */
	public static void updateApk(String path){
		System.out.println("APK!!!CALL:"+path);
		updateManager = new UpdateManager(s_instance);
		updateManager.downloadApk(path);
	}
	
	public static void getProgress(int callback){
		int progress = updateManager.getProgress();
		System.out.println("APK!!!getProgress:"+progress);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,String.valueOf(progress));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
	}
	static public void getApkSize(int callback){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,String.valueOf(updateManager.getApkSize()));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
	}
	static String imei = "";
	static String sim = "";
	
	/**
	 * Makes a device ID that stays the same for as long as its inputs do. The high 64 bits are the
	 * hash of ANDROID_ID. The low 64 bits put the IMEI hash in the upper 32 and OR in the
	 * SIM-serial hash. A null IMEI becomes the text "null" through string concatenation, and a
	 * null SIM serial is replaced by "" first.
	 */
	static public void getUUID(int callback){
		if(imei==null||imei.equals("")){
			System.out.println("设备权限未获得  ");
			getImei();
		}
	    final String tmDevice, tmSerial, androidId;
	    tmDevice = "" + imei;
	    if(sim==null)sim = "";
	    tmSerial = "" + sim;
	    androidId = "" + Settings.Secure.getString(s_instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    String deviceId = deviceUuid.toString();
	    
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,deviceId);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
	}
	
	/**
	 * Walks the interfaces in enumeration order and returns the first IPv4 address that is not
	 * loopback. The early return makes sure the callback is called and released only once. If no
	 * address is found, or a SocketException occurs, Lua gets "".
	 */
	static public void getIPAddress(int callback){
		   try {   
		   for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		      NetworkInterface intf = (NetworkInterface) en.nextElement();   
		      for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {   
		         InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();   
		         if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
		        	 String IPadd = inetAddress.getHostAddress();
		        	 	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,IPadd);
		        		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
		        		return;
		         }   
		      }
		   }   
		   } catch (SocketException e) {   
		   System.out.println("IPADD:error==========:"+e.toString());   
		   }  
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
	}
	
	/**
	 * Posts to the UI thread so the dialog is created there, whichever thread the call comes from.
	 */
	static public void showNotice(final String url){
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new MyDialog(s_instance, R.style.MyDialog, url);
				dialog.setContentView(R.layout.mydialog);
				dialog.show();
	    	}
		});
	}
	/**
	 * Back is always consumed and opens the SDK's exit dialog. Its exit listener ends the process,
	 * and its quit listener does nothing, so the game simply goes on. Other keys go to the default
	 * handling.
	 */
	@Override	
	public boolean onKeyDown(final int keyCode, KeyEvent event) 
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
	        {
				System.out.println("Main on key down");
				
				ExitListener exit = new ExitListener() {
					@Override
					public void onExit(Object data) {
						System.exit(0);
						Cocos2dxHelper.terminateProcess();
					}
				};
				
				ExitQuitListener quit = new ExitQuitListener() {
					@Override
					public void onExitQuit(Object exit) {
					}
				};
				GameSDK.showExitDialog(this, exit, quit,null);
				return true;
	        }
		}
		return super.onKeyDown(keyCode, event);
	}
		
	/**
	 * Applies the hidden-bar flags again, because they can be lost while the activity is paused.
	 */
	public void onResume(){
		super.onResume();
		System.out.println("Main onResume");
		TalkingDataGA.onResume(this);
		GameSDK.onResume(this);
		secondHide();
	}
	public void onPause(){
		super.onPause();
		System.out.println("Main onPause");
		TalkingDataGA.onPause(this);
		GameSDK.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("Main onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Main onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Main onRestart");
	}
	
	/**
	 * Clears the flag that SDKHelper.initSDK sets, so the next onCreate starts with it false.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		SDKHelper.isSDKInited = false;
		System.out.println("Main onDestroy");
		
	}
    /**
     * Shared with the static getImei, which needs a Context for TelephonyManager.
     */
    static Context context;
    /**
     * Returns true only when the permission is granted, after reading the IMEI. Otherwise it
     * finishes this activity, starts LogoActivity to ask for the permission, and returns false, so
     * onCreate skips all setup.
     */
    public boolean getImeiPermission(){
	    boolean has_permission = false;
	    int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
	    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
	        //已授权
	    	has_permission = true;
	    	getImei();
	    } else {
	        //未授权，转到LogoActivity申请权限
	    	Intent intent = new Intent(this,LogoActivity.class);
	    	finish();
	    	startActivity(intent);
	    	has_permission = false;
	    }
	   
	    return has_permission;
	}
    
    /**
     * From API 21 on, reads slot 0 through getSimImei; before that, it uses getDeviceId. Any
     * exception is swallowed, and whatever imei or sim was not yet reassigned keeps its earlier
     * value.
     */
    public static void getImei(){
    	try{
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 21) {//API 21及以上通过反射获取IMEI
            	  imei = getSimImei(tm, 0);
            } else {
            	imei = tm.getDeviceId();
            }
            sim = tm.getSimSerialNumber();
        }catch(Exception e){
        	
        }
    	System.out.println("11111111111111111111111111 getImei   DEVICE_ID_IMEI:" + imei);
    }
    
    /**
     * Finds the public getImei(int) method on the runtime class of tm by reflection and calls it
     * with the slot index. The parameter sim hides the static field of the same name. It returns
     * null when the method is missing, when it throws, or when it returns null.
     */
    public static String getSimImei(TelephonyManager tm ,int sim){
    	 //取出imei
        try{
	        	String imei = null;
	        	Class<?> telephonyClass = Class.forName(tm.getClass().getName());
	        	Class<?>[] parameter = new Class[1];
	        	parameter[0] = int.class;
	        	Method getImeiMethod  = telephonyClass.getMethod("getImei",parameter);
	        	Object[] args = new Object[1];
	        	args[0] = sim;
	        	Object result = getImeiMethod.invoke(tm, args);
	        	if(result!= null)
	        	{
	        		imei = (String)result;
	        		return imei;
	        	}
        }catch(Exception e){
        	
        }
    	return null;
       
   }
}
