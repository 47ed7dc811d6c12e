/*
 * Shows a single-choice list of ring lengths with the mCurrentRingTime row checked. A tap stores
 * the new code, passes it to the listener and closes the dialog.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import beltatix.clockmaster.R;

/**
 * Picks how long the alarm rings: code 0 rings once, 1, 2 and 3 ring for 1, 3 and 5 minutes.
 */
public class RingTimeDialog {

    /**
     * The array position is the ring-time code, so reordering these labels changes what each
     * stored code means.
     */
    private static final int[] LABELS = {R.string.ring_one_time, R.string.ring_one_min, R.string.ring_three_min,
            R.string.ring_five_min};

    private final Context mContext;
    private OnRingTimeChange mListener;
    /**
     * Used as the index of the checked row. It starts at 0, ring once, until setCurrentRingTime or
     * a pick changes it.
     */
    private int mCurrentRingTime;

    public RingTimeDialog(Context context) {
        mContext = context;
    }

    public void setOnRingTimeChangeListener(OnRingTimeChange listener) {
        mListener = listener;
    }

    public void setCurrentRingTime(int ringTime) {
        mCurrentRingTime = ringTime;
    }

    public void showDialog() {
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = mContext.getString(LABELS[i]);
        }
        new AlertDialog.Builder(mContext).setTitle(R.string.manage_ring_length)
                .setSingleChoiceItems(labels, mCurrentRingTime, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored first, so a later showDialog on this object opens with this pick
                        // checked.
                        mCurrentRingTime = which;
                        if (mListener != null) {
                            mListener.onRingChange(which);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    public interface OnRingTimeChange {
        void onRingChange(int ringTime);
    }
}
