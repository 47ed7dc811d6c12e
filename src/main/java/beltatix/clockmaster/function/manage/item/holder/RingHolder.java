/*
 * Ringtone row that shows either the custom ringtone's file name or a system ringtone name. A tap
 * opens RingtoneListActivity with the alarm duration and the current choice as extras.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.alarm.ringtone.SystemRingtoneManager;
import beltatix.clockmaster.function.manage.RingtoneListActivity;
import beltatix.clockmaster.utils.ScanFileUtils;

public class RingHolder extends CameoItemHolder {
    public RingHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_ring;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.bell_ring);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        // A null or empty custom path selects the system list. The stored ringtone number is
        // reduced by one first, so a stored 1 looks up position 0.
        return TextUtils.isEmpty(getData().getCustomRingtone()) ?
                new SystemRingtoneManager(getContext()).getRingtoneName(getData().getRingtone() - 1) :
                ScanFileUtils.getFileNameFromPath(getData().getCustomRingtone());
    }

    @Override
    protected void onItemClick() {
        final Intent intent = new Intent(getContext(), RingtoneListActivity.class);
        intent.putExtra("ringtone_time", getData().getAlarmDuration());
        // Only one of the path or position extras is sent, matching the branch getCameo takes.
        if (getData().getCustomRingtone() != null && !TextUtils.isEmpty(getData().getCustomRingtone())) {
            intent.putExtra("ringtone_path", getData().getCustomRingtone());
        } else {
            intent.putExtra("ringtone_pos", getData().getRingtone());
        }
        getContext().startActivity(intent);
    }
}
