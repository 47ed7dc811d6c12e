/*
 * Shows the alarms that fall on a chosen calendar day in a vertical list and keeps that list
 * current. A tap on a day in the calendar view, a pick in the date dialog, or an EventBus message
 * about alarms or time settings all lead to reloadData. reloadData filters every stored alarm for
 * that day, sorts them and hands the list to the adapter. The EventBus registration lasts from
 * onCreate to onDestroy, so messages can arrive before the views exist.
 */
package beltatix.clockmaster.function.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.IEventReceiver;
import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.CalendarEventsAdapter;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.database.AlarmChangeMessage;
import beltatix.clockmaster.database.AlarmTimeParserManager;
import beltatix.clockmaster.database.DbHelper;
import beltatix.clockmaster.database.ScheduleRepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ScheduleManageActivity;
import beltatix.clockmaster.proto.TimeHexChangeMessage;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.NotifyUtils;
import beltatix.clockmaster.utils.WidgetUtils;
import beltatix.clockmaster.view.CalendarView;
import beltatix.clockmaster.view.DatePickerDialog;

public class CalenderFragment extends EventFullScreenFragment implements IEventReceiver, View.OnClickListener {

    private static final String TAG = CalenderFragment.class.getSimpleName();
    private DatePickerDialog mDateDialog;
    private ImageView mAddScheduleView;
    private ImageView mTodayView;
    private TextView mCurDate;
    private CalendarView mCalendarView;
    private RecyclerView mEventRecycler;
    private CalendarEventsAdapter mCalendarAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so both subscribers check mCalendarAdapter
        // before they touch views.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView creates mCalendarView and the dialog, and both setListener
        // and initRecycler use them.
        initView(view);
        setListener();
        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEventRecycler.setLayoutManager(linearLayoutManager);
        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        mCalendarAdapter.setCreateSource("1");
        //初始化数据
        reloadData(mCalendarView.getCurCalendar());
        // The adapter is filled with the current day's alarms before it is attached, so the
        // recycler's first layout already has items.
        mEventRecycler.setAdapter(mCalendarAdapter);
    }

    private void initView(View view) {
        mDateDialog = new DatePickerDialog(view.getContext());
        mCalendarView = view.findViewById(R.id.view_calendar);
        mAddScheduleView = view.findViewById(R.id.iv_schedule_img);
        mTodayView = view.findViewById(R.id.tv_today);
        mCurDate = view.findViewById(R.id.tv_cur_date);
        mCalendarView.setCurView(mCurDate);
    }

    private void setListener() {
        mCalendarView.setOnDateClickListener(new CalendarView.OnDateClick() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // Unlike the dialog pick below, this only reloads the list; the calendar view is
                // not moved.
                reloadData(DateUtils.getYMDCalendar(year, month, day));
            }
        });
        mDateDialog.setPickOnListener(new DatePickerDialog.OnPickOnListener() {
            @Override
            public void onPickOn(int year, int month, int day) {
                CommonLog.e(TAG, "dialog :year:" + year + " month:" + (month + 1) + " day:" + day);
                // The calendar view moves to the picked day first, so its current calendar agrees
                // with the list that reloadData builds.
                mCalendarView.setCalendarFromLocal(year, month, day);
                reloadData(DateUtils.getYMDCalendar(year, month, day));
            }
        });

        mAddScheduleView.setOnClickListener(this);
        mTodayView.setOnClickListener(this);
        mCurDate.setOnClickListener(this);
    }

    private void reloadData(final Calendar calendar) {
        //查询该日期数据库
        List<AlarmDbInfo> dayEvent = getAlarmInfo(calendar,true, new Comparator<AlarmDbInfo>() {
            @Override
            public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
                if (o2.getType().ordinal() != o1.getType().ordinal()) {
                    return o2.getType().ordinal() - o1.getType().ordinal() > 0 ? 1 : -1;
                } else {
                    return o2.getRingTimeStamp() - o1.getRingTimeStamp() >= 0 ? -1 : 1;
                }
            }
        });
        mCalendarAdapter.setItems(dayEvent);
    }

    /**
     * Scans every alarm from DbHelper. A SCHEDULE entry is kept when
     * ScheduleRepeatType.existOnDate matches the day; every other type is kept when its time
     * parser reports a ring on that day, with ignoreExpireTime passed through. The comparator
     * orders the TreeSet, and the result is copied into a list for the adapter.
     */
    private List<AlarmDbInfo> getAlarmInfo(Calendar calendar, boolean ignoreExpireTime, Comparator<AlarmDbInfo> comparator) {
        TreeSet<AlarmDbInfo> sortSet = new TreeSet<>(comparator);
        List<AlarmDbInfo> infoList = DbHelper.getInstance().getAllAlarmInfo();
        for (AlarmDbInfo info : infoList) {
            if (info.getType().equals(AlarmType.SCHEDULE)) {
                if (ScheduleRepeatType.existOnDate(info, calendar)) {
                    sortSet.add(info);
                }
            } else if (AlarmTimeParserManager.getTimeParser(info).isAlarmOnDate(info, calendar, ignoreExpireTime)) {
                sortSet.add(info);
            }
        }

        return new ArrayList<>(sortSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate; without it the bus would keep delivering
        // messages to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage reloadEvent) {
        // The notification and widget refresh run on every alarm change, even before the view
        // exists.
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "alrm chang");
            reloadData(mCalendarView.getCurCalendar());
            // Also refreshes the month's event marks in the calendar view, which a time-setting
            // change below does not do.
            mCalendarView.resetCurMonthEvent();
        }
    }

    @Subscribe
    public void onTimeHexChanged(TimeHexChangeMessage message) {
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "time setting chang");
            reloadData(mCalendarView.getCurCalendar());
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three views given this listener in setListener is routed here by its id.
        switch (v.getId()) {
            case R.id.iv_schedule_img:
                Analytics.getEventSender("calendar_add_schedule_btn_click").sendEvent();
                Intent intent = new Intent(v.getContext(), ScheduleManageActivity.class);
                intent.putExtra("source", "5");
                v.getContext().startActivity(intent);
                break;
            case R.id.tv_today:
                Analytics.getEventSender("calendar_today_click").sendEvent();
                mCalendarView.setToToday();
                break;
            case R.id.tv_cur_date:
                Analytics.getEventSender("calendar_down_dialog_click").sendEvent();
                mDateDialog.showDialog();
                break;
        }
    }

    @Override
    protected String getEventName() {
        // EventFullScreenFragment uses this name when it reports how long this screen was visible.
        return "view_calendar_stay";
    }
}
