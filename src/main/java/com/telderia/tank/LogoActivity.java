/*
 * Holds the game back until READ_PHONE_STATE is granted. onCreate asks for the permission, and the
 * system answers later in onRequestPermissionsResult. That result is turned into message 1 or 2
 * for a Handler. Message 1 shows a dialog that cannot be cancelled and either ends the process or
 * asks again. Message 2 starts Main and finishes this activity. When the permission is already
 * granted, getImeiPermission only reads and prints the device ID and sends no message.
 */
package com.telderia.tank;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.mzyw.zhuayou.zzsd.R;

public class LogoActivity extends Activity {
	/**
	 * Set in onCreate before getImeiPermission runs, because that method reads it for the
	 * permission check and the cast to Activity.
	 */
	static Context context;
    Handler handler;
    /**
     * Sent with the request and compared in onRequestPermissionsResult, so results for other
     * request codes are ignored.
     */
    private static int REQUEST_READ_PHONE_STATE = 1;  //设备信息的请求码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_layout);
		context = this;
		// The Handler is built on the next line; this only works because the permission result
		// arrives later, through a callback.
		getImeiPermission();
	    Handlerinit(context);
		System.out.println("LogoActivity onCreate===");
	}
	
	/**
	 * The Handler is created on the thread running onCreate, the main thread, so handleMessage can
	 * build dialogs and start activities directly.
	 */
	public void Handlerinit(Context context){
	         handler= new Handler(){  
		
	        @Override  
	        public void handleMessage(Message msg){  
	        	super.handleMessage(msg);
	                switch (msg.what) {
	                case 1:
	                	 String title  = "请开通相关权限，授权获取IMEI码，否则无法正常使用本应用！";
	     				 final String yes = "退出";
	     				 final String no = "开通";
	     				 // Uses the parameter passed from onCreate, which is this activity, as the
	     				 // dialog's window context.
	     				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
	     				 AlertDialog dialog = builder.setMessage(title).setPositiveButton(yes, new DialogInterface.OnClickListener() {
	     					    @Override
	     						public void onClick(DialogInterface dialogInterface, int i) {
	     					    	dialogInterface.dismiss();
	     					    	// finish alone would leave the process alive; System.exit(0)
	     					    	// ends it so the game cannot go on without the permission.
	     					    	finish();
	     					    	System.exit(0);
	     					    	System.gc();
	     						}}).setNegativeButton(no, new DialogInterface.OnClickListener() {
	     					    	@Override
	     					    	public void onClick(DialogInterface dialog, int which) {
	     					    		dialog.dismiss();
	     					    		// Asks for the permission again, and the answer comes back
	     					    		// through onRequestPermissionsResult.
	     					    		getImeiPermission();
	     					    	}}).create();
	     				   dialog.show();
	     				   // With both settings off, the dialog closes only through one of its two
	     				   // buttons.
	     				   dialog.setCanceledOnTouchOutside(false);
	     				   dialog.setCancelable(false);
	                	break;
	                case 2:
	        			Intent intent = new Intent(LogoActivity.this, Main.class);
	        			// CLEAR_TOP drops any Main instance already above an existing one in the
	        			// task, so only one game screen is left.
	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(intent);
	    				LogoActivity.this.finish();
	    				// Passing 0 for both animations switches to Main with no transition.
	    				LogoActivity.this.overridePendingTransition(0, 0);
	                	break;
	                default:
	                	break;
	                }
	                }  
	             };  
	         }
	
	public void getImeiPermission(){
	    int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
	    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
	        //已授权
	    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    	String DEVICE_ID = tm.getDeviceId();
	    	System.out.println("11111111111111111111111111 getImei   DEVICE_ID_IMEI:" + DEVICE_ID);
	    } else {
	        //未授权
	        //request permissions
	    	ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
	    }
	}
	
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	   // One result for each permission asked for; only READ_PHONE_STATE is requested, so
	    	   // there is one pass.
	    	   for (int i = 0; i < permissions.length; i++) {
	    	        int grantResult = grantResults[i];
	    	        if(requestCode == REQUEST_READ_PHONE_STATE){
	    	        	if (grantResult == PackageManager.PERMISSION_GRANTED) {
	    	        		System.out.println("onRequestPermissionsResult   同意开启 " );
	    	        		try {
	    	        			ShowDialog(2);
	    	        		}catch(Exception e){
	    	        			
	    	        		}
	    	        	} else {
	    	        		ShowDialog(1);
	    	    			System.out.println("onRequestPermissionsResult   拒接开启 " );
	    	        	}
	    	        }
	    	        
	    	   }

	    	   
	    }

	 /**
	  * Takes a pooled Message with what set to judge (1 shows the dialog, 2 starts Main; other
	  * values fall through to default) and posts it to the Handler, which must already exist.
	  */
	 public void ShowDialog(int judge){
		 Message msg = Message.obtain() ; 
		   msg.what = judge;
		   handler.sendMessage(msg);
	}
	
	
}
