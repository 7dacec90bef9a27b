/*
 * Robolectric tests that drive the main and player activities through their lifecycle. They check
 * results through shadows: loaded URLs, started intents, toasts, process kill and player state.
 * Helpers launch MainActivity, change manifest meta-data at runtime, and send connectivity
 * broadcasts. Tests set the static MainActivity.toPlayActivity themselves, because it is shared
 * between activities and between tests.
 */
package com.evnenia.fitness.activity;

import static org.junit.Assert.*;
import static android.view.KeyEvent.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.*;
import android.widget.ProgressBar;

import com.evnenia.fitness.main.MainPersenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import tvstore.pay.PayActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	static ActivityController<MainActivity> launch(Intent intent) {
		// setup carries the activity through creation to resume, so the page has already been
		// requested when the controller returns.
		return Robolectric.buildActivity(MainActivity.class, intent.setAction(Intent.ACTION_MAIN)).setup();
	}

	static MainActivity main() {
		return launch(new Intent()).get();
	}

	static void setting(Activity activity, String key, String value) throws Exception {
		// ManifestConfig reads meta-data afresh on every call, so this change affects the very
		// next lookup.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString(key, value);
	}

	/**
	 * Makes the activity the top running task, as getTopActivity reports it. It then sends one
	 * broadcast per value, where true means connected, so EXTRA_NO_CONNECTIVITY is the negation.
	 */
	static void network(Activity activity, boolean... connected) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		for(boolean on : connected){
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
			// Idling delivers each broadcast before the next one is sent.
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void launchOpensPageAndHidesLoadingWhenFinished() {
		MainActivity activity = main();
		ShadowWebView web = shadowOf(activity.mWebView);
		assertTrue(web.getLastLoadedUrl().matches("http://localhost:8080/\\?uuid=[-0-9a-f]{36}"));
		assertEquals(View.VISIBLE, activity.mLoading.getVisibility());
		// Calling the client's onPageFinished by hand plays the part of the page finishing, which
		// must hide the loading view.
		web.getWebViewClient().onPageFinished(activity.mWebView, "");
		assertEquals(View.GONE, activity.mLoading.getVisibility());
		activity = launch(new Intent().putExtra("url", "http://localhost/p?a=1")).get();
		// A url extra replaces the default, and the uuid goes after its existing query.
		assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().startsWith("http://localhost/p?a=1&uuid="));
	}

	@Test
	public void backGoesBackInHistoryThenLeaves() {
		MainActivity activity = main();
		KeyEvent back = new KeyEvent(ACTION_DOWN, KEYCODE_BACK);
		ShadowWebView web = shadowOf(activity.mWebView);
		web.setCanGoBack(true);
		// With history, back goes back exactly once and the activity stays open; without history,
		// back finishes it.
		assertTrue(activity.onKeyDown(KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		activity.onKeyDown(KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkLossShowsMessageAndReturnReloads() {
		MainActivity activity = main();
		// A connection that follows no loss must not reload.
		network(activity, true);
		assertEquals(0, shadowOf(activity.mWebView).getReloadInvocations());
		// A loss followed by two returns shows the toast, and only the first return reloads.
		network(activity, false, true, true);
		assertEquals("Network lost", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());
	}

	@Test
	public void pageOpensPlayerChosenBySetting() throws Exception {
		MainActivity activity = main();
		// Gets the presenter registered as the script interface android and calls it the way page
		// script would.
		MainPersenter page = (MainPersenter) shadowOf(activity.mWebView).getJavascriptInterface("android");
		page.play("http://localhost/a.mp4");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(IJKPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://localhost/a.mp4", started.getStringExtra("url"));
		assertTrue(MainActivity.toPlayActivity);
		// Setting PLAYER to any value other than ijk switches the choice to
		// VideoViewPlayerActivity.
		setting(activity, "PLAYER", "videoview");
		page.play("http://localhost/a.mp4");
		assertEquals(VideoViewPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payAnswersPageWithStoreResult() {
		MainActivity activity = main();
		MainPersenter page = activity.mPersenter;
		page.pay("order");
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The stub PayActivity always finishes with RESULT_CANCELED, so the page gets
		// payResult(false).
		PayActivity store = Robolectric.buildActivity(PayActivity.class, request).setup().get();
		shadowOf(activity).receiveResult(request, shadowOf(store).getResultCode(), null);
		assertEquals("javascript:payResult(false)", shadowOf(activity.mWebView).getLastLoadedUrl());
		// pay must be called again, because the first result cleared the pending flag.
		page.pay("order");
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals("javascript:payResult(true)", shadowOf(activity.mWebView).getLastLoadedUrl());
	}

	@Test
	public void leavingEndsProcessOnlyOnItsChannelAndCloseClearsWeb() throws Exception {
		ActivityController<MainActivity> controller = launch(new Intent());
		// With the channel meta-data set, leaving for a player must keep the process alive, while
		// leaving otherwise kills it, and destroy clears the WebView's cache and history.
		setting(controller.get(), "APK_CHANNEL", "haixin");
		MainActivity.toPlayActivity = true;
		controller.pause().resume();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		MainActivity.toPlayActivity = false;
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowWebView web = shadowOf(controller.get().mWebView);
		assertTrue(web.wasClearCacheCalled() && web.wasClearHistoryCalled());
	}

	static final String URL = "http://localhost/v.mp4";

	static <T extends Activity> ActivityController<T> open(Class<T> player) {
		return Robolectric.buildActivity(player, new Intent().putExtra("url", URL)).setup();
	}

	@Test
	public void ijkPlaysWithProgressAndClosesAtEnd() {
		// The URL is served as 30000 ms of media with a 1000 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(30000, 1000));
		MainActivity.toPlayActivity = true;
		IJKPlayerActivity activity = open(IJKPlayerActivity.class).get();
		// The progress bar is expected to be the frame's second child.
		ProgressBar bar = (ProgressBar) activity.mFrameLayout.getChildAt(1);
		assertTrue(bar.isIndeterminate());
		// After 5 s, preparation has taken 1 s and playback 4 s, so the poll shows a progress of
		// 4000 ms.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(bar.isIndeterminate());
		assertEquals(4000, bar.getProgress());
		// Thirty more seconds pass the 30000 ms end, so completion finishes the activity and the
		// flag is cleared.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
		assertFalse(MainActivity.toPlayActivity);
	}

	@Test
	public void videoViewPausesSeeksAndCloses() {
		VideoViewPlayerActivity activity = open(VideoViewPlayerActivity.class).get();
		ShadowVideoView video = shadowOf(activity.mVideoView);
		assertEquals(URL, video.getVideoURIString());
		video.setDuration(60000);
		// ShadowVideoView doesn't prepare by itself, so the stored listener is called by hand.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(START, video.getCurrentVideoState());
		assertTrue(activity.onKeyDown(KEYCODE_DPAD_CENTER, null));
		assertEquals(PAUSE, video.getCurrentVideoState());
		// network(true) starts playback and network(false) pauses it, through VideoPersenter.
		network(activity, true);
		assertEquals(START, video.getCurrentVideoState());
		network(activity, false);
		assertEquals(PAUSE, video.getCurrentVideoState());
		// Two right presses from 0 give a 20000 ms target, shown as 00:20, which is applied only
		// on key release.
		activity.onKeyDown(KEYCODE_DPAD_RIGHT, null);
		activity.onKeyDown(KEYCODE_DPAD_RIGHT, null);
		assertEquals("00:20", activity.mPlaySecond.getText().toString());
		activity.onKeyUp(KEYCODE_DPAD_RIGHT, null);
		assertEquals(20000, activity.getCurrent());
		// An error is handled, shows the toast and finishes the activity.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0));
		assertEquals("This video can't be played", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		activity = open(VideoViewPlayerActivity.class).get();
		activity.onKeyDown(KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
		// Back and pausing the activity each finish the player.
		assertTrue(open(VideoViewPlayerActivity.class).pause().get().isFinishing());
	}
}
