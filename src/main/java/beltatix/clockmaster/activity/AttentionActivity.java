/*
 * Screen that shows the attention layout; the action bar's home icon works as back, and selecting
 * it finishes the activity.
 */
package beltatix.clockmaster.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import beltatix.clockmaster.R;

/**
 * Page activity for attention
 */
public class AttentionActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_attention);

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so the setup is skipped
        // then.
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.rc_back_black);
            actionBar.setTitle(R.string.setting_item_attention);
            // Makes the icon clickable, so selecting it arrives in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Items other than home fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
