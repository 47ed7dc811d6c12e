package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A title, a message and two buttons. Each button runs its listener and then the dialog dismisses
 * itself; back or a touch outside cancels it, which only the OnCancleListner hears.
 */
public class CommonDialog {

    private final AlertDialog mDialog;

    public CommonDialog(Context context, int titleRes, int msgRes) {
        mDialog = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(msgRes).create();
    }

    public void setConfirmClickListner(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public void setCancleClickListner(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    private void setButton(int which, String text, final View.OnClickListener listener) {
        mDialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(mDialog.getButton(which));
                }
            }
        });
    }

    public void setCancleListner(final OnCancleListner listener) {
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancle();
            }
        });
    }

    public void disMiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * alarmEventType names the alarm type the dialog is about (the analytics "Type").
     */
    public void dialogShow(String alarmEventType) {
        mDialog.show();
    }

    public interface OnCancleListner {
        void onCancle();
    }
}
