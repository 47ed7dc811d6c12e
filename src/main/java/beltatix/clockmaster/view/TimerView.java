/*
 * Keeps a list of labels, the index of the middle one and a drag offset. onTouchEvent adds finger
 * movement to the offset and turns each half row of travel into one step of the index, wrapping at
 * both ends. onDraw paints five rows around the middle, shifted by the offset. On lift or cancel
 * the offset snaps back to 0 and the middle label goes to the listener.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.R;

/**
 * A wheel of labels. Dragging it up or down turns it one label per row height, round the end;
 * the label left in the middle is reported to the listener when the finger lifts.
 */
public class TimerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ROWS = 5;
    private List<String> dataList = new ArrayList<>();
    private int selected;
    /**
     * Drag distance not yet turned into a step; the move loops keep it between -rowHeight/2 and
     * rowHeight/2.
     */
    private float offset;
    private float lastY;
    private final float rowHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener listener;

    public TimerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        // The list is kept by reference, and the wheel restarts at its first label.
        dataList = list;
        selected = 0;
        invalidate();
    }

    public void setOnSelectListner(onSelectListener selectListener) {
        listener = selectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (rowHeight * 2), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no labels, touches are not consumed and onDraw draws nothing.
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int size = dataList.size();
                // Example with rowHeight 40: a 50px drag down gives offset 50, which is one step
                // back to the previous label and leaves offset 10. At label 0 of 60, that step
                // wraps to 59.
                while (offset > rowHeight / 2) {
                    offset -= rowHeight;
                    selected = (selected - 1 + size) % size;
                }
                while (offset < -rowHeight / 2) {
                    offset += rowHeight;
                    selected = (selected + 1) % size;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                if (listener != null) {
                    // Cancel reports as well, so the listener hears the label the wheel stopped on
                    // either way.
                    listener.onSelect(dataList.get(selected));
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + offset;
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            // Java's % can return a negative value, hence the second modulo: selected 0, i = -2
            // and size 60 give 58. A list shorter than five shows some labels twice.
            int index = ((selected + i) % dataList.size() + dataList.size()) % dataList.size();
            boolean middle = i == 0;
            paint.setTextSize(rowHeight * (middle ? 0.8f : 0.55f));
            paint.setColor(getResources().getColor(middle ? R.color.timer_wheel_text : R.color.timer_wheel_dim));
            float y = centerY + i * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), getWidth() / 2f, y, paint);
        }
    }
}
