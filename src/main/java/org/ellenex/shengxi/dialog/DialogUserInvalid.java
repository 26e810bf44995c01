/*
 * Shows a full-width bottom sheet with a cancel entry and three share entries: share_WX, share_WB
 * and share_QQ. Each share click is passed to the listener from setOnClick, if one is set, and
 * then dismisses the dialog, so the listener runs before the dialog closes. Cancel only dismisses.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

/**
 * @Description:用户无效的弹出框
 */

public class DialogUserInvalid extends Dialog {
    private Context mContext;
    private View.OnClickListener mClickListener;

    public DialogUserInvalid(@NonNull Context context) {
        super(context, R.style.FullDialogTheme);
        mContext = context;
        // The no-title feature has to be requested before any content is set, which is why it runs
        // here rather than in onCreate after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_invalid);
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.share_WX).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
            dismiss();
        });
        findViewById(R.id.share_WB).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
            dismiss();
        });
        findViewById(R.id.share_QQ).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
            dismiss();
        });
        // Window attributes are changed after the content is set: bottom gravity and the width
        // from AppTools.getWindowsWidth make the sheet span the bottom edge.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);

    }

    /**
     * This can be set at any time before a click; with no listener, the share entries still
     * dismiss the dialog.
     */
    public void setOnClick(View.OnClickListener click) {
        mClickListener = click;
    }
}
