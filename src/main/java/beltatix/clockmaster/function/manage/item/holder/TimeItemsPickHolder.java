/*
 * Shows an alarm's list of ring times, each stored as seconds since midnight, as rows inside a
 * vertical LinearLayout whose last child is always the add button. The add button opens a shared
 * TimePickerDialog, and tapping a row's text opens a fresh dialog for editing that row. Closing a
 * row removes it. Each of these paths converts the picked hour and minute to seconds and keeps the
 * rows and the data list in step, using each row's tag to find its list entry. No time may appear
 * twice, at most 30 can be added, and the close icon is hidden whenever only one time remains.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.view.RingTimesSubItem;
import beltatix.clockmaster.view.TimePickerDialog;

/**
 * 选择时间部分
 */

public class TimeItemsPickHolder extends BaseViewHolder implements View.OnClickListener {

    private TimePickerDialog timePickerDialog;

    private LinearLayout mRootView;
    private View mAddBtn;

    private boolean twelveHours;

    /**
     * Limits how many rows are kept, not the list itself; checkAddBtnShow compares the child count
     * against this plus one for the button.
     */
    private static final int MAX_TIME_COUNT = 30;  //一个闹钟最多添加 30个 响铃时间

    public TimeItemsPickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_times);
        mRootView = (LinearLayout) itemView;
    }

    @Override
    public void initView(View itemView) {

        mAddBtn = itemView.findViewById(R.id.add_alarm);

        mAddBtn.setOnClickListener(this);


        // This single dialog only adds times; edits use their own dialog so a pick goes to the
        // right row.
        timePickerDialog = new TimePickerDialog(itemView.getContext());

        timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(int amp, int hour, int minute) {
                Calendar pickedCalendar = Calendar.getInstance();
                pickedCalendar.set(Calendar.AM_PM, amp);
                // Calendar.HOUR runs 0 to 11, so a picked 12 becomes 0: 12 AM gives midnight and
                // 12 PM gives HOUR_OF_DAY 12, which is 43200 seconds.
                pickedCalendar.set(Calendar.HOUR, (hour==12)?0:hour);
                pickedCalendar.set(Calendar.MINUTE, minute);
                // Example: PM, 7, 30 gives HOUR_OF_DAY 19, so 19*3600 + 30*60 = 70200.
                int pickedTime = pickedCalendar.get(Calendar.HOUR_OF_DAY)*3600 + pickedCalendar.get(Calendar.MINUTE)*60;

                addTimeData(pickedTime);
            }

            @Override
            public void onTwentyFourPickOn(int hourOfDay, int minute) {
                addTimeData(hourOfDay*3600 + minute*60);

            }
        });
    }


    /**
     * Rejects a duplicate with a toast and leaves the list and rows unchanged; otherwise it
     * appends to the list from getRingTimes() and adds a row.
     */
    private void addTimeData(int time) {
        List<Integer> list = getData().getRingTimes();
        if (list.contains(time)) {
            tipExist();
        } else {
            list.add(time);
            addTimeItemView(time);
        }
    }

    private void tipExist() {
        Toast.makeText(getContext(), R.string.time_exist, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // Read on every bind before rows are built, because getTime formats each row with this
        // flag.
        twelveHours = new CommonConfig(getContext()).isTwelveHours();
        initTimeItems();
    }

    private void initTimeItems() {
        for (Integer time : getData().getRingTimes()) {
            addTimeItemView(time);
        }

    }

    private void addTimeItemView(int time) {
        RingTimesSubItem subItem = new RingTimesSubItem(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.ring_item_height));

        subItem.setLayoutParams(params);
        subItem.setText(getTime(time, twelveHours));
        // The tag carries the seconds value that editTimeData and the close listener use to find
        // the matching list entry.
        subItem.setTag(time);
        subItem.setCloseOnclickListener(new OnItemCloseClickListener());
        subItem.setTextClickListener(new OnTextClickListener());

        if (mRootView.getChildCount() == 1) { //只添加了原始 添加按钮 不需要delete
            subItem.showCloseIcon(false);
        }
        if (mRootView.getChildCount() == 2) { //已有一个时间时，再添加后第一个时间也显示delete按钮
            RingTimesSubItem firstItem = (RingTimesSubItem) mRootView.getChildAt(0);
            firstItem.showCloseIcon(true);
        }

        // Inserting at childCount - 1 puts the row just before the add button, so the button stays
        // last.
        mRootView.addView(subItem, mRootView.getChildCount() - 1);
        checkAddBtnShow();
    }

    private void checkAddBtnShow() {
        // 31 children means 30 times plus the button, so the button is removed from the layout;
        // below that it shows.
        mAddBtn.setVisibility((mRootView.getChildCount() == MAX_TIME_COUNT+1) ? View.GONE : View.VISIBLE);
    }


    private String getTime(int time, boolean twelveHours) {

        // Example: 70200 gives hour = 19 and minute = 30.
        int hour = time/3600;
        int minute = (time - hour*3600)/60;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        // Only the hour and minute fields are used; the pattern resource switches between 12-hour
        // with AM/PM and 24-hour text.
        return new SimpleDateFormat(getContext().getResources().getString( twelveHours?R.string.hour_12_time_apm:R.string.hour_24_time), Locale.getDefault()).format(calendar.getTime());

    }


    @Override
    public void onClick(View v) {
        timePickerDialog.showDialog();

    }


    class OnTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final RingTimesSubItem subItemView = (RingTimesSubItem) v;
            int originTime = (Integer) subItemView.getTag();

            TimePickerDialog timePickerDialog = new TimePickerDialog(itemView.getContext());
            timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
                @Override
                public void onPickOn(int amp, int hour, int minute) {
                    Calendar pickedCalendar = Calendar.getInstance();
                    pickedCalendar.set(Calendar.AM_PM, amp);
                    pickedCalendar.set(Calendar.HOUR, (hour==12)?0:hour);
                    pickedCalendar.set(Calendar.MINUTE, minute);
                    int pickedTime = pickedCalendar.get(Calendar.HOUR_OF_DAY)*3600 + pickedCalendar.get(Calendar.MINUTE)*60;

                    editTimeData(subItemView, pickedTime);

                }

                @Override
                public void onTwentyFourPickOn(int hourOfDay, int minute) {
                    editTimeData(subItemView, hourOfDay*3600 + minute*60);

                }
            });
            // Seconds are turned into milliseconds and added to the alarm's ring timestamp; for
            // example 70200 adds 70,200,000 ms.
            timePickerDialog.setOriginTime(getData().getRingTimeStamp() + originTime * 1000L);
            timePickerDialog.showDialog();
        }
    }


    private void editTimeData(RingTimesSubItem subItemView, int newTime) {
        Integer originTime = (Integer) subItemView.getTag();
        // Integer against int unboxes and compares numbers, so re-picking the same time does
        // nothing and does not trigger the duplicate toast for the row's own value.
        if (originTime != newTime) {

            List<Integer> list = getData().getRingTimes();
            if (list.contains(newTime)) {
                tipExist();
            } else {
                // Replaces the old value in place, so the list order and the row order stay
                // matched; the tag is then updated so a later edit or delete finds the new value.
                list.set(list.indexOf(originTime), newTime);
                subItemView.setText(getTime(newTime, twelveHours));
                subItemView.setTag(newTime);
            }
        }
    }

    class OnItemCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The row is removed before checkAddBtnShow, so dropping from 31 children to 30 shows
            // the add button again.
            mRootView.removeView(v);
            checkAddBtnShow();
            // getTag() returns an Object, so this calls remove(Object) and removes by value, not
            // by index.
            getData().getRingTimes().remove(v.getTag());
            // Two children means one time plus the button; hiding its close icon keeps the last
            // time from being deleted.
            if (mRootView.getChildCount() == 2) {

                RingTimesSubItem firstItem = (RingTimesSubItem) mRootView.getChildAt(0);
                firstItem.showCloseIcon(false);
            }
        }
    }


}
