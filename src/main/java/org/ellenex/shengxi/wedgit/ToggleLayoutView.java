package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Switch;

import org.ellenex.shengxi.tools.AppTools;

/**
 * Settings row with a label (android:text) and a switch. The switch shows the row's selected
 * state and does not flip on a tap: the screen handles the row's click and calls setSelected once
 * the change is done.
 */
public class ToggleLayoutView extends LabelRowLayout {
    private Switch mSwitch;

    public ToggleLayoutView(Context context) {
        this(context, null);
    }

    public ToggleLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLabel.setSingleLine(true);

        mSwitch = new Switch(context);
        // Taps go to the row, never to the switch itself.
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchParams.leftMargin = AppTools.dp2px(context, 8);
        switchParams.rightMargin = mMargin;
        addView(mSwitch, switchParams);
    }

    public void setText(String text) {
        mLabel.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSwitch.setChecked(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLabel.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }
}
