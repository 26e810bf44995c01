package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellenex.shengxi.tools.AppTools;

/**
 * A settings/profile row: the label from android:text on the left; ToggleLayoutView and
 * ViewMoreGroupView add what stands on its right.
 */
abstract class LabelRowLayout extends LinearLayout {
    protected final TextView mLabel;
    /** The row's outer margin, left of the label and right of the last view. */
    protected final int mMargin;

    LabelRowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppTools.dp2px(context, 52));
        mMargin = AppTools.dp2px(context, 16);

        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLabel.setTextColor(Color.parseColor("#333333"));
        mLabel.setText(text);
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        labelParams.leftMargin = mMargin;
        addView(mLabel, labelParams);
    }
}
