/*
 * Page whose whole view is one TextView titled 实名认证, built on the activity kept from onAttach.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BuoyRealNameFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView title = new TextView(activity);
		title.setText("实名认证");
		return title;
	}
}
