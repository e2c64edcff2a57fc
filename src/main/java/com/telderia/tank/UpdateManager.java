/*
 * Streams a URL into update.apk under the app's external files folder on a new thread. The
 * reported length and the percent done go into volatile fields, which other threads poll through
 * the two getters. When the read completes, it starts an ACTION_VIEW activity for the saved file.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads a new APK in the background, then hands it to the package installer. */
public class UpdateManager {

	private final Context context;
	private volatile int progress;
	private volatile int apkSize;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void downloadApk(final String url) {
		new Thread() {
			public void run() {
				File apk = new File(context.getExternalFilesDir(null), "update.apk");
				try {
					URLConnection conn = new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length, so the check
					// below then leaves progress at whatever value it held before this download.
					apkSize = conn.getContentLength();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						byte[] buf = new byte[8192];
						long count = 0;
						for (int len; (len = in.read(buf)) > 0;) {
							out.write(buf, 0, len);
							count += len;
							if (apkSize > 0) {
								// count is a long, so count * 100 cannot overflow on a large file;
								// for example, 150000 of 300000 bytes gives 50.
								progress = (int) (count * 100 / apkSize);
							}
						}
					}
				} catch (IOException e) {
					Log.e("UpdateManager", "download of " + url + " failed: " + e);
					// A failed download returns before the installer is started, and progress
					// keeps the value it last reached.
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// The context need not be an activity, and starting an activity from a
				// non-activity context needs the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.start();
	}

	public int getProgress() {
		return progress;
	}

	public int getApkSize() {
		return apkSize;
	}
}
