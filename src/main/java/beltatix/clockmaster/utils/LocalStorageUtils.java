/*
 * Saves the scanned music list as one Java-serialized object in the app's private files directory
 * and reads it back. A failure while reading or writing is logged and never thrown.
 */
package beltatix.clockmaster.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.ClockApplication;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.proto.Music;

/**
 * Keeps the last music scan in the app's files, so the list shows at once next time.
 */
public class LocalStorageUtils {

    private static final String TAG = "LocalStorageUtils";
    /**
     * The file name under getFilesDir(); each save overwrites it.
     */
    private static final String MUSIC_FILE = "local_music";

    private static File getMusicFile() {
        return new File(ClockApplication.getApplication().getFilesDir(), MUSIC_FILE);
    }

    /**
     * Null when nothing was saved yet or the file cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static List<Music> readMusicFromLocal() {
        File file = getMusicFile();
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the stream on every path; any failure, including a class that
        // no longer matches, is logged and returns null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked: a file holding another type passes here and fails later, when
            // an element is used as Music.
            return (List<Music>) in.readObject();
        } catch (Exception e) {
            CommonLog.e(TAG, "read music failed: " + e);
            return null;
        }
    }

    public static void saveMusicToLocal(List<Music> musics) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getMusicFile()))) {
            // Writes an ArrayList copy, which can be serialized whatever list type the caller
            // passed.
            out.writeObject(new ArrayList<>(musics));
        } catch (Exception e) {
            CommonLog.e(TAG, "save music failed: " + e);
        }
    }
}
