/*
 * SurfaceView that holds one IjkMediaPlayer at a time. Listeners and the URI are stored first.
 * resume then builds a fresh player from them, attaches whatever surface exists, and starts
 * asynchronous preparation. The surface callbacks keep mSurfaceHolder current, so a player gets a
 * display whether it was made before or after the surface. While no player exists, playback calls
 * do nothing, isPlaying gives false and the time queries give 0.
 */
package com.evnenia.fitness.ijkplayer.media;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer.*;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
	Uri mUri;
	IjkMediaPlayer mMediaPlayer;
	SurfaceHolder mSurfaceHolder;
	OnPreparedListener mOnPreparedListener;
	OnCompletionListener mOnCompletionListener;
	OnInfoListener mOnInfoListener;
	OnErrorListener mOnErrorListener;
	public IjkVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}
	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}
	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}
	public void setOnInfoListener(OnInfoListener l) {
		mOnInfoListener = l;
	}
	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}
	/**
	 * Loading starts at once, so listeners must be set before this call; later ones reach only
	 * players built by a later resume.
	 */
	public void setVideoURI(Uri uri) {
		mUri = uri;
		resume();
	}
	public void resume() {
		if(mUri == null){
			return;
		}
		// Drops any earlier player so only one exists; a null mUri returns before this point and
		// leaves the old player in place.
		release(false);
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		// The holder is null if the surface isn't created yet; surfaceCreated attaches it later.
		mMediaPlayer.setDisplay(mSurfaceHolder);
		try {
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A data source that fails to open is reported through the same listener as playback
			// errors.
			mOnErrorListener.onError(mMediaPlayer, IjkMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	public void start() {
		if(mMediaPlayer != null){
			mMediaPlayer.start();
		}
	}
	public void pause() {
		if(mMediaPlayer != null){
			mMediaPlayer.pause();
		}
	}
	public void seekTo(int msec) {
		if(mMediaPlayer != null){
			mMediaPlayer.seekTo(msec);
		}
	}
	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}
	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}
	public int getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}
	public void stopPlayback() {
		release(true);
	}
	/**
	 * The field is set to null afterwards, so start, pause and the queries do nothing until resume
	 * builds a new player.
	 */
	public void release(boolean cleartargetstate) {
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if(mMediaPlayer != null){
			mMediaPlayer.setDisplay(holder);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the stored holder is cleared; the current player is not detached here.
		mSurfaceHolder = null;
	}
}
