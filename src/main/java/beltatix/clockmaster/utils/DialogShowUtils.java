package beltatix.clockmaster.utils;

import beltatix.clockmaster.ClockApplication;
import beltatix.clockmaster.config.CommonConfig;

/**
 * Decides when the rate and attention dialogs come up after a save: the rate dialog once, when
 * the third reminder is saved; the attention dialog once, from the first save on.
 */
public class DialogShowUtils {

    private static final int RATE_DIALOG_COUNT = 3;

    public static boolean isScheduleShowDialog() {
        return isRateDialog();
    }

    public static boolean isAlarmRateDialog() {
        return isRateDialog();
    }

    private static boolean isRateDialog() {
        CommonConfig config = CommonConfig.getInstance(ClockApplication.getApplication());
        if (config.isRateDialogShown() || config.getAlarmCreateCount() < RATE_DIALOG_COUNT) {
            return false;
        }
        config.setRateDialogShown();
        return true;
    }

    public static boolean isAttentionDialog() {
        CommonConfig config = CommonConfig.getInstance(ClockApplication.getApplication());
        if (config.isAttentionDialogShown() || config.getAlarmCreateCount() < 1) {
            return false;
        }
        config.setAttentionDialogShown();
        return true;
    }
}
