package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.ellenex.shengxi.tools.AppTools;

/**
 * Settings row with a label (android:text) and a switch. The switch shows the row's selected
 * state and does not flip on a tap: the screen handles the row's click and calls setSelected once
 * the change is done.
 */
public class ToggleLayoutView extends LinearLayout {
    private TextView mTvText;
    private Switch mSwitch;

    public ToggleLayoutView(Context context) {
        this(context, null);
    }

    public ToggleLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppTools.dp2px(context, 52));
        int margin = AppTools.dp2px(context, 16);

        mTvText = new TextView(context);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvText.setTextColor(Color.parseColor("#333333"));
        mTvText.setSingleLine(true);
        mTvText.setText(text);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = margin;
        addView(mTvText, textParams);

        mSwitch = new Switch(context);
        // Taps go to the row, never to the switch itself.
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchParams.leftMargin = AppTools.dp2px(context, 8);
        switchParams.rightMargin = margin;
        addView(mSwitch, switchParams);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSwitch.setChecked(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTvText.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }
}
