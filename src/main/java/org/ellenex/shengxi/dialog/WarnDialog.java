/*
 * Shows a dialog with no title bar, built from the warn layout and set to the width AppTools
 * reports. Back presses and outside taps can't close it, so the btn_Cancel listener is the only
 * way to dismiss it.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class WarnDialog extends Dialog {
    private Context mContext;

    public WarnDialog(@NonNull Context context) {
        super(context);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(params);


        // Dismissing here is the only exit, because setCancelable(false) above blocks every other
        // way of closing the dialog.
        findViewById(R.id.btn_Cancel).setOnClickListener(v -> {
            WarnDialog.this.dismiss();
        });

    }


}
