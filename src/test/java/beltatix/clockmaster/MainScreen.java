package beltatix.clockmaster;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.common.sp.SPConfig;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.DbHelper;

/**
 * Test helper: starts the main screen on an empty database and reads what its tabs show.
 */
public class MainScreen {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    /**
     * @param firstRun false skips the sample alarms of the first start
     */
    public MainScreen(boolean firstRun) {
        DbHelper.getInstance().getDaoSession().getAlarmDbInfoDao().deleteAll();
        // Settings live in one process-wide store, so a test sets those it relies on.
        new SPConfig(ClockApplication.getApplication()).putBoolean("main_first_start", firstRun);
        CommonConfig config = CommonConfig.getInstance(ClockApplication.getApplication());
        config.setTwelveHours(false);
        config.setNotifyToolOpen(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    public Fragment tab(int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab" + index);
    }

    public View find(int tab, int id) {
        return tab(tab).getView().findViewById(id);
    }

    public void click(int viewId) {
        activity.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The titles of the rows the tab's list shows.
     */
    public List<String> rowTitles(int tab) {
        RecyclerView recycler = (RecyclerView) find(tab, R.id.event_recycler_view);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.tv_event_name);
            if (name != null) {
                titles.add(name.getText().toString());
            }
        }
        return titles;
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}
