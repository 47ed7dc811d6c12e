package beltatix.clockmaster.view;

import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

import beltatix.clockmaster.config.CommonConfig;

/**
 * Picks a time with Android's own time picker, in 12 or 24 hours as CommonConfig says. It opens on
 * the origin time (now if none was set). In 12 hours onPickOn gets Calendar.AM or PM and an hour of
 * 1 to 12; in 24 hours onTwentyFourPickOn gets the hour of day.
 */
public class TimePickerDialog {

    private final Context mContext;
    private OnTimePickOnListener mListener;
    private long mOriginTime;

    public TimePickerDialog(Context context) {
        mContext = context;
    }

    public void setPickOnListener(OnTimePickOnListener listener) {
        mListener = listener;
    }

    public void setOriginTime(long millis) {
        mOriginTime = millis;
    }

    public void showDialog() {
        final boolean twelveHours = CommonConfig.getInstance(mContext).isTwelveHours();
        Calendar origin = Calendar.getInstance();
        if (mOriginTime != 0) {
            origin.setTimeInMillis(mOriginTime);
        }
        new android.app.TimePickerDialog(mContext, new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (mListener == null) {
                    return;
                }
                if (twelveHours) {
                    int hour = hourOfDay % 12;
                    mListener.onPickOn(hourOfDay < 12 ? Calendar.AM : Calendar.PM, hour == 0 ? 12 : hour, minute);
                } else {
                    mListener.onTwentyFourPickOn(hourOfDay, minute);
                }
            }
        }, origin.get(Calendar.HOUR_OF_DAY), origin.get(Calendar.MINUTE), !twelveHours).show();
    }

    public interface OnTimePickOnListener {
        void onPickOn(int amp, int hour, int minute);

        void onTwentyFourPickOn(int hourOfDay, int minute);
    }
}
