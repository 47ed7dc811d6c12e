/*
 * Delete row for the alarm editor. A tap, filtered by a long double-click guard, opens a
 * confirmation dialog, and each of its three outcomes posts an AlarmDeleteMessage on the default
 * EventBus. Confirming removes the bound alarm through AlarmInfoManager and finishes the hosting
 * Activity when the context is one.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.proto.AlarmDeleteMessage;
import beltatix.clockmaster.utils.DoubleClickUtils;
import beltatix.clockmaster.view.CommonDialog;

/**
 * Delete item holder
 */

public class DeleteHolder extends BaseViewHolder implements View.OnClickListener {
    public DeleteHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_delete);
    }

    @Override
    public void initView(View itemView) {
        itemView.findViewById(R.id.delete_layout).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the guard's window are ignored, so only one dialog opens.
        if (!DoubleClickUtils.isDoubleClickLong()) {
            final CommonDialog deleteDialog = new CommonDialog(getContext(), R.string.delete_dialog_title, R.string.delete_dialog_message);
            deleteDialog.setConfirmClickListner(getContext().getString(R.string.quit_dialog_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmInfoManager.getInstance().deleteAlarmInfo(getData());
                    EventBus.getDefault().post(new AlarmDeleteMessage(1, 0));
                    // When the context is not an Activity instance, the alarm is still deleted but
                    // the screen stays open.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            // The cancel button posts (2, 1) and dismisses the dialog itself, while the separate
            // cancel listener below posts (2, 0).
            deleteDialog.setCancleClickListner(getContext().getString(R.string.quit_dialog_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AlarmDeleteMessage(2, 1));
                    deleteDialog.disMiss();
                }
            });
            deleteDialog.setCancleListner(new CommonDialog.OnCancleListner() {
                @Override
                public void onCancle() {
                    EventBus.getDefault().post(new AlarmDeleteMessage(2, 0));
                }
            });
            // The dialog is shown with the event type taken from the processor of the bound
            // alarm's type.
            deleteDialog.dialogShow(getData().getType().getProcessor().getAlarmEventType());

            // This is posted each time the dialog opens, before the user makes any choice.
            addDeleteAnalytics(getData());
        }
    }

    private void addDeleteAnalytics(AlarmDbInfo data) {
        EventBus.getDefault().post(new AlarmDeleteMessage(0, 0));
    }
}
