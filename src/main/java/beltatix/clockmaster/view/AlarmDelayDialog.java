/*
 * Offers the snooze lengths through the shared PresetPickDialog. The listener gets the picked
 * length in milliseconds and its label.
 */
package beltatix.clockmaster.view;

import android.content.Context;

import beltatix.clockmaster.R;

/**
 * Picks the snooze length: 5, 10 or 15 minutes. Any other current value checks 5 minutes, as
 * RemindLaterHolder shows it.
 */
public class AlarmDelayDialog extends PresetPickDialog {

    /**
     * 300 000, 600 000 and 900 000 ms, matched to LABELS by index.
     */
    private static final long[] DELAYS = {5 * 60 * 1000L, 10 * 60 * 1000L, 15 * 60 * 1000L};
    private static final int[] LABELS = {R.string.delay_five_m, R.string.delay_ten_m, R.string.delay_fifteen_m};

    private AlarmDelaySelectListner mListener;

    public AlarmDelayDialog(Context context, long currentDelay) {
        super(context, R.string.delay_remind, DELAYS, LABELS, currentDelay);
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listener) {
        mListener = listener;
    }

    @Override
    void onPick(long value, String label) {
        if (mListener != null) {
            // Nothing is reported when no listener is set.
            mListener.onDelayTimeSelect(value, label);
        }
    }

    public interface AlarmDelaySelectListner {
        void onDelayTimeSelect(long delay, String timeString);
    }
}
