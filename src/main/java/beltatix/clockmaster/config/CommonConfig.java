/*
 * Keeps the app's preferences under fixed key strings, with a typed getter and setter for each
 * one, and every read supplies the value to use when nothing was ever saved. Callers reach it
 * through getInstance, which returns a shared instance bound to the application context. No field
 * here holds a setting value, so each getter and setter is a direct call on SPConfig.
 */
package beltatix.clockmaster.config;

import android.content.Context;

import beltatix.clockmaster.common.sp.SPConfig;

/**
 * The app's settings, kept through SPConfig's content provider so that every process sees the
 * same values.
 */
public class CommonConfig {

    /**
     * These strings are the stored names, so renaming one makes values saved under the old name
     * unreachable, and reads then return their defaults.
     */
    private static final String KEY_TWELVE_HOURS = "twelve_hours";
    private static final String KEY_ALARM_START = "alarm_start";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_ADJUST_RINGTONE = "adjust_ringtone";
    private static final String KEY_RINGTONE_VOLUME = "ringtone_volume";
    private static final String KEY_LAST_DAILY_EVENT_TIME = "last_daily_event_time";
    private static final String KEY_ALARM_CREATE_COUNT = "alarm_create_count";
    private static final String KEY_NOTIFY_TOOL_OPEN = "notify_tool_open";
    private static final String KEY_RATE_DIALOG_SHOWN = "rate_dialog_shown";
    private static final String KEY_ATTENTION_DIALOG_SHOWN = "attention_dialog_shown";

    /**
     * Guarded by the synchronized getInstance, and replaced whenever a different application
     * context comes in.
     */
    private static CommonConfig mInstance;

    private final Context mContext;
    private final SPConfig mConfig;

    /**
     * One instance per application object.
     */
    public static synchronized CommonConfig getInstance(Context context) {
        // Holding the application context, not the caller's Activity, means the instance cannot
        // keep a screen alive, and it gives the check below one object per process to compare.
        Context application = context.getApplicationContext();
        // This is a reference comparison, so a new application object (for example a fresh test
        // host) gets a new instance with its own SPConfig.
        if (mInstance == null || mInstance.mContext != application) {
            mInstance = new CommonConfig(application);
        }
        return mInstance;
    }

    /**
     * Each call builds its own SPConfig, so code that uses this constructor directly does not
     * share the getInstance object.
     */
    public CommonConfig(Context context) {
        mContext = context;
        mConfig = new SPConfig(context);
    }

    public boolean isTwelveHours() {
        // Defaults to false, so twelve-hour mode stays off until the user switches it on.
        return mConfig.getBoolean(KEY_TWELVE_HOURS, false);
    }

    public void setTwelveHours(boolean twelveHours) {
        mConfig.putBoolean(KEY_TWELVE_HOURS, twelveHours);
    }

    /**
     * Whether the ringing screen is up.
     */
    public void setAlarmStart(boolean alarmStart) {
        mConfig.putBoolean(KEY_ALARM_START, alarmStart);
    }

    public boolean isVibration() {
        // Defaults to true, so alarms vibrate until the user turns vibration off.
        return mConfig.getBoolean(KEY_VIBRATION, true);
    }

    public void setVibration(boolean vibration) {
        mConfig.putBoolean(KEY_VIBRATION, vibration);
    }

    /**
     * Whether the ringtone fades in.
     */
    public boolean isAdjustRingtone() {
        return mConfig.getBoolean(KEY_ADJUST_RINGTONE, true);
    }

    public void setAdjustRingtone(boolean adjustRingtone) {
        mConfig.putBoolean(KEY_ADJUST_RINGTONE, adjustRingtone);
    }

    /**
     * The alarm volume the user chose, or defaultVolume while none was chosen.
     */
    public int getRingtoneVolume(int defaultVolume) {
        return mConfig.getInt(KEY_RINGTONE_VOLUME, defaultVolume);
    }

    public void setRingtoneVolume(int volume) {
        mConfig.putInt(KEY_RINGTONE_VOLUME, volume);
    }

    public long getLastDailyEventTime() {
        // Returns 0 when no time was ever saved, which compares as earlier than any real time.
        return mConfig.getLong(KEY_LAST_DAILY_EVENT_TIME, 0);
    }

    public void setLastDailyEventTime(long time) {
        mConfig.putLong(KEY_LAST_DAILY_EVENT_TIME, time);
    }

    public int getAlarmCreateCount() {
        return mConfig.getInt(KEY_ALARM_CREATE_COUNT, 0);
    }

    /**
     * Counts one more saved reminder.
     */
    public void setAlarmCreateCount() {
        // Reads the stored count and writes it back plus one, so the first call stores 1 and the
        // third stores 3.
        mConfig.putInt(KEY_ALARM_CREATE_COUNT, getAlarmCreateCount() + 1);
    }

    public boolean isNotifyToolOpen() {
        // Defaults to true, so the notification tool counts as open on a fresh install.
        return mConfig.getBoolean(KEY_NOTIFY_TOOL_OPEN, true);
    }

    public void setNotifyToolOpen(boolean open) {
        mConfig.putBoolean(KEY_NOTIFY_TOOL_OPEN, open);
    }

    public boolean isRateDialogShown() {
        return mConfig.getBoolean(KEY_RATE_DIALOG_SHOWN, false);
    }

    public void setRateDialogShown() {
        // Only ever stores true, and no method here clears it, so once the dialog is marked as
        // shown it stays marked.
        mConfig.putBoolean(KEY_RATE_DIALOG_SHOWN, true);
    }

    public boolean isAttentionDialogShown() {
        return mConfig.getBoolean(KEY_ATTENTION_DIALOG_SHOWN, false);
    }

    public void setAttentionDialogShown() {
        // Like the rate flag, this is one-way: there is no setter that stores false.
        mConfig.putBoolean(KEY_ATTENTION_DIALOG_SHOWN, true);
    }
}
