/*
 * Builds an AlertDialog around a TimePicker preset to the given hour, minute and second. Only the
 * OK button carries this dialog as its listener, and OK passes the three wheel values to the
 * callback. Cancel has no listener, so it only closes the dialog.
 */
package beltatix.clockmaster.Timer_Stopwatch.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog that picks hours, minutes and seconds and hands them to its listener on OK.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    /**
     * Read once, in onClick, when OK is pressed.
     */
    private final TimePicker timePicker;
    private final OnTimeSetListener callback;

    /**
     * The picker always offers hours 0-23; is24HourView is accepted as callers pass it.
     */
    public MyTimePickerDialog(Context context, int theme, OnTimeSetListener callBack,
                              int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context, theme);
        callback = callBack;
        timePicker = new TimePicker(getContext());
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Clearing focus first ends any edit still open in a wheel, so the values read next
            // are the committed ones.
            timePicker.clearFocus();
            callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute(), timePicker.getCurrentSecond());
        }
    }
}
