package beltatix.clockmaster.view;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a date with Android's own date picker. It opens on the origin time (now if none was set)
 * and reports the date with a zero-based month.
 */
public class DatePickerDialog {

    private final Context mContext;
    private OnPickOnListener mListener;
    private long mOriginTime;

    public DatePickerDialog(Context context) {
        mContext = context;
    }

    public void setPickOnListener(OnPickOnListener listener) {
        mListener = listener;
    }

    public void setOriginTime(long millis) {
        mOriginTime = millis;
    }

    public void showDialog() {
        Calendar origin = Calendar.getInstance();
        if (mOriginTime != 0) {
            origin.setTimeInMillis(mOriginTime);
        }
        new android.app.DatePickerDialog(mContext, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (mListener != null) {
                    mListener.onPickOn(year, month, dayOfMonth);
                }
            }
        }, origin.get(Calendar.YEAR), origin.get(Calendar.MONTH), origin.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnPickOnListener {
        void onPickOn(int year, int month, int day);
    }
}
