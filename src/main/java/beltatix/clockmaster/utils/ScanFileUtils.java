/*
 * Walks external storage recursively, collects audio files by extension into Music entries and
 * returns them sorted by name, ignoring case. One shared instance holds a running count and the
 * list of file names already taken. scanSdcardMusic resets both before each walk, and
 * searchMp3Infos reports every new file to the listener. Static helpers strip the extension from a
 * file name or a path.
 */
package beltatix.clockmaster.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.proto.Music;

public class ScanFileUtils {
	private static final String TAG = ScanFileUtils.class.getSimpleName();

	/**
	 * Created eagerly. The count and the name list live on this single instance, so two scans
	 * running at once would share them.
	 */
	private static ScanFileUtils mInstance = new ScanFileUtils();

	private ScanFileUtils() {
	}

	public static ScanFileUtils getInstance() {
		return mInstance;
	}

	public interface OnCountChangeListener {
		public void onCountChange(int count);
	}

	private int mCount = 0;

	private List<String> mMusicName = new ArrayList<String>();

	/**
	 * Scan sdcard music, and arrange the music by name.(alphabet, numerals)
	 * 
	 * @return the mp3list, or null if external storage is not mounted
	 */
	public List<Music> scanSdcardMusic(OnCountChangeListener listener) {
		// When storage is not mounted, returns null rather than an empty list, and the listener is
		// never called.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}

		mCount = 0;
		mMusicName.clear();

		File home = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		String[] filter = {
				".mp3", ".wav", ".3gp",
				".ota", ".ogg", ".m4a",
				".flac"
		};
		List<Music> initialMp3List = new ArrayList<Music>();
		return searchMp3Infos(home, filter, initialMp3List, listener);
	}

	private List<Music> searchMp3Infos(File file, String[] filter, List<Music> mp3List,
			OnCountChangeListener listener) {
		if (file == null)
			return mp3List;
		// Folders whose names start with "." are skipped entirely, together with everything under
		// them. A hidden file reaches the else branch but fails the name check there.
		if (file.isDirectory() && !file.getName().startsWith(".")) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File childFile : files) {
					searchMp3Infos(childFile, filter, mp3List, listener);
				}
			}
		} else {
			String fileName = file.getName();
			for (String ext : filter) {
				// Extensions are matched case-sensitively, so "SONG.MP3" is not found. A file name
				// already taken from another folder is skipped, so only the first copy found is
				// kept.
				if (fileName.endsWith(ext) && !fileName.startsWith(".")
						&& !mMusicName.contains(fileName)) {
					mMusicName.add(fileName);
					Music m = new Music();
					m.setName(getFileNameNoEx(fileName));
					m.setPath(file.getAbsolutePath());
					CommonLog.e(TAG, " fileName: " + fileName);
					CommonLog.e(TAG, " filePath: " + file.getAbsolutePath());
					mp3List.add(m);
					mCount++;
					// The listener is called for each added file, so it must be non-null whenever
					// at least one file matches.
					listener.onCountChange(mCount);
					break;
				}
			}
		}

		// Sorting runs on every return of the recursion, including each single file, so the list
		// the outer call returns ends up sorted.
		Collections.sort(mp3List, new Sort());
		return mp3List;

	}

	private class Sort implements Comparator<Music> {

		@Override
		public int compare(Music music1, Music music2) {
			// Reduces compareToIgnoreCase to -1, 0 or 1. Names that differ only in letter case
			// compare as equal.
			return music1.getName().compareToIgnoreCase(music2.getName()) > 0 ? 1 : music1.getName()
					.compareToIgnoreCase(music2.getName()) < 0 ? -1 : 0;
		}
	}

	// 获取文件名不含扩展名
	public static String getFileNameNoEx(String filename) {
		// "song.mp3" gives "song" and ".mp3" gives "". A name without a dot, an empty name and
		// null come back unchanged.
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			if (dot > -1 && dot < (filename.length())) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * 根据文件路径 得到 文件名 (不含后缀)
	 */
	public static String getFileNameFromPath(String filePath) {
		// Returns "" when the path does not exist. Because dot must be above 0, "/music/.hidden"
		// keeps ".hidden", and "/music/a.b.mp3" gives "a.b".
		File file = new File(filePath);
		if (!file.exists()) {
			return "";
		}
		String fileName = file.getName();
		if (!TextUtils.isEmpty(fileName)) {
			int dot = fileName.lastIndexOf(".");
			if (dot > 0) {
				fileName = fileName.substring(0, dot);
			}
		}
		return fileName;
	}
}
