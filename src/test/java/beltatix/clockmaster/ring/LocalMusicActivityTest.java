/*
 * Takes a new WAKE alarm from its RING row through RingtoneListActivity into LocalMusicActivity,
 * with shadow external storage holding two audio files and one text file. The scan runs off the
 * main thread, so waitUntilShown polls while idling the main looper until a view appears. The
 * picked file's name returns to both the list and the alarm row, and its absolute path is saved.
 * Opening the screen again shows the kept list without scanning. A rescan that finds nothing drops
 * the pending pick, seen in the Music event captured by this class.
 */
package beltatix.clockmaster.ring;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.function.manage.RingtoneListActivity;
import beltatix.clockmaster.function.manage.item.ItemType;
import beltatix.clockmaster.proto.Music;

import static beltatix.clockmaster.function.manage.ClockManageActivityTest.closeAll;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.laidOut;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.row;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.start;
import static beltatix.clockmaster.function.manage.ClockManageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local music: the storage is scanned, the files found are listed and kept for next time, and
 * the one picked becomes the alarm's ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {

    /**
     * The last Music posted while this instance is registered; registration happens only late in
     * the first test.
     */
    private Music handedBack;

    @Subscribe
    public void onMusic(Music music) {
        handedBack = music;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        closeAll();
    }

    /** The scan runs on a worker thread; its result reaches the screen through the main looper. */
    private static void waitUntilShown(View view) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
        // results posted from the worker are applied.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails if the view is still hidden when the polling ends.
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void storageIsScannedListedCachedAndThePickedFileRings() throws Exception {
        // Storage must report mounted, or the scan finds nothing, as the second test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File sunrise = new File(music, "Sunrise.mp3");
        // createNewFile returns false if a file already exists, which fails the setup check.
        assertTrue(sunrise.createNewFile() && new File(music, "Birds.ogg").createNewFile()
                && new File(music, "notes.txt").createNewFile());

        ClockManageActivity screen = start(ClockManageActivity.class,
                ClockManageActivity.getCreateIntent(RuntimeEnvironment.getApplication(), AlarmType.WAKE));
        row(screen, ItemType.RING).performClick();
        ActivityController<RingtoneListActivity> ringList = Robolectric.buildActivity(RingtoneListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        ringList.get().findViewById(R.id.local_music_layout).performClick();
        Intent next = shadowOf(ringList.get()).getNextStartedActivity();
        LocalMusicActivity local = start(LocalMusicActivity.class, next);

        RecyclerView files = (RecyclerView) local.findViewById(R.id.local_music_list);
        waitUntilShown(files);
        // Two rows: the .mp3 and the .ogg; notes.txt is not listed.
        assertEquals(2, files.getAdapter().getItemCount());
        laidOut(files);
        // Position 1 is expected to be Sunrise.mp3.
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        local.findViewById(R.id.toobar_img_layout).performClick();
        // The list shows the picked file's name without its extension.
        assertEquals("Sunrise", text(ringList.get().getWindow().getDecorView(), R.id.select_local_music_name));
        ringList.get().finish();
        ringList.pause().stop().destroy();

        assertEquals("Sunrise", text(row(screen, ItemType.RING), R.id.bell_ring_name));
        screen.findViewById(R.id.save_btn).performClick();
        // The custom ringtone is saved as the file's absolute path.
        assertEquals(sunrise.getAbsolutePath(), AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).get(0).getCustomRingtone());

        // Next time the kept list shows at once, without a scan.
        sunrise.delete();
        // Reuses the first intent. Sunrise.mp3 is already deleted yet two rows show, so this list
        // comes from what was kept, not from the files now on disk.
        LocalMusicActivity again = start(LocalMusicActivity.class, next);
        RecyclerView kept = (RecyclerView) again.findViewById(R.id.local_music_list);
        assertEquals(View.VISIBLE, kept.getVisibility());
        assertEquals(2, kept.getAdapter().getItemCount());

        // A rescan takes over once it is done: a row tapped while it runs is one of the list shown,
        // and a pick that the rescan no longer finds is dropped.
        new File(music, "Birds.ogg").delete();
        again.findViewById(R.id.refresh_img).performClick();
        Thread.sleep(1000);    // the rescan has found nothing by now; the main thread has not taken it yet
        laidOut(kept);
        // Taps a row of the list still shown while the rescan is pending.
        kept.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With both audio files gone, the rescan's result is the empty-state layout.
        waitUntilShown(again.findViewById(R.id.music_null_layout));
        // Registered only now, so handedBack holds the Music posted when this screen closes.
        EventBus.getDefault().register(this);
        again.findViewById(R.id.toobar_img_layout).performClick();
        // The rescan no longer has the tapped file, so the Music handed back has no path.
        assertNull(handedBack.getPath());
    }

    @Test
    public void withoutStorageTheScanFindsNothing() throws Exception {
        // With storage unmounted, the screen ends on its empty-state layout.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        LocalMusicActivity local = start(LocalMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalMusicActivity.class));
        waitUntilShown(local.findViewById(R.id.music_null_layout));
    }
}
