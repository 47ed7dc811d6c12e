/*
 * Ties a seek bar to the ringtone volume. The bar's range is the audio manager's maximum volume.
 * Its start position is the saved ringtone volume, read with the current audio volume passed in.
 * Each move applies the volume and saves it to the config. Touching the bar previews the default
 * system ringtone, which the owner stops with stopRing.
 */
package beltatix.clockmaster.function.main.setting;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.function.alarm.ringtone.ClockAudioManager;
import beltatix.clockmaster.function.alarm.ringtone.ClockRingManager;
import beltatix.clockmaster.function.alarm.ringtone.SystemRingtoneManager;

public class VolumeSettingController {
    Context context;
    private ClockAudioManager mAudioManager;

    private SeekBar mRingSeekBar;
    private View mView;

    private CommonConfig mConfig;
    private ClockRingManager mRingManager;

    private Uri mSettingRingUri;

    public VolumeSettingController(Context context, View view) {
        this.context = context;
        this.mView = view;
        initView();
    }

    private void initView() {
        mAudioManager = new ClockAudioManager(context);
        mConfig = new CommonConfig(context);
        mRingManager = ClockRingManager.create(context);
        mSettingRingUri = new SystemRingtoneManager(context).getDefaultRingtoneUri();

        mRingSeekBar = (SeekBar) this.mView.findViewById(R.id.setting_ring_bar);

        // The maximum is set before the progress so the saved value is not clamped to the bar's
        // earlier maximum.
        mRingSeekBar.setMax(mAudioManager.getMaxVolume());
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
        mRingSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser is ignored, so a programmatic setProgress, such as the one in
                        // recoveryVolume, also applies and saves the volume.
                        mAudioManager.setVolume(progress);
                        recordVolume(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Checking isPlaying keeps a second drag from restarting the preview while
                        // it is still sounding.
                        if (!mRingManager.isPlaying()) {
                            mRingManager.playRing(mSettingRingUri, false);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
    }

    public void stopRing() {
        mRingManager.stopRing();
    }

    public void tasteVibrate() {
        // Starts a short preview vibration with the fixed 200L argument; cancelVibrate stops it.
        mRingManager.startVibrate(200L);
    }

    public void cancelVibrate() {
        mRingManager.cancelVibrate();
    }

    /**
     * Moves the bar back to the saved value; if that differs from the bar's position, the listener
     * sets the audio volume to it again.
     */
    public void recoveryVolume() {
        mRingSeekBar.setProgress(mConfig.getRingtoneVolume(mAudioManager.getCurrentVolume()));
    }

    private void recordVolume(int progress) {
        mConfig.setRingtoneVolume(progress);
    }
}
