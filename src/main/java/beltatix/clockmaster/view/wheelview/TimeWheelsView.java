/*
 * Builds a row of three number wheels (hour, minute, AM/PM) and moves a time into and out of them.
 * setOriginTime reads the 12/24-hour setting, sets the hour range, shows or hides the AM/PM wheel
 * and records the mode. getSelectTime reads the wheels back under that recorded mode, so a setting
 * changed later only takes effect at the next setOriginTime. The constructor calls setOriginTime
 * once with the current time.
 */
package beltatix.clockmaster.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.proto.Time;

/**
 * Wheels for the hour, the minute and, in the 12-hour setting, AM/PM.
 */
public class TimeWheelsView extends LinearLayout {

    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private final NumberPicker mAmPm;
    /**
     * The mode set by the last setOriginTime, which decides whether getSelectTime passes on the
     * AM/PM wheel.
     */
    private boolean mTwelveHours;

    public TimeWheelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Wheels appear left to right in the order they are added, so this order is the on-screen
        // order.
        mHour = addWheel(context);
        mMinute = addWheel(context);
        mAmPm = addWheel(context);
        mMinute.setMinValue(0);
        mMinute.setMaxValue(59);
        mMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so minute 5 shows as 05.
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        // Calendar.AM is 0 and Calendar.PM is 1, the same order as getAmPmStrings, so each wheel
        // value indexes its own label.
        mAmPm.setMinValue(Calendar.AM);
        mAmPm.setMaxValue(Calendar.PM);
        mAmPm.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        setOriginTime(Calendar.getInstance());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps focus off the wheel's inner text field, so values change by scrolling rather than
        // by typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        return picker;
    }

    /**
     * Turns the wheels to the calendar's time, in the form the 12/24-hour setting asks for now.
     */
    public void setOriginTime(Calendar calendar) {
        mTwelveHours = CommonConfig.getInstance(getContext()).isTwelveHours();
        if (mTwelveHours) {
            mHour.setMinValue(1);
            mHour.setMaxValue(12);
            int hour = calendar.get(Calendar.HOUR);
            // Calendar.HOUR is 0 at both midnight and noon. The wheel has no 0 in 12-hour mode, so
            // 12:30 PM gives HOUR 0 and shows 12 with PM.
            mHour.setValue(hour == 0 ? 12 : hour);
            mAmPm.setValue(calendar.get(Calendar.AM_PM));
        } else {
            mHour.setMinValue(0);
            mHour.setMaxValue(23);
            mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        }
        mAmPm.setVisibility(mTwelveHours ? VISIBLE : GONE);
        mMinute.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * The picked time: hour 1..12 with Calendar.AM or PM, or hour 0..23 with amPm -1.
     */
    public Time getSelectTime() {
        return new Time(mTwelveHours ? mAmPm.getValue() : -1, mHour.getValue(), mMinute.getValue());
    }
}
