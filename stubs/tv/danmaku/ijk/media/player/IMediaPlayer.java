// Stand-in for the player interface of the IJK player library, which no registry serves: only the listener types this project uses.
package tv.danmaku.ijk.media.player;

/**
 * This stub declares only the four listener types; the library's IMediaPlayer also declares the
 * player methods, such as start, pause and setDataSource.
 */
public interface IMediaPlayer {
	interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }
	interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }
	interface OnInfoListener { boolean onInfo(IMediaPlayer mp, int what, int extra); }
	interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }
}
