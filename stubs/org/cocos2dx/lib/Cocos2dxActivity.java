// Stand-in for the cocos2d-x engine's activity (not part of this project): a plain view stands for the GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}

	// no GL thread here: the runnable runs on the UI thread
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	public void secondHide() {
	}
}
