/*
 * Offers a fixed set of remind-ahead lengths through the shared PresetPickDialog. The listener
 * gets the picked length in milliseconds together with its label text.
 */
package beltatix.clockmaster.view;

import android.content.Context;

import beltatix.clockmaster.R;

/**
 * Picks how long before the event to remind, from the presets that RemindAheadHolder labels; a
 * value that is no preset checks "on time".
 */
public class AlarmAheadDialog extends PresetPickDialog {

    private static final long MINUTE = 60 * 1000L;
    /**
     * Milliseconds, matched to LABELS by index, so both arrays must keep the same length (nine
     * each) and order; 24 * 60 * MINUTE, for example, is 86 400 000.
     */
    private static final long[] AHEADS = {0, 10 * MINUTE, 15 * MINUTE, 30 * MINUTE, 60 * MINUTE,
            2 * 60 * MINUTE, 24 * 60 * MINUTE, 2 * 24 * 60 * MINUTE, 7 * 24 * 60 * MINUTE};
    private static final int[] LABELS = {R.string.ahead_zero, R.string.before_one, R.string.ahead_fifteen_m,
            R.string.ahead_thirty_m, R.string.ahead_one_h, R.string.ahead_three_h, R.string.ahead_one_day,
            R.string.ahead_three_day, R.string.ahead_five_day};

    private AlarAheadSelectListner mListener;

    public AlarmAheadDialog(Context context, long currentBefore) {
        // The preset table and the alarm's current lead time go to the base dialog, which picks
        // the row to check.
        super(context, R.string.ahead_remind, AHEADS, LABELS, currentBefore);
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listener) {
        mListener = listener;
    }

    @Override
    void onPick(long value, String label) {
        if (mListener != null) {
            // Nothing is reported when no listener is set.
            mListener.onAheadTimeSelect(value, label);
        }
    }

    public interface AlarAheadSelectListner {
        void onAheadTimeSelect(long ahead, String timeString);
    }
}
