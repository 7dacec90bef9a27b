/*
 * Full-screen video playback screen built on an IjkVideoView, serving as the view side of a
 * VideoPersenter. It stacks the video view, the presenter's controller and a hidden seconds label
 * in one frame. Every player callback and key event goes to the presenter, which drives playback
 * back through the VideoAView methods here. The ijkplayer native libraries are loaded and
 * profiling begun in onCreate, and profiling is ended in onDestroy after the player is stopped.
 */
package com.evnenia.fitness.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnenia.fitness.R;
import com.evnenia.fitness.base.BaseActivity;
import com.evnenia.fitness.ijkplayer.media.IjkVideoView;
import com.evnenia.fitness.video.VideoAView;
import com.evnenia.fitness.video.VideoPersenter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayerActivity extends BaseActivity implements VideoAView {
	IjkVideoView mVideoView;
	VideoPersenter mPersenter;
	FrameLayout mFrameLayout;
	TextView mPlaySecond;
	IJKPlayerActivity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, native libraries and presenter are all in place before super.onCreate, so
		// any view setup the base class triggers from there finds them ready.
		setContentView(R.layout.activity_player);
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		mPersenter = new VideoPersenter(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initVew() {
		super.initVew();
		mFrameLayout = findViewById(R.id.player_frame);
		
		mPlaySecond = new TextView(this);
		mVideoView = new IjkVideoView(this);
		mVideoView.resume();
		mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(IMediaPlayer mp) {
				mPersenter.onCompletion();
			}
		});
		mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer mp) {
				mPersenter.onPrepared();
			}
		});
		mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				mPersenter.onInfo(what,extra);
				// Returning true marks every info event as handled once the presenter has seen it.
				return true;
			}
		});
		mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// The presenter decides whether the error counts as handled.
				return mPersenter.onError(what,extra);
			}
		});
		// Children stack in the order added: video at the bottom, the presenter's controller over
		// it, and the seconds label on top.
		mFrameLayout.addView(mVideoView);
		mFrameLayout.addView(mPersenter.getPlayerController());
		// Loading from the launching Intent waits until the video view and controller are
		// attached, so the presenter can drive them at once.
		mPersenter.loadVideo(getIntent());
		mPlaySecond.setVisibility(View.GONE);
		mFrameLayout.addView(mPlaySecond);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mPersenter.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mPersenter.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Going through activityFinish here stops the player and destroys the presenter even when
		// the system closes the activity. Profiling ends only after that.
		activityFinish();
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	public void setVideoUri(Uri uri) {
		mVideoView.setVideoURI(uri);
	}

	@Override
	public void start() {
		mVideoView.start();
	}

	@Override
	public void pause() {
		mVideoView.pause();
	}

	@Override
	public void stop() {
		mVideoView.stopPlayback();
	}

	@Override
	public void releaseVideo() {
		// Stops playback and then has the IjkVideoView release its player, a fuller teardown than
		// stop(), which only stops.
		mVideoView.stopPlayback();
		mVideoView.resume();
		mVideoView.release(true);
	}

	@Override
	public void seek(int progress) {
		mVideoView.seekTo(progress);
	}

	@Override
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	@Override
	public int getDuration() {
		return mVideoView.getDuration();
	}

	@Override
	public int getCurrent() {
		return mVideoView.getCurrentPosition();
	}

	@Override
	public void activityFinish() {
		// The null check makes a second call skip the stop, but the presenter is destroyed and
		// finish() is called every time.
		if(mVideoView != null){
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		mPersenter.destroy();
		finish();
	}
	
	@Override
	public View getPlayView() {
		return mVideoView;
	}
	@Override
	public TextView getPlaySecond() {
		return mPlaySecond;
	}

	@Override
	public void DisconnNetWork() {
		super.DisconnNetWork();
		// Only the activity reported as top forwards the change, so a player left in the back
		// stack ignores network events.
		if(getLocalPckClas().equals(BaseActivity.getTopActivity(this))){
			mPersenter.onDisConnNetWork();
		}
	}

	@Override
	public void ConnNeWork() {
		super.ConnNeWork();
		if(getLocalPckClas().equals(BaseActivity.getTopActivity(this))){
			mPersenter.onConnNetWork();
		}
	}

	@Override
	public Activity getActivity() {
		// Lazily caches this instance and returns it on every call.
		if(mActivity == null){
			mActivity = this;
		}
		return mActivity;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPersenter.onPause();
	}
	@Override
    public void showData(String title) {
    }
}
