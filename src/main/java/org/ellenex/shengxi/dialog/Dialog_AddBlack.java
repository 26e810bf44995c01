/*
 * Asks for confirmation in an untitled dialog with the platform's default style and two buttons.
 * Confirm first calls the listener from setClickListener, if one is set, and then dismisses.
 * Cancel dismisses without calling it.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import org.ellenex.shengxi.R;

/**
 * @Description:确认添加到黑名钻弹出框
 */

public class Dialog_AddBlack extends Dialog {
    private View.OnClickListener mListener;

    public Dialog_AddBlack(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_black);
        // The listener is called before dismiss, so it still sees the dialog as showing.
        findViewById(R.id.btn_Confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
            dismiss();
        });
        findViewById(R.id.btn_Cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
