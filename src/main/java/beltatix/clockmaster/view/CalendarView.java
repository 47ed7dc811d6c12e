/*
 * Draws one month as a seven-column grid under a row of short weekday names that starts at the
 * locale's first day of the week, and turns a tap on a day cell back into a date. mSelected holds
 * the selected day, and its month is the one shown. setCalendarFromLocal, setToToday and taps all
 * change it through the same path, which relabels the month TextView and recomputes the alarm
 * marks from the database. resetCurMonthEvent fills mEventDays, which onDraw reads for the dots.
 * Cell positions come from firstColumn, and onTouchEvent inverts that same mapping.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmTimeParserManager;
import beltatix.clockmaster.database.DbHelper;
import beltatix.clockmaster.database.ScheduleRepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.utils.DateUtils;

/**
 * A month grid: a row of weekday names over up to six weeks. A dot marks each day that holds an
 * alarm; a tap selects the day and reports it to OnDateClick.
 */
public class CalendarView extends View {

    public interface OnDateClick {
        /**
         * month is zero-based, as in Calendar.
         */
        void onDateClick(int year, int month, int day);
    }

    private static final int ROWS = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mThemeColor;
    private final String[] mWeekNames = new DateFormatSymbols().getShortWeekdays();
    private final int mFirstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    /**
     * The selected day; its year and month also decide which month is drawn, marked and labelled.
     */
    private Calendar mSelected;
    /**
     * Day-of-month numbers (1 to 31) of the shown month that hold at least one alarm.
     */
    private final Set<Integer> mEventDays = new HashSet<>();
    private TextView mCurView;
    private OnDateClick mOnDateClick;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mThemeColor = getResources().getColor(R.color.app_theme_color);
        // Centered alignment makes the x passed to drawText the middle of the text, so labels can
        // be drawn at cell centers.
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        mSelected = DateUtils.getYMDCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        resetCurMonthEvent();
    }

    public void setCurView(TextView curView) {
        mCurView = curView;
        refreshLabel();
    }

    public void setOnDateClickListener(OnDateClick onDateClick) {
        mOnDateClick = onDateClick;
    }

    /**
     * Selects the date and shows its month.
     */
    public void setCalendarFromLocal(int year, int month, int day) {
        mSelected = DateUtils.getYMDCalendar(year, month, day);
        refreshLabel();
        // Marks are recomputed on every selection, even within the same month, so the database is
        // read again each time.
        resetCurMonthEvent();
    }

    /**
     * Selects today and reports it like a tap.
     */
    public void setToToday() {
        Calendar today = Calendar.getInstance();
        selectDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A copy of the selected day at 00:00, so callers may change it.
     */
    public Calendar getCurCalendar() {
        return (Calendar) mSelected.clone();
    }

    /**
     * Marks again the days of the shown month that hold an alarm, by the calendar page's rules:
     * a schedule on the days it spans, every other alarm where its parser says it rings.
     */
    public void resetCurMonthEvent() {
        mEventDays.clear();
        // All alarms are loaded once and tested per day. The inner loop stops at the first match,
        // so a day costs at most one test per alarm; 31 days with 10 alarms is at most 310 tests.
        List<AlarmDbInfo> infos = DbHelper.getInstance().getAllAlarmInfo();
        int days = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            for (AlarmDbInfo info : infos) {
                Calendar date = DateUtils.getYMDCalendar(mSelected.get(Calendar.YEAR),
                        mSelected.get(Calendar.MONTH), day);
                boolean on = info.getType().equals(AlarmType.SCHEDULE)
                        ? ScheduleRepeatType.existOnDate(info, date)
                        : AlarmTimeParserManager.getTimeParser(info).isAlarmOnDate(info, date, true);
                if (on) {
                    mEventDays.add(day);
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * Whether the day of the shown month carries an alarm mark.
     */
    public boolean hasEvent(int day) {
        return mEventDays.contains(day);
    }

    private void selectDay(int year, int month, int day) {
        // The selection changes before the listener runs, so a listener that calls getCurCalendar
        // already sees the new day.
        setCalendarFromLocal(year, month, day);
        if (mOnDateClick != null) {
            mOnDateClick.onDateClick(year, month, day);
        }
    }

    private void refreshLabel() {
        if (mCurView != null) {
            mCurView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mSelected.getTime()));
        }
    }

    /**
     * Column (0..6) of the month's first day.
     */
    private int firstColumn() {
        Calendar first = DateUtils.getYMDCalendar(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), 1);
        // Adding 7 keeps the difference non-negative before the modulo. Example: with Monday first
        // (2) and a month starting on Sunday (1), (1 - 2 + 7) % 7 = 6, the last column.
        return (first.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
    }

    private float headerHeight() {
        return 28 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 28dp header plus six 40dp rows makes 268dp. Six rows fit any month, because the last
        // cell is at most 6 + 31 - 1 = 36, which is in row 5.
        int height = (int) (headerHeight() + ROWS * 40 * mDensity);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = (getHeight() - headerHeight()) / ROWS;
        mPaint.setTextSize(13 * mDensity);
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by the Calendar day constants 1 to 7, and this maps
            // column i to one of them. Example: with Monday first (2), i = 6 gives (1 + 6) % 7 + 1
            // = 1, Sunday.
            canvas.drawText(mWeekNames[(mFirstDayOfWeek - 1 + i) % 7 + 1], cellWidth * (i + 0.5f),
                    headerHeight() * 0.7f, mPaint);
        }
        Calendar today = Calendar.getInstance();
        int days = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        int column = firstColumn();
        mPaint.setTextSize(15 * mDensity);
        for (int day = 1; day <= days; day++) {
            // Cells count left to right, then top to bottom. Example: first column 6 and day 2
            // give cell 7, which is row 1, column 0.
            int cell = column + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = headerHeight() + cellHeight * (cell / 7 + 0.5f);
            boolean selected = day == mSelected.get(Calendar.DAY_OF_MONTH);
            boolean isToday = today.get(Calendar.YEAR) == mSelected.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == mSelected.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            if (selected) {
                mPaint.setColor(mThemeColor);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : isToday ? mThemeColor : Color.DKGRAY);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centers the digits on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            if (mEventDays.contains(day)) {
                mPaint.setColor(selected ? Color.WHITE : Color.rgb(0xF0, 0x80, 0x30));
                canvas.drawCircle(cx, cy + cellHeight * 0.3f, 2.5f * mDensity, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > headerHeight()) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) ((event.getY() - headerHeight()) / ((getHeight() - headerHeight()) / ROWS));
            // Inverse of the cell formula in onDraw. Example: with first column 3, a tap in row 0,
            // column 5 gives day 3; column 1 gives -1, an empty cell, which is ignored.
            int day = row * 7 + col - firstColumn() + 1;
            // col < 7 drops a tap at the right edge, where x / cell width reaches 7.
            if (col < 7 && day >= 1 && day <= mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selectDay(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), day);
                performClick();
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
