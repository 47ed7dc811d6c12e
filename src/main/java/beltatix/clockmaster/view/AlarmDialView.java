/*
 * Draws an analog clock face with three hands and writes the time and date below the centre. Each
 * call of refresh(), whether from the constructor, a tick, rectify() or a 12/24-hour change, reads
 * the clock again. It also updates the accessibility text and then requests a redraw. onDraw()
 * reads only the time captured by the last refresh.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.function.alarm.OnTickListener;
import beltatix.clockmaster.utils.LanguageUtils;

/**
 * A clock dial of the current time with the time and date written inside, moved on by each tick
 * of the alarm page's countdown. The written time follows the 12/24-hour setting.
 */
public class AlarmDialView extends View implements OnTickListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mThemeColor;
    /**
     * Replaced by a new Calendar on each refresh, so a changed time or time zone shows up at the
     * next refresh.
     */
    private Calendar mTime = Calendar.getInstance();
    private boolean mTwelveHours;

    public AlarmDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mThemeColor = getResources().getColor(R.color.app_theme_color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Read once here; later changes arrive only through notifyHour24Changed().
        mTwelveHours = CommonConfig.getInstance(context).isTwelveHours();
        refresh();
    }

    /**
     * @param twelveHours the new setting: true writes the time in the 12-hour form
     */
    public void notifyHour24Changed(boolean twelveHours) {
        mTwelveHours = twelveHours;
        refresh();
    }

    /**
     * Reads the clock again, after a minute tick or a change of the time or the time zone.
     */
    public void rectify() {
        refresh();
    }

    @Override
    public void onTick(int second) {
        refresh();
    }

    private void refresh() {
        mTime = Calendar.getInstance();
        // The spoken description follows the written time and its 12/24-hour form.
        setContentDescription(getTimeText());
        invalidate();
    }

    private String getTimeText() {
        return DateFormat.format(mTwelveHours ? "h:mm a" : "HH:mm", mTime).toString();
    }

    private String getDateText() {
        return LanguageUtils.isArabStyle() ? LanguageUtils.parseArabDate(getContext(), mTime)
                : DateFormat.format("EEE, MMM d", mTime).toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The inset of 4 dp keeps the 3 dp ring stroke inside the view's bounds.
        float radius = Math.min(cx, cy) - 4 * mDensity;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(mThemeColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Twelve marks, 30° apart; those at 12, 3, 6 and 9 (i % 3 == 0) start nearer the centre,
        // so they are drawn longer.
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * i / 6;
            float inner = radius * (i % 3 == 0 ? 0.84f : 0.9f);
            // Angles run clockwise from 12 o'clock: x uses sin and y uses -cos, because screen y
            // grows downward.
            canvas.drawLine(cx + (float) Math.sin(angle) * inner, cy - (float) Math.cos(angle) * inner,
                    cx + (float) Math.sin(angle) * radius, cy - (float) Math.cos(angle) * radius, mPaint);
        }
        int second = mTime.get(Calendar.SECOND);
        // The hands move smoothly between marks: 3:30:15 gives minute 30.25 and hour 3 + 30.25/60
        // ≈ 3.504.
        float minute = mTime.get(Calendar.MINUTE) + second / 60f;
        // Calendar.HOUR runs 0..11, so noon and midnight both point straight up.
        float hour = mTime.get(Calendar.HOUR) + minute / 60f;
        mPaint.setColor(Color.DKGRAY);
        drawHand(canvas, cx, cy, hour / 12f, radius * 0.5f, 4);
        drawHand(canvas, cx, cy, minute / 60f, radius * 0.75f, 3);
        mPaint.setColor(mThemeColor);
        // The second hand is drawn last, so it lies on top of the other two.
        drawHand(canvas, cx, cy, second / 60f, radius * 0.8f, 1);
        // Text needs FILL; the centred alignment set in the constructor puts both lines at cx.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius * 0.26f);
        canvas.drawText(getTimeText(), cx, cy + radius * 0.45f, mPaint);
        mPaint.setTextSize(radius * 0.12f);
        canvas.drawText(getDateText(), cx, cy + radius * 0.62f, mPaint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, float width) {
        // A turn is the fraction of a full circle: 0.25 gives π/2, pointing to 3 o'clock.
        double angle = 2 * Math.PI * turn;
        mPaint.setStrokeWidth(width * mDensity);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, mPaint);
    }
}
