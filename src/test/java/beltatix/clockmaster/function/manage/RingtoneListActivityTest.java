/*
 * Follows the ringtone path from a new CUSTOM alarm. Tapping the RING row records an intent for
 * RingtoneListActivity, which the test builds from that intent, since Robolectric starts no
 * activity by itself. In the list it picks a media-store tone, toggles the system-ring layout,
 * picks a ring length and closes. It then checks the row label and the saved alarm. The screen's
 * controller is closed by closeAll, while the list's controller is torn down here.
 */
package beltatix.clockmaster.function.manage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.item.ItemType;

import static beltatix.clockmaster.function.manage.ClockManageActivityTest.pickListItem;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.closeAll;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.laidOut;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.row;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.start;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ringtone row opens the ringtone list; what is picked there comes back to the row and is
 * saved with the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aSystemToneAndRingLengthPickedInTheListComeBackToTheRow() {
        // Inserted before the list opens, so "Bell" shows at position 1, after the system default
        // at 0.
        addAlarmTone("Bell");
        ClockManageActivity screen = start(ClockManageActivity.class,
                ClockManageActivity.getCreateIntent(RuntimeEnvironment.getApplication(), AlarmType.CUSTOM));
        row(screen, ItemType.RING).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), next.getComponent().getClassName());
        // The list's controller is built here rather than through start, so it is torn down by
        // hand below.
        ActivityController<RingtoneListActivity> list = Robolectric.buildActivity(RingtoneListActivity.class, next).setup();

        RecyclerView tones = (RecyclerView) list.get().findViewById(R.id.ringtone_recycler_view);
        laidOut(tones);
        assertEquals("System default", text(tones.findViewHolderForAdapterPosition(0).itemView, R.id.item_ringtone_name));
        assertEquals("Bell", text(tones.findViewHolderForAdapterPosition(1).itemView, R.id.item_ringtone_name));
        tones.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping this layout hides the tone list, and tapping system_ring_img shows it again.
        list.get().findViewById(R.id.system_ring_layout).performClick();
        assertEquals(View.GONE, tones.getVisibility());
        list.get().findViewById(R.id.system_ring_img).performClick();
        assertEquals(View.VISIBLE, tones.getVisibility());
        list.get().findViewById(R.id.ring_time).performClick();
        // Picks the fourth entry, whose label reads "5 minutes".
        pickListItem(3);
        assertEquals("5 minutes", text(list.get().getWindow().getDecorView(), R.id.ring_time));
        // Closes the list from its toolbar. Its controller is then destroyed before the alarm row
        // is read.
        list.get().findViewById(R.id.toobar_img_layout).performClick();
        list.pause().stop().destroy();

        assertEquals("Bell", text(row(screen, ItemType.RING), R.id.bell_ring_name));
        screen.findViewById(R.id.save_btn).performClick();
        AlarmDbInfo saved = AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).get(0);
        // The ringtone is saved as 1, Bell's position in the list, with no custom path; the
        // duration is saved as 3 while the label reads "5 minutes".
        assertEquals(1, saved.getRingtone());
        assertEquals(3, saved.getAlarmDuration());
        assertEquals("", saved.getCustomRingtone());
    }

    /**
     * An alarm tone in the media store, playable by the host's media player.
     */
    private static void addAlarmTone(String title) {
        // Inserted into the internal audio table with IS_ALARM set to 1; title_key is filled by
        // hand from the lower-cased title.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put("title_key", title.toLowerCase());
        values.put(MediaStore.Audio.Media.IS_ALARM, 1);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
        // Registers the tone's URI with ShadowMediaPlayer as 1000 ms long with no prepare delay,
        // so playing it during the pick does not fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
