/*
 * Stores the chosen days as one int mask and draws the seven weekday circles from it, each filled
 * in the theme color when its day's bit is set. mDays maps each column to a Calendar day constant,
 * so drawing and tapping both go through that table before touching the mask. A tap toggles one
 * bit and offers the new mask to the listener, which may veto it. setOriginRepeatType replaces the
 * mask without asking the listener.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import beltatix.clockmaster.R;

/**
 * A row of the seven weekdays, each a circle that a tap selects or clears. The selection is a
 * RepeatType mask: bit 1 << (Calendar.DAY_OF_WEEK - 1) per day, 0 = no day.
 */
public class WeekDaySelectView extends View {

    public interface OnSelectChangeListener {
        /**
         * Called after a tap with the new mask; returning false undoes the tap.
         */
        boolean onSelect(int repeatType);
    }

    /**
     * The Calendar.DAY_OF_WEEK value shown in each column, left to right.
     */
    private final int[] mDays = new int[7];
    private final String[] mLabels = new String[7];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private int mRepeatType;
    private OnSelectChangeListener mListener;

    public WeekDaySelectView(Context context) {
        this(context, null);
    }

    public WeekDaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedColor = context.getResources().getColor(R.color.app_theme_color);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = Calendar.getInstance().getFirstDayOfWeek();
        // Days start at the locale's first day of the week, e.g. Sunday or Monday.
        for (int i = 0; i < 7; i++) {
            // Example with Monday first (2): column 0 holds 2, and column 6 holds (1 + 6) % 7 + 1
            // = 1, Sunday.
            mDays[i] = (first - 1 + i) % 7 + 1;
            // getShortWeekdays is indexed by the Calendar day constants, so each label follows its
            // column's day.
            mLabels[i] = names[mDays[i]];
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOriginRepeatType(int repeatType) {
        mRepeatType = repeatType;
        invalidate();
    }

    public int getRepeatType() {
        return mRepeatType;
    }

    public void setSelectListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // Taking 0.42 of the smaller of cell width and view height keeps neighbouring circles
        // apart.
        float radius = Math.min(cell, getHeight()) * 0.42f;
        mPaint.setTextSize(radius * 0.7f);
        for (int i = 0; i < 7; i++) {
            boolean selected = isSelected(mDays[i]);
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            mPaint.setColor(selected ? mSelectedColor : Color.rgb(0xE4, 0xE4, 0xE4));
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setColor(selected ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(mLabels[i], cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    private boolean isSelected(int dayOfWeek) {
        // Example: Wednesday is 4, so its bit is 1 << 3 = 8.
        return (mRepeatType & (1 << (dayOfWeek - 1))) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / 7f));
            if (index >= 0 && index < 7) {
                int old = mRepeatType;
                // XOR flips only the tapped day's bit: mask 8 with Wednesday tapped becomes 0, no
                // day.
                mRepeatType ^= 1 << (mDays[index] - 1);
                // The listener sees the new mask before it is kept. If it returns false, the saved
                // mask is restored and the redraw shows no change.
                if (mListener != null && !mListener.onSelect(mRepeatType)) {
                    mRepeatType = old;
                }
                invalidate();
            }
            // performClick runs on every lift, even when x falls outside the seven columns.
            performClick();
        }
        // Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
