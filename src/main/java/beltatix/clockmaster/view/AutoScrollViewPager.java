package beltatix.clockmaster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves to the next page every few seconds while started, going back to the
 * first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageSelectLister {
        /**
         * position is the page index, 0 to the page count - 1.
         */
        void onSelect(int position);
    }

    private static final long SCROLL_INTERVAL = 3000L;

    private OnPageSelectLister mPageSelectLister;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = (getCurrentItem() + 1) % count;
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands each page change, by the user or the timer, on to the OnPageSelectLister.
     */
    public void initData() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPageSelectLister != null) {
                    mPageSelectLister.onSelect(position);
                }
            }
        });
    }

    public void setPageChangeListener(OnPageSelectLister lister) {
        mPageSelectLister = lister;
    }

    public void startScroll() {
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, SCROLL_INTERVAL);
    }

    public void stopScroll() {
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
