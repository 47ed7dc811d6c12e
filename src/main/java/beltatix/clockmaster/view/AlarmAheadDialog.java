package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import beltatix.clockmaster.R;

/**
 * Picks how long before the event to remind, from the presets that RemindAheadHolder labels. The
 * current value is checked; a value that is no preset checks "on time".
 */
public class AlarmAheadDialog {

    private static final long MINUTE = 60 * 1000L;
    private static final long[] AHEADS = {0, 10 * MINUTE, 15 * MINUTE, 30 * MINUTE, 60 * MINUTE,
            2 * 60 * MINUTE, 24 * 60 * MINUTE, 2 * 24 * 60 * MINUTE, 7 * 24 * 60 * MINUTE};
    private static final int[] LABELS = {R.string.ahead_zero, R.string.before_one, R.string.ahead_fifteen_m,
            R.string.ahead_thirty_m, R.string.ahead_one_h, R.string.ahead_three_h, R.string.ahead_one_day,
            R.string.ahead_three_day, R.string.ahead_five_day};

    private final AlertDialog mDialog;
    private AlarAheadSelectListner mListener;

    public AlarmAheadDialog(Context context, long currentBefore) {
        final String[] labels = new String[LABELS.length];
        int checked = 0;
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = context.getString(LABELS[i]);
            if (AHEADS[i] == currentBefore) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context).setTitle(R.string.ahead_remind)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onDelayTimeSelect(AHEADS[which], labels[which]);
                        }
                        dialog.dismiss();
                    }
                }).create();
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface AlarAheadSelectListner {
        void onDelayTimeSelect(long ahead, String timeString);
    }
}
