/*
 * A full-width, title-less dialog that the back key and outside taps cannot close. The close icon
 * always dismisses it. The view with id cancel dismisses it and then calls the registered
 * listener, but only when one is set.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogShareCircle extends Dialog{
    private Context mContext;
    private View.OnClickListener mClickListener;

    public DialogShareCircle(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_circle);
        // With this, only the close icon or the cancel view can close the dialog.
        setCancelable(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
        findViewById(R.id.iv_Close).setOnClickListener(v-> DialogShareCircle.this.dismiss());
        findViewById(R.id.cancel).setOnClickListener(v->{
            // Without a listener, tapping the cancel view does nothing and the dialog stays open;
            // with one, the dialog is dismissed before the listener runs.
            if(mClickListener!=null){
                this.dismiss();
                mClickListener.onClick(v);
            }
        });

    }

    /**
     * The stored listener is used only by the cancel view, not by the close icon.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.mClickListener=listener;
    }


}
