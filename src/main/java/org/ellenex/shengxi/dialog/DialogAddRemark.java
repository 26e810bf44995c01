/*
 * Untitled, non-cancelable dialog that prefills an editable field with the given remark and hands
 * the trimmed entry to a listener registered via setOnSummitListener. Commit reads the text only
 * when clicked, and it dismisses only when a listener is present, so without one Commit does
 * nothing.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import org.ellenex.shengxi.R;

public class DialogAddRemark extends Dialog {

    private Context mContext;
    private OnDialogCommitListener mCommitListener;
    private String remark;

    public DialogAddRemark(@NonNull Context context, String remark) {
        super(context);
        this.remark = remark;
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches can't close it, so only Cancel or Commit do.
        setCancelable(false);
        setContentView(R.layout.dialog_add_remark);
        EditText mEtRemark = findViewById(R.id.etTag);
        if (!TextUtils.isEmpty(remark)) {
            mEtRemark.setText(remark);
            // Puts the cursor after the prefilled text, e.g. at index 5 for a five-character
            // remark.
            mEtRemark.setSelection(remark.length());
        }
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_Commit).setOnClickListener(v -> {
            if (mCommitListener != null) {
                mCommitListener.commit(mEtRemark.getText().toString().trim());
                dismiss();
            }
        });

    }

    public void setOnSummitListener(OnDialogCommitListener listener) {
        this.mCommitListener = listener;
    }

    public interface OnDialogCommitListener {
        public void commit(String remark);
    }
}
