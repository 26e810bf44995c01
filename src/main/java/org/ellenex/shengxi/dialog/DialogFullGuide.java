/*
 * Covers the screen with a tap-to-close guide image chosen by the type given at construction.
 * onCreate sizes the window to the width and height from AppTools, maps the type to a drawable and
 * a preference key, and loads the image with Glide. Tapping the image stores true under that key
 * through SPUtils before dismissing.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;

/**
 * 指南页
 */

public class DialogFullGuide extends Dialog {
    private int type;
    private Context mContext;
    /**
     * Starts as home, so a type outside 0 to 3 leaves this key as home and writes the home flag on
     * tap.
     */
    private String key = "home";

    /**
     * 指南Dialog
     *
     * @param context
     * @param type    首页0, 录音1，推荐2，我3
     */
    public DialogFullGuide(@NonNull Context context, int type) {
        super(context, R.style.FullDialogTheme);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_guide);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppTools.getWindowsWidth(mContext);
        params.height = AppTools.getWindowsHeight(mContext);
        getWindow().setAttributes(params);
        // Stays 0 when the type matches no case, and that 0 is then handed to Glide as the
        // resource.
        int resouceId = 0;
        // For example, type 2 selects draw_guide_recommend and the key recommend.
        switch (type) {
            case 0:
                resouceId = R.drawable.draw_guide_home;
                key = "home";
                break;
            case 1:
                resouceId = R.drawable.draw_guide_sound;
                key = "sound";
                break;
            case 2:
                resouceId = R.drawable.draw_guide_recommend;
                key = "recommend";
                break;
            case 3:
                resouceId = R.drawable.draw_guide_user;
                key = "user";
                break;
        }

        ImageView ivBg = (ImageView) findViewById(R.id.iv_Guide);
        Glide.with(mContext).load(resouceId).centerCrop().into(ivBg);
        ivBg.setOnClickListener(view -> {
            // The flag is written before dismiss; for example, type 1 stores true under sound.
            SPUtils.setBoolean(mContext, key, true);
            dismiss();
        });
    }
}
