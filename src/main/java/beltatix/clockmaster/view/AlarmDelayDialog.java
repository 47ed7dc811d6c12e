package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import beltatix.clockmaster.R;

/**
 * Picks the snooze length: 5, 10 or 15 minutes. Any other current value checks 5 minutes, as
 * RemindLaterHolder shows it.
 */
public class AlarmDelayDialog {

    private static final long[] DELAYS = {5 * 60 * 1000L, 10 * 60 * 1000L, 15 * 60 * 1000L};
    private static final int[] LABELS = {R.string.delay_five_m, R.string.delay_ten_m, R.string.delay_fifteen_m};

    private final AlertDialog mDialog;
    private AlarmDelaySelectListner mListener;

    public AlarmDelayDialog(Context context, long currentDelay) {
        final String[] labels = new String[LABELS.length];
        int checked = 0;
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = context.getString(LABELS[i]);
            if (DELAYS[i] == currentDelay) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context).setTitle(R.string.delay_remind)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onDelayTimeSelect(DELAYS[which], labels[which]);
                        }
                        dialog.dismiss();
                    }
                }).create();
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface AlarmDelaySelectListner {
        void onDelayTimeSelect(long delay, String timeString);
    }
}
