/*
 * Marks one row by comparing each position with mRingtonePos. A tap moves that mark, rebinds all
 * rows and passes the new position to the listener.
 */
package beltatix.clockmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.holder.RingtoneHolder;

/**
 * The ringtone names; the row at the ringtone position is checked (none for a position out of the
 * list). A tap checks that row and reports its position.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneHolder> {

    private final Context mContext;
    private final List<String> mNames;
    /**
     * -1 matches no position, so no row is checked until setRingtonePos or a tap sets it.
     */
    private int mRingtonePos = -1;
    private OnItemClickListener mListener;

    public RingtoneAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    public void setRingtonePos(int pos) {
        mRingtonePos = pos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RingtoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RingtoneHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(final RingtoneHolder holder, int position) {
        holder.mRingtoneName.setText(mNames.get(position));
        holder.mRingtoneCheck.setVisibility(position == mRingtonePos ? View.VISIBLE : View.INVISIBLE);
        holder.mRingItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because a
                // holder can move to another position after it was bound.
                int pos = holder.getAdapterPosition();
                mRingtonePos = pos;
                // Rebinding every row hides the old check and shows the new one.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
