package beltatix.clockmaster.function.main.setting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.activity.WidgetGuideActivity;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.proto.TimeHexChangeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private TimeHexChangeMessage received;

    @Subscribe
    public void onTimeHexChanged(TimeHexChangeMessage message) {
        received = message;
    }

    private static AppCompatActivity startSettings() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingFragment()).commitNow();
        return controller.get();
    }

    private static CompoundButton view(AppCompatActivity activity, int id) {
        return (CompoundButton) activity.findViewById(id);
    }

    @Test
    public void switchesAreSavedAndShownAgainAfterARestart() {
        AppCompatActivity activity = startSettings();
        EventBus.getDefault().register(this);
        view(activity, R.id.setting_hours_switch).performClick();
        view(activity, R.id.setting_vibration_switch).performClick();
        view(activity, R.id.setting_fade_in_switch).performClick();
        EventBus.getDefault().unregister(this);

        CommonConfig config = CommonConfig.getInstance(activity);
        assertTrue(received.isHour12());
        assertTrue(config.isTwelveHours());
        assertFalse(config.isVibration());
        assertFalse(config.isAdjustRingtone());

        AppCompatActivity again = startSettings();
        assertTrue(view(again, R.id.setting_hours_switch).isChecked());
        assertFalse(view(again, R.id.setting_vibration_switch).isChecked());
        assertFalse(view(again, R.id.setting_fade_in_switch).isChecked());
        assertTrue(view(again, R.id.setting_notify_switch).isChecked());
    }

    @Test
    public void turningVibrationOnGivesAShortTaste() {
        AppCompatActivity activity = startSettings();
        CompoundButton vibration = view(activity, R.id.setting_vibration_switch);
        vibration.performClick();
        vibration.performClick();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void movingTheVolumeBarSetsTheAlarmVolumeAndSavesIt() {
        AppCompatActivity activity = startSettings();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.setting_ring_bar);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), bar.getMax());

        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(2, CommonConfig.getInstance(activity).getRingtoneVolume(-1));
    }

    @Test
    public void rowsOpenTheAttentionAndWidgetPages() {
        AppCompatActivity activity = startSettings();
        activity.findViewById(R.id.setting_attention).performClick();
        assertEquals(AttentionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_widget).performClick();
        Intent widgetPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetGuideActivity.class.getName(), widgetPage.getComponent().getClassName());

        WidgetGuideActivity guide = Robolectric.buildActivity(WidgetGuideActivity.class, widgetPage).setup().get();
        guide.findViewById(R.id.try_it_now).performClick();
        assertTrue(shadowOf(guide).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(guide.isFinishing());
    }
}
