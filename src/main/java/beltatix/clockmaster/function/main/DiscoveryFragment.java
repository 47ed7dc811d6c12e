/*
 * Builds a discovery screen with an auto-scrolling three-image banner and a set of shortcuts, each
 * opening the alarm editor for one alarm type. initData creates the banner ImageViews from
 * drawableIds. initView hands them to the pager's adapter and wires three dot indicators and a
 * title, which follow the selected page through onPageSelectLister. The banner scrolls only while
 * the fragment is started and not hidden, and most shortcut taps log an analytics event before
 * starting ClockManageActivity.
 */
package beltatix.clockmaster.function.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.AutoScrollViewPagerAdapter;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.view.AutoScrollViewPager;
import beltatix.clockmaster.view.DiscoveryItemView;

public class DiscoveryFragment extends EventFullScreenFragment implements View.OnClickListener {


    /**
     * This is the banner order: index i here must line up with dot i in initView and with title
     * case i in refreshBannerTitle.
     */
    private int[] drawableIds = new int[]{R.drawable.img_for_birthday, R.drawable.img_for_wedding, R.drawable.img_for_card};

    private List<ImageView> images;
    private List<ImageView> dotImageList;
    private AutoScrollViewPager bannerPager;
    private TextView bannerTitle;
    /**
     * Holds the banner position whose dot is currently drawn as selected, so the page listener
     * knows which dot to clear.
     */
    private int oldPosition;
    private DiscoveryItemView customBtn;
    private DiscoveryItemView healthSleepBtn;
    private DiscoveryItemView getUpBtn;
    private DiscoveryItemView scheduleBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because initView passes the images list to the adapter.
        initData();
        initView(view);
    }

    private void initData() {
        images = new ArrayList<>();
        for (int imageId : drawableIds) {
            // Each drawable is set as the background of a new ImageView, giving one view per
            // banner page.
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(imageId);
            images.add(imageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment that starts while hidden keeps the banner still, and onHiddenChanged starts
        // it once the fragment is shown. isVisible() would also need the window, which a first
        // start has not attached yet.
        if (!isHidden()) {
            bannerPager.startScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            bannerPager.stopScroll();
        } else {
            bannerPager.startScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping happens whether or not the fragment was hidden, so a stopped fragment never
        // keeps scrolling.
        bannerPager.stopScroll();
    }

    private void initView(View view) {
        bannerPager = view.findViewById(R.id.discovery_viewpager);
        customBtn = view.findViewById(R.id.discovery_custom);
        healthSleepBtn = view.findViewById(R.id.discovery_health_sleep);
        getUpBtn = view.findViewById(R.id.discovery_getup);
        scheduleBtn = view.findViewById(R.id.discovery_schedule);
        bannerTitle = view.findViewById(R.id.banner_title);
        dotImageList = new ArrayList<>();
        dotImageList.add(view.findViewById(R.id.point_img_1));
        dotImageList.add(view.findViewById(R.id.point_img_2));
        dotImageList.add(view.findViewById(R.id.point_img_3));
        AutoScrollViewPagerAdapter adapter = new AutoScrollViewPagerAdapter(getContext());
        // The position is set to 0 before the listener and adapter are attached, and oldPosition
        // is read back afterwards. This way the first selected dot and the title match the page
        // actually shown.
        bannerPager.setCurrentItem(0);
        bannerPager.initData();
        bannerPager.setPageChangeListener(onPageSelectLister);
        bannerPager.setAdapter(adapter);
        adapter.setDatas(images);
        oldPosition = bannerPager.getCurrentItem();
        // getCurrentItem must fall within 0..2 here, the index range of dotImageList.
        dotImageList.get(bannerPager.getCurrentItem()).setBackgroundResource(R.drawable.banner_selected);
        refreshBannerTitle(bannerPager.getCurrentItem());
        customBtn.setOnClickListener(this);
        healthSleepBtn.setOnClickListener(this);
        getUpBtn.setOnClickListener(this);

        // The remaining shortcuts are looked up inline, since nothing else keeps a reference to
        // them.
        scheduleBtn.setOnClickListener(this);
        view.findViewById(R.id.discovery_drink).setOnClickListener(this);
        view.findViewById(R.id.discovery_medicine).setOnClickListener(this);
        view.findViewById(R.id.discovery_relax_eyes).setOnClickListener(this);
        view.findViewById(R.id.discovery_sit_too_long).setOnClickListener(this);
        view.findViewById(R.id.discovery_best_dining).setOnClickListener(this);
        view.findViewById(R.id.discovery_exercise).setOnClickListener(this);
        view.findViewById(R.id.discovery_greenting).setOnClickListener(this);
        view.findViewById(R.id.discovery_creditcard_pay).setOnClickListener(this);

    }

    /**
     * This listener is created with the fragment object, so it already exists when initView passes
     * it to the pager.
     */
    private AutoScrollViewPager.OnPageSelectLister onPageSelectLister = new AutoScrollViewPager.OnPageSelectLister() {
        @Override
        public void onSelect(int position) {
            // Marks the new page's dot, clears the previous one, then remembers the new position
            // for the next change. For example, moving from page 0 to page 1 selects dot 1 and
            // unselects dot 0.
            dotImageList.get(position).setBackgroundResource(R.drawable.banner_selected);
            dotImageList.get(oldPosition).setBackgroundResource(R.drawable.banner_unselected);
            oldPosition = position;
            refreshBannerTitle(position);
        }
    };

    private void refreshBannerTitle(int position) {
        switch (position) {
            case 0:
                bannerTitle.setText(getString(R.string.banner_for_birthday));
                break;
            case 1:
                bannerTitle.setText(getString(R.string.banner_for_wedding));
                break;
            case 2:
                bannerTitle.setText(getString(R.string.banner_for_card));
                break;
            // Positions outside 0..2 leave the previous title in place.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each shortcut id maps to one AlarmType. Every shortcut except the schedule one sends an
        // analytics event first.
        switch (v.getId()) {
            case R.id.discovery_custom :
                Analytics.getEventSender("discover_custon_click").sendEvent();
                toManagePage(AlarmType.CUSTOM);
                break;
            case R.id.discovery_health_sleep:
                Analytics.getEventSender("discover_sleep_click").sendEvent();
                toManagePage(AlarmType.SLEEP);
                break;
            case R.id.discovery_getup:
                Analytics.getEventSender("discover_getup_click").sendEvent();
                toManagePage(AlarmType.WAKE);
                break;
            case R.id.discovery_schedule:
                toManagePage(AlarmType.SCHEDULE);
                break;
            case R.id.discovery_drink:
                Analytics.getEventSender("discover_drink_click").sendEvent();
                toManagePage(AlarmType.DRINK);
                break;
            case R.id.discovery_medicine:
                Analytics.getEventSender("discover_medicine_click").sendEvent();
                toManagePage(AlarmType.MEDICINE);
                break;
            case R.id.discovery_relax_eyes:
                Analytics.getEventSender("discover_eyes_click").sendEvent();
                toManagePage(AlarmType.RELAXEYES);
                break;
            case R.id.discovery_sit_too_long:
                Analytics.getEventSender("discover_sedentary_click").sendEvent();
                toManagePage(AlarmType.SEDENTARY);
                break;
            case R.id.discovery_best_dining:
                Analytics.getEventSender("discover_dinning_click").sendEvent();
                toManagePage(AlarmType.DINING);
                break;
            case R.id.discovery_exercise:
                Analytics.getEventSender("discover_exercise_click").sendEvent();
                toManagePage(AlarmType.EXERCISE);
                break;
            case R.id.discovery_greenting:
                Analytics.getEventSender("discover_greeting_click").sendEvent();
                toManagePage(AlarmType.GREETING);
                break;
            case R.id.discovery_creditcard_pay:
                Analytics.getEventSender("discover_credit_card_click").sendEvent();
                toManagePage(AlarmType.CREDITCARDPAY);
                break;
        }
    }

    private void toManagePage(AlarmType type) {
        // ClockManageActivity.getCreateIntent builds the intent for the given type; the fragment
        // must be attached to an activity when a tap arrives.
        getActivity().startActivity(ClockManageActivity.getCreateIntent(getActivity(), type));
    }

    @Override
    protected String getEventName() {
        // EventFullScreenFragment reports the stay time under this event name.
        return "view_discovery_stay";
    }
}
