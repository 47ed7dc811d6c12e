/*
 * Shows the full-screen ringing screen for one stored alarm whose id arrives in the launching
 * intent. onCreate loads the alarm and rewrites or deletes its stored record, then wakes the
 * screen, fills the views, starts a per-second clock refresh and starts the ringtone, in that
 * order. It skips all four steps when the id is missing or unknown. The close button dismisses the
 * screen, and the snooze button stores an extended ring delay before dismissing. Sound stops in
 * finish and onStop, and onDestroy releases the wake lock, keyguard lock, timer and player.
 */
package beltatix.clockmaster.function.alarm;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.BaseActivity;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.AlarmTimeParserManager;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.analytics.event.LocaleMusicEvent;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.LanguageUtils;
import beltatix.clockmaster.utils.NotifyUtils;
import beltatix.clockmaster.utils.WidgetUtils;

public class AlarmActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AlarmActivity.class.getSimpleName();

    private CountDownTimer mCountTimer;
    private AlarmDbInfo mAlarmInfo;
    private TextView mAlarmTimeView;
    private TextView mAlarmDescView;
    private TextView mAlarmTipView;
    private TextView mAlarmApm;
    private boolean isTwelveHours;
    /**
     * Default snooze interval in milliseconds (300000, five minutes), used when the alarm's own
     * delay is 0.
     */
    private static final int ALARM_DELAY = 5 * 60 * 1000;
    private PowerManager.WakeLock mWakeLock;
    private AlarmRingtoneController mRingtoneController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView, so the window is shown over
        // the lock screen from its first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate( savedInstanceState);
        CommonLog.d("AlarmActivity oncreate : " + System.currentTimeMillis()/1000);
        setContentView(R.layout.activity_alarm);

        // initData finishes the activity when the alarm is missing; the later steps dereference
        // mAlarmInfo and must not run in that case.
        if (initData()) {
            wakeScreenOn();
            initView();
            startTimer();
            initAlarm();
        }
    }

    private void initAlarm() {
        mRingtoneController = new AlarmRingtoneController(this);
        mRingtoneController.setConfig(mAlarmInfo, new CommonConfig(this));
        mRingtoneController.play();

        // The "source" parameter is "1" when the alarm has no custom ringtone path and "0" when it
        // has one.
        Analytics.getEventSender(LocaleMusicEvent.RingSourceEvent.getValue())
                .addParam("source", TextUtils.isEmpty(mAlarmInfo.getCustomRingtone()) ? "1" : "0")
                .sendEvent();
    }

    @Override
    protected void setStatusBarTransparent(Window window) {
        // On Lollipop and later the layout extends under a transparent status bar and hides it;
        // KitKat only gets a translucent bar; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(mUIFlag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private KeyguardManager.KeyguardLock mKeyguardLock;

    private void wakeScreenOn() {
        KeyguardManager mKeyguardManager= (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm= (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired without a timeout and the keyguard stays disabled until
        // onDestroy releases both.
        mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "Tag");
        mWakeLock.acquire();
        mKeyguardLock=mKeyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard();
    }

    private void refreshData(@NonNull AlarmDbInfo alarmInfo){

        // The clone keeps the values read from the database, so the screen and the snooze handler
        // work from them whatever the record edits below do to the stored copy.
        mAlarmInfo = alarmInfo.clone();

        // When RepeatType.isRepeat(repeatType, 0) is false, the stored record is kept and only its
        // ring delay is reset to 0.
        if(!RepeatType.isRepeat(alarmInfo.getRepeatType(), 0)){

            alarmInfo.setRingDelay(0l);
            AlarmInfoManager.getInstance().updateAlarmInfo(alarmInfo);
            return;
        }

        switch (alarmInfo.getType()) {

            case MEDICINE:
            case DRINK:
                // For medicine and drink alarms the record survives only while the next ring time
                // from the alarm's time parser has not expired. Every other type is deleted.
                boolean isExpired = DateUtils.isExpired(AlarmTimeParserManager.getTimeParser(alarmInfo).getRecentRingTime(alarmInfo, Calendar.getInstance()));
                if (isExpired) {
                    AlarmInfoManager.getInstance().deleteAlarmInfo(alarmInfo);
                } else {
                    alarmInfo.setRingDelay(0l);
                    AlarmInfoManager.getInstance().updateAlarmInfo(alarmInfo);
                }
                break;
            default:
                AlarmInfoManager.getInstance().deleteAlarmInfo(alarmInfo);
                break;
        }
    }

    private void initView() {

        View closeContainer = findViewById(R.id.close_container);
        closeContainer.setOnClickListener(this);

        View delayContainer = findViewById(R.id.delay_container);
        delayContainer.setOnClickListener(this);

        mAlarmTimeView = findViewById(R.id.alarm_time);
        mAlarmDescView = findViewById(R.id.alarm_desc);
        mAlarmTipView = findViewById(R.id.alarm_tip);

        // The plain "HH:mm" text is overwritten straight away by invalidateDateInfo, which applies
        // the 12-hour setting and the locale pattern.
        mAlarmTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime()));

        mAlarmApm = findViewById(R.id.alarm_time_apm);

        isTwelveHours = CommonConfig.getInstance(this).isTwelveHours();

        invalidateDateInfo(isTwelveHours);

        // These five alarm types get no snooze button. Close is centred by removing the right and
        // end alignments, which is done by passing 0 as the anchor; ALIGN_PARENT_END exists only
        // from API 17.
        if(mAlarmInfo != null && (mAlarmInfo.getType() == AlarmType.MEDICINE || mAlarmInfo.getType() == AlarmType.DRINK || mAlarmInfo.getType() == AlarmType.RELAXEYES || mAlarmInfo.getType() == AlarmType.SEDENTARY || mAlarmInfo.getType() == AlarmType.DINING)){
            delayContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)closeContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            }
            closeContainer.setLayoutParams(layoutParams);
        }

        setImgDescByAlarmType();
    }

    private void invalidateDateInfo(boolean twelveHours) {
        Calendar calendar = Calendar.getInstance();
        if (twelveHours) {
            // Calendar.AM_PM is 0 for AM and 1 for PM, which indexes the two-entry array. In
            // 24-hour mode the AM/PM view text is never set.
            mAlarmApm.setText(getResources().getStringArray(R.array.array_ap_pm)[calendar.get(Calendar.AM_PM)]);
        }

        mAlarmTimeView.setText(getTime(calendar, twelveHours));
    }

    private String getTime(Calendar calendar, boolean isTwelve) {
        // For Arabic the digits are built by hand instead of through the pattern. For example,
        // 9:05 gives "09:05" and 14:30 gives "14:30".
        if (LanguageUtils.isArab()) {
            // Calendar.HOUR runs 0–11; hour 0 prints as 12, as the "hh" pattern of the other path.
            int hour = calendar.get(isTwelve ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
            if (isTwelve && hour == 0) hour = 12;
            int minute = calendar.get(Calendar.MINUTE);
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        } else {
            String pattern = getResources().getString(isTwelve ? R.string.hour_12_time : R.string.hour_24_time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
        }
    }

    private boolean initData() {
        // -1 is the value for a missing extra. Both a negative id and an id with no stored alarm
        // end the screen.
        long alarmId = getIntent().getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1);
        AlarmDbInfo alarmDbInfo = AlarmInfoManager.getInstance().getAlarmDbInfo(alarmId);
        CommonLog.e(TAG, "alarmId:"+alarmId);
        if(alarmId >= 0 && alarmDbInfo != null){
            refreshData(alarmDbInfo);
        }else {
            finish();
            return false;
        }

        return true;
    }
    private void startTimer() {
        // Long.MAX_VALUE makes the countdown effectively endless, so it is just a one-second
        // ticker that redraws the clock.
        mCountTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                invalidateDateInfo(isTwelveHours);
            }

            @Override
            public void onFinish() {
            }
        };

        // Starting on the next whole second keeps the ticks aligned with the clock. At
        // 12:00:00.300 the delay is 700 ms, so the ticks fall on each full second.
        mAlarmTimeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Null once onDestroy has run: a screen closed within its first second.
                if (mCountTimer != null) mCountTimer.start();
            }
        },1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
    }

    private void setImgDescByAlarmType() {

        mAlarmTipView.setText(mAlarmInfo.getTitle());
        mAlarmDescView.setText(mAlarmInfo.getDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the alarm-start flag that AlarmReceiver sets before launching this screen.
        CommonConfig.getInstance(this).setAlarmStart(false);
        if (mRingtoneController != null){
            mRingtoneController.destroy();
        }
        if(mWakeLock != null){
            mWakeLock.release();
            mWakeLock = null;
        }
        if(mKeyguardLock != null){
            mKeyguardLock.reenableKeyguard();
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRingtoneController != null){
            // Leaving the foreground silences the alarm. The player itself is released only in
            // onDestroy.
            mRingtoneController.stopPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_container:
                Analytics.getEventSender("screen_close_click").sendEvent();
                NotifyUtils.showNotifyTool(this);
                WidgetUtils.sendUpdateWidgetBroadcast(this);
                finish();
                break;
            case R.id.delay_container:
                Analytics.getEventSender("screen_snooze_click").
                        addParam("type",mAlarmInfo.getType().getProcessor().getAlarmEventType())
                        .sendEvent();
                // The new delay is the old delay, plus the time since the recent ring, plus the
                // snooze interval. For example, a delay of 0, a ring 30 s ago and an alarm delay
                // of 0 give 0 + 30000 + 300000 = 330000 ms.
                mAlarmInfo.setRingDelay(
                        mAlarmInfo.getRingDelay() +
                        (Calendar.getInstance().getTimeInMillis() - mAlarmInfo.getRecentRingTimestamp())
                                + (mAlarmInfo.getDelay() ==0 ? ALARM_DELAY : mAlarmInfo.getDelay()));

                // The toast shows the interval in whole minutes: 300000 ms / 1000 / 60 = 5.
                Toast.makeText(this,getString(R.string.alarm_snoozing_mins,(mAlarmInfo.getDelay() == 0 ? ALARM_DELAY : mAlarmInfo.getDelay())/1000/60),Toast.LENGTH_SHORT).show();

                // Repeat type 0 is saved through addAlarmInfo; any other value updates the
                // existing record.
                if(mAlarmInfo.getRepeatType() == 0){
                    AlarmInfoManager.getInstance().addAlarmInfo(mAlarmInfo);
                }else {
                    AlarmInfoManager.getInstance().updateAlarmInfo(mAlarmInfo);
                }
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Stopping here covers every exit, close and snooze included. The controller is null when
        // initData failed.
        if (mRingtoneController != null) {
            mRingtoneController.stopPlay();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed by returning true, so they don't change the volume while the
        // alarm rings.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CommonLog.d("decrease volume");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            CommonLog.d("increase volume");
            return true;
        }

        // Back is only logged; the default handling still runs after it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            Analytics.getEventSender("screen_phone_back_click").sendEvent();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up is consumed for the same volume keys so neither half of the press reaches the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// decrease
            CommonLog.d("decrease volume");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CommonLog.d("increase volume");
            return true;
        }
        return super.onKeyUp(keyCode,event);
    }
}
