/*
 * Writes error messages to the Android log under the tag fitness.
 */
package com.evnenia.fitness.util;

import android.util.Log;

public class Logger {
	public static void e(String msg) {
		Log.e("fitness", msg);
	}
}
