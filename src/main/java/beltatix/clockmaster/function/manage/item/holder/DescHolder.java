/*
 * Row with an editable description that writes every text change straight into the bound
 * AlarmDbInfo.
 */
package beltatix.clockmaster.function.manage.item.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Desc holder
 */

public class DescHolder extends BaseViewHolder {
    private EditText subTitleEdit;

    public DescHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_subtitle);
    }

    @Override
    public void initView(View itemView) {
        subTitleEdit = itemView.findViewById(R.id.clock_subtitle);
        subTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change replaces the whole description, so the data holds the field's full
                // current text.
                getData().setDesc(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        // setText fires the watcher, which writes the same text back. Because super.onBind has
        // already swapped the data, a recycled holder writes into the new item, not the previous
        // one.
        subTitleEdit.setText(getData().getDesc());
    }
}
