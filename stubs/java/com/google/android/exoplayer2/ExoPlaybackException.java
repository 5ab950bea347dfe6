// Stand-in for ExoPlayer's ExoPlaybackException (video renderer): not the real library. The
// stand-in player (chuangyuan.ycj.videolibrary.video.ManualPlayer) reports it when it cannot play.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
