// Stand-in for the yjPlay video library's VideoInfoListener (video renderer): not the real
// library. ManualPlayer reports playback to it on the main thread.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {

    void onPlayStart();

    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException e);

    void onPlayEnd();

    void onRepeatModeChanged(int repeatMode);

    void isPlaying(boolean playWhenReady);
}
