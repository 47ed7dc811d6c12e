/*
 * Sets up a two-tab pager, one stopwatch page and one timer page, coloured by the theme number
 * stored in SharedPreferencesFile. The preferences must be initialised before the theme is read,
 * and that theme index then selects an entry in each IStyleConstants colour array.
 */
package beltatix.clockmaster.Timer_Stopwatch.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import beltatix.clockmaster.R;
import beltatix.clockmaster.Timer_Stopwatch.fragments.StopwatchFragment;
import beltatix.clockmaster.Timer_Stopwatch.fragments.TimerFragment;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IConstant;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IStyleConstants;
import beltatix.clockmaster.Timer_Stopwatch.utils.SharedPreferencesFile;

/**
 * Stopwatch & timer program: a pager with the stopwatch page and the timer page, under tabs
 * titled by ID_STRING_TITLE_PAGER and coloured by the chosen theme of IStyleConstants.
 */
public class MainActivity extends AppCompatActivity implements IConstant, IStyleConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_stopwatch);
        // Must run before getNumberThemeApp, which reads from the preferences this initialises.
        SharedPreferencesFile.initSharedPreferences(this);
        int theme = SharedPreferencesFile.getNumberThemeApp();

        ViewPager pager = findViewById(R.id.timer_stopwatch_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only PAGER_TIMER_POSITION gives the timer; every other position gets a new
                // StopwatchFragment.
                return position == PAGER_TIMER_POSITION ? TimerFragment.newInstance()
                        : new StopwatchFragment();
            }

            @Override
            public int getCount() {
                // The number of pages equals the number of titles, so adding a page means adding a
                // title to ID_STRING_TITLE_PAGER.
                return ID_STRING_TITLE_PAGER.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(ID_STRING_TITLE_PAGER[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.timer_stopwatch_tabs);
        // The tabs take their count and labels from the adapter's getCount and getPageTitle.
        tabs.setupWithViewPager(pager);

        findViewById(R.id.timer_stopwatch_root).setBackgroundColor(color(COLOR_BACKGROUND[theme]));
        // The first colour is for unselected tabs, the second for the selected tab.
        tabs.setTabTextColors(color(COLOR_TEXT[theme]), color(COLOR_TOOL_BAR[theme]));
        tabs.setSelectedTabIndicatorColor(color(COLOR_BAR[theme]));
    }

    private int color(int id) {
        return ContextCompat.getColor(this, id);
    }
}
