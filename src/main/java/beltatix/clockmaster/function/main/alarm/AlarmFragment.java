/*
 * Runs the alarm tab: it shows the stored ring alarms in a list, a dial view and a live countdown
 * to the nearest alarm, and lets the user add an alarm quickly. Android calls onAttach before
 * onCreate, so the host activity is already in mContext when onCreate joins the EventBus and
 * registers the time broadcast receiver. onViewCreated then builds the countdown controller, the
 * dial, the quick-add dialog and the list. After that, EventBus messages about alarm and
 * time-format changes refresh them, and clock or timezone broadcasts realign them. onDestroy
 * undoes what onCreate set up and stops the countdown.
 */
package beltatix.clockmaster.function.main.alarm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.IEventReceiver;
import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.CalendarEventsAdapter;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.database.AlarmChangeMessage;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.alarm.AlarmQuickAddDialog;
import beltatix.clockmaster.function.alarm.PriorityComparator;
import beltatix.clockmaster.function.main.EventFullScreenFragment;
import beltatix.clockmaster.proto.Time;
import beltatix.clockmaster.proto.TimeHexChangeMessage;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.DoubleClickUtils;
import beltatix.clockmaster.utils.NotifyUtils;
import beltatix.clockmaster.utils.WidgetUtils;
import beltatix.clockmaster.view.AlarmDialView;

public class AlarmFragment extends EventFullScreenFragment
        implements View.OnClickListener, IEventReceiver {
    /**
     * Created in onViewCreated, so it stays null until the view exists; the dial view is its tick
     * listener.
     */
    private RecentAlarmCountDownController mRecentAlarmCountdownController;
    private RecyclerView mEventRecycler;
    private CalendarEventsAdapter mCalendarAdapter;

    private AlarmDialView mAlarmDialView;

    private ImageView mAddView;
    /**
     * Host activity captured in onAttach; it registers and unregisters the receiver and supplies
     * the decor view that the action window is shown over.
     */
    private Activity mContext;
    private AlarmQuickAddDialog mAlarmQuickAddDialog;

    /**
     * Created once; the null check in registerTimeTickReceiver keeps a second call from
     * registering the same receiver twice.
     */
    private TimeBroadcastReceiver mTimeReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerTimeTickReceiver(mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    /**
     * One filter covers the minute tick, a manual clock change and a timezone change, and all
     * three lead to the same realignment in TimeBroadcastReceiver.
     */
    private void registerTimeTickReceiver(Context context) {
        if (mTimeReceiver == null) {
            mTimeReceiver = new TimeBroadcastReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(mTimeReceiver, filter);
        }
    }

    private void unregisterTimeTickReceiver() {
        if (mTimeReceiver != null) {
            mContext.unregisterReceiver(mTimeReceiver);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddView = view.findViewById(R.id.add_alarm);
        mAddView.setOnClickListener(this);

        // startCount does not tick at once; it waits for the next whole second before the timer
        // starts.
        mRecentAlarmCountdownController = new RecentAlarmCountDownController(view.findViewById(R.id.recent_alarm_countdown_tv));
        mRecentAlarmCountdownController.startCount();

        mAlarmDialView = view.findViewById(R.id.alarm_dial_view);
        // The dial receives the current second of the minute on each countdown tick.
        mRecentAlarmCountdownController.setOnTickListener(mAlarmDialView);

        // A single dialog instance is reused by every action window opened from the add button.
        mAlarmQuickAddDialog = new AlarmQuickAddDialog(mContext);
        mAlarmQuickAddDialog.setPickOnListener(new AlarmQuickAddDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(Time time, int repeatType, String title) {
                // The alarm is stored first, and the analytics call then reads the ring time and
                // repeat type from the stored object.
                sendQuickAddAlarmInfo(addQuickAlarm(time, repeatType, title));
            }
        });

        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEventRecycler.setLayoutManager(layoutManager);

        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        mCalendarAdapter.setCreateSource("0");
        mCalendarAdapter.setItems(getMainAlarmInfo());

        mEventRecycler.setAdapter(mCalendarAdapter);

    }


    /**
     * Shared by the first list load and by onAlarmChanged, so both show the same set of alarms in
     * the same PriorityComparator order.
     */
    private List<AlarmDbInfo> getMainAlarmInfo() {
        return AlarmInfoManager.getInstance().getAllRingAlarmInfo(true,
                new PriorityComparator());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_alarm) {
            // The window opens only when isDoubleClick returns false, so a tap it flags as a
            // double click does nothing.
            if (!DoubleClickUtils.isDoubleClick()) {
                // Rotates the add icon to 45 degrees while the window is open; the dismiss
                // listener rotates it back.
                doNavAnim(true, mAddView);

                Analytics.getEventSender("clock_add_click").sendEvent();
                AlarmActionWindow window = new AlarmActionWindow(mContext,
                        new AlarmActionWindow.DismissListener() {
                            @Override
                            public void onWindowDismiss() {
                                doNavAnim(false, mAddView);
                            }
                        });
                window.setQuickAddDialog(mAlarmQuickAddDialog);
                window.showAtLocation(mContext.getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Rotates the view over 220 ms: showing goes from 0 to 45 degrees and hiding goes from 45 to
     * 0, so the two calls mirror each other.
     */
    public void doNavAnim(boolean isShowWindow, View view) {

        float toValue = isShowWindow ? 45 : 0;
        float fromValue = isShowWindow ? 0 : 45;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromValue, toValue);
        animator.setDuration(220);
        animator.start();
    }

    /**
     * Builds a custom alarm that is switched on, computes its next ring time and stores it through
     * AlarmInfoManager before returning it.
     */
    private AlarmDbInfo addQuickAlarm(Time time, int repeatType, String title) {
        AlarmDbInfo alarmDbInfo = new AlarmDbInfo();
        alarmDbInfo.setRepeatType(repeatType);
        alarmDbInfo.setTitle(title);
        alarmDbInfo.setType(AlarmType.CUSTOM);
        alarmDbInfo.setSwitchOn(true);
        // When getAmPm() is not -1, an hour of 12 becomes 0 before DateUtils.getCalendar combines
        // it with the AM/PM value, so a pick of 12:15 reaches getCalendar as hour 0, minute 15.
        if (time.getAmPm() != -1
                && time.getHour() == 12) {
            time.setHour(0);
        }
        Calendar toCompareCalendar = DateUtils.getCalendar(time.getAmPm(),
                time.getHour(), time.getMinute());
        // If DateUtils.isExpired reports the calendar as expired, the ring time comes from
        // DateUtils.getNextDay instead of the calendar itself.
        long toRingTimeStamp = DateUtils.isExpired(toCompareCalendar) ?
                DateUtils.getNextDay(toCompareCalendar).getTimeInMillis() :
                toCompareCalendar.getTimeInMillis();
        alarmDbInfo.setRingTimeStamp(toRingTimeStamp);
        AlarmInfoManager.getInstance().addAlarmInfo(alarmDbInfo);
        return alarmDbInfo;
    }


    /**
     * Logs the quick-add event with the ring time formatted by DateUtils and the repeat type as a
     * binary string.
     */
    private void sendQuickAddAlarmInfo(AlarmDbInfo alarmDbInfo) {
        Analytics.getEventSender("clock_quick_add_info")
                .addParam("calendar", DateUtils.formatDateForEvent(alarmDbInfo.getRingTimeStamp()))
                .addParam("repeat", RepeatType.getBinaryStringType(alarmDbInfo.getRepeatType()))
                .sendEvent();
    }

    /**
     * The notification and widget refresh on every change, even before the views exist; the list
     * and the nearest alarm refresh only once the views are built.
     */
    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage changeMessage) {
        CommonLog.e("mcc", "alarm change");
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        // Events can arrive once onCreate has registered, before onViewCreated builds the views.
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setItems(getMainAlarmInfo());
            // Picks the new nearest alarm; the countdown text shows it from the next one-second
            // tick.
            mRecentAlarmCountdownController.resetCountDownInfo();
        }
    }

    /**
     * Rebinds the list rows and passes the new 12/24-hour setting to the dial, but only after the
     * views are built.
     */
    @Subscribe
    public void onTimeHexChanged(TimeHexChangeMessage message) {
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "time setting chang");
            mCalendarAdapter.notifyDataSetChanged();
            mAlarmDialView.notifyHour24Changed(message.isHour12());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterTimeTickReceiver();
        // The controller is null if the fragment is destroyed before onViewCreated ran.
        if (mRecentAlarmCountdownController != null) {
            mRecentAlarmCountdownController.stopCount();
        }
    }

    @Override
    protected String getEventName() {
        return "view_clock_stay";
    }

    /**
     * Restarts the countdown timer so its ticks start from the moment the clock changed, and asks
     * the dial to realign to the new time.
     */
    private class TimeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRecentAlarmCountdownController.rectify();
            mAlarmDialView.rectify();
        }
    }

}
