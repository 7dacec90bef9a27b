/*
 * Main screen that hosts the app's web content in a WebView and hands its behaviour to a
 * MainPersenter. On creation it shows a spinning loading image over a full-size WebView, lets the
 * presenter configure it, then opens the page named by the launching Intent. The presenter calls
 * back here to load URLs, run JavaScript, schedule delayed work and hide the spinner. A static
 * reference exposes the current instance to other code until it is destroyed.
 */
package com.evnenia.fitness.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnenia.fitness.R;
import com.evnenia.fitness.base.BaseActivity;
import com.evnenia.fitness.main.MainPersenter;
import com.evnenia.fitness.main.MainView;
import com.evnenia.fitness.util.ConstsUtil;
import com.evnenia.fitness.util.DeviceUuidFactory;
import com.evnenia.fitness.util.Logger;
import com.evnenia.fitness.util.ManifestConfig;

public class MainActivity extends BaseActivity implements MainView{
	/**
	 * Holds the live instance for getInstance(). It is set in onCreate and cleared in onDestroy,
	 * so callers may get null.
	 */
	private static MainActivity mActivity;
	MainPersenter mPersenter;
	FrameLayout mRootView;
	WebView mWebView;
	ImageView mLoading;
	/**
	 * Read in onPause to spare the process when leaving for the player.
	 */
	public static boolean toPlayActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mActivity = this;
		mPersenter = new MainPersenter(this);
		super.onCreate(savedInstanceState);
	}
	public static MainActivity getInstance(){
		return mActivity;
	}
	@Override
	protected void initVew() {
		mRootView = findViewById(R.id.main_root);
		mLoading = findViewById(R.id.main_webloading);
		// One full turn every 1000 ms, repeated without end at constant speed, until hideLoading
		// pauses it.
		mLoadingAnim =  ObjectAnimator.ofFloat(mLoading, "rotation", 0.0f,359.0f);
		mLoadingAnim.setRepeatCount(ObjectAnimator.INFINITE);
		mLoadingAnim.setDuration(1000);
		mLoadingAnim.setInterpolator(new LinearInterpolator());
		mLoadingAnim.start();
		mWebView = new WebView(this);
		mWebView.setBackgroundResource(R.drawable.webbg);
		mPersenter.initWebView(mWebView);
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		mRootView.addView(mWebView);
		// The WebView is raised first and the loading image after it, so the spinner stays above
		// the page until hidden.
		mWebView.bringToFront();
		mLoading.bringToFront();
		new DeviceUuidFactory(ConstsUtil.getmContext());
		// The page to open comes from the launching Intent, after the WebView is configured and
		// attached.
		mPersenter.openWeb(getIntent());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base class sees the key first, but its result is ignored and the presenter's answer
		// is returned.
		super.onKeyDown(keyCode, event);
		return mPersenter.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e("MainActivity---onDestroy");
		mPersenter.onDestroy();
		mWebView.loadUrl("");
		mWebView.removeAllViews();
		mWebView.destroy();
		// Cleared only when it still points at this instance, so a newer MainActivity that has
		// already replaced it keeps its reference.
		if(mActivity == this) mActivity = null;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.e("MainActivity---onSaveInstanceState");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.e("MainActivity---onStop");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void loadJsMehtod(String method) {
		// Runs the script in the current page. Like every WebView call, this must happen on the UI
		// thread.
		mWebView.loadUrl("javascript:"+method);
	}
	@Override
	public void loadJsMethodPost(final String method) {
		// Posting queues the call onto the WebView's UI thread, so this variant can be called from
		// any thread.
		mWebView.post(new Runnable() {
			
			@Override
			public void run() {
				mWebView.loadUrl("javascript:" + method);
			}
		});
	}
	@Override
	public void DisconnNetWork() {
		super.DisconnNetWork();
		// Only the activity reported as top forwards the change, with a log line, so a hidden
		// MainActivity ignores network events.
		if(getLocalPckClas().equals(BaseActivity.getTopActivity(MainActivity.this))){
			Logger.e(BaseActivity.getTopActivity(MainActivity.this)+"---disconnect net work");
			mPersenter.onDisConnNetWork();
		}
	}
	@Override
	public void ConnNeWork() {
		super.ConnNeWork();
		if(getLocalPckClas().equals(BaseActivity.getTopActivity(MainActivity.this))){
			Logger.e(BaseActivity.getTopActivity(MainActivity.this)+"---ConnNeWork net work");
			mPersenter.onConnNetWork();
		}
	}
	@Override
	public Activity getActivity() {
		if(mActivity == null){
			// If the static reference has been cleared, this instance is stored back into it.
			mActivity = this;
		}
		return mActivity;
	}
	/**
	 * Flag kept only for the presenter through setActivityPay and getActivityPay; this class does
	 * not read it.
	 */
	boolean activityPay;
	@Override
	public void showData(String title){
		
	}

	@Override
	public void setActivityPay(boolean pay) {
		activityPay = pay;
	}

	@Override
	public boolean getActivityPay() {
		return activityPay;
	}

	@Override
	public void acPostDelayed(Runnable runnable, int time) {
		// The delay is in milliseconds, and the task runs on the UI thread through the WebView's
		// message queue.
		mWebView.postDelayed(runnable, time);
	}

	@Override
	public void destroyWeb() {
		mWebView.clearCache(true);
		mWebView.removeAllViews();
		mWebView.clearHistory();
	}

	ObjectAnimator mLoadingAnim;
	@Override
	public void hideLoading() {
		// Animator.pause exists only from API 19. On older devices the animation keeps running,
		// but the image is hidden anyway.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			mLoadingAnim.pause();
		}
		mLoading.setVisibility(View.GONE);
	}

	@Override
	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public MainPersenter getPersenter() {
		return mPersenter;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPersenter.onActivityResult(requestCode,resultCode,data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This channel's builds end the process when leaving the app, except when going to the player
		if(ManifestConfig.getIntences().getMetaDataByKey("APK_CHANNEL").equals("haixin") && !toPlayActivity){
			Process.killProcess(Process.myPid());
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events are never consumed here, so they continue to default handling.
		return false;
	}
}
