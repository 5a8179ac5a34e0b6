/*
 * Plays one audio source, given as a path or URL, and reports its duration, position and
 * completion to a ChangeContent. The constructor starts asynchronous preparation, and onPrepared
 * reports the duration, so mStart is meant to follow it. While playing, a background thread polls
 * the position and posts it through a Handler. That makes setPlayingSeekBar run on the Looper of
 * the thread that created the PlayerUtil. mPause and onCompletion stop the polling through the
 * volatile isStopped flag. mRelease stops it too, waits for the thread and releases the player.
 */
package com.evletix.life.lex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 播放器工具类(兼容播放网络音频和本地音频)
 */
@SuppressLint("HandlerLeak")
public class PlayerUtil implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private MediaPlayer mediaPlayer;
    /**
     * Volatile so the polling thread sees changes made on the main thread.
     */
    private volatile boolean isStopped;
    private ChangeContent content;
    private Thread thread;

    public PlayerUtil(Context context, String resPath, ChangeContent content) {
        this.mediaPlayer = new MediaPlayer();
        this.content = content;
        // Any setup failure is only printed, which leaves the player unprepared.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(resPath));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(this);// 播放完成监听
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mStart() {
        mediaPlayer.start();
        // Polling starts only if start actually put the player into the playing state.
        if (mediaPlayer.isPlaying()) {
            // 实时改变进度条和文件播放时间
            isStopped = false;
            // Each call starts a new thread, and the thread field keeps only the latest one.
            changeProgress();
        }
    }

    public void mPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isStopped = true;
        }
    }

    public boolean mIsplaying() {
        return mediaPlayer.isPlaying();
    }

    public void mRelease() {
        if (thread != null) {
            isStopped = true;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared.
                Thread.currentThread().interrupt();
            }
        }
        // Cleared only after the polling thread has finished, so that thread never reads a null
        // handler.
        handler = null;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.release();
    }

    /**
     * 实时改变进度条状态，和播放时间
     */
    public void changeProgress() {
        thread = new Thread() {
            public void run() {
                // A do-while, so at least one position is posted even if isStopped is already
                // true.
                do {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    // The position in milliseconds travels in the message's what field.
                    handler.sendEmptyMessage(currentPosition);
                } while (!isStopped);
            }
        };
        thread.start();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.pause();
        isStopped = true;
        // After playback ends, polling stops and the UI is told to reset.
        content.setReset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int lengthOfTime = mp.getDuration();
        // The duration in milliseconds becomes the seek bar maximum.
        content.setMaxSeekBar(lengthOfTime);
        isStopped = false;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition = msg.what;
            content.setPlayingSeekBar(currentPosition);
        }
    };

    /**
     * 进度条和文件播放时间的变化接口
     *
     */
    public interface ChangeContent {
        public void setPlayingSeekBar(int posintion);

        public void setMaxSeekBar(int posintion);

        public void setReset();
    }
}
