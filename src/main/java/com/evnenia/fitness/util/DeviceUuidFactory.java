/*
 * Gives one UUID per install. The constructor reads it from private preferences. On first run it
 * derives the UUID from ANDROID_ID, or makes a random one when that is missing, and saves it.
 * getDeviceUuid gives null until a constructor has run.
 */
package com.evnenia.fitness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUuidFactory {
	private static String uuid;
	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		uuid = prefs.getString("device_id", null);
		if(uuid == null){
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the same
			// UUID even after preferences are cleared.
			uuid = (androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes()) : UUID.randomUUID()).toString();
			prefs.edit().putString("device_id", uuid).apply();
		}
	}
	public static String getDeviceUuid() {
		return uuid;
	}
}
