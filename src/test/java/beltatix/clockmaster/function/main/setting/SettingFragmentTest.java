/*
 * Tests the settings tab: the 12-hour, notify, vibration and fade-in switches, the alarm volume
 * bar, and the rows that open other pages. openSettings turns vibration and fade-in on in
 * CommonConfig before the screen is built, so every test starts with both switches on. One test
 * closes the screen and builds a new MainActivity to check that the values were saved, and
 * tearDown closes whichever of the two is live. ring stores an alarm due now and starts
 * AlarmActivity with its id, so a test can see how the switches change the next ring.
 */
package beltatix.clockmaster.function.main.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.time.Duration;

import beltatix.clockmaster.MainActivity;
import beltatix.clockmaster.MainScreen;
import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.activity.WidgetGuideActivity;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.alarm.AlarmActivity;
import beltatix.clockmaster.function.alarm.AlarmReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Index of the settings fragment in MainScreen, passed to find for every settings view.
     */
    private static final int SETTING_TAB = 3;

    private MainScreen screen;
    private ActivityController<MainActivity> restarted;

    @After
    public void tearDown() {
        // restarted is set only after the test has closed screen itself, so exactly one of the two
        // is torn down.
        if (restarted != null) {
            restarted.pause().stop().destroy();
        } else {
            screen.close();
        }
    }

    /** Starts the main screen, vibration and fade-in on, and goes to the Settings tab. */
    private void openSettings(boolean firstRun) {
        // Set before the screen exists, so the fragment reads both values as on when it builds its
        // switches.
        CommonConfig config = CommonConfig.getInstance(RuntimeEnvironment.getApplication());
        config.setVibration(true);
        config.setAdjustRingtone(true);
        screen = new MainScreen(firstRun);
        screen.click(R.id.tab_setting);
    }

    private void click(int id) {
        screen.find(SETTING_TAB, id).performClick();
    }

    private String firstRowTime() {
        screen.rowTitles(0);
        RecyclerView list = (RecyclerView) screen.find(0, R.id.event_recycler_view);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_event_time)).getText().toString();
    }

    @Test
    public void switchesTakeEffectAndKeepTheirValuesAcrossARestart() {
        openSettings(true);
        // In the 24-hour form the first row's time has no AM or PM; after the switch it ends in
        // "M", as does the dial's description.
        assertFalse(firstRowTime().contains("M"));
        click(R.id.setting_hours_switch);
        screen.click(R.id.tab_alarm);
        assertTrue(firstRowTime().endsWith("M"));
        assertTrue(screen.find(0, R.id.alarm_dial_view).getContentDescription().toString().endsWith("M"));

        screen.click(R.id.tab_setting);
        NotificationManager notifications = (NotificationManager) screen.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is showing before the notify switch is turned off, and none after.
        assertEquals(1, shadowOf(notifications).size());
        click(R.id.setting_notify_switch);
        assertEquals(0, shadowOf(notifications).size());
        click(R.id.setting_vibration_switch);
        click(R.id.setting_fade_in_switch);
        // The first activity is closed before the restart, so the new one can show only what was
        // saved.
        screen.close();

        restarted = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = restarted.get();
        CommonConfig config = CommonConfig.getInstance(again);
        assertTrue(config.isTwelveHours());
        assertFalse(config.isVibration());
        assertFalse(config.isAdjustRingtone());
        assertFalse(config.isNotifyToolOpen());
        assertEquals(0, shadowOf(notifications).size());
        // "main_tab3" is the tag under which the settings fragment is found in the restarted
        // activity.
        View settings = again.getSupportFragmentManager().findFragmentByTag("main_tab3").getView();
        assertTrue(((CompoundButton) settings.findViewById(R.id.setting_hours_switch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.setting_vibration_switch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.setting_fade_in_switch)).isChecked());
        CompoundButton notify = (CompoundButton) settings.findViewById(R.id.setting_notify_switch);
        assertFalse(notify.isChecked());
        // Turning notify back on must bring the notification back.
        notify.performClick();
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void turningVibrationOnGivesAShortTaste() {
        openSettings(false);
        // Vibration starts on, so the first click turns it off and the second turns it on again,
        // which gives the 200 ms vibration checked below.
        click(R.id.setting_vibration_switch);
        click(R.id.setting_vibration_switch);
        Vibrator vibrator = (Vibrator) screen.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void movingTheVolumeBarSetsTheAlarmVolumeAndSavesIt() {
        openSettings(false);
        SeekBar bar = (SeekBar) screen.find(SETTING_TAB, R.id.setting_ring_bar);
        AudioManager audio = (AudioManager) screen.activity.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the alarm stream's own maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), bar.getMax());

        // Moving the bar to 2 sets the alarm stream and the saved ringtone volume to 2.
        bar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(2, CommonConfig.getInstance(screen.activity).getRingtoneVolume(-1));
    }

    @Test
    public void rowsOpenTheAttentionAndWidgetPages() {
        openSettings(false);
        click(R.id.setting_attention);
        assertEquals(AttentionActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.setting_widget);
        Intent widgetPage = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(WidgetGuideActivity.class.getName(), widgetPage.getComponent().getClassName());

        // The guide page is built from the very intent the settings row started; its button starts
        // the home screen and finishes the page.
        WidgetGuideActivity guide = Robolectric.buildActivity(WidgetGuideActivity.class, widgetPage).setup().get();
        guide.findViewById(R.id.try_it_now).performClick();
        assertTrue(shadowOf(guide).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(guide.isFinishing());
    }

    /** Rings one alarm the way AlarmReceiver starts it. */
    private ActivityController<AlarmActivity> ring() {
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setType(AlarmType.CUSTOM);
        alarm.setTitle("Wake");
        alarm.setSwitchOn(true);
        alarm.setRingTimeStamp(System.currentTimeMillis());
        // The id is read only after addAlarmInfo, and the intent carries it as a long extra under
        // AlarmReceiver's key.
        AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        Intent intent = new Intent(screen.activity, AlarmActivity.class)
                .putExtra(AlarmReceiver.EXTRA_ALARM_ID, (long) alarm.getId());
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup();
    }

    @Test
    public void vibrationAndFadeInSwitchesChangeHowTheNextAlarmRings() {
        openSettings(false);
        AudioManager audio = (AudioManager) screen.activity.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) screen.find(SETTING_TAB, R.id.setting_ring_bar)).setProgress(4);

        // Both on (the defaults): the ring vibrates and its volume climbs from 0 to the set 4.
        ActivityController<AlarmActivity> ringing = ring();
        Vibrator vibrator = (Vibrator) ringing.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The fade-in starts at 0 and reaches 2 after two seconds of looper time.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ringing.pause().stop().destroy();

        // Vibration and fade-in are both turned off before the second ring.
        click(R.id.setting_vibration_switch);
        click(R.id.setting_fade_in_switch);
        // The stream is set back to 4 because the first ring left it wherever the fade-in had
        // stopped; with fade-in off it must stay at 4 and nothing vibrates.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        ringing = ring();
        vibrator = (Vibrator) ringing.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ringing.pause().stop().destroy();
    }
}
