/*
 * Asks for confirmation in a full-width dialog that reuses the subject layout, relabeling its
 * title and two buttons from string resources. The confirm button, labeled with the delete string,
 * calls the listener set through setOnClickListener and then dismisses. The cancel button only
 * dismisses.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.ellenex.shengxi.R;

public class DialogGiveUpRecord extends Dialog {
    private Context mContext;
    private View.OnClickListener mClickListener;

    public DialogGiveUpRecord(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is stretched to the default display width, and the height keeps its value
        // from the window attributes.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        TextView tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvTitle.setText(mContext.getString(R.string.string_cancel_echo));
        Button btnConfirm = (Button) findViewById(R.id.btn_Confirm);
        btnConfirm.setText(mContext.getString(R.string.string_delete));
        Button btn_Cancel = (Button) findViewById(R.id.btn_Cancel);
        btn_Cancel.setText(mContext.getString(R.string.string_cancel));
        btn_Cancel.setOnClickListener(view -> dismiss());
        btnConfirm.setOnClickListener(view -> {
            // The listener runs before dismiss, so the dialog is still showing while it works.
            // With no listener set, the button just closes the dialog.
            if (mClickListener != null)
                mClickListener.onClick(view);
            dismiss();
        });
    }

    /**
     * The listener serves confirm only and is read at click time, so it may be set before or after
     * the dialog is shown.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
