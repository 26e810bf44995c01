/*
 * Unbind confirmation with no title bar, using the unbind alert layout widened to the AppTools
 * width, with an optional caller-supplied title that replaces the layout's default. Confirm calls
 * the optional listener and then dismisses; cancel only dismisses.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogUnbind extends Dialog {


    /**
     * Applied only in onCreate.
     */
    private String title;
    private View.OnClickListener mClickListener;
    private Context mContext;

    public DialogUnbind(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_un_bind_alert);
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        TextView tvUnbindTitle = (TextView) findViewById(R.id.tv_unBindTitle);
        // TextUtils.isEmpty treats null and "" the same way, so either one leaves the layout's
        // default title in place.
        if (!TextUtils.isEmpty(title)) {
            tvUnbindTitle.setText(title);
        }
        findViewById(R.id.btn_Confirm).setOnClickListener(v -> {

            // The listener receives the confirm view, and dismissal follows whether or not one is
            // set.
            if (null != mClickListener) mClickListener.onClick(v);
            this.dismiss();
        });
        findViewById(R.id.btn_Cancel).setOnClickListener(v -> {

            this.dismiss();
        });
    }

    /**
     * Takes effect only if called before the dialog is first shown, because the title is read once
     * in onCreate.
     */
    public void setTextTitle(String title) {
        this.title = title;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
