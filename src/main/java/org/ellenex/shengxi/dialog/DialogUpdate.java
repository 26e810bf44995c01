/*
 * Update prompt with a transparent window background that back presses and outside touches cannot
 * cancel. It shows feature text, and its update button calls an optional listener before
 * dismissing, while the close icon only dismisses. setData stores the text and also writes it into
 * the view once onCreate has found that view, so the text can be supplied before or after the view
 * exists.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.ellenex.shengxi.R;

public class DialogUpdate extends Dialog {

    /**
     * Null until onCreate runs; setData checks it to tell whether the view exists yet.
     */
    private TextView mTvFeature;
    private String feature;
    private View.OnClickListener mClickListener;

    public DialogUpdate(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves the close icon and the update button as the only ways to dismiss.
        setCancelable(false);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        // Transparent so that only the layout's own shapes show, not the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.iv_Close).setOnClickListener(v -> {
            dismiss();
        });
        mTvFeature = (TextView) findViewById(R.id.tv_NewFeature);
        findViewById(R.id.tv_Update).setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onClick(v);
            dismiss();
        });
        // Applies text stored by an earlier setData; null or empty text keeps the layout's
        // default.
        if (!TextUtils.isEmpty(feature)) {
            mTvFeature.setText(feature);
        }
    }

    public void setData(String text) {
        feature = text;
        // Before onCreate only the field is set, and onCreate applies it later; after that, the
        // view updates at once. Unlike onCreate, this path writes the text even when it is null or
        // empty.
        if (mTvFeature != null) {
            mTvFeature.setText(feature);
        }
    }


    public void setOnUpdateClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
