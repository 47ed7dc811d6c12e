/*
 * Settings row for how long before the ring time the alarm reminds. The stored lead time in
 * milliseconds is matched against fixed values to pick a label. A tap opens AlarmAheadDialog,
 * whose choice is stored with setBefore and shown using the dialog's own label text.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.view.ViewGroup;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.view.AlarmAheadDialog;

public class RemindAheadHolder extends CameoItemHolder {
    public RemindAheadHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_advance;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.ahead_remind);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        return getBeforeText(getData().getBefore());
    }

    private String getBeforeText(long time) {
        // Comparisons are exact against millisecond products that all fit in an int, the largest
        // being 7 × 24 × 60 × 60 × 1000 = 604,800,000. For example, 600,000 matches this first
        // branch.
        if (time == 10 * 60 * 1000) {
            return getContext().getString(R.string.before_one);
        }
        if (time == 15 * 60 * 1000) {
            return getContext().getString(R.string.ahead_fifteen_m);
        }
        if (time == 30 * 60 * 1000) {
            return getContext().getString(R.string.ahead_thirty_m);
        }
        if (time == 60 * 60 * 1000) {
            return getContext().getString(R.string.ahead_one_h);
        }
        if (time == 2 * 60 * 60 * 1000) {
            return getContext().getString(R.string.ahead_three_h);
        }
        if (time == 24 * 60 * 60 * 1000) {
            return getContext().getString(R.string.ahead_one_day);
        }
        if (time == 2 * 24 * 60 * 60 * 1000) {
            return getContext().getString(R.string.ahead_three_day);
        }
        if (time == 7 * 24 * 60 * 60 * 1000) {
            return getContext().getString(R.string.ahead_five_day);
        }
        // Any value that matches none of the branches, including 0, shows this label.
        return getContext().getString(R.string.ahead_zero);
    }

    @Override
    protected void onItemClick() {
        final AlarmAheadDialog alarmAheadDialog = new AlarmAheadDialog(getContext(), getData().getBefore());
        alarmAheadDialog.setAlarAheadSelectListner(new AlarmAheadDialog.AlarAheadSelectListner() {
            @Override
            public void onAheadTimeSelect(long ahead, String timeString) {
                getData().setBefore(ahead);
                // The label is taken from the dialog's string rather than recomputed through
                // getBeforeText.
                setCameo(timeString);
            }
        });
        alarmAheadDialog.show();
    }
}
