/*
 * Hands the pager ImageViews from the list by position. Each view is its own page key and is moved
 * into the pager container when needed.
 */
package beltatix.clockmaster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner page per ImageView.
 */
public class AutoScrollViewPagerAdapter extends PagerAdapter {

    /**
     * Replaced as a whole by setDatas, which also tells the pager to rebuild.
     */
    private List<ImageView> mDatas = new ArrayList<>();

    public AutoScrollViewPagerAdapter(Context context) {
    }

    public void setDatas(List<ImageView> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so a plain identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mDatas.get(position);
        // A view can have only one parent, so one still held elsewhere is detached before it is
        // added here.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
