package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.mzyw.zhuayou.zzsd.R;

/** The notice: the page at url in the WebView of layout mydialog, closed by its button. */
public class MyDialog extends Dialog {

	private final String url;

	public MyDialog(Context context, int theme, String url) {
		super(context, theme);
		this.url = url;
	}

	@Override
	protected void onStart() {
		super.onStart();
		((WebView) findViewById(R.id.webview)).loadUrl(url);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
