/*
 * Implements a password-change screen: it collects the old password, the new password twice and an
 * SMS code, checks them locally, and submits them with sdk.changePassword. The code is requested
 * for the account's stored phone number through sdk.changegetcode. A successful request sets
 * doneGetCode and icode and starts a countdown that runs as delayed NOTIFY_finish messages through
 * handleMessage. Submission is refused until that request has succeeded. A successful change
 * resets this state and opens BuoyFrag. Other taps switch to sibling fragments, first queueing an
 * origin code on the new fragment's handler; this class keeps its own origin in comeFrom, and
 * goback reads it.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.ChangePsdListener;
import zty.sdk.listener.RequestCodeListener2;
import zty.sdk.model.IdentifyCode2;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class BuoyChangePsdFrag extends BaseFragment implements
		LoginActivity.LKeyListener, View.OnClickListener {

	private ImageView img_lb, img_xx, img_smrz, img_back, img_vip;

	private TextView txt_lb, txt_xx, txt_smrz, txt_exit, txt_news_num;

	private LinearLayout lin_lb, lin_xx, lin_smrz, lin_back;

	private EditText et_oldpsd, et_newpsd, et_newpsd1,et_code;

	private ImageView img_oldshow, img_newshow, img_newshow1,img_bt_sub,img_userimage;

	private LinearLayout lin_oldshow, lin_newshow, lin_newshow1;
	
	private Button getcode;

	/**
	 * Set true only when a code request succeeds and cleared only after a successful change, so
	 * submit stays refused until a code has been obtained.
	 */
	private boolean doneGetCode = false;
	public static final int NOTIFY_finish = 10;
	public static final int ORDER_CountTime = 10;
	/**
	 * time holds the countdown's remaining seconds, set to 120 in requestCode. comeFrom holds the
	 * origin code taken from handleMessage; goback acts only when it equals 4.
	 */
	private int time, comeFrom;

	/**
	 * Code object from the last successful request, passed unchanged to sdk.changePassword on
	 * submit.
	 */
	public IdentifyCode2 icode;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view;
		// The layout is picked from the current orientation. Both layouts need every id that
		// initView looks up, because each view found there is used without a null check.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(
					Helper.getLayoutId(activity, "buoychange_psd"), container,
					false);
		} else {
			view = inflater.inflate(
					Helper.getLayoutId(activity, "buoychange_psd_port"),
					container, false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before showVip, which draws into the img_vip found there.
		initView();
		showVip();
		showNews();
		initData();
	}

	private void showNews() {

		txt_news_num = (TextView) findViewById(Helper.getResId(activity,
				"txt_news_num"));

		// The badge is only ever made visible here; tapping the message entry in onClick hides it
		// and clears sdk.hasMsg.
		if (sdk.hasMsg) {
			txt_news_num.setVisibility(View.VISIBLE);
		}
	}

	private void showVip() {
		// An isauto of 0 or 1 picks one of two VIP drawing routines; any other value leaves
		// img_vip as the layout set it.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}

		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}
	}

	private void initData() {
	}

	private void initView() {

		txt_exit = (TextView) findViewById(Helper.getResId(activity,
				"txt_exit"));

		txt_exit.setOnClickListener(this);

		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity,
				"img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity,
				"txt_lb"));

		img_vip = (ImageView) findViewById(Helper.getResId(activity,
				"img_vip"));

		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity,
				"txt_xx"));

		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity,
				"img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity,
				"txt_smrz"));

		img_back = (ImageView) findViewById(Helper.getResId(activity,
				"img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_back"));
		img_back.setOnClickListener(this);
		lin_back.setOnClickListener(this);

		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);
		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);
		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);

		et_oldpsd = (EditText) findViewById(Helper.getResId(activity,
				"et_oldpsd"));

		et_newpsd = (EditText) findViewById(Helper.getResId(activity,
				"et_newpsd"));

		et_newpsd1 = (EditText) findViewById(Helper.getResId(activity,
				"et_newpsd1"));

		img_bt_sub = (ImageView) findViewById(Helper.getResId(activity,
				"img_bt_sub"));

		img_oldshow = (ImageView) findViewById(Helper.getResId(activity,
				"img_oldshow"));

		img_newshow = (ImageView) findViewById(Helper.getResId(activity,
				"img_newshow"));

		img_newshow1 = (ImageView) findViewById(Helper.getResId(activity,
				"img_newshow1"));

		lin_oldshow = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_oldshow"));

		lin_newshow = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_newshow"));

		lin_newshow1 = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_newshow1"));
	
		img_userimage= (ImageView) findViewById(Helper.getResId(activity,
				"img_userimage"));
		//验证码
		 getcode = (Button) findViewById(Helper.getResId(activity,"get_buoy_getcode"));
		 et_code = (EditText)findViewById(Helper.getResId(activity,"et_input_code"));
		 
		 img_userimage.setOnClickListener(this);
		// The show/hide toggles start hidden and appear only once their field has text, through
		// the watchers below.
		lin_oldshow.setVisibility(View.GONE);
		lin_newshow.setVisibility(View.GONE);
		lin_newshow1.setVisibility(View.GONE);

		getcode.setOnClickListener(this);
		
		lin_oldshow.setOnClickListener(this);

		lin_newshow.setOnClickListener(this);

		lin_newshow1.setOnClickListener(this);

		img_oldshow.setOnClickListener(this);

		img_newshow.setOnClickListener(this);

		img_newshow1.setOnClickListener(this);

		img_bt_sub.setOnClickListener(this);

		// Both callbacks read the field itself, not the arguments. beforeTextChanged sees the text
		// before the edit, so afterTextChanged sets the final state. Deleting the last "a": before
		// sees "a" and shows the toggle, after sees "" and hides it.
		et_oldpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				Util_G.debug_i("LINILQTEST", "beforeTextChanged");

				if (StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.GONE);
				} else {
					lin_oldshow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.GONE);
				} else {
					lin_oldshow.setVisibility(View.VISIBLE);
				}
			}
		});

		et_newpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				Util_G.debug_i("LINILQTEST", "beforeTextChanged");

				if (StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.GONE);
				} else {
					lin_newshow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.GONE);
				} else {
					lin_newshow.setVisibility(View.VISIBLE);
				}
			}
		});

		et_newpsd1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				Util_G.debug_i("LINILQTEST", "beforeTextChanged");

				if (StringUtil.isEmpty(et_newpsd1.getText().toString())) {
					lin_newshow1.setVisibility(View.GONE);
				} else {
					lin_newshow1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST", "afterTextChanged");
				if (StringUtil.isEmpty(et_newpsd1.getText().toString())) {
					lin_newshow1.setVisibility(View.GONE);
				} else {
					lin_newshow1.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Always returns false, so the back key is reported as unhandled even when goback switches
	 * fragments.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goback();
			break;
		}
		return false;
	}

	private void goback() {
		// Only origin 4 leads back to BuoyFrag; for any other origin, back does nothing here.
		if (comeFrom == 4) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int tempInt = msg.what;
		// message codes below 100, but the countdown's own, tell which page opened this one
		if (tempInt < 100 && tempInt != NOTIFY_finish) {
			comeFrom = tempInt;
		}
		switch (msg.what) {
		case NOTIFY_finish:
			Util_G.debug_i("LINILQTEST", "倒计时" + time);
			// Each tick lowers time and reschedules itself one second later. Starting from 120,
			// the ticks show 119 down to 0. The tick after that finds time at 0, shows the expiry
			// toast and re-enables the button, about 121 seconds after the request.
			if (time > 0) {
				time--;
				getcode.setTextSize(12.0f);
				// The resource string is a format pattern that receives the remaining seconds.
				String timeStr = String.format(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str2")),
						time);

				getcode.setText(timeStr);
				handler.sendEmptyMessageDelayed(NOTIFY_finish, 1 * 1000);

			} else {
				sdk.makeToast(getResources().getString(Helper.getResStr(activity, "bind_getcode_bt_str3")));
				enableGetCodeBt();
			}
			break;
		}
		return false;
	}
	// 开启获取验证码按钮
	public void enableGetCodeBt() {
		// Restores the background, the label and clickability of the code button. Called when the
		// countdown ends and after a successful change.
		getcode.setBackgroundDrawable(activity.getResources().getDrawable(
				Helper.getResDraw(activity, "yuankuang_red")));
		getcode.setText(activity.getResources().getString(
				Helper.getResStr(activity, "bind_getcode_bt_str")));
		getcode.setClickable(true);
	}
	@Override
	public void onClick(View v) {

		int tempId = v.getId();

		// Ids are resolved by name at each comparison rather than taken from constants, so an
		// if/else chain is used where a switch could not be.
		if (tempId == Helper.getResId(activity,
				"img_back") || tempId == Helper.getResId(activity, "lin_back")) {
			goback();
		} else if (tempId == Helper.getResId(activity,
				"txt_exit")) {
			activity.finish();
		}else if(tempId== Helper.getResId(activity,
				"img_userimage")){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		 else if (tempId == Helper.getResId(activity,
				"img_bt_sub")) {
			// The checks below run in order, and the first failure shows its toast and stops. All
			// lengths are measured after trimming, so "  12345 " counts as 5 and fails the minimum
			// of 6.
			String oldPsd = et_oldpsd.getText().toString().trim();
			String newPsd = et_newpsd.getText().toString().trim();
			String newPsd1 = et_newpsd1.getText().toString().trim();


			String CodeNum=et_code.getText().toString().trim();
			if (oldPsd.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str0")));

			} else if (newPsd.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));

			} else if (newPsd.trim().length() < 6) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));

			} else if (newPsd1.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));

			} else if (newPsd1.trim().length() < 6) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));

			} else if (newPsd.equals(sdk.account.getPsd())) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str4")));

			} else if (!newPsd.equals(newPsd1)) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str3")));

			}else if(StringUtil.isEmpty(CodeNum)){
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str5")));
			}
			else {
				// Even with valid input, the change is sent only after a code request has
				// succeeded in this fragment.
				if (doneGetCode) {
					// 发送更改密码请求
					
					doChangePsd(icode, oldPsd, newPsd, CodeNum);

				} else {
					sdk.makeToast(getResources().getString(
							Helper.getResStr(activity, "bind_commit_error_str")));
				}
			}

		} else if (tempId==Helper.getResId(activity,
				"lin_oldshow")
				|| tempId == Helper.getResId(activity, "img_oldshow")) {
			changeInputTransMethod1(et_oldpsd);

		} else if (tempId== Helper.getResId(activity,
				"lin_newshow")
				|| tempId== Helper.getResId(activity, "img_newshow")) {
			changeInputTransMethod2(et_newpsd);

		} else if (tempId== Helper.getResId(activity,
				"lin_newshow1")
				|| tempId== Helper.getResId(activity, "img_newshow1")) {
			changeInputTransMethod3(et_newpsd1);

		} else if (tempId== Helper.getResId(activity,
				"lin_smrz")
				|| tempId== Helper.getResId(activity, "img_smrz")
				|| tempId== Helper.getResId(activity, "txt_smrz")) {

			BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
			// Code 6 is queued on the new fragment's handler before it is shown. This class reads
			// codes below 100, but NOTIFY_finish, as the opener, and 4 is the value goback acts on.
			buoyRealNameFrag.handler.sendEmptyMessage(6);
			startFragment(buoyRealNameFrag);

		} else if (tempId==Helper.getResId(activity,
				"lin_lb")
				|| tempId==Helper.getResId(activity, "img_lb")
				|| tempId== Helper.getResId(activity, "txt_lb")) {

			PackectFrag packectFrag = new PackectFrag();
			// As with the real-name page, the origin code is queued on the new fragment's handler
			// before it is started.
			packectFrag.handler.sendEmptyMessage(4);
			startFragment(packectFrag);

		} else if (tempId== Helper.getResId(activity,
				"lin_xx")
				|| tempId == Helper.getResId(activity, "img_xx")
				|| tempId== Helper.getResId(activity, "txt_xx")) {

			// Opening messages clears the flag, so showNews will not show the badge again until
			// sdk.hasMsg is set elsewhere.
			txt_news_num.setVisibility(View.GONE);

			sdk.hasMsg = false;

			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();

			newsCenterFrag.handler.sendEmptyMessage(4);

			startFragment(newsCenterFrag);
		}
		//点击获取验证码
		else if(tempId== Helper.getResId(activity,
				"get_buoy_getcode")){
			// Runs the same checks as submit, minus the code check, so a code is requested only
			// for input that would pass them.
			String oldPsd = et_oldpsd.getText().toString().trim();
			String newPsd = et_newpsd.getText().toString().trim();
			String newPsd1 = et_newpsd1.getText().toString().trim();

			if (oldPsd.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str0")));

			} else if (newPsd.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));

			} else if (newPsd.trim().length() < 6) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));

			} else if (newPsd1.trim().length() == 0) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str2")));

			} else if (newPsd1.trim().length() < 6) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "regist_commit_notice2")));

			} else if (newPsd.equals(sdk.account.getPsd())) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str4")));

			} else if (!newPsd.equals(newPsd1)) {

				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "changepsd_psd_et_str3")));

			}
			else {
				requestCode("bind");
			}
		}
		
	}
	// 请求验证码
	private void requestCode(String actionBind) {
		// Sends a code request to the account's phone number. On success it starts the countdown
		// and records the returned code.
		Util_G.debug_i("LINILQTEST", "获取验证码");
		// The counter is reset before the phone check; the countdown that reads it starts only
		// from the success callback.
		time = 120;
		// The phone number must be non-empty and exactly 11 characters long; only the length is
		// checked, not the characters.
		if (StringUtil.isEmpty(sdk.account.getPnum())
				|| sdk.account.getPnum().length() != 11) {
			sdk.makeToast("请输入正确格式的手机号码");

		} else {
			getcode.setBackgroundDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "yuankuang_red")));

			sdk.changegetcode(sdk.account.getPnum(),
					new RequestCodeListener2() {

						@Override
						public void onRequestCodeSuccess(IdentifyCode2 code) {

							// The first tick is delayed one second. A countdown already running from
							// an earlier request is dropped, so two requests never tick in parallel.
							handler.removeMessages(NOTIFY_finish);
							handler.sendEmptyMessageDelayed(NOTIFY_finish,1 * 1000);
							// The button stays unclickable until enableGetCodeBt runs at the end
							// of the countdown or after a successful change.
							getcode.setClickable(false);
							sdk.makeToast(activity.getResources().getString(
									Helper.getResStr(activity,"bind_verc_commit_succ_str")));
							doneGetCode = true;
							icode = code;
						}
	
						@Override
						public void onRequestCodeFailure(String errorCode,
								String Message) {

							// On failure no countdown starts, and doneGetCode and icode keep
							// whatever an earlier successful request set.
							sdk.makeToast(Message);
							Util_G.debug("---------------" + Message);

						}
					}, activity);
		}
		
	}
	
	/**
	 * Toggles the new-password field between plain and masked text and swaps img_newshow's icon to
	 * match. If the field has neither transformation, nothing changes. The two sibling methods do
	 * the same for the other fields and their icons.
	 */
	public void changeInputTransMethod2(EditText et) {
		TransformationMethod md = et.getTransformationMethod();
		if (md instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_newshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));

		} else if (md instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_newshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	public void changeInputTransMethod3(EditText et) {
		TransformationMethod md = et.getTransformationMethod();
		if (md instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_newshow1.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));

		} else if (md instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_newshow1.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	/**
	 * Same toggle for the old-password field, updating img_oldshow.
	 */
	public void changeInputTransMethod1(EditText et) {
		TransformationMethod md = et.getTransformationMethod();
		if (md instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			img_oldshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "chakanpwd")));

		} else if (md instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			img_oldshow.setImageDrawable(activity.getResources().getDrawable(
					Helper.getResDraw(activity, "buchakan")));
		}
	}

	/**
	 * Sends the stored code object, the account's username, both passwords and the typed code.
	 * Failure shows the server's message and leaves the code state as it was.
	 */
	private void doChangePsd(IdentifyCode2 icCode,String oldPsd, String newPsd,String codeNum) {

	
		sdk.changePassword(icCode, sdk.account.getUsn(), oldPsd,
				newPsd,codeNum, new ChangePsdListener() {
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						sdk.makeToast(errorMessage);
					}

					@Override
					public void onChangeSuccess(UserInfo userInfo) {
						// Clearing doneGetCode and time means another change needs a fresh code
						// request.
						doneGetCode=false;
						time=0;
						enableGetCodeBt();
						// Removing NOTIFY_finish stops a countdown still running, so the next tick
						// cannot overwrite the re-enabled button text.
						handler.removeMessages(NOTIFY_finish);
						sdk.makeToast(getResources().getString(
								Helper.getResStr(activity, "changepsd_psd_suc_str")));

						// The new password goes to sdk before the screen switches back to
						// BuoyFrag.
						sdk.onPsdChange(newPsd);

						BuoyFrag buoyFrag = new BuoyFrag();
						startFragment(buoyFrag);
					}
				});

	}

}
