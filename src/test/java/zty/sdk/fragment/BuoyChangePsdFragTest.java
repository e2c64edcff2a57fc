package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mzyw.zhuayou.zzsd.R;
import com.telderia.tank.AppTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.UserInfo;
import zty.sdk.server.SdkServer;

public class BuoyChangePsdFragTest extends AppTest {

	/**
	 * Set by openPage; page() reads fragments from this activity.
	 */
	private LoginActivity login;
	/**
	 * The password at sign-in, taken from the account before any test replaces it.
	 */
	private String psd;

	/** Signs in from a started Main, taps the buoy, then the change-password entry. */
	private void openPage() {
		startMain();
		signIn();
		psd = GameSDK.getInstance().account.getPsd();
		buoy().performClick();
		// The click only records an intent on main, so the activity is built here from that
		// intent.
		login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		toChangePsd();
	}

	private void toChangePsd() {
		// The second child of BuoyFrag's root opens the change-password page. Any other page first
		// pushes a BuoyFrag so that index holds.
		if (!(page() instanceof BuoyFrag)) {
			((BaseFragment) page()).startFragment(new BuoyFrag());
			idle();
		}
		((ViewGroup) page().getView()).getChildAt(1).performClick();
		idle();
		assertTrue(page() instanceof BuoyChangePsdFrag);
	}

	private Fragment page() {
		// Pages are placed in android.R.id.content, so the fragment there is the one showing.
		return login.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private View view(int id) {
		return page().getView().findViewById(id);
	}

	private void fill(String oldPsd, String newPsd, String newPsd1, String code) {
		((EditText) view(R.id.et_oldpsd)).setText(oldPsd);
		((EditText) view(R.id.et_newpsd)).setText(newPsd);
		((EditText) view(R.id.et_newpsd1)).setText(newPsd1);
		((EditText) view(R.id.et_input_code)).setText(code);
	}

	/**
	 * If the tap shows no toast, this returns the text of an earlier one.
	 */
	private String tap(int id) {
		view(id).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private String textedCode() {
		List<String> sms = logs(SdkServer.TAG);
		// SdkServer.requestCode logs "sms <phone> <code>". Only lines for the bound number are
		// kept, the last is the newest, and token 2 is the six-digit code.
		sms.removeIf(m -> !m.startsWith("sms 13800138000 "));
		return sms.get(sms.size() - 1).split(" ")[2];
	}

	/**
	 * Moves the main looper on one second per step, running what falls due in each step.
	 */
	private static void advance(int seconds) {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private int drawable(int id) {
		// Compares the resource the drawable was built from, not its pixels.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void submitChecksRunInOrder() {
		openPage();
		// Each row holds the four field values and the expected toast, in the order the page
		// checks them. "  abc12 " has eight characters yet fails the length check, so spaces do
		// not count.
		String[][] cases = {
				{ "", "", "", "", "请输入原密码" },
				{ psd, "", "", "", "请输入新密码" },
				{ psd, "  abc12 ", "", "", "密码长度不能少于6位" },
				{ psd, "abcdef", "", "", "请输入新密码" },
				{ psd, "abcdef", "abc", "", "密码长度不能少于6位" },
				{ psd, psd, psd, "", "新密码不能与原密码相同" },
				{ psd, "abcdef", "abcdeg", "", "两次输入的新密码不一致" },
				{ psd, "abcdef", "abcdef", "", "请输入验证码" },
				{ psd, "abcdef", "abcdef", "123456", "请先获取验证码" } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], tap(R.id.img_bt_sub));
		}
	}

	@Test
	public void getCodeTextsACodeAndCountsDown() {
		openPage();
		fill(psd, "abcdef", "abcdeg", "");
		// Getting a code runs the same field checks as submitting.
		assertEquals("两次输入的新密码不一致", tap(R.id.get_buoy_getcode));
		fill(psd, "abcdef", "abcdef", "");
		assertEquals("验证码已发送", tap(R.id.get_buoy_getcode));
		assertEquals(6, textedCode().length());
		Button getcode = (Button) view(R.id.get_buoy_getcode);
		assertFalse(getcode.isClickable());
		// One second in, the label reads 119, so the countdown starts at 120. At 0 the button
		// stays disabled, and one more second restores it.
		advance(1);
		assertEquals("119秒后重新获取", getcode.getText().toString());
		advance(119);
		assertEquals("0秒后重新获取", getcode.getText().toString());
		assertFalse(getcode.isClickable());
		advance(1);
		assertEquals("获取验证码", getcode.getText().toString());
		assertTrue(getcode.isClickable());
		assertEquals("可以重新获取验证码", ShadowToast.getTextOfLatestToast());

		GameSDK.getInstance().account = new UserInfo("player01", psd, "1380013", 10001, 0, 3);
		// Seven digits fail the format check. 13900139000 passes it, but SdkServer rejects any
		// number other than 13800138000.
		assertEquals("请输入正确格式的手机号码", tap(R.id.get_buoy_getcode));
		GameSDK.getInstance().account = new UserInfo("player01", psd, "13900139000", 10001, 0, 3);
		assertEquals("该手机号码未绑定账号", tap(R.id.get_buoy_getcode));
	}

	@Test
	public void submitWithTheTextedCodeKeepsTheNewPassword() {
		openPage();
		String newPsd = psd + "7";
		fill(psd, newPsd, newPsd, "");
		tap(R.id.get_buoy_getcode);
		String code = textedCode();
		// SdkServer checks the old password before the code, so this fails even though the code is
		// right.
		fill(psd + "x", newPsd, newPsd, code);
		assertEquals("原密码错误", tap(R.id.img_bt_sub));
		fill(psd, newPsd, newPsd, code + "9");
		assertEquals("验证码错误", tap(R.id.img_bt_sub));
		assertTrue(page() instanceof BuoyChangePsdFrag);

		fill(psd, newPsd, newPsd, code);
		assertEquals("密码修改成功", tap(R.id.img_bt_sub));
		assertTrue(page() instanceof BuoyFrag);
		assertEquals(newPsd, GameSDK.getInstance().account.getPsd());
		// Success updates both the local account and the server's stored password.
		assertEquals(newPsd, SdkServer.login().getPsd());
	}

	@Test
	public void eyesShowWhileAFieldHasTextAndToggleMasking() {
		openPage();
		int[][] fields = { { R.id.et_oldpsd, R.id.lin_oldshow, R.id.img_oldshow },
				{ R.id.et_newpsd, R.id.lin_newshow, R.id.img_newshow },
				{ R.id.et_newpsd1, R.id.lin_newshow1, R.id.img_newshow1 } };
		for (int[] f : fields) {
			EditText field = (EditText) view(f[0]);
			assertEquals(View.GONE, view(f[1]).getVisibility());
			field.setText("secret");
			assertEquals(View.VISIBLE, view(f[1]).getVisibility());
			view(f[2]).performClick();
			assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
			assertEquals(R.drawable.buchakan, drawable(f[2]));
			view(f[1]).performClick();
			assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
			assertEquals(R.drawable.chakanpwd, drawable(f[2]));
			field.setText("");
			assertEquals(View.GONE, view(f[1]).getVisibility());
		}
	}

	@Test
	public void navigationFromThePage() {
		openPage();
		tap(R.id.img_back);
		assertTrue(page() instanceof BuoyFrag);

		toChangePsd();
		fill(psd, "abcdef", "abcdef", "");
		tap(R.id.get_buoy_getcode);
		advance(1);
		// Pressing back while the countdown runs still returns to BuoyFrag.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(page() instanceof BuoyFrag);

		Object[][] links = { { R.id.img_userimage, BuoyFrag.class }, { R.id.txt_smrz, BuoyRealNameFrag.class },
				{ R.id.lin_lb, PackectFrag.class }, { R.id.img_xx, NewsCenterFrag.class } };
		for (Object[] link : links) {
			toChangePsd();
			tap((Integer) link[0]);
			assertEquals(link[1], page().getClass());
		}
		// Opening NewsCenterFrag clears the unread flag.
		assertFalse(GameSDK.getInstance().hasMsg);
		toChangePsd();
		tap(R.id.txt_exit);
		assertTrue(login.isFinishing());
	}

	@Test
	public void badgesFollowTheAccountAndTheUnreadFlag() {
		openPage();
		// The signed-in account, built with last arguments 0 and 3, shows zsvip_3.
		assertEquals(R.drawable.zsvip_3, drawable(R.id.img_vip));
		assertEquals(View.VISIBLE, view(R.id.txt_news_num).getVisibility());

		GameSDK.getInstance().account = new UserInfo("player01", psd, "13800138000", 10001, 1, 2);
		GameSDK.getInstance().hasMsg = false;
		// The page is built again here, so it reads the replaced account and flag.
		toChangePsd();
		assertEquals(R.drawable.fzsvip_2, drawable(R.id.img_vip));
		assertEquals(View.GONE, view(R.id.txt_news_num).getVisibility());
	}
}
