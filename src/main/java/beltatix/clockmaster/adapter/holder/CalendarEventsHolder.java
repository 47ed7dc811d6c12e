/*
 * Caches the child views of one calendar event row so a RecyclerView adapter can set the event
 * name, time, start, description and switch icon without searching the row on every bind.
 */
package beltatix.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltatix.clockmaster.R;

public class CalendarEventsHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mShadowItem;
    public TextView mEventNameView, mEventTimeView, mEventStartView, mEventDesc;
    public ImageView mEventSwitch;
    public RelativeLayout mItem;
    public RelativeLayout mEventContainer;

    public CalendarEventsHolder(View iteView) {
        super(iteView);
        mShadowItem = iteView.findViewById(R.id.card_view);
        mEventNameView = iteView.findViewById(R.id.tv_event_name);
        mEventTimeView = iteView.findViewById(R.id.tv_event_time);
        mEventStartView = iteView.findViewById(R.id.tv_event_start);
        mEventDesc = iteView.findViewById(R.id.tv_event_desc);
        mItem = iteView.findViewById(R.id.rl_event_container);
        mEventContainer = iteView.findViewById(R.id.event_content);
        // Reads the inherited itemView, which the super call already set to the view passed in, so
        // this lookup searches the same row.
        mEventSwitch = itemView.findViewById(R.id.event_switch);
    }
}
