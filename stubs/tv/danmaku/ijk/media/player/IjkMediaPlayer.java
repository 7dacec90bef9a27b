// Stand-in for the IJK player library's native player, which can't be loaded here: the playing is handed on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * In this stub the player extends android.media.MediaPlayer, so playback runs in the platform
 * player; the library's IjkMediaPlayer plays through its own native code.
 */
public class IjkMediaPlayer extends MediaPlayer implements IMediaPlayer {
	/**
	 * Empty in this stub; in the library this loads the player's native libraries.
	 */
	public static void loadLibrariesOnce(Object libLoader) {
	}
	public static void native_profileBegin(String libName) {
	}
	public static void native_profileEnd() {
	}
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(mp -> listener.onPrepared(this));
	}
	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(mp -> listener.onCompletion(this));
	}
	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		super.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
	}
	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
	}
}
