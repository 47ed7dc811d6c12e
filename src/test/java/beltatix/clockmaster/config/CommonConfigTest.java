/*
 * Tests the settings layer on Robolectric's application context. The first test writes values
 * through the shared CommonConfig, reads them back through a second CommonConfig, and deletes one
 * key directly through SPConfig, so it checks that values live in the shared store and not in one
 * instance. The second test steps the alarm-create counter and checks how DialogShowUtils answers
 * at each count.
 */
package beltatix.clockmaster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltatix.clockmaster.common.sp.SPConfig;
import beltatix.clockmaster.utils.DialogShowUtils;

/**
 * Settings go through SPConfig's content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreWrittenAndReadThroughTheProvider() {
        CommonConfig config = CommonConfig.getInstance(context);
        assertFalse(config.isTwelveHours());
        // With the key unset, the passed default of 7 comes back.
        assertEquals(7, config.getRingtoneVolume(7));
        config.setTwelveHours(true);
        config.setRingtoneVolume(3);
        config.setLastDailyEventTime(123456789012L);

        // A separate instance reads the same values, so they come from the store and not from the
        // first object.
        CommonConfig other = new CommonConfig(context);
        assertTrue(other.isTwelveHours());
        assertEquals(3, other.getRingtoneVolume(7));
        assertEquals(123456789012L, other.getLastDailyEventTime());

        SPConfig sp = new SPConfig(context);
        assertTrue(sp.deleteKey("twelve_hours"));
        // The first delete finds the key and returns true. The second finds nothing and returns
        // false.
        assertFalse(sp.deleteKey("twelve_hours"));
        // With the key gone, the read falls back to false, which shows it asks the store each
        // time.
        assertFalse(other.isTwelveHours());
    }

    @Test
    public void rateDialogOnceAtTheThirdSaveAttentionOnceFromTheFirst() {
        CommonConfig config = CommonConfig.getInstance(context);
        assertFalse(DialogShowUtils.isAttentionDialog());
        // One save: the rate check answers false, and the attention check answers true once, then
        // false.
        config.setAlarmCreateCount();
        assertFalse(DialogShowUtils.isAlarmRateDialog());
        assertTrue(DialogShowUtils.isAttentionDialog());
        assertFalse(DialogShowUtils.isAttentionDialog());
        config.setAlarmCreateCount();
        config.setAlarmCreateCount();
        // After the third save, the schedule check answers true and the rate check then answers
        // false.
        assertTrue(DialogShowUtils.isScheduleShowDialog());
        assertFalse(DialogShowUtils.isAlarmRateDialog());
    }
}
