/*
 * Plays an alarm's ringtone and vibration and stops them on request or after a configured time.
 * The activity creates it, calls setConfig, then play, and later stopPlay and destroy. setConfig
 * resolves the tone, reads vibration and duration, and may create a GradualTask that raises the
 * volume step by step. play schedules a CancelTask on the shared handler when a duration applies,
 * and stopPlay removes that task and undoes the volume change.
 */
package beltatix.clockmaster.function.alarm;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.alarm.ringtone.ClockAudioManager;
import beltatix.clockmaster.function.alarm.ringtone.ClockRingManager;
import beltatix.clockmaster.function.alarm.ringtone.SystemRingtoneManager;

class AlarmRingtoneController {
    /**
     * One minute in milliseconds.
     */
    private static final int ALARM_MINUTE = 60 * 1000;

    private final ClockRingManager mRingManager;
    private final SystemRingtoneManager mRingtoneManager;
    private Handler mHandler = new Handler();
    private GradualTask gradualTask;
    private CancelTask cancelTask;
    private boolean vibrate;
    private int playDuration;
    private Uri ringtoneUri;
    private Context context;

    public AlarmRingtoneController(Context context) {
        this.context = context;
        mRingManager = ClockRingManager.create(context);
        mRingtoneManager = new SystemRingtoneManager(context);
    }

    public void setConfig(AlarmDbInfo alarmInfo, CommonConfig config) {
        ringtoneUri = getRingtoneUri(alarmInfo);
        vibrate = config.isVibration();
        boolean adjust = config.isAdjustRingtone();
        playDuration = getPlayRingTime(alarmInfo);

        if (adjust) {
            gradualTask = new GradualTask(new ClockAudioManager(context), config, mHandler);
        }
    }

    /**
     * Without a custom path, the stored 1-based ringtone number selects a system tone, and the
     * default tone is used when that lookup gives null. A custom path falls back to the default
     * tone when the file is gone.
     */
    private Uri getRingtoneUri(AlarmDbInfo alarmInfo){
        String cPath = alarmInfo.getCustomRingtone();
        Uri uri = null;
        if (TextUtils.isEmpty(cPath)){
            uri = mRingtoneManager.getRingtoneUri(alarmInfo.getRingtone() - 1);
            if (uri == null){
                uri = mRingtoneManager.getDefaultRingtoneUri();
            }
        }else{
            File file = new File(cPath);
            if (file.exists()){
                uri = Uri.fromFile(file);
            }else { // file is not exist, please set default ringtone
                uri = mRingtoneManager.getDefaultRingtoneUri();
            }
        }
        return uri;
    }

    private void playRingtone(boolean loop) {
        MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a non-looping tone finishes, vibration stops with it.
                stopVibrate();
            }
        };
        // A tone that cannot be opened gives way to the default ringtone, as a missing file does.
        if (!mRingManager.playRing(ringtoneUri, loop, listener)) {
            mRingManager.playRing(mRingtoneManager.getDefaultRingtoneUri(), loop, listener);
        }
    }

    private void stopRingtone(){
        mRingManager.stopRing();
    }

    private void playVibrate() {
        if (vibrate) {
            mRingManager.loopVibrate();
        }
    }

    private void stopVibrate() {
        if (vibrate) {
            mRingManager.cancelVibrate();
        }
    }

    public void play() {
        // Only a positive duration loops the tone and posts the cancel task; with duration 0
        // neither happens.
        boolean loop = playDuration > 0 ? true : false;
        if (gradualTask != null) {
            gradualTask.start(loop);
        } else {
            playRingtone(loop);
            playVibrate();
        }
        if (loop) {
            mHandler.postDelayed(getCancelTask(), playDuration);
        }
    }

    public void stopPlay() {
        stopRingtone();
        stopVibrate();
        if (cancelTask != null) {
            mHandler.removeCallbacks(cancelTask);
        }
        // Cancelling also restores the volume captured when the GradualTask was built.
        if (gradualTask != null) {
            gradualTask.cancel();
        }
    }

    private int getPlayRingTime(AlarmDbInfo info) {

        int duration;
        // Code 0 maps to 0, 2 to 180000 ms and 3 to 300000 ms; 1 and any other value map to 60000
        // ms.
        switch (info.getAlarmDuration()) {
            case 0:
                // never stops on its own
                duration = 0;
                break;
            case 2:
                duration = ALARM_MINUTE * 3;
                break;
            case 3:
                duration = ALARM_MINUTE * 5;
                break;
            default:
                duration = ALARM_MINUTE;
                break;
        }
        return duration;
    }

    private Runnable getCancelTask() {
        // A single instance is reused so stopPlay can remove exactly the callback that play
        // posted.
        if (cancelTask == null) {
            cancelTask = new CancelTask();
        }
        return cancelTask;
    }

    private class CancelTask implements Runnable {
        @Override
        public void run() {
            stopPlay();
        }
    }

    public void destroy(){

        // destroy only releases the ring manager. Pending handler callbacks are cleared by
        // stopPlay, which the activity calls before this through finish or onStop.
        mRingManager.destroy();
    }

    private class GradualTask implements Runnable {
        private static final int GRADUAL_FREQUENT = 1000;
        /**
         * The volume climbs from 0 by one step per second until it reaches the configured level. A
         * setting of 5 is reached after 5 seconds, and then the task stops reposting.
         */
        private int initialVolume = 0;
        private final int systemVolume;
        private int settingVolume;
        private ClockAudioManager mAudioManager;
        private Handler handler;

        public GradualTask(ClockAudioManager audioManager, CommonConfig config, Handler handler) {
            this.mAudioManager = audioManager;
            // The volume is read when setConfig runs, before playback starts, and cancel restores
            // it.
            systemVolume = audioManager.getCurrentVolume();
            settingVolume = config.getRingtoneVolume(systemVolume);
            this.handler = handler;
        }

        @Override
        public void run() {
            if (initialVolume < settingVolume) {
                ++initialVolume;
                mAudioManager.setVolume(initialVolume);
                handler.postDelayed(this, GRADUAL_FREQUENT);
            }
        }

        public void start(boolean loop) {
            // The volume is set to the starting level before the tone begins, so the first sound
            // plays at that level.
            mAudioManager.setVolume(initialVolume);
            playRingtone(loop);
            playVibrate();
            handler.postDelayed(this, GRADUAL_FREQUENT);
        }

        public void cancel() {
            handler.removeCallbacks(this);
            mAudioManager.setVolume(systemVolume);
        }
    }
}
