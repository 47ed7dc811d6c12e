/*
 * Caches the name text, check icon and row layout of one ringtone list entry so an adapter can set
 * them without searching the row again on each bind.
 */
package beltatix.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltatix.clockmaster.R;

public class RingtoneHolder extends RecyclerView.ViewHolder {

    public TextView mRingtoneName;
    public ImageView mRingtoneCheck;
    public RelativeLayout mRingItemLayout;

    public RingtoneHolder(View itemView) {
        super(itemView);
        mRingtoneName = itemView.findViewById(R.id.item_ringtone_name);
        mRingtoneCheck = itemView.findViewById(R.id.iv_check_ringtone);
        mRingItemLayout = itemView.findViewById(R.id.ring_item_layout);
    }
}
