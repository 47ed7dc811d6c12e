/*
 * RecyclerView adapter whose rows follow the item-type list in order. Each type's ordinal is the
 * row's view type, and the matching ItemType builds its holder. Every holder binds the same alarm
 * object, a clone of the one passed in, so edits go to that copy and getData returns it.
 */
package beltatix.clockmaster.function.manage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.manage.item.ItemType;
import beltatix.clockmaster.function.manage.item.holder.BaseViewHolder;

public class DiscoveryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ItemType> mTypes;
    private AlarmDbInfo mData;

    /**
     * mData stays null here until setData is called.
     */
    public DiscoveryAdapter() {
        mTypes = new ArrayList<>();
    }

    public DiscoveryAdapter(List<ItemType> types, AlarmDbInfo data) {
        mTypes = types;
        // The clone is what lets the caller compare the edited copy against its original.
        mData = data.clone();
    }

    public void setData(List<ItemType> types, AlarmDbInfo data) {
        mTypes = types;
        mData = data.clone();
        notifyDataSetChanged();
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so it is always a valid ItemType ordinal.
        return ItemType.values()[viewType].getHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(mData);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position).ordinal();
    }
}
