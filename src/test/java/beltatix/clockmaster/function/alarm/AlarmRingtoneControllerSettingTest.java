package beltatix.clockmaster.function.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.main.setting.SettingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vibration and fade-in switches of the settings tab change how the next alarm rings.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneControllerSettingTest {

    private static void ring(Context context) {
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setType(AlarmType.CUSTOM);
        AlarmRingtoneController controller = new AlarmRingtoneController(context);
        controller.setConfig(alarm, CommonConfig.getInstance(context));
        controller.play();
    }

    @Test
    public void vibrationAndFadeInSwitchesChangeTheRing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingFragment()).commitNow();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        CommonConfig.getInstance(activity).setRingtoneVolume(4);

        // Both on (the defaults): the ring vibrates and its volume climbs from 0 to the set 4.
        ring(activity);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        vibrator.cancel();

        activity.findViewById(R.id.setting_vibration_switch).performClick();
        activity.findViewById(R.id.setting_fade_in_switch).performClick();
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        ring(activity);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
