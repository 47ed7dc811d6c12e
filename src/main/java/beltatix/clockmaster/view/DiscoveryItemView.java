/*
 * Builds a vertical, centered, clickable column that holds a 40dp square icon over a centered 13sp
 * label, both taken from the DiscoveryItemView styleable attributes in the layout.
 */
package beltatix.clockmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltatix.clockmaster.R;

/**
 * A discovery shortcut: an icon over its label, both given in the layout (discoveryIcon,
 * discoveryText).
 */
public class DiscoveryItemView extends LinearLayout {

    public DiscoveryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscoveryItemView);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        // getResourceId returns 0 when discoveryIcon is not set.
        icon.setImageResource(a.getResourceId(R.styleable.DiscoveryItemView_discoveryIcon, 0));
        addView(icon, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(a.getString(R.styleable.DiscoveryItemView_discoveryText));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(getResources().getColor(R.color.main_text));
        text.setGravity(Gravity.CENTER);
        addView(text);
        // The TypedArray is recycled only after both attributes have been read, since it must not
        // be read after recycle.
        a.recycle();
    }
}
