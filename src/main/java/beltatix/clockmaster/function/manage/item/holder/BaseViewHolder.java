/*
 * Base RecyclerView holder for the alarm editing rows. It wraps or inflates an item view and hands
 * it to the subclass through initView during construction. It keeps the AlarmDbInfo from the last
 * onBind so that listeners can read and write it later.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Base holder
 * All need to extends from BaseViewHolder
 */

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private AlarmDbInfo mData;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, so a subclass must not give initial values
        // to fields it assigns in initView, or those values would overwrite them.
        initView(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds item
        // views itself.
        this(LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false)
        );
    }

    public void onBind(AlarmDbInfo data) {
        setData(data);
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    public void setData(AlarmDbInfo data) {
        mData = data;
    }

    public abstract void initView(View itemView);

    public Context getContext() {
        return itemView.getContext();
    }
}
