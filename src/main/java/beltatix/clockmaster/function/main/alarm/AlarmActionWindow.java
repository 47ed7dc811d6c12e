/*
 * Shows a small focusable popup with two choices and closes it before acting on either one. The
 * Alarm choice logs an event and shows the quick-add dialog that the page supplied through
 * setQuickAddDialog. The other choice logs an event and starts ClockManageActivity to create a
 * SCHEDULE reminder. Any close, whether from a choice or an outside tap, passes through the
 * OnDismissListener to the page's DismissListener.
 */
package beltatix.clockmaster.function.main.alarm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.alarm.AlarmQuickAddDialog;
import beltatix.clockmaster.function.analytics.SourceEvent;
import beltatix.clockmaster.function.analytics.event.quick_add.ClockQuickAddClick;
import beltatix.clockmaster.function.manage.ClockManageActivity;

/**
 * The add menu of the alarm page: "Alarm" opens the quick-add dialog, "Schedule" the schedule
 * create screen. Closing it, by a choice or a tap outside, calls the DismissListener.
 */
public class AlarmActionWindow extends PopupWindow implements View.OnClickListener {

    public interface DismissListener {
        void onWindowDismiss();
    }

    private final Activity mContext;
    private AlarmQuickAddDialog mQuickAddDialog;

    public AlarmActionWindow(Activity context, final DismissListener listener) {
        // The last argument makes the popup focusable, so it takes input while it is shown.
        super(View.inflate(context, R.layout.window_alarm_action, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        getContentView().findViewById(R.id.action_alarm).setOnClickListener(this);
        getContentView().findViewById(R.id.action_schedule).setOnClickListener(this);
        // A transparent background together with outside touch lets a tap outside close the popup
        // without drawing any backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener may be null, and then closing the popup does nothing more.
                if (listener != null) {
                    listener.onWindowDismiss();
                }
            }
        });
    }

    /**
     * The page's quick-add dialog, shown by "Alarm".
     */
    public void setQuickAddDialog(AlarmQuickAddDialog dialog) {
        mQuickAddDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first runs the dismiss listener before the dialog or the new screen appears.
        dismiss();
        if (v.getId() == R.id.action_alarm) {
            Analytics.getEventSender(ClockQuickAddClick.CLOCK_ADD_ALARM_CLICK).sendEvent();
            // If no dialog was supplied, the Alarm choice only closes the popup and logs.
            if (mQuickAddDialog != null) {
                mQuickAddDialog.show();
            }
        } else {
            Analytics.getEventSender(ClockQuickAddClick.CLOCK_ADD_SEHEDULE_CLICK).sendEvent();
            // The source code is parsed from a string constant; a value that is not numeric would
            // throw NumberFormatException here.
            mContext.startActivity(ClockManageActivity.getCreateWindowIntent(mContext, AlarmType.SCHEDULE,
                    Integer.parseInt(SourceEvent.ALARM_SCHEDULE_QUICK_ADD)));
        }
    }
}
