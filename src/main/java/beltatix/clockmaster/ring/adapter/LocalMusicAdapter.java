/*
 * Shows one row per music file with a check mark on the selected row. The selection is kept twice:
 * as mSelectPosition and as each Music's selected flag. A tap updates both, redraws the list and
 * then tells the listener.
 */
package beltatix.clockmaster.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.proto.Music;

/**
 * The music files found on the storage, one of them selected (position -1: none). A tap selects
 * that file and reports its position.
 */
public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.MusicHolder> {

    private final Context mContext;
    /**
     * setData() keeps the caller's list itself, not a copy.
     */
    private List<Music> mData = new ArrayList<>();
    /**
     * -1 means no row shows the check.
     */
    private int mSelectPosition = -1;
    private OnItemClickListener mListener;

    public LocalMusicAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<Music> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        // Redraws nothing by itself; the check moves on the next bind, such as the one setData()
        // triggers.
        mSelectPosition = position;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
        // INVISIBLE rather than GONE, so every row keeps the check's space and lines up.
        holder.check.setVisibility(position == mSelectPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the position captured at bind time can be stale after
                // the list changes.
                int pos = holder.getAdapterPosition();
                // The range check skips clearing when nothing was selected (-1) or the old index
                // lies past a shorter new list.
                if (mSelectPosition >= 0 && mSelectPosition < mData.size()) {
                    mData.get(mSelectPosition).setSelected(false);
                }
                mData.get(pos).setSelected(true);
                mSelectPosition = pos;
                // A full redraw both hides the old check and shows the new one.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's two views so binding does no lookups.
     */
    static class MusicHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View check;

        MusicHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.local_music_name);
            check = itemView.findViewById(R.id.local_music_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
