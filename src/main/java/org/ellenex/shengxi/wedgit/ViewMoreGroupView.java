package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.ellenex.shengxi.tools.AppTools;

/**
 * Settings/profile row: the title from android:text on the left, a value (a count, a name, a
 * phone number) on the right and a "more" arrow after it. The whole row is the tap target.
 */
public class ViewMoreGroupView extends LabelRowLayout {
    private TextView mTvMsg;

    public ViewMoreGroupView(Context context) {
        this(context, null);
    }

    public ViewMoreGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mTvMsg = new TextView(context);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMsg.setTextColor(Color.parseColor("#999999"));
        mTvMsg.setSingleLine(true);
        addView(mTvMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        arrow.setTextColor(Color.parseColor("#CCCCCC"));
        arrow.setText(">");
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = AppTools.dp2px(context, 8);
        arrowParams.rightMargin = mMargin;
        addView(arrow, arrowParams);
    }

    public void setMsgCount(String msg) {
        mTvMsg.setText(msg);
    }

    /**
     * The value shown on the right (UserDetailActivity reads the fan count back from it).
     */
    public String getText() {
        return mTvMsg.getText().toString();
    }
}
