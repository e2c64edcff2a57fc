package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** In full screen the soft keyboard does not resize the window: fit the content view's child to the visible frame. */
public class AndroidBug5497Workaround {

	private final View child;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resizeChild();
			}
		});
	}

	private void resizeChild() {
		Rect r = new Rect();
		child.getWindowVisibleDisplayFrame(r);
		int usableHeight = r.bottom - r.top;
		if (usableHeight != usableHeightPrevious) {
			int fullHeight = child.getRootView().getHeight();
			// the keyboard takes more than a quarter of the screen: it shows
			child.getLayoutParams().height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight
					: ViewGroup.LayoutParams.MATCH_PARENT;
			child.requestLayout();
			usableHeightPrevious = usableHeight;
		}
	}
}
