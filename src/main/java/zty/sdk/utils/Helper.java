/*
 * Looks up resource ids by name in the context's own package, with one wrapper per resource type.
 * getIdentifier returns 0 when no resource of that name and type exists.
 */
package zty.sdk.utils;

import android.content.Context;

/** Resource ids by name, for the SDK's pages. */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getResStr(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getResDraw(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
