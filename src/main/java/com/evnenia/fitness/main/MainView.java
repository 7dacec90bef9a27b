/*
 * Operations MainPersenter needs from its screen: WebView loading and script calls, the
 * pending-pay flag, the loading indicator, and access to the activity and presenter.
 */
package com.evnenia.fitness.main;

import android.app.Activity;
import android.webkit.WebView;

public interface MainView {
	void loadUrl(String url);
	void loadJsMehtod(String method);
	void loadJsMethodPost(String method);
	Activity getActivity();
	void showData(String title);
	void setActivityPay(boolean pay);
	boolean getActivityPay();
	void acPostDelayed(Runnable runnable, int time);
	void destroyWeb();
	void hideLoading();
	WebView getWebView();
	MainPersenter getPersenter();
}
