package beltatix.clockmaster.function.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.activity.WidgetGuideActivity;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.function.analytics.event.SettingEvent;

/**
 * The settings tab: the switches, the alarm volume bar and the rows that open the Attention and
 * Widget pages.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_attention).setOnClickListener(this);
        view.findViewById(R.id.setting_widget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_attention:
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                Analytics.getEventSender(SettingEvent.SETTINGS_ATTENTION_CLICK).sendEvent();
                break;
            case R.id.setting_widget:
                startActivity(new Intent(getActivity(), WidgetGuideActivity.class));
                Analytics.getEventSender(SettingEvent.SETTINGS_WIDGET_CLICK).sendEvent();
                break;
            default:
                break;
        }
    }
}
