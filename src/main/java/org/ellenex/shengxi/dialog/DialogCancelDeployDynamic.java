/*
 * Confirmation dialog, sized to the AppTools window width, whose Commit button finishes the
 * hosting Activity and whose Cancel button only dismisses the dialog.
 */
package org.ellenex.shengxi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogCancelDeployDynamic extends Dialog {

    private Context mContext;

    public DialogCancelDeployDynamic(@NonNull Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_deploy);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        // Overrides the window width with the value from AppTools.getWindowsWidth, so the dialog
        // spans that width instead of the layout's own.
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        findViewById(R.id.tv_Commit).setOnClickListener(v -> {
            ((Activity) mContext).finish();
        });
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> dismiss());
    }
}
