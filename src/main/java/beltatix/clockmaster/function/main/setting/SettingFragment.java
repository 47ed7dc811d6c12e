/*
 * Runs the settings tab. onViewCreated loads each stored value from CommonConfig into its switch
 * and builds the volume controller over the same view, and only then are the listeners attached.
 * After that, each toggle saves its value first, then runs its side effect (posting the
 * hour-format change on EventBus, a vibration sample, showing or removing the notification tool),
 * then logs the change. onHiddenChanged and onStop keep the volume preview from playing while the
 * tab is out of sight.
 */
package beltatix.clockmaster.function.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.greenrobot.eventbus.EventBus;

import beltatix.clockmaster.FullScreenFragment;
import beltatix.clockmaster.R;
import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.activity.WidgetGuideActivity;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.function.analytics.event.SettingEvent;
import beltatix.clockmaster.proto.TimeHexChangeMessage;
import beltatix.clockmaster.utils.NotifyUtils;

/**
 * The settings tab: the switches, the alarm volume bar and the rows that open the Attention and
 * Widget pages. Each switch saves its value at once and sends its SettingEvent with "1" for on.
 */
public class SettingFragment extends FullScreenFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onViewCreated; the change handlers run only after that, because listeners are
     * attached there.
     */
    private CommonConfig mConfig;
    /**
     * Stays null until onViewCreated builds it over the inflated view, which is why
     * onHiddenChanged checks it.
     */
    private VolumeSettingController mVolumeController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Takes the shared instance, so these values match what the rest of the app reads.
        mConfig = CommonConfig.getInstance(getContext());
        initSwitch(view, R.id.setting_hours_switch, mConfig.isTwelveHours());
        initSwitch(view, R.id.setting_vibration_switch, mConfig.isVibration());
        initSwitch(view, R.id.setting_fade_in_switch, mConfig.isAdjustRingtone());
        initSwitch(view, R.id.setting_notify_switch, mConfig.isNotifyToolOpen());
        // Works on the same view, where it finds its own volume bar.
        mVolumeController = new VolumeSettingController(getContext(), view);
        view.findViewById(R.id.setting_attention).setOnClickListener(this);
        view.findViewById(R.id.setting_widget).setOnClickListener(this);
    }

    /**
     * The listener is set after the stored value, so showing it saves and sends nothing.
     */
    private void initSwitch(View root, @IdRes int id, boolean checked) {
        CompoundButton button = root.findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The analytics parameter takes the state as the text "1" or "0".
        String state = isChecked ? "1" : "0";
        switch (buttonView.getId()) {
            case R.id.setting_hours_switch:
                // Saving before posting means a subscriber that reads CommonConfig in response to
                // the message already sees the new format.
                mConfig.setTwelveHours(isChecked);
                EventBus.getDefault().post(new TimeHexChangeMessage(isChecked));
                Analytics.getEventSender(SettingEvent.SettingsHoursEvent.getValue())
                        .addParam(SettingEvent.SettingsHoursEvent.HOURS_STATE, state).sendEvent();
                break;
            case R.id.setting_vibration_switch:
                mConfig.setVibration(isChecked);
                // A short taste of the vibration when it is turned on.
                if (isChecked) {
                    mVolumeController.tasteVibrate();
                } else {
                    // Turning vibration off also stops a sample that may still be running from
                    // turning it on a moment earlier.
                    mVolumeController.cancelVibrate();
                }
                Analytics.getEventSender(SettingEvent.SettingsVibrationEvent.getValue())
                        .addParam(SettingEvent.SettingsVibrationEvent.VIBRATION_STATE, state).sendEvent();
                break;
            case R.id.setting_fade_in_switch:
                mConfig.setAdjustRingtone(isChecked);
                Analytics.getEventSender(SettingEvent.SettingsRingFadeEvent.getValue())
                        .addParam(SettingEvent.SettingsRingFadeEvent.RING_FADE_IN_STATE, state).sendEvent();
                break;
            case R.id.setting_notify_switch:
                // The value is saved before the notification changes, so whatever builds or
                // removes it reads the new setting.
                mConfig.setNotifyToolOpen(isChecked);
                if (isChecked) {
                    NotifyUtils.showNotifyTool(getContext());
                } else {
                    NotifyUtils.cancelNotify(getContext());
                }
                Analytics.getEventSender(SettingEvent.SettingsNotifyEvent.getValue())
                        .addParam(SettingEvent.SettingsNotifyEvent.NOTIFY_STATE, state).sendEvent();
                break;
            // A view that is not one of the four switches is ignored.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_attention:
                // The screen starts before the event is logged; each row has its own event.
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

    /**
     * Coming back to the tab puts the saved volume back on the bar and the stream (volume keys
     * may have changed the stream); leaving the tab stops the volume preview.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show can arrive before onViewCreated has built the controller, and then there
        // is nothing to stop or restore.
        if (mVolumeController == null) {
            return;
        }
        if (hidden) {
            mVolumeController.stopRing();
        } else {
            mVolumeController.recoveryVolume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onHiddenChanged does not fire when the whole app goes to the background, so the preview
        // is also stopped here.
        mVolumeController.stopRing();
    }
}
