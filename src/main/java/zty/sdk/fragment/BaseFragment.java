/*
 * Base for the SDK's pages. It keeps the host activity from onAttach and takes the GameSDK
 * singleton at construction, so a page built before initSDK holds null. It also owns a Handler
 * whose messages a subclass handles by overriding handleMessage.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import zty.sdk.game.GameSDK;

public class BaseFragment extends Fragment implements Handler.Callback {

	public Activity activity;
	public GameSDK sdk = GameSDK.getInstance();
	// a page's opener queues a code here before the page is shown
	public Handler handler = new Handler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued messages so that none reaches a destroyed page.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	public void startFragment(BaseFragment fragment) {
		// Replaces into this page's own container id, so the new page takes this one's place.
		getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
	}
}
