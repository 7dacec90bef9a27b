/*
 * Reads string values from the app's manifest meta-data, using the context held by ConstsUtil,
 * through one shared instance. An unknown package gives null, and Bundle.getString gives null for
 * an absent key.
 */
package com.evnenia.fitness.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestConfig {
	private static final ManifestConfig sInstance = new ManifestConfig();
	public static ManifestConfig getIntences() {
		return sInstance;
	}
	public String getMetaDataByKey(String key) {
		Context context = ConstsUtil.getmContext();
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
