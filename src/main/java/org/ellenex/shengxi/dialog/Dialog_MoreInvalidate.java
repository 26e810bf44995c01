/*
 * Shows a small popup menu at the top-right of the window, and its entries depend on the saved
 * language. setLocal positions the popup and sets its animation, onCreate picks which entries are
 * visible and how they are labelled, and each entry click goes to the one listener from
 * setOnClickListener. The dialog never dismisses itself on these clicks, so the listener has to
 * close it when needed.
 */
package org.ellenex.shengxi.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.wedgit.combinationGroup.AddMoreUserGroupView;

/**
 * @Description:更多确认无效的弹出框
 */

public class Dialog_MoreInvalidate extends Dialog {

    private Context mContext;
    private View.OnClickListener mClickListener;

    public Dialog_MoreInvalidate(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * top is the vertical offset in pixels from the top edge, because the gravity is TOP|RIGHT;
     * for example, setLocal(200) places the popup 200 px down against the right edge. It uses
     * getWindow, which exists from construction, so it can be called before show.
     */
    public void setLocal(int top) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.y = top;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Dialog_Scale);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_layout);
        View viewChina = findViewById(R.id.linearChina);
        AddMoreUserGroupView fb_invalidate = (AddMoreUserGroupView) findViewById(R.id.fb_invalidate);
        AddMoreUserGroupView morePlat = (AddMoreUserGroupView) findViewById(R.id.moreInvalidate);
        // Reads the saved "language" preference, falls back to "def_Language", and uses "cn" when
        // neither is stored.
        String language = SPUtils.getString(mContext, "language", SPUtils.getString(mContext, "def_Language", "cn"));
        // When isChina accepts the language, linearChina is shown, fb_invalidate is hidden and
        // morePlat gets the plain string_morePlat label. Otherwise linearChina is hidden,
        // fb_invalidate is shown, and morePlat's label is string_morePlat wrapped by the
        // string_invalidate format.
        if (AppTools.isChina(language)) {
            viewChina.setVisibility(View.VISIBLE);
            fb_invalidate.setVisibility(View.GONE);
            morePlat.setText(mContext.getString(R.string.string_morePlat));
        } else {
            viewChina.setVisibility(View.GONE);
            fb_invalidate.setVisibility(View.VISIBLE);
            morePlat.setText(String.format(mContext.getResources().getString(R.string.string_invalidate), mContext.getString(R.string.string_morePlat)));
        }
        // fb_invalidate is labelled even when hidden, with " FaceBook" (leading space included)
        // substituted into string_invalidate.
        fb_invalidate.setText(String.format(mContext.getResources().getString(R.string.string_invalidate), " FaceBook"));
        // Handlers are attached whatever the language; entries set to GONE keep their listeners
        // but cannot be tapped.
        findViewById(R.id.moreScan).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        fb_invalidate.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        findViewById(R.id.wechatInvalidate).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        findViewById(R.id.WeiboInvalidate).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        findViewById(R.id.QQInvalidate).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
        morePlat.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        });
    }

    /**
     * Replaces any earlier listener; while it is null, entry clicks are ignored.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
