package beltatix.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Row with an icon, a title and a value text. Subclasses supply all three per item and open their
 * own picker in onItemClick.
 */
public abstract class CameoItemHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView bellRingImg;
    private TextView bellRingTitleTxt;
    private TextView bellRingNameTxt;

    public CameoItemHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_clock_bell_ring);
    }

    @Override
    public void initView(View itemView) {
        bellRingImg = itemView.findViewById(R.id.clock_ring_img);
        bellRingTitleTxt = itemView.findViewById(R.id.bell_ring_txt);
        bellRingNameTxt = itemView.findViewById(R.id.bell_ring_name);
        itemView.setOnClickListener(this);
    }

    protected void setTitle(String title) {
        bellRingTitleTxt.setText(title);
    }

    /**
     * Lets subclasses update the value text as soon as a picker returns, without a full rebind.
     */
    protected void setCameo(String cameo) {
        bellRingNameTxt.setText(cameo);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        bellRingImg.setBackgroundResource(getImageId(data));
        setTitle(getTitle(data));
        bellRingNameTxt.setText(getCameo(data));
        // The selected state lets a TextView run a marquee, if its layout enables one, so long
        // values can scroll.
        bellRingNameTxt.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        onItemClick();
    }

    /**
     * Does nothing by default. The whole row is the click target.
     */
    protected void onItemClick() {

    }

    protected abstract String getCameo(AlarmDbInfo data);

    protected abstract String getTitle(AlarmDbInfo data);

    protected abstract int getImageId(AlarmDbInfo data);
}
