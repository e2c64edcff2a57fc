/*
 * Hosts the SDK's pages as fragments in the content view, putting a BuoyFrag there only on a fresh
 * start. Key presses reach the showing page first when it implements LKeyListener, and fall back
 * to the activity's default handling.
 */
package zty.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import zty.sdk.fragment.BuoyFrag;

/** The SDK's pages, one at a time in the content view; the buoy opens it on BuoyFrag. */
public class LoginActivity extends Activity {

	public interface LKeyListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, the fragment manager restores the page that was showing; replacing it
		// here would send the user back to BuoyFrag.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new BuoyFrag()).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
		if (page instanceof LKeyListener && ((LKeyListener) page).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
