/*
 * Binds an alarm's title and type to an editable text field and an icon. Every text change is
 * written straight into the bound alarm's title, so the data always holds what the field shows. On
 * bind, the icon is chosen from the alarm type and the field is filled from the stored title.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * 描述闹钟title 内容
 */

public class TitleHolder extends BaseViewHolder {

    private ImageView titleImg;
    private EditText titleTxt;

    public TitleHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_title);
    }

    @Override
    public void initView(View itemView) {
        titleImg = itemView
                .findViewById(R.id.title_img);
        titleTxt = itemView
                .findViewById(R.id.title_txt);
        // Registered once in initView, but it writes to whatever getData() returns at the time, so
        // after a rebind edits go to the newly bound alarm.
        titleTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = s.toString();
                CommonLog.d("TitleHolder", "====title==" + title);
                // Runs on every keystroke, so no separate save step is needed; an emptied field
                // stores an empty string.
                getData().setTitle(title);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);

        adjustImage();
        // setText fires the TextWatcher above, which writes the same title back into the data and
        // logs it.
        titleTxt.setText(getData().getTitle());


    }


    private void adjustImage() {
        // Each listed type sets its own drawable. Any other type falls to the empty default and
        // keeps whatever image the view already shows, which may come from an earlier bind.
        switch (getData().getType()) {
            case CUSTOM:
                titleImg.setImageResource(R.drawable.ic_custom);
                break;
            case SLEEP:
                titleImg.setImageResource(R.drawable.ic_sleep);
                break;
            case WAKE:
                titleImg.setImageResource(R.drawable.ic_getup);
                break;
            case DRINK:
                titleImg.setImageResource(R.drawable.ic_drinkwater);
                break;
            case SCHEDULE:
                titleImg.setImageResource(R.drawable.ic_date);
                break;
            case BIRTHDAY:
                titleImg.setImageResource(R.drawable.ic_birthday_in);
                break;
            case ANNIVERSARY:
                titleImg.setImageResource(R.drawable.ic_anniversary_in);
                break;
            case DRIVE_ANNUAL_INSPECTION:
                titleImg.setImageResource(R.drawable.ic_credit_card_payment_in);
                break;
            case MEDICINE:
                titleImg.setImageResource(R.drawable.ic_medicine);
                break;
            case SEDENTARY:
                titleImg.setImageResource(R.drawable.ic_discover_sedentary_remind);
                break;
            case RELAXEYES:
                titleImg.setImageResource(R.drawable.ic_discover_relax_eyes);
                break;
            case EXERCISE:
                titleImg.setImageResource(R.drawable.ic_discover_exercises);
                break;
            case DINING:
                titleImg.setImageResource(R.drawable.ic_discover_best_dining);
                break;
            case GREETING:
                titleImg.setImageResource(R.drawable.ic_discover_greeting);
                break;
            case CREDITCARDPAY:
                titleImg.setImageResource(R.drawable.ic_discover_credit_card_payment);
                break;
            default:
        }
    }
}
