/*
 * Schedule row with separate start and end entries, each showing a date line and a time line
 * formatted through DateUtils. A Russian-specific date format is used when LanguageUtils reports
 * that language. onBind takes a fresh Calendar for the current moment, and unset timestamps fall
 * back to one and two minutes after it. Tapping either entry opens a ScheduleDatePickerDialog
 * seeded with that entry's time. Confirming stores the picked value as the ring or end timestamp
 * and redraws both lines of that entry.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.DoubleClickUtils;
import beltatix.clockmaster.utils.LanguageUtils;
import beltatix.clockmaster.view.ScheduleDatePickerDialog;

/**
 * Schedule pick holder for start and end time
 */

public class SchedulePickHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView startDateTxt;

    private TextView endDateTxt;

    private TextView startTimeTxt;

    private TextView endTimeTxt;

    /**
     * Bind-time snapshot of the current moment, used for the fallback start and end times both
     * when drawing and when opening the dialogs. This keeps the defaults from drifting while the
     * row stays on screen.
     */
    private Calendar calendar;

    public SchedulePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_schedule_time);
    }

    @Override
    public void initView(View itemView) {
        startDateTxt = itemView.findViewById(R.id.start_date_txt);
        endDateTxt = itemView.findViewById(R.id.end_date_txt);
        startTimeTxt = itemView.findViewById(R.id.start_time_txt);
        endTimeTxt = itemView.findViewById(R.id.end_time_txt);

        itemView.findViewById(R.id.schedule_start_layout).setOnClickListener(this);
        // Listeners are set on the start layout and on the end time view, and onClick tells them
        // apart by these two ids.
        itemView.findViewById(R.id.schedule_end_time).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // The calendar is taken before any getStartTime or getEndTime call, so all four texts
        // share the same base moment.
        calendar = Calendar.getInstance();

        if (LanguageUtils.isRussian()) {
            startDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getEndTime(calendar)));
        } else {
            startDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getEndTime(calendar)));
        }

        startTimeTxt.setText(DateUtils.getScheduleTimeFormat(getStartTime(calendar), startTimeTxt.getContext()));
        endTimeTxt.setText(DateUtils.getScheduleTimeFormat(getEndTime(calendar), startTimeTxt.getContext()));
    }

    private long getStartTime(Calendar calendar) {
        // A zero ring timestamp means none is set. With the calendar at 10:00:00, the start shown
        // and offered is 10:01:00.
        return getData().getRingTimeStamp() == 0 ? calendar.getTimeInMillis() + 60 * 1000 : getData().getRingTimeStamp();
    }

    private long getEndTime(Calendar calendar) {
        // The same rule applies to the end: a zero end timestamp gives the calendar plus 120,000
        // ms, so the default end is one minute after the default start.
        return getData().getEndTimeStamp() == 0 ? calendar.getTimeInMillis() + 2 * 60 * 1000 : getData().getEndTimeStamp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_end_time: {
                // The double-click guard keeps a quick second tap from opening a second dialog.
                if (!DoubleClickUtils.isDoubleClickLong()) {
                    // The dialog opens on the stored end time, or on the bind-time default when
                    // none is set.
                    final ScheduleDatePickerDialog scheduleDatePickerEndDialog = new ScheduleDatePickerDialog(getContext(), false, getEndTime(calendar));
                    scheduleDatePickerEndDialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long date = scheduleDatePickerEndDialog.getSelectedDate();
                            // A selected date of 0 leaves the data and texts as they were.
                            // Otherwise the date and time lines are redrawn together, so they stay
                            // in step with the stored value.
                            if (date != 0) {
                                getData().setEndTimeStamp(date);
                                endDateTxt.setText(LanguageUtils.isRussian() ? DateUtils.getFullCalendarTimeForRussian(getContext(), date) : DateUtils.getFullCalendarTime(getContext(), date));
                                endTimeTxt.setText(DateUtils.getScheduleTimeFormat(date, startTimeTxt.getContext()));
                            }
                        }
                    });
                    scheduleDatePickerEndDialog.show();
                }
                break;
            }
            case R.id.schedule_start_layout: {
                if (!DoubleClickUtils.isDoubleClickLong()) {
                    final ScheduleDatePickerDialog scheduleDatePickerDialog = new ScheduleDatePickerDialog(getContext(), true, getStartTime(calendar));
                    scheduleDatePickerDialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long date = scheduleDatePickerDialog.getSelectedDate();
                            if (date != 0) {
                                // Confirming the start writes setRingTimeStamp, the same field
                                // DatePickHolder edits, and does not touch the end timestamp.
                                getData().setRingTimeStamp(date);
                                startDateTxt.setText(LanguageUtils.isRussian() ? DateUtils.getFullCalendarTimeForRussian(getContext(), date) : DateUtils.getFullCalendarTime(getContext(), date));
                                startTimeTxt.setText(DateUtils.getScheduleTimeFormat(date, startTimeTxt.getContext()));
                            }
                        }
                    });
                    scheduleDatePickerDialog.show();
                }
                break;
            }
        }
    }
}
