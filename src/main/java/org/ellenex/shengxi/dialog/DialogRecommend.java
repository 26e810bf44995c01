/*
 * A title-less, full-width dialog that reuses the cancel-deploy layout, replaces its title, hint
 * and button texts with a share invitation, and shows the remaining share count. The count must be
 * set before the first show, because the hint is built only once, in onCreate. Confirming runs the
 * optional listener and then dismisses.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogRecommend extends Dialog {
    private Context mContext;
    private int count;
    private View.OnClickListener mClickListener;

    public DialogRecommend(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // Called in the constructor so the no-title feature is requested before onCreate sets the
        // content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_deploy);
        TextView tvTitle = ((TextView) findViewById(R.id.tv_Title));
        tvTitle.setText("共享到听听 让世界听到");
        TextView tvHint = ((TextView) findViewById(R.id.tv_Hint));
        // count is 0 here if setShareCount was never called.
        tvHint.setText("咦,今天还有" + count + "次共享机会");
        TextView btn_Commit = ((TextView) findViewById(R.id.tv_Commit));
        btn_Commit.setText("马上共享");
        // The listener runs first, and the dialog is dismissed whether or not a listener is set.
        btn_Commit.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
            DialogRecommend.this.dismiss();
        });
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> DialogRecommend.this.dismiss());

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);

    }

    /**
     * 设置分享次数
     */
    public void setShareCount(int count) {
        // Only stores the value; after onCreate has run, the shown hint does not change.
        this.count = count;
    }

    public void setOnClick(View.OnClickListener click) {
        this.mClickListener = click;
    }
}
