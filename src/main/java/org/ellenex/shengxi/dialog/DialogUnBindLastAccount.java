/*
 * Reuses the unbind alert layout but replaces its title and confirm text with string resources for
 * the last-account case. Confirm calls an optional listener and then dismisses; cancel just
 * dismisses. The window is widened to the width AppTools reports.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogUnBindLastAccount extends Dialog {

    private View.OnClickListener mClickListener;
    /**
     * Needed both for the width lookup and for loading string resources in onCreate.
     */
    private Context mContext;

    public DialogUnBindLastAccount(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_un_bind_alert);
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        TextView tvTitle = (TextView) findViewById(R.id.tv_unBindTitle);
        // The title and confirm label are replaced in onCreate, so the layout's default text for
        // them does not show in this dialog.
        tvTitle.setText(mContext.getString(R.string.string_unBind_last_Account));
        TextView tvConfirm = (TextView) findViewById(R.id.btn_Confirm);
        tvConfirm.setText(mContext.getString(R.string.string_Disconnect));
        findViewById(R.id.btn_Cancel).setOnClickListener(v -> {
            this.dismiss();
        });
        // The same TextView whose text was changed handles the confirm click, and the listener
        // receives it as its view argument.
        tvConfirm.setOnClickListener(v -> {
            if (null != mClickListener) mClickListener.onClick(v);
            this.dismiss();
        });
    }

    /**
     * A null listener means confirm only dismisses.
     */
    public void setOnConfirm(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
