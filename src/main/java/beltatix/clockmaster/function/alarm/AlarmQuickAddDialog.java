/*
 * A dialog for quickly creating an alarm from a time wheel, a weekday repeat selector and an
 * editable title. Confirm passes the chosen time, repeat type and title to the listener set with
 * setPickOnListener, then dismisses. Each show() resets the wheel to the current time and the
 * title to the default text. A delete icon next to the title stays hidden until the user first
 * touches the title; after that it shows while the title is non-empty.
 */
package beltatix.clockmaster.function.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.proto.Time;
import beltatix.clockmaster.view.WeekDaySelectView;
import beltatix.clockmaster.view.wheelview.TimeWheelsView;

public class AlarmQuickAddDialog extends AlertDialog implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    /**
     * Receives the selected time, the repeat type from the weekday selector and the title text
     * when Confirm is pressed.
     */
    public interface OnTimePickOnListener{

        void onPickOn(Time time, int repeatType, String title);
    }

    private ImageView mEditDelete;
    private TimeWheelsView mTimeWheelsView;
    private WeekDaySelectView mRepeatView;
    private OnTimePickOnListener mListener;
    private TextView confirm;
    private TextView cancel;
    private EditText mEditText;
    /**
     * Becomes true on the first touch of the title and is never reset, so the delete icon appears
     * only after the user has touched the field.
     */
    private boolean isEditClick = false;

    public AlarmQuickAddDialog(@NonNull Context context) {
        super(context);

        setView(init(context));
        setCanceledOnTouchOutside(true);
    }

    private View init(Context context){
        View view = View.inflate(context, R.layout.dialog_quick_add_alarm, null);

        mTimeWheelsView = view.findViewById(R.id.time_wheel);
        mRepeatView = view.findViewById(R.id.week_day_repeat_select_view);

        // The selector starts from the repeat type of a freshly created RepeatType.
        mRepeatView.setOriginRepeatType(RepeatType.create().getRepeatType());

        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mEditText = view.findViewById(R.id.title);
        mEditText.setPaintFlags(mEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(this);

        mEditDelete = view.findViewById(R.id.edit_delete);
        mEditDelete.setOnClickListener(this);

        return view;
    }

    public void setPickOnListener(OnTimePickOnListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                Analytics.getEventSender("clock_quick_add_cancel_click").sendEvent();
                break;
            case R.id.confirm:

                Analytics.getEventSender("clock_quick_add_confirm_click").sendEvent();
                // Without a listener, Confirm still logs, requests the interstitial and dismisses,
                // but the alarm is dropped.
                if(mListener != null){
                    mListener.onPickOn(mTimeWheelsView.getSelectTime(), mRepeatView.getRepeatType(), mEditText.getText().toString());
                }
                ClockManageActivity.showAdmobInterstitial();
                dismiss();
                break;
            case R.id.edit_delete:

                // Clearing the text triggers onTextChanged, which would also hide the icon for
                // empty text; the explicit hide covers the case before the first touch too.
                mEditText.setText("");
                mEditDelete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Before the first touch, text changes, including the default title written by show(),
        // keep the icon hidden.
        if(isEditClick) {
            mEditDelete.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                mEditDelete.setVisibility(View.GONE);
            }
        }else {
            mEditDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(v.getId() == R.id.title){
            isEditClick = true;
            mEditDelete.setVisibility(View.VISIBLE);
        }
        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work as usual.
        return false;
    }

    @Override
    public void show() {
        mTimeWheelsView.setOriginTime(Calendar.getInstance());
        // Writing the default title on every show discards any title typed before a previous
        // dismiss, and the cursor is placed after it.
        mEditText.setText(getContext().getResources().getString(R.string.custom_title_new));
        mEditText.setSelection(mEditText.getText().length());
        super.show();
    }
}
