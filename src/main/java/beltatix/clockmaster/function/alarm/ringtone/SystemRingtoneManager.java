/*
 * Lists the device's alarm ringtones through a RingtoneManager limited to TYPE_ALARM and maps list
 * positions to Uris and titles. A negative position stands for the default tone:
 * getRingtoneUri(-1) returns the default Uri and getRingtoneName(-1) returns "System default".
 * Positions follow the cursor's row order, so index i of getSystemAlarmRingtoneNames matches
 * position i in the other two methods.
 */
package beltatix.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取系统闹钟
 */

public class SystemRingtoneManager {
    private RingtoneManager mManager;
    private Context mContext;

    public SystemRingtoneManager(Context context) {
        mContext = context;
        mManager = new RingtoneManager(context);
        mManager.setType(RingtoneManager.TYPE_ALARM);

        // Loads the cursor up front, since getRingtoneUri and getRingtone look positions up in it.
        mManager.getCursor();
    }

    public Uri getDefaultRingtoneUri() {
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM);
        if (defaultUri == null) {
            // Falls back when no default alarm tone is set; the result can still be null.
            defaultUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALL);
        }
        return defaultUri;
    }

    public List<String> getSystemAlarmRingtoneNames() {
        List<String> result = new ArrayList<>();
        try {
            Cursor cursor = mManager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an error the caller gets null, not an empty list, and must check for it.
            result = null;
        }

        return result;
    }


    public Uri getRingtoneUri(int position) {
        if (position < 0) return getDefaultRingtoneUri();
        return mManager.getRingtoneUri(position);
    }

    public String getRingtoneName(int position) {
        if (position < 0) return "System default";
        return mManager.getRingtone(position).getTitle(mContext);
    }
}
