/*
 * Shows a full-width sheet pinned to the bottom of the screen with cancel, remark and black-list
 * toggle entries. The caller sets the toggle state with setIsBlack and one listener with
 * setClickListener, and onCreate then builds the layout and labels the toggle from that state.
 * Both the remark and the toggle clicks go to that same listener, which can tell them apart by the
 * clicked view's id. Cancel only dismisses, while the other two clicks leave the dialog open.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

/**
 * @Description:用户资料弹出框
 */

public class DialogUserDetails extends Dialog {
    /**
     * Kept for string lookup and for the width helper used in onCreate.
     */
    private Context mContext;
    /**
     * Defaults to false, so the toggle shows string_add_black unless setIsBlack(true) is called
     * first.
     */
    private boolean isBlack = false;
    private View.OnClickListener mListener;
    private TextView mTvBlack;

    public DialogUserDetails(@NonNull Context context) {
        super(context, R.style.FullDialogTheme);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_details);
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        // Width comes from AppTools.getWindowsWidth and gravity is bottom, so the sheet spans the
        // lower edge instead of using the theme's default width.
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        findViewById(R.id.tv_Remark).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
        mTvBlack = (TextView) findViewById(R.id.tv_AddBlack);
        // isBlack is read only here, once when the dialog is first created. Call setIsBlack before
        // the first show, or the label will not change.
        if (isBlack) {
            mTvBlack.setText(mContext.getString(R.string.string_remove_black));
        } else
            mTvBlack.setText(mContext.getString(R.string.string_add_black));
        mTvBlack.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    /**
     * One listener serves both clickable entries; with none set, their clicks do nothing.
     */
    public void setClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
