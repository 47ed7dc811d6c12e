/*
 * Thin wrapper over AudioManager fixed to the alarm stream: volume is read and set on
 * STREAM_ALARM, and the requestAudioFocus overloads fill in defaults and chain down to the
 * three-argument one. Focus is released by listener, so abandonAudioFocus needs the same listener
 * object that was passed to requestAudioFocus.
 */
package beltatix.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.media.AudioManager;

public class ClockAudioManager {
    private AudioManager audioManager;

    private static final int STREAM_TYPE = AudioManager.STREAM_ALARM;

    public ClockAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(STREAM_TYPE, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(STREAM_TYPE);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(STREAM_TYPE);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener,
                                 int streamType, int durationHint) {
        // Returns AudioManager's AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED.
        return audioManager.requestAudioFocus(listener, streamType, durationHint);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener,
                                 int durationHint) {
        return requestAudioFocus(listener, STREAM_TYPE, durationHint);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // Defaults to transient gain, so other audio is expected to resume once focus is
        // abandoned.
        return requestAudioFocus(listener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
