/*
 * Switches between one hint row when the list is empty and one row per alarm otherwise.
 * getItemCount and getItemViewType both depend on that emptiness. The switch sends a clone with
 * the flipped state to AlarmInfoManager and logs the change to Analytics. A row tap opens
 * ClockManageActivity through getEditIntent with the alarm id and mCreateSource.
 */
package beltatix.clockmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.holder.CalendarEventsHolder;
import beltatix.clockmaster.adapter.holder.NotifyEventHolder;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.analytics.event.CalendarEvent;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.TimeUtils;

/**
 * Rows of alarms: title, next ring time, the time left (within a day) or the date, and the
 * description; the switch turns the alarm on or off and a tap opens it for editing. An empty
 * list shows one hint row.
 */
public class CalendarEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EVENT = 0;
    private static final int TYPE_EMPTY = 1;
    /**
     * 86,400,000 ms, the limit below which a row shows the time left rather than the date.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final Context mContext;
    private List<AlarmDbInfo> mItems = new ArrayList<>();
    /**
     * Stays null until setCreateSource is called, and is passed as is into every edit intent.
     */
    private String mCreateSource;

    public CalendarEventsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The source reported when a row opens the edit screen.
     */
    public void setCreateSource(String createSource) {
        mCreateSource = createSource;
    }

    public void setItems(List<AlarmDbInfo> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.isEmpty() ? TYPE_EMPTY : TYPE_EVENT;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the hint row.
        return mItems.isEmpty() ? 1 : mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            return new NotifyEventHolder(inflater.inflate(R.layout.item_notify_event, parent, false));
        }
        return new CalendarEventsHolder(inflater.inflate(R.layout.item_calendar_event, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The hint row has nothing to bind, so only alarm rows go further.
        if (!(viewHolder instanceof CalendarEventsHolder)) {
            return;
        }
        CalendarEventsHolder holder = (CalendarEventsHolder) viewHolder;
        final AlarmDbInfo info = mItems.get(position);
        long ringTime = info.getRecentRingTimestamp();
        Calendar calendar = DateUtils.getCalendar(ringTime);
        // The time left is measured against the current clock at bind time, and the text is only
        // refreshed when the row is bound again.
        long left = ringTime - System.currentTimeMillis();
        holder.mEventNameView.setText(info.getTitle());
        holder.mEventTimeView.setText(DateUtils.formatTimeByAMP(calendar, mContext));
        // For example, 3 hours ahead gives left = 10,800,000 and shows the remaining time; 30
        // hours ahead, or a time already passed, shows the date instead.
        holder.mEventStartView.setText(left > 0 && left < ONE_DAY
                ? TimeUtils.parseAlarmRemainingTime(mContext, left).trim()
                : DateUtils.formatYDMDate(calendar, mContext.getString(R.string.format_of_YMD)));
        holder.mEventDesc.setText(info.getDesc());
        // The description line is hidden when the text is empty.
        holder.mEventDesc.setVisibility(TextUtils.isEmpty(info.getDesc()) ? View.GONE : View.VISIBLE);
        holder.mEventSwitch.setImageResource(info.getSwitchOn()
                ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        holder.mEventSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmDbInfo changed = info.clone();
                // The new state is the opposite of the bound info, and both the event and the
                // update use it.
                changed.setSwitchOn(!info.getSwitchOn());
                Analytics.getEventSender(CalendarEvent.SwitchEvent.getValue())
                        .addParam(CalendarEvent.SwitchEvent.TYPE, info.getType().name())
                        .addParam(CalendarEvent.SwitchEvent.STATUS, changed.getSwitchOn()
                                ? CalendarEvent.SwitchEvent.OPEN : CalendarEvent.SwitchEvent.CLOSE)
                        .sendEvent();
                // This handler does not change the row's image itself.
                AlarmInfoManager.getInstance().updateAlarmInfo(changed);
            }
        });
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(ClockManageActivity.getEditIntent(mContext, info.getId(), mCreateSource));
            }
        });
    }
}
