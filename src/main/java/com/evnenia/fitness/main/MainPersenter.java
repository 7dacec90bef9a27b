/*
 * Presenter for the web-based main screen. It sets up the WebView and loads the start page with
 * the device UUID appended. It exposes play and pay to page script under the name android. Back
 * presses step through the web history before closing the activity. A return of the network after
 * a loss reloads the page. A store payment result goes back to the page as a payResult call. All
 * screen work goes through the MainView it is given.
 */
package com.evnenia.fitness.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnenia.fitness.activity.IJKPlayerActivity;
import com.evnenia.fitness.activity.MainActivity;
import com.evnenia.fitness.activity.VideoViewPlayerActivity;
import com.evnenia.fitness.util.ConstsUtil;
import com.evnenia.fitness.util.DeviceUuidFactory;
import com.evnenia.fitness.util.ManifestConfig;

import tvstore.pay.PayActivity;

public class MainPersenter {
	private static final int PAY_REQUEST = 1;
	MainView mView;
	boolean mNetLost;
	public MainPersenter(MainView view) {
		mView = view;
	}
	public void initWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mView.hideLoading();
			}
		});
		// Because the presenter itself is registered, page script can call its
		// @JavascriptInterface methods, play and pay.
		webView.addJavascriptInterface(this, "android");
	}
	public void openWeb(Intent intent) {
		String url = intent.getStringExtra("url");
		if(url == null){
			// With no url extra, the WEB_URL meta-data is used, which needs ConstsUtil to hold a
			// context already.
			url = ManifestConfig.getIntences().getMetaDataByKey("WEB_URL");
		}
		mView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("uuid", DeviceUuidFactory.getDeviceUuid()).toString());
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return false;
		}
		WebView webView = mView.getWebView();
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			mView.getActivity().finish();
		}
		// Back is always consumed, whether it stepped back in history or finished the activity;
		// other keys return false for default handling.
		return true;
	}
	public void onDisConnNetWork() {
		mNetLost = true;
	}
	public void onConnNetWork() {
		// The flag makes the reload happen once per loss, so several connected broadcasts in a row
		// reload only on the first.
		if(mNetLost){
			mNetLost = false;
			mView.getWebView().reload();
		}
	}
	@JavascriptInterface
	public void play(String url) {
		ConstsUtil.startTime = System.currentTimeMillis();
		MainActivity.toPlayActivity = true;
		Activity activity = mView.getActivity();
		// Any PLAYER value other than ijk, including a missing one, picks VideoViewPlayerActivity.
		Class<?> player = "ijk".equals(ManifestConfig.getIntences().getMetaDataByKey("PLAYER")) ? IJKPlayerActivity.class : VideoViewPlayerActivity.class;
		activity.startActivity(new Intent(activity, player).putExtra("url", url));
	}
	@JavascriptInterface
	public void pay(String order) {
		mView.setActivityPay(true);
		Activity activity = mView.getActivity();
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("order", order), PAY_REQUEST);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pay flag is cleared before answering, so a second result for the same request is
		// ignored; RESULT_OK gives payResult(true), and any other code gives payResult(false).
		if(requestCode == PAY_REQUEST && mView.getActivityPay()){
			mView.setActivityPay(false);
			mView.loadJsMehtod("payResult(" + (resultCode == Activity.RESULT_OK) + ")");
		}
	}
	public void onDestroy() {
		mView.destroyWeb();
	}
}
