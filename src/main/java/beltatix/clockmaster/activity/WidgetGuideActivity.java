/*
 * Guide screen for the home-screen widget: the action bar home icon closes it, and the try-it-now
 * button opens the launcher, closes the guide and logs an analytics event.
 */
package beltatix.clockmaster.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;

/**
 * Page activity for Widget Guide
 */
public class WidgetGuideActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_guide);

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so the setup is skipped
        // then.
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.rc_back_black);
            actionBar.setTitle(R.string.widget_page_title);
            actionBar.setHomeButtonEnabled(true);
        }

        findViewById(R.id.try_it_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_MAIN with CATEGORY_HOME opens the device's home screen.
                Intent intent =new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

                // Removes the guide from the back stack, so returning from the launcher does not
                // show it again.
                finish();
                // finish only schedules destruction, so the event still sends after it.
                Analytics.getEventSender("settings_widget_try_click").sendEvent();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home icon works as back and closes the guide.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
