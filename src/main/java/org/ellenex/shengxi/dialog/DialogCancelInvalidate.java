/*
 * Reuses the dialog_cancle_deploy layout but replaces its title and hint with the last-step and
 * give-up strings, widened to the AppTools window width. Commit is forwarded to a click listener
 * set through setClickListener, while Cancel simply dismisses.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogCancelInvalidate extends Dialog {

    private Context mContext;
    private View.OnClickListener listener;

    public DialogCancelInvalidate(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_deploy);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        // Both views must exist in dialog_cancle_deploy, and they can only be found after
        // setContentView has inflated it.
        TextView tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvTitle.setText(mContext.getString(R.string.String_Last_Step));
        TextView tv_Hint = (TextView) findViewById(R.id.tv_Hint);
        tv_Hint.setText(mContext.getString(R.string.String_give_up_Invalidate));
        findViewById(R.id.tv_Commit).setOnClickListener(v -> {
            // Commit does not dismiss the dialog, so the listener must call dismiss itself to
            // close it, and with no listener the click does nothing.
            if (listener != null) listener.onClick(v);
        });
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> dismiss());
    }

    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
