/*
 * Popup chat menu whose addBlack and clearChatHistory items both pass the clicked view to one
 * shared listener and then dismiss. setLocal anchors it to the top-right corner with a vertical
 * offset and the Dialog_Scale animation. The addBlack item is hidden when the dialog is built with
 * isCustomServer true.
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

public class DialogChatMenu extends Dialog {
    private Context mContext;
    private View.OnClickListener mClickListener;
    private boolean isBlack;
    private boolean customServer;

    public DialogChatMenu(@NonNull Context context, boolean isBlack, boolean isCustomServer) {
        super(context);
        this.mContext = context;
        this.isBlack = isBlack;
        this.customServer = isCustomServer;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Only edits window attributes. With TOP gravity, y is measured down from the top edge, so y =
     * 200 places the menu 200 pixels below it.
     */
    public void setLocal(int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        lp.y = y;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Dialog_Scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_menu);
        View addBlack = findViewById(R.id.addBlack);
        if (customServer) {
            addBlack.setVisibility(View.GONE);
        }
        addBlack.setOnClickListener(v -> {
            // Passing v lets the single listener tell the two items apart by id.
            if (mClickListener != null) mClickListener.onClick(v);
            dismiss();
        });
        findViewById(R.id.clearChatHistory).setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onClick(v);
            dismiss();
        });
    }

    public void setOnClicklisten(View.OnClickListener clicklisten) {
        mClickListener = clicklisten;
    }
}
