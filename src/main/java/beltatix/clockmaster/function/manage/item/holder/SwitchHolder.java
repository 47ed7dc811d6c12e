/*
 * Row with an on/off switch that is mirrored into the bound alarm's switchOn flag in both
 * directions.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Switch Holder
 */

public class SwitchHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat openSwitch;

    public SwitchHolder(ViewGroup parent) {
        super(parent, R.layout.item_alarm_open);
    }

    @Override
    public void initView(View itemView) {
        openSwitch = itemView.findViewById(R.id.open_switch);
        openSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // setChecked fires onCheckedChanged when the state changes, which writes the value back.
        // Because super.onBind has already swapped the data, a recycled holder updates the new
        // item, not the previous one.
        openSwitch.setChecked(getData().getSwitchOn());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getData().setSwitchOn(isChecked);
    }
}
