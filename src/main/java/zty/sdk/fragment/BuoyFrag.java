/*
 * Builds the buoy's home page in code as a vertical layout with the account name and a 修改密码 entry.
 * Tapping the entry swaps in BuoyChangePsdFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The buoy's home page: the account's name and the way to change its password. */
public class BuoyFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView usn = new TextView(activity);
		// sdk.account is set by the login dialog and cleared by ChangeUsn, so this page needs a
		// signed-in account when its view is made.
		usn.setText(sdk.account.getUsn());
		view.addView(usn);
		TextView changePsd = new TextView(activity);
		changePsd.setText("修改密码");
		changePsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuoyChangePsdFrag buoyChangePsdFrag = new BuoyChangePsdFrag();
				// The code is queued before the page is shown; the new page's handleMessage
				// receives it once the main looper runs.
				buoyChangePsdFrag.handler.sendEmptyMessage(4);
				startFragment(buoyChangePsdFrag);
			}
		});
		view.addView(changePsd);
		return view;
	}
}
