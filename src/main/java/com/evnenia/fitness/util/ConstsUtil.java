/*
 * Static state shared between screens: the application context that BaseActivity stores, and the
 * time of the last play call.
 */
package com.evnenia.fitness.util;

import android.content.Context;

public class ConstsUtil {
	private static Context mContext;
	public static long startTime;
	public static Context getmContext() {
		return mContext;
	}
	public static void setmContext(Context context) {
		mContext = context;
	}
}
