package zty.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

/** The VIP badge of a level: zsvip_N for a formal account (isauto 0), fzsvip_N for isauto 1. */
public class ShowVipUtil {

	public static void zsvip_level(int level, Context context, ImageView img) {
		img.setImageResource(Helper.getResDraw(context, "zsvip_" + level));
	}

	public static void fzsvip_level(int level, Context context, ImageView img) {
		img.setImageResource(Helper.getResDraw(context, "fzsvip_" + level));
	}
}
