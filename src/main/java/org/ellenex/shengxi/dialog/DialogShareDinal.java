/*
 * Reuses the cancel-deploy dialog layout as a one-button notice: onCreate overwrites its title and
 * hint texts, turns the commit button into a close button and hides the cancel button. It then
 * widens the window to the width AppTools.getWindowsWidth returns.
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

/**
 * Shown instead of DialogRecommend when today's three shares to 听听 are used up: it only tells
 * so, with one button that closes it.
 */
public class DialogShareDinal extends Dialog {
    /**
     * Kept from the constructor because the window width is only set later, in onCreate.
     */
    private Context mContext;

    public DialogShareDinal(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // Window features must be requested before any content is set, so this runs here rather
        // than after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_deploy);
        ((TextView) findViewById(R.id.tv_Title)).setText("今日3次共享机会已经用完啦");
        ((TextView) findViewById(R.id.tv_Hint)).setText("明天再来共享到听听吧");
        TextView btn_Commit = (TextView) findViewById(R.id.tv_Commit);
        btn_Commit.setText("知道了");
        btn_Commit.setOnClickListener(v -> dismiss());
        // GONE rather than INVISIBLE, so the second button takes no space and only the commit
        // button shows.
        findViewById(R.id.tv_Cancel).setVisibility(View.GONE);

        // Changed on the window's current attributes after the content is set, so only the width
        // differs from the defaults.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
    }
}
