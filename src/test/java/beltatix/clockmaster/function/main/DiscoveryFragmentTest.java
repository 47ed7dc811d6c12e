/*
 * Tests the discovery tab by checking that the banner changes title and indicator dots as the main
 * looper's clock advances, then clicking each shortcut and reading the alarm type in the intent it
 * started. The shortcut ids and AlarmType values sit in two arrays of equal length that are
 * matched by index. assertDot reads which drawable resource a dot's background came from. tearDown
 * closes the shared screen.
 */
package beltatix.clockmaster.function.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import beltatix.clockmaster.MainScreen;
import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ClockManageActivity;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void bannerMovesOnByItselfAndShortcutsOpenTheirCreateScreens() {
        screen = new MainScreen(false);
        screen.click(R.id.tab_discovery);
        // Fragment index 2 is the discovery tab, the index find uses for every view here.
        TextView title = (TextView) screen.find(2, R.id.banner_title);
        assertEquals("Never forget a birthday", title.getText().toString());
        // Three seconds move the banner to its second page, and seven more bring it back to the
        // first, with the dots following.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Remember your anniversary", title.getText().toString());
        assertDot(R.id.point_img_2, R.drawable.banner_selected);
        assertDot(R.id.point_img_1, R.drawable.banner_unselected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Never forget a birthday", title.getText().toString());
        assertDot(R.id.point_img_1, R.drawable.banner_selected);

        // Must stay in the same order as types below, since entry i is the type expected from
        // clicking ids[i].
        int[] ids = {R.id.discovery_custom, R.id.discovery_health_sleep, R.id.discovery_getup,
                R.id.discovery_schedule, R.id.discovery_drink, R.id.discovery_medicine,
                R.id.discovery_relax_eyes, R.id.discovery_sit_too_long, R.id.discovery_best_dining,
                R.id.discovery_exercise, R.id.discovery_greenting, R.id.discovery_creditcard_pay};
        AlarmType[] types = {AlarmType.CUSTOM, AlarmType.SLEEP, AlarmType.WAKE, AlarmType.SCHEDULE,
                AlarmType.DRINK, AlarmType.MEDICINE, AlarmType.RELAXEYES, AlarmType.SEDENTARY,
                AlarmType.DINING, AlarmType.EXERCISE, AlarmType.GREETING, AlarmType.CREDITCARDPAY};
        for (int i = 0; i < ids.length; i++) {
            screen.click(ids[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the one
            // started by its own click, and -1 shows up if the extra is missing.
            assertEquals(types[i].ordinal(), shadowOf(screen.activity).getNextStartedActivity()
                    .getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
        }
    }

    private void assertDot(int id, int drawable) {
        // Compares the resource id the background drawable was built from, not the drawable object
        // itself.
        assertEquals(drawable, shadowOf(screen.find(2, id).getBackground()).getCreatedFromResId());
    }
}
