/*
 * Drives a player screen through VideoAView. loadVideo passes on the url extra. onPrepared starts
 * playback and a once-a-second poll that copies duration and position onto a bottom progress bar.
 * Buffering info switches the bar to indeterminate and back. D-pad left and right build a seek
 * target that is shown in the label and applied when the key is released. Center or enter toggles
 * play. Back, errors, completion and pausing the activity all finish it. destroy stops the poll
 * and clears MainActivity.toPlayActivity.
 */
package com.evnenia.fitness.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnenia.fitness.R;
import com.evnenia.fitness.activity.MainActivity;

public class VideoPersenter {
	VideoAView mView;
	ProgressBar mProgress;
	/**
	 * -1 means no seek is pending; otherwise this is the target in milliseconds.
	 */
	int mSeekTarget = -1;
	Handler mHandler = new Handler(Looper.getMainLooper());
	Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			mProgress.setMax(mView.getDuration());
			mProgress.setProgress(mView.getCurrent());
			// Reposts itself, so the poll runs until destroy removes it.
			mHandler.postDelayed(this, 1000);
		}
	};
	public VideoPersenter(VideoAView view) {
		mView = view;
	}
	/**
	 * Must run before onPrepared or onInfo, which both use mProgress.
	 */
	public View getPlayerController() {
		mProgress = new ProgressBar(mView.getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setIndeterminate(true);
		mProgress.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return mProgress;
	}
	public void loadVideo(Intent intent) {
		mView.setVideoUri(Uri.parse(intent.getStringExtra("url")));
	}
	public void onPrepared() {
		mView.start();
		mProgress.setIndeterminate(false);
		// Runs the first update at once rather than a second later.
		mUpdate.run();
	}
	public void onInfo(int what, int extra) {
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
			mProgress.setIndeterminate(true);
		}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
			mProgress.setIndeterminate(false);
		}
	}
	public boolean onError(int what, int extra) {
		Toast.makeText(mView.getActivity(), R.string.play_error, Toast.LENGTH_SHORT).show();
		mView.activityFinish();
		// Returning true marks the error as handled.
		return true;
	}
	public void onCompletion() {
		mView.activityFinish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if(mView.isPlaying()){
				mView.pause();
			}else{
				mView.start();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The first press starts from the current position; each press moves 10 s, clamped to
			// 0..duration. At 0 ms in a 60000 ms video, two right presses give 20000, shown as
			// 00:20.
			if(mSeekTarget < 0){
				mSeekTarget = mView.getCurrent();
			}
			mSeekTarget += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000;
			mSeekTarget = Math.max(0, Math.min(mView.getDuration(), mSeekTarget));
			TextView playSecond = mView.getPlaySecond();
			playSecond.setText(DateUtils.formatElapsedTime(mSeekTarget / 1000));
			playSecond.setVisibility(View.VISIBLE);
			return true;
		case KeyEvent.KEYCODE_BACK:
			mView.activityFinish();
			return true;
		}
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the release of left or right after a press applies the seek; the label is then
		// hidden and the target reset to -1.
		if(mSeekTarget < 0 || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)){
			return false;
		}
		mView.seek(mSeekTarget);
		mSeekTarget = -1;
		mView.getPlaySecond().setVisibility(View.GONE);
		return true;
	}
	public void onDisConnNetWork() {
		mView.pause();
	}
	public void onConnNetWork() {
		mView.start();
	}
	public void onPause() {
		mView.activityFinish();
	}
	public void destroy() {
		mHandler.removeCallbacks(mUpdate);
		MainActivity.toPlayActivity = false;
	}
}
