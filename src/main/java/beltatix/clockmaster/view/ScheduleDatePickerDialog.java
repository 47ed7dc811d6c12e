/*
 * Inflates a date picker and a time picker into one dialog, sets both to initialMillis, and
 * follows CommonConfig for 12 or 24 hours. On OK the two pickers are combined into one time in
 * epoch milliseconds, stored in mSelectedDate, and only then is the confirm listener called.
 * Cancel closes the dialog without storing anything.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;

/**
 * Picks the date and time of a schedule's start or end, opening on the given time. OK stores the
 * pick (whole minutes) and then runs the confirm listener; getSelectedDate is 0 until then.
 */
public class ScheduleDatePickerDialog {

    private final AlertDialog mDialog;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private View.OnClickListener mConfirmListener;
    /**
     * Stays 0 until OK is pressed, and keeps the last pick if the dialog is shown again.
     */
    private long mSelectedDate;

    public ScheduleDatePickerDialog(Context context, boolean isStart, long initialMillis) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_date, null);
        mDatePicker = view.findViewById(R.id.schedule_date_picker);
        mTimePicker = view.findViewById(R.id.schedule_time_picker);
        Calendar initial = Calendar.getInstance();
        // An initialMillis of 0 opens on the epoch instant in local time, not on now.
        initial.setTimeInMillis(initialMillis);
        mDatePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setIs24HourView(!CommonConfig.getInstance(context).isTwelveHours());
        // setCurrentHour takes the hour of day, 0 to 23, in either view mode.
        mTimePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

        mDialog = new AlertDialog.Builder(context)
                .setTitle(isStart ? R.string.manage_schedule_start : R.string.manage_schedule_end)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
                        // The six-argument set leaves the milliseconds of the current time in
                        // place, so they are cleared here; picking 14:30 gives 14:30:00.000.
                        picked.set(Calendar.MILLISECOND, 0);
                        // Stored before the listener runs, so the listener can read it through
                        // getSelectedDate.
                        mSelectedDate = picked.getTimeInMillis();
                        if (mConfirmListener != null) {
                            // The listener receives the OK Button as its view.
                            mConfirmListener.onClick(mDialog.getButton(which));
                        }
                    }
                }).create();
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public long getSelectedDate() {
        return mSelectedDate;
    }

    public void show() {
        mDialog.show();
    }
}
