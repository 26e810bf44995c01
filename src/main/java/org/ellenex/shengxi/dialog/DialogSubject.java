/*
 * Full-width dialog with no title bar and confirm and cancel buttons. Confirm passes the clicked
 * view to an optional listener and then dismisses; cancel only dismisses.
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

import org.ellenex.shengxi.R;

public class DialogSubject extends Dialog {

    private View.OnClickListener mClickListener;

    public DialogSubject(@NonNull Context context) {
        super(context);
        // Must be requested before content is set, which is why it is in the constructor, ahead of
        // the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject);
        // Width comes from the default display's pixel width, not from AppTools as in the other
        // dialogs.
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        findViewById(R.id.btn_Cancel).setOnClickListener(v -> {
            this.dismiss();
        });
        findViewById(R.id.btn_Confirm).setOnClickListener(v -> {
            // The listener receives the confirm button view, and dismissal follows even when no
            // listener is set.
            if (null != mClickListener) mClickListener.onClick(v);
            this.dismiss();
        });
    }

    /**
     * Replaces any earlier listener; null turns confirm into a plain dismiss.
     */
    public void setOnClicklistener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
