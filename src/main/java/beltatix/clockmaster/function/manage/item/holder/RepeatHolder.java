/*
 * Repeat row with an on/off switch and a weekday picker, where a repeat type of 0 means no repeat.
 * onBind seeds the picker and hides it when repeat is off. The switch toggles the picker and
 * copies its current selection into the data, while picker changes go through onSelect, which may
 * refuse them. DRINK, RELAXEYES, SEDENTARY and DINING alarms get no switch, and the picker cannot
 * leave them with an empty selection.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.view.WeekDaySelectView;

/**
 * Repeat select holder
 */

public class RepeatHolder extends BaseViewHolder implements View.OnClickListener, WeekDaySelectView.OnSelectChangeListener {
    private ImageView clockRepeatSwitch;
    private WeekDaySelectView weekDaySelectView;

    public RepeatHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_repeat);
    }

    @Override
    public void initView(View itemView) {
        clockRepeatSwitch = itemView.findViewById(R.id.clock_repeat_switch);
        weekDaySelectView = itemView.findViewById(R.id.week_select_view);
        clockRepeatSwitch.setOnClickListener(this);
        weekDaySelectView.setSelectListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        int repeatType = getData().getRepeatType();

        // With repeat off, the week picker still starts from workdays
        weekDaySelectView.setOriginRepeatType(repeatType == 0
                ? RepeatType.create().setRepeatWorkday().getRepeatType() : repeatType);
        // Picker visibility also serves as the switch state that onClick reads later.
        weekDaySelectView.setVisibility(repeatType == 0 ? View.GONE : View.VISIBLE);
        if (getData().getType().equals(AlarmType.DRINK)
                || getData().getType().equals(AlarmType.RELAXEYES)
                || getData().getType().equals(AlarmType.SEDENTARY)
                || getData().getType().equals(AlarmType.DINING)) {
            // For these four types the switch is hidden, and its image is left unset.
            clockRepeatSwitch.setVisibility(View.GONE);
        } else {
            clockRepeatSwitch.setBackgroundResource(repeatType == 0 ? R.drawable.ic_setting_switch_off : R.drawable.ic_setting_switch_on);
        }
    }

    @Override
    public void onClick(View view) {
        // Turning repeat on stores whatever the picker holds. After onBind that is the saved days,
        // or the workday set when the saved value was 0.
        if (weekDaySelectView.getVisibility() == View.VISIBLE) {
            weekDaySelectView.setVisibility(View.GONE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_off);
            getData().setRepeatType(0);
        } else {
            weekDaySelectView.setVisibility(View.VISIBLE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_on);
            getData().setRepeatType(weekDaySelectView.getRepeatType());
        }
    }

    @Override
    public boolean onSelect(int repeatType) {
        if (getData().getType().equals(AlarmType.DRINK)
                || getData().getType().equals(AlarmType.RELAXEYES)
                || getData().getType().equals(AlarmType.SEDENTARY)
                || getData().getType().equals(AlarmType.DINING)) {
            if (repeatType == 0) {
                Toast.makeText(getContext(), R.string.tip_repeat_should_not_be_empty, Toast.LENGTH_SHORT).show();
                // An empty selection for these types shows a toast, returns false and leaves the
                // stored repeat type unchanged.
                return false;
            }
        }

        // Other types accept any selection, including 0.
        getData().setRepeatType(repeatType);
        return true;
    }
}
