/*
 * Settings row for the snooze delay. The stored delay in milliseconds picks one of three labels. A
 * tap opens AlarmDelayDialog seeded with the current delay, and its choice is stored with setDelay
 * and shown with the dialog's label.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.ViewGroup;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.view.AlarmDelayDialog;

public class RemindLaterHolder extends CameoItemHolder {

    public RemindLaterHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_delay_img;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.delay_remind);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        return getAfterString(getData().getDelay());
    }

    private String getAfterString(long after) {
        // 5, 10 and 15 minutes are 300,000, 600,000 and 900,000 ms.
        if (after == 5 * 60 * 1000) {
            return getContext().getString(R.string.delay_five_m);
        }
        if (after == 10 * 60 * 1000) {
            return getContext().getString(R.string.delay_ten_m);
        }
        if (after == 15 * 60 * 1000) {
            return getContext().getString(R.string.delay_fifteen_m);
        }
        // Any other delay, including 0, is shown with the five-minute label, while the stored
        // value is left unchanged.
        return getContext().getString(R.string.delay_five_m);
    }

    @Override
    protected void onItemClick() {
        // A new dialog is built on each tap, so it always opens on the delay stored at that
        // moment.
        final AlarmDelayDialog alarmDelayDialog = new AlarmDelayDialog(getContext(), getData().getDelay());
        alarmDelayDialog.setAlarmDelaySelectListner(new AlarmDelayDialog.AlarmDelaySelectListner() {
            @Override
            public void onDelayTimeSelect(long delay, String timeString) {
                getData().setDelay(delay);
                setCameo(timeString);
            }
        });
        alarmDelayDialog.show();
    }
}
