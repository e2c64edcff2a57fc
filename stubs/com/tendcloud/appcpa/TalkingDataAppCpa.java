// Stand-in for TalkingData's ad tracking (not part of this project): logs what it is given.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

public class TalkingDataAppCpa {

	public static void init(Context context, String appId, String channelId) {
		Log.i(TalkingDataGA.TAG, "cpa init " + appId + " " + channelId);
	}
}
