/*
 * Delete-confirmation dialog that reuses the dialog_subject layout, rewrites its title and both
 * button labels from string resources, and stretches to the full display width. Confirm calls the
 * listener set via setOnClick, if any, and then dismisses, while Cancel only dismisses.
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

public class DialogDelete extends Dialog {
    private View.OnClickListener onClick;
    private Context mContext;

    public DialogDelete(@NonNull Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Takes the default display's full width, unlike the sibling dialogs that use
        // AppTools.getWindowsWidth.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        TextView tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvTitle.setText(mContext.getString(R.string.string_delete_Voice));
        Button btnConfirm = (Button) findViewById(R.id.btn_Confirm);
        btnConfirm.setText(mContext.getString(R.string.string_delete));
        Button btn_Cancel = (Button) findViewById(R.id.btn_Cancel);
        btn_Cancel.setText(mContext.getString(R.string.string_cancel));
        btn_Cancel.setOnClickListener(v -> dismiss());
        btnConfirm.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.onClick(v);
            }
            // Dismissal follows the callback whether or not a listener was set, so a missing
            // listener still closes the dialog.
            dismiss();
        });
    }

    /**
     * The listener is read at click time, so one set after show still takes effect.
     */
    public void setOnClick(View.OnClickListener click) {
        this.onClick = click;
    }
}
