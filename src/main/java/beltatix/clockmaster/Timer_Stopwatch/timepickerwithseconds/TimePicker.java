/*
 * Lays three NumberPickers side by side in a centred row inside a FrameLayout. The hour, minute
 * and second wheels are each reached by their own setter and getter pair. MyTimePickerDialog
 * presets them and reads them back on OK.
 */
package beltatix.clockmaster.Timer_Stopwatch.timepickerwithseconds;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picker of a duration: wheels of hours (0-23), minutes and seconds (0-59).
 */
public class TimePicker extends FrameLayout {
    /**
     * Kept as fields so the setters and getters reach the matching wheel, which is added in the
     * order hour, minute, second.
     */
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    public TimePicker(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hourPicker = addPicker(row, 23);
        minutePicker = addPicker(row, 59);
        secondPicker = addPicker(row, 59);
    }

    /**
     * Every wheel starts at 0, and its maximum sets the range, for example 59 allows 0-59.
     */
    private NumberPicker addPicker(LinearLayout row, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads single digits, so 7 shows as "07" and 12 as "12".
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        row.addView(picker);
        return picker;
    }

    public void setCurrentHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSecond() {
        return secondPicker.getValue();
    }
}
