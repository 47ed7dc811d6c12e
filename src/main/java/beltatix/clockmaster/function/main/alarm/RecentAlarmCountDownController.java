/*
 * Keeps a TextView showing the time left until the nearest ring alarm and forwards each second to
 * an optional OnTickListener. The constructor picks the nearest alarm and shows the no-alarm text
 * (-1) at once. startCount then runs a one-second timer that never finishes, and each tick
 * recomputes the remaining time from the wall clock. resetCountDownInfo must be called again
 * whenever alarms change, because the chosen alarm is cached.
 */
package beltatix.clockmaster.function.main.alarm;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.alarm.OnTickListener;
import beltatix.clockmaster.utils.TimeUtils;

public class RecentAlarmCountDownController {
    private SecondCountDownTimer mCountTimer;
    private TextView mCountdownTv;
    /**
     * Null when there are no ring alarms, and getCountDownInfo then returns -1.
     */
    private AlarmDbInfo mRecentAlarm;
    private OnTickListener mOnTickListener;

    public RecentAlarmCountDownController(TextView countdownTv) {
        mCountTimer = new SecondCountDownTimer();
        mCountdownTv = countdownTv;
        resetCountDownInfo();
        invalidateCountDownInfo(-1);
    }

    private void invalidateCountDownInfo(long countDownTimeStamp) {
        String countTimeText = TimeUtils
                .parseCountTime(mCountdownTv.getContext(), countDownTimeStamp).trim();
        String countDownText = mCountdownTv.getResources()
                .getString(R.string.next_alarm_countdown_info, countTimeText);
        mCountdownTv.setText(countDownText);
    }

    /**
     * Example: at 12:00:00.300 the delay is 1000 - 300 = 700 ms, so the first tick falls near
     * 12:00:01.000.
     */
    public void startCount() {
        // Start on the next whole second so ticks line up with the clock
        mCountdownTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCountTimer.start();
            }
        }, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));

    }

    public void stopCount() {
        mCountTimer.cancel();
    }

    /**
     * Cancelling before start restarts the one-second interval from the current moment.
     */
    public void rectify() {
        mCountTimer.cancel();
        mCountTimer.start();
    }

    /**
     * Takes element 0 of getAllRingAlarmInfo(false) and leaves the text unchanged until the next
     * tick.
     */
    public void resetCountDownInfo() {
        List<AlarmDbInfo> alarmInfos = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        if (alarmInfos.isEmpty()) {
            mRecentAlarm = null;
            return;
        }
        mRecentAlarm = alarmInfos.get(0);
    }

    private final class SecondCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * A duration of Long.MAX_VALUE means onFinish is never reached in practice; ticks repeat
         * every 1000 ms until cancel is called.
         */
        public SecondCountDownTimer() {
            super(Long.MAX_VALUE, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is recomputed from the current clock on every tick, so a late
            // tick does not carry its delay into the displayed value.
            invalidateCountDownInfo(getCountDownInfo(mRecentAlarm));
            if (mOnTickListener != null) {
                mOnTickListener.onTick(Calendar.getInstance().get(Calendar.SECOND));
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Example: with a ring time of 08:00:00 and a current time of 07:59:30, the result is 30000
     * ms; the value is negative once the ring time has passed.
     */
    private long getCountDownInfo(AlarmDbInfo alarmInfo) {
        if (alarmInfo == null) {
            return -1;
        }
        return alarmInfo.getRecentRingTimestamp() - Calendar.getInstance().getTimeInMillis();
    }


    public void setOnTickListener(OnTickListener onTickListener) {
        mOnTickListener = onTickListener;
    }
}
