/*
 * Holds the notification container and event container views of one notification row for a
 * RecyclerView adapter.
 */
package beltatix.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import beltatix.clockmaster.R;

public class NotifyEventHolder extends RecyclerView.ViewHolder {
    public RelativeLayout mNotifyItem;
    public View itemView;
    public RelativeLayout mItem;

    public NotifyEventHolder(View iteView) {
        super(iteView);
        // This public field hides the inherited itemView; assigning it keeps both fields pointing
        // at the same row view.
        itemView = iteView;
        mNotifyItem = iteView.findViewById(R.id.notify_content);
        mItem = iteView.findViewById(R.id.rl_event_container);
    }
}
