/*
 * Shared row for settings shown as an icon, a title and a one-line value text. onBind asks the
 * subclass for all three, and a tap anywhere on the row calls onItemClick. Subclasses override
 * onItemClick to open a picker and then refresh the value through setCameo.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

public abstract class CameoItemHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView iconImg;
    private TextView titleTxt;
    private TextView cameoTxt;

    public CameoItemHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_clock_bell_ring);
    }

    @Override
    public void initView(View itemView) {
        iconImg = itemView.findViewById(R.id.clock_ring_img);
        titleTxt = itemView.findViewById(R.id.bell_ring_txt);
        cameoTxt = itemView.findViewById(R.id.bell_ring_name);
        itemView.setOnClickListener(this);
    }

    protected void setTitle(String title) {
        titleTxt.setText(title);
    }

    protected void setCameo(String cameo) {
        cameoTxt.setText(cameo);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        // The data is set first because subclass getters read getData() rather than their
        // argument.
        super.onBind(data);
        iconImg.setBackgroundResource(getImageId(data));
        setTitle(getTitle(data));
        cameoTxt.setText(getCameo(data));
        cameoTxt.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        onItemClick();
    }

    /**
     * The default does nothing, so a subclass that does not override it gets a row that ignores
     * taps.
     */
    protected void onItemClick() {

    }

    protected abstract String getCameo(AlarmDbInfo data);

    protected abstract String getTitle(AlarmDbInfo data);

    protected abstract int getImageId(AlarmDbInfo data);
}
