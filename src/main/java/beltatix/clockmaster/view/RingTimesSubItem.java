/*
 * Lays out a horizontal row: the time text stretches over the free width and a remove label sits
 * at its right. Each click setter wraps the given listener so that it is called with the whole row
 * instead of the inner TextView.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltatix.clockmaster.R;

/**
 * One ring time of a multi-time alarm: the time text and a remove button. Both listeners receive
 * this view itself, so callers can read its tag and remove it.
 */
public class RingTimesSubItem extends LinearLayout {

    private final TextView mTimeText;
    private final TextView mCloseBtn;

    public RingTimesSubItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mTimeText = new TextView(context);
        mTimeText.setGravity(Gravity.CENTER_VERTICAL);
        mTimeText.setTextSize(20);
        // Width 0 with weight 1 lets the text take whatever width the remove label leaves.
        addView(mTimeText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mCloseBtn = new TextView(context);
        mCloseBtn.setGravity(Gravity.CENTER_VERTICAL);
        mCloseBtn.setText(R.string.manage_remove_time);
        mCloseBtn.setTextColor(0xFFE53935);
        addView(mCloseBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(String text) {
        mTimeText.setText(text);
    }

    public void setCloseOnclickListener(final OnClickListener listener) {
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the row rather than v lets one listener serve many rows and remove the
                // one it receives.
                listener.onClick(RingTimesSubItem.this);
            }
        });
    }

    public void setTextClickListener(final OnClickListener listener) {
        mTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(RingTimesSubItem.this);
            }
        });
    }

    public void showCloseIcon(boolean show) {
        // GONE rather than INVISIBLE frees the label's width, which the weighted time text then
        // fills.
        mCloseBtn.setVisibility(show ? VISIBLE : GONE);
    }
}
