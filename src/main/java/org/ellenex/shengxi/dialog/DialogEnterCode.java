/*
 * Prompts for a numeric code in a modal dialog that reuses the add-remark layout with its own
 * title and hint. On commit, the trimmed text goes to the OnClickConfirm callback registered
 * through setOnClick, and then the dialog closes. Cancel closes it without calling the callback.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.ellenex.shengxi.R;

/**
 * 输入暗号弹窗
 */

public class DialogEnterCode extends Dialog {
    private Context mContext;
    private OnClickConfirm mOnClickConfirm;

    public DialogEnterCode(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back presses and outside taps do nothing, and only the two buttons
        // close the dialog.
        setCancelable(false);
        setContentView(R.layout.dialog_add_remark);
        TextView tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_Title.setText("请输入暗号");
        EditText etTag = (EditText) findViewById(R.id.etTag);
        etTag.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        etTag.setHint("由于对方设置 您需输入4位数暗号");
        findViewById(R.id.tv_Cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_Commit).setOnClickListener(view -> {
            // The text is passed as typed apart from trimming and may be empty, so any check of
            // its length falls to the callback. The dialog dismisses even when no callback is set.
            if (mOnClickConfirm != null) mOnClickConfirm.onConfirm(etTag.getText().toString().trim());
            dismiss();
        });
    }

    public void setOnClick(OnClickConfirm click) {
        mOnClickConfirm = click;
    }

    public interface OnClickConfirm {
        void onConfirm(String code);
    }
}
