/*
 * Plays a ringtone Uri on the alarm stream and drives the vibrator. A call to playRing resets the
 * player and begins asynchronous preparation; onPrepared then takes focus and starts sound, and
 * onCompletion releases focus and forwards the event to the listener given to playRing. The player
 * and vibrator are created on first use, and one instance is meant to be reused across rings.
 */
package beltatix.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;

/**
 * Reuses one lazily created MediaPlayer. Audio focus is requested when the player is prepared and
 * abandoned when playback completes, is stopped or the manager is destroyed.
 */
public class ClockRingManager implements IClockRingManager,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener {

    public static final int STREAM_TYPE = AudioManager.STREAM_ALARM;

    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    private ClockAudioManager mAudioManager;
    private Context mContext;
    private MediaPlayer.OnCompletionListener listener;

    /**
     * Instances come only from create.
     */
    private ClockRingManager(Context context) {
        mContext = context;
        mAudioManager = new ClockAudioManager(context);
    }

    public static ClockRingManager create(Context context) {
        return new ClockRingManager(context);
    }

    private MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // The stream type has to be set before prepare to take effect, hence before any data
            // source is given.
            mMediaPlayer.setAudioStreamType(STREAM_TYPE);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }
        return mMediaPlayer;
    }

    private Vibrator getVibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    /**
     * Returns false when the tone cannot be opened; then nothing plays.
     */
    public boolean playRing(@NonNull Uri uri, boolean loop,
                         MediaPlayer.OnCompletionListener completionListener) {
        // Resetting first returns the reused player to the Idle state, where setDataSource is
        // allowed.
        stopRing();

        try {
            getMediaPlayer().setDataSource(mContext, uri);
            getMediaPlayer().setLooping(loop);
            listener = completionListener;
            // Returns at once; sound starts in onPrepared, so a true result means preparation
            // began, not that audio plays.
            getMediaPlayer().prepareAsync();
        } catch (Exception e) {
            // On failure nothing plays, and the caller learns of it from the result.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void playRing(Uri uri, boolean loop) {
        playRing(uri, loop, null);
    }

    public void stopRing() {
        getMediaPlayer().stop();
        getMediaPlayer().reset();
        mAudioManager.abandonAudioFocus(this);
    }

    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    public void startVibrate(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    public void loopVibrate() {
        // The pattern waits 500 ms, vibrates 1500 ms, waits 500 ms, vibrates 1500 ms, then repeats
        // from index 0, a 4000 ms cycle until cancelVibrate.
        getVibrator().vibrate(new long[]{500, 1500, 500, 1500}, 0);
    }

    public void cancelVibrate() {
        // Skips creating the vibrator just to cancel it.
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public void destroy() {
        getMediaPlayer().reset();
        getMediaPlayer().release();
        mAudioManager.abandonAudioFocus(this);
    }

    // 播放结束
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 释放音频焦点
        mAudioManager.abandonAudioFocus(this);
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    // 滚动到指定位置
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek on a non-looping player ends the ring and releases focus.
        if (!mp.isLooping()) stopRing();
    }

    // 多媒体加载完毕
    @Override
    public void onPrepared(MediaPlayer mp) {
        mAudioManager.requestAudioFocus(this);
        mp.start();
    }

    /**
     * Focus changes are ignored, so playback continues after focus is lost.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
