/*
 * Shows the single ring time of an alarm and lets the user change it through a TimePickerDialog.
 * When the holder is bound and whenever the dialog opens, it uses the stored ring timestamp, or
 * the current time when that is 0. A pick keeps the year, month and day of the stored timestamp
 * and sets only the hour and minute. The result is written back with seconds cleared, and the
 * label is refreshed.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.view.TimePickerDialog;

/**
 * 选择时间部分
 */

public class TimePickHolder extends BaseViewHolder implements View.OnClickListener {

    private TimePickerDialog timePickerDialog;

    private RelativeLayout chooseTimeLayout;
    private TextView clockTimeTxt;

    public TimePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_time);
    }

    @Override
    public void initView(View itemView) {

        chooseTimeLayout = itemView.findViewById(R.id.choose_time_layout);

        clockTimeTxt = itemView.findViewById(R.id.clock_time_txt);


        timePickerDialog = new TimePickerDialog(itemView.getContext());

        chooseTimeLayout.setOnClickListener(this);

        timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(int amp, int hour, int minute) {
                Calendar newCalendar = Calendar.getInstance();
                Calendar originCalendar = DateUtils.getCalendar(getData().getRingTimeStamp());
                // Copies only the date from the stored timestamp, so changing the time never moves
                // the alarm to another day.
                newCalendar.set(originCalendar.get(Calendar.YEAR), originCalendar.get(Calendar.MONTH), originCalendar.get(Calendar.DAY_OF_MONTH));
                newCalendar.set(Calendar.AM_PM, amp);
                // Calendar.HOUR is 0 to 11, so a picked 12 maps to 0: 12 PM becomes 12:00 and 12
                // AM becomes 00:00.
                newCalendar.set(Calendar.HOUR, (hour==12)?0:hour);
                newCalendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are cleared so the stored timestamp has no leftover
                // seconds from now.
                newCalendar.set(Calendar.SECOND, 0);
                newCalendar.set(Calendar.MILLISECOND, 0);

                getData().setRingTimeStamp(newCalendar.getTimeInMillis());
                clockTimeTxt.setText(DateUtils.formatTimeByAMP(newCalendar, clockTimeTxt.getContext()));
            }

            @Override
            public void onTwentyFourPickOn(int hour, int minute) {
                Calendar newCalendar = Calendar.getInstance();
                Calendar originCalendar = DateUtils.getCalendar(getData().getRingTimeStamp());
                newCalendar.set(originCalendar.get(Calendar.YEAR), originCalendar.get(Calendar.MONTH), originCalendar.get(Calendar.DAY_OF_MONTH));

                // In 24-hour mode the hour goes straight into HOUR_OF_DAY, so no AM/PM mapping is
                // needed.
                newCalendar.set(Calendar.HOUR_OF_DAY, hour);
                newCalendar.set(Calendar.MINUTE, minute);
                newCalendar.set(Calendar.SECOND, 0);
                newCalendar.set(Calendar.MILLISECOND, 0);

                getData().setRingTimeStamp(newCalendar.getTimeInMillis());

                clockTimeTxt.setText(DateUtils.formatTimeByAMP(newCalendar, clockTimeTxt.getContext()));
            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);

        clockTimeTxt.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(getTime()), clockTimeTxt.getContext()));

    }

    private long getTime() {
        // A stored 0 means no time is set yet, so the label and the dialog fall back to now.
        return  (getData().getRingTimeStamp() == 0)?Calendar.getInstance().getTimeInMillis():getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View v) {
        // Set on every open so the dialog starts at the current stored value, including any change
        // made by an earlier pick.
        timePickerDialog.setOriginTime(getTime());
        timePickerDialog.showDialog();

    }



}
