/*
 * Plays audio through one shared MediaPlayer held in the static INSTANCE. play and playFromIntenet
 * each reset that player, or create one after stop has cleared it, and then set a source and
 * prepare it asynchronously. They report progress to the caller's Handler as Message codes. stop
 * stops and releases the player and nulls it, so the next call builds a fresh one. startTime is
 * shared between playFromIntenet and its buffering listener to time the start of a stream, and
 * getMP3Duration uses its own short-lived player so it never touches INSTANCE.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerUtil {
    /**
     * Shared by every method and set to null by stop. Code that keeps an older reference may end
     * up holding a released player.
     */
    public static MediaPlayer INSTANCE;//单例
    private static final String TAG = "MediaPlayerUtil";
    /**
     * Measured from the moment playFromIntenet is called, not from the start of buffering.
     */
    private static final int playTimeOut = 5000;//播放超时时间ms
    /**
     * Overwritten on each playFromIntenet call, so only the latest stream is timed.
     */
    private static long startTime = 0;

    /**
     * 获取音乐播放器单例实例
     *
     * @return
     */
    public static MediaPlayer getInstance() {
        // Creates the player lazily, and again after stop has nulled it.
        if (INSTANCE == null) {
            INSTANCE = new MediaPlayer();
        }

        return INSTANCE;
    }

    /**
     * 播放音频文件
     *
     * @param loc
     * @param handler
     */
    public static void play(String loc, final Handler handler) {
        // reset puts a reused player back into the idle state so that setDataSource is legal
        // again. A newly created player is already idle.
        try {
            if (INSTANCE == null) {
                INSTANCE = new MediaPlayer();
            } else {
                INSTANCE.reset();
            }
            INSTANCE.setDataSource(loc);

            // prepareAsync returns at once. Playback begins only when the prepared listener below
            // fires.
            INSTANCE.prepareAsync();
            INSTANCE.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    //播放音乐
                    INSTANCE.start();
                    //发送音频时长
                    if (handler != null) {
                        // The duration in milliseconds is sent under what 789, boxed as an Integer
                        // in obj.
                        int dur = mp.getDuration();
                        Message msg = new Message();
                        msg.what = 789;
                        msg.obj = dur;
                        handler.sendMessage(msg);
                    }
                }
            });

            INSTANCE.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    //通知播放完成
                    if (handler != null) {
                        Message msg = new Message();
                        // What 777 signals that the track finished playing.
                        msg.what = 777;
                        handler.sendMessage(msg);
                    }
                }

            });
            INSTANCE.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (handler != null) {
                        Message msg = new Message();
                        // What 666 signals a playback error. Returning false tells MediaPlayer the
                        // error was not handled, so it then also calls the completion listener and
                        // the caller receives 777 as well.
                        msg.what = 666;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                    return false;
                }
            });
        } catch (IOException e) {
            //关闭播放器
            stop();
            // Only an IOException from setDataSource lands here. The player is released and nulled
            // before 666 is sent.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 666;
                handler.sendMessage(msg);
            }
            e.printStackTrace();
        }
    }

    /**
     * 播放互联网语音文件
     *
     * @param context
     * @param url
     * @param handler
     */
    public static void playFromIntenet(final Context context, final String url, final Handler handler) {
        // Catches every Exception, so a bad URL or an invalid player state is also reported as
        // what 999 with its own text in obj.
        try {
            //*****开始播放，记录开始时间*******
            startTime = System.currentTimeMillis();

            Log.e(TAG, "url:" + url);
            if (INSTANCE == null) {
                INSTANCE = new MediaPlayer();
            } else {
                INSTANCE.reset();
            }
            Log.e(TAG, "reset");
            INSTANCE.setDataSource(url);

            Log.e(TAG, "setDataSource");
            INSTANCE.prepareAsync();
            Log.e(TAG, "prepare");
            //准备完成后开始播放
            INSTANCE.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG, "preparedfinished");
                    // Calls start on the player passed in, which is the same object as INSTANCE
                    // unless stop has replaced it.
                    mp.start();
                }
            });
            //设置缓冲监听
            INSTANCE.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    //判断缓冲是否超时: only a stream that has not started playing times out; buffering
                    // while it plays is normal.
                    if (percent < 100 && !mp.isPlaying()) {
                        // Example: the call starts at t, and an update arrives at t+6000 with 40
                        // percent buffered while nothing is playing. 6000 > 5000, so the player is
                        // stopped and 999 is sent. An update at t+3000 is ignored.
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > playTimeOut) {
                            stop();
                            Message msg = new Message();
                            msg.what = 999;
                            msg.obj = "播放超时,请检查网络";
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            });
            INSTANCE.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError");
                    // Releases and nulls the player before notifying, so the caller's handler sees
                    // INSTANCE already cleared.
                    stop();

                    // Timeout, playback error and thrown exception all use what 999, so the caller
                    // can tell them apart only by the text in obj.
                    Message msg = new Message();
                    msg.what = 999;
                    msg.obj = "播放出错,请检查网络";
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "catch");
            stop();

            Message msg = new Message();
            msg.what = 999;
            msg.obj = "播放器错误";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            e.printStackTrace();
        }
    }

    /**
     * 停止并释放播放器
     */
    public static void stop() {

        // isPlaying throws IllegalStateException on a player in the error state. That case is
        // treated as playing, so stop is attempted inside the try that guards it.
        if (INSTANCE != null) {
            boolean isplay = true;
            try {
                isplay = INSTANCE.isPlaying();
            } catch (Exception e) {
                isplay = true;
                e.printStackTrace();//已被回收
            }
            if (isplay) {
                try {
                    INSTANCE.stop();
                    INSTANCE.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                //未在播放时也要释放
                INSTANCE.release();
            }

            if (INSTANCE != null) {
                INSTANCE.setOnCompletionListener(null);
                // Nulling the field makes play, playFromIntenet and getInstance each create a new
                // player on their next call.
                INSTANCE = null;
            }
        }
    }

    /**
     * 直接获取音频文件播放时长
     *
     * @param loc MP3文件的本地路径
     * @return
     */
    public static int getMP3Duration(String loc) {
        // prepare runs synchronously and blocks the calling thread until the file is read. The
        // result stays 0 for a null path or when setDataSource or prepare throws. Otherwise it is
        // getDuration's value in milliseconds.
        int duration = 0;
        Log.e(TAG, "获取指定音频文件时长" + loc);

        if (loc != null && "" != loc) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(loc);
                mediaPlayer.prepare();

                duration = mediaPlayer.getDuration();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block releases the temporary player whether or not preparation
                // succeeded.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }
        return duration;
    }
}
