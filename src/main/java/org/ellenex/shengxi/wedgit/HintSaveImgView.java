/*
 * Builds a vertical white panel in code: a save row, a grey divider and a cancel row, each row a
 * full-width TextView with centred 16sp dark text. The save callback is optional and may be set at
 * any time, because the click handler reads the field when it fires.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellenex.shengxi.tools.AppTools;

/**
 * Bottom panel of the picture viewer offering "save picture" and "cancel". Either choice hides
 * the panel; save first calls the listener, which does the saving. The screen shows it (e.g. on a
 * long press) with setVisibility(VISIBLE).
 */
public class HintSaveImgView extends LinearLayout {
    private OnClickListener mSaveListener;

    public HintSaveImgView(Context context) {
        this(context, null);
    }

    public HintSaveImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView save = createItem(context, "保存图片");
        // The callback runs before setVisibility(GONE). With no callback set, save only hides the
        // panel.
        save.setOnClickListener(v -> {
            if (mSaveListener != null) {
                mSaveListener.onClick(v);
            }
            setVisibility(GONE);
        });
        addView(save);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The divider spans the full width, and its height comes from AppTools.dp2px with 6.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, AppTools.dp2px(context, 6)));
        TextView cancel = createItem(context, "取消");
        cancel.setOnClickListener(v -> setVisibility(GONE));
        addView(cancel);
    }

    /**
     * Builds one full-width row. addView(View) keeps the LayoutParams set here, because it uses a
     * child's own params when they are present.
     */
    private TextView createItem(Context context, String text) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppTools.dp2px(context, 50)));
        return item;
    }

    /**
     * Passing null removes the save callback, and the click handler checks for null before calling
     * it.
     */
    public void setOnSaveListener(OnClickListener listener) {
        mSaveListener = listener;
    }
}
