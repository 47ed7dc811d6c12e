package beltatix.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A list of preset lengths to pick one from. The current value is checked; a value that is no
 * preset checks the first one.
 */
abstract class PresetPickDialog {

    private final AlertDialog mDialog;

    PresetPickDialog(Context context, int titleRes, final long[] values, int[] labelRes, long current) {
        final String[] labels = new String[labelRes.length];
        int checked = 0;
        for (int i = 0; i < labelRes.length; i++) {
            labels[i] = context.getString(labelRes[i]);
            if (values[i] == current) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context).setTitle(titleRes)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPick(values[which], labels[which]);
                        dialog.dismiss();
                    }
                }).create();
    }

    abstract void onPick(long value, String label);

    public void show() {
        mDialog.show();
    }
}
