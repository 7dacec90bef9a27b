/*
 * Operations VideoPersenter needs from a player screen: playback control, millisecond positions,
 * the player view, the seek-time label, and finishing the activity.
 */
package com.evnenia.fitness.video;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public interface VideoAView {
	void setVideoUri(Uri uri);
	void start();
	void pause();
	void stop();
	void releaseVideo();
	void seek(int progress);
	boolean isPlaying();
	int getDuration();
	int getCurrent();
	void activityFinish();
	View getPlayView();
	TextView getPlaySecond();
	Activity getActivity();
	void showData(String title);
}
