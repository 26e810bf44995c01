/*
 * Shows a bottom-anchored action sheet for a comment with cancel, report and delete entries. The
 * delete entry appears only when the constructor's isSelf flag is true. The caller supplies one
 * listener through setClickListener, and both report and delete forward their clicked view to it.
 * The listener must therefore tell the two apart by view id, and neither entry closes the dialog
 * on its own.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.ellenex.shengxi.R;

public class DialogDeleteCommnet extends Dialog {

    private Context mContext;
    private View.OnClickListener mClickListener;
    private boolean isSelf=false;

    public DialogDeleteCommnet(@NonNull Context context,boolean isSelf) {
        super(context, R.style.FullDialogTheme);
        this.isSelf=isSelf;
        // Gravity is applied in the constructor, so the sheet sits at the bottom of the screen
        // from its first show.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        mContext=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_comment);
        findViewById(R.id.tv_Cancel).setOnClickListener(view -> dismiss());
        View tvDelete = findViewById(R.id.tv_delete);
        // Visibility is fixed here from the constructor flag, so a non-owner never sees or
        // triggers the delete entry.
        tvDelete.setVisibility(isSelf?View.VISIBLE:View.GONE);
        findViewById(R.id.tv_Report).setOnClickListener(view -> {
            if (mClickListener!=null)
                mClickListener.onClick(view);
        });
        tvDelete.setOnClickListener(view -> {
                if (mClickListener!=null)
                    mClickListener.onClick(view);
        });
    }
    public void setClickListener(View.OnClickListener clickListener){
        mClickListener=clickListener;
    }
}
