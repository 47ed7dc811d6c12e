/*
 * Row that shows the alarm's ring date and lets the user change only its date part through a
 * DatePickerDialog. The dialog is created once per holder in initView. Each tap seeds it with the
 * bound timestamp, or with the current time when none is set. The pick callback writes a new
 * timestamp into the bound AlarmDbInfo and redraws the text in the same format onBind uses.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.LanguageUtils;
import beltatix.clockmaster.view.DatePickerDialog;

/**
 * Date pick holder
 */

public class DatePickHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView clockCalenderTxt;

    private DatePickerDialog datePickerDialog;

    public DatePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_calender);
    }

    @Override
    public void initView(View itemView) {
        clockCalenderTxt = itemView.findViewById(R.id.clock_calener_txt);
        itemView.setOnClickListener(this);

        datePickerDialog = new DatePickerDialog(getContext());
        datePickerDialog.setPickOnListener(new DatePickerDialog.OnPickOnListener() {
            @Override
            public void onPickOn(int year, int month, int day) {
                Calendar pickedCal = Calendar.getInstance();

                // Hour, minute and second are kept from the stored timestamp, so picking a day
                // never moves the time of day. For example, a stored 07:30:00 stays 07:30:00 on
                // the picked day, with milliseconds cleared to 0.
                Calendar storedCal = DateUtils.getCalendar(getData().getRingTimeStamp());

                pickedCal.set(year, month, day,
                        storedCal.get(Calendar.HOUR_OF_DAY), storedCal.get(Calendar.MINUTE), storedCal.get(Calendar.SECOND));
                pickedCal.set(Calendar.MILLISECOND, 0);

                getData().setRingTimeStamp(pickedCal.getTimeInMillis());

                String dateFormat;
                SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault());
                dateFormat = sdf.format(pickedCal.getTime());
                // The extra suffix is appended only when LanguageUtils.isUkraine() is true, and
                // onBind applies the same rule, so both paths render the text alike.
                if (LanguageUtils.isUkraine()) {
                    dateFormat += " p";
                }
                clockCalenderTxt.setText(dateFormat);
            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        String dateFormat;
        SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault());
        dateFormat = sdf.format(getTime());
        if (LanguageUtils.isUkraine()) {
            dateFormat += " p";
        }
        clockCalenderTxt.setText(dateFormat);
    }

    private long getTime() {
        // A stored zero means no ring time is set yet, so the current time is shown and offered
        // instead. That fallback is not written back into the data.
        return getData().getRingTimeStamp() == 0 ? Calendar.getInstance().getTimeInMillis() : getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View v) {
        datePickerDialog.setOriginTime(getTime());
        datePickerDialog.showDialog();
    }
}
