/*
 * Base screen that records the application context, gives subclasses a view-setup hook, and
 * listens for connectivity broadcasts from creation to destruction. Each change goes to
 * DisconnNetWork or ConnNeWork, which subclasses override. It can also report its own class name
 * and the class of the top running task's activity.
 */
package com.evnenia.fitness.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.evnenia.fitness.R;
import com.evnenia.fitness.util.ConstsUtil;

import java.util.List;

public class BaseActivity extends Activity {
	BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the sticky broadcast that arrives at registration, so only later changes count
			// as a loss or a return.
			if(isInitialStickyBroadcast()){
				return;
			}
			if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)){
				DisconnNetWork();
			}else{
				ConnNeWork();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before initVew, so ConstsUtil readers such as ManifestConfig have a context
		// during view setup.
		ConstsUtil.setmContext(getApplicationContext());
		initVew();
		registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	protected void initVew() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetReceiver);
	}
	public void DisconnNetWork() {
		Toast.makeText(this, R.string.net_lost, Toast.LENGTH_SHORT).show();
	}
	public void ConnNeWork() {
	}
	public String getLocalPckClas() {
		return getClass().getName();
	}
	public static String getTopActivity(Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
		// An empty task list gives an empty string rather than null.
		return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
	}
}
