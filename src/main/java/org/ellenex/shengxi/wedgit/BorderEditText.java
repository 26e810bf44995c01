/*
 * Draws a code-entry field as a row of outlined rounded boxes, with one character of the trimmed
 * text centred in each. The count, box width and gap come from XML attributes in dp. initView
 * converts them to pixels, onMeasure fixes the width to fit the row, onDraw draws the boxes and
 * then the characters, and onTextChanged requests a redraw. onDraw never calls super, so the
 * EditText's own text drawing is replaced by this one.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class BorderEditText extends AppCompatEditText {
    private Paint mPaint;
    private int count = 6;
    private int width = 44;
    private int margin = 8;
    /**
     * Corner radius, fixed at 2 dp; it is not read from attributes.
     */
    private int radius = 2;
    private Context mContext;

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderEditText);
        // The values are dp and are converted to pixels in initView().
        count = array.getInt(R.styleable.BorderEditText_border_count, 6);
        // Read with getInt, so the XML values are plain numbers, not dimensions.
        width = array.getInt(R.styleable.BorderEditText_border_width, 44);
        margin = array.getInt(R.styleable.BorderEditText_border_margin, 8);
        array.recycle();
        this.mContext = context;
        initView();
    }

    public BorderEditText(Context context) {
        this(context, null);
    }

    private void initView() {
        // Converts in place, so this must run only once.
        width = AppTools.dp2px(mContext, width);
        margin = AppTools.dp2px(mContext, margin);
        radius = AppTools.dp2px(mContext, 2);

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.color_login_frame));
        mPaint.setStrokeWidth(AppTools.dp2px(mContext, 1));
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count boxes and the gaps between them (the width and margin fields, already in
        // pixels) plus 4 dp; by default, for count 6: 264 + 40 + 4 = 308 dp. The extra 4 dp is the
        // 2 dp offset used on each side in onDraw.
        super.onMeasure(MeasureSpec.makeMeasureSpec(
                count * width + (count - 1) * margin + AppTools.dp2px(mContext, 4), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style and colour are reset on each draw because the same paint is left as white fill
        // after the text pass.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.color_login_frame));
        for (int i = 0; i < count; i++) {
            // API 21 及以上使用带坐标参数的 drawRoundRect()，否则使用 RectF
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Box i starts at i times (width + margin) plus the 2 dp offset and is width wide,
                // inset by half the radius at top and bottom. For example, with 44 dp boxes and 8
                // dp gaps, box 1 spans 54 to 98 dp.
                canvas.drawRoundRect(i * width + i * margin + AppTools.dp2px(mContext, 2), radius / 2,
                        (i + 1) * width + i * margin + AppTools.dp2px(mContext, 2), getMeasuredHeight() - radius / 2, radius,
                        radius, mPaint);
            } else {
                canvas.drawRoundRect(new RectF(i * width + i * margin + AppTools.dp2px(mContext, 2), radius / 2,
                        (i + 1) * width + i * margin + AppTools.dp2px(mContext, 2),
                        getMeasuredHeight() - radius / 2), radius, radius, mPaint);
            }
        }
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setTextSize(AppTools.dp2px(mContext, 17));
        mPaint.setStyle(Paint.Style.FILL);
        // The width of "9" stands in for every glyph's size: it centres each character
        // horizontally, and it also places the baseline half that width below the vertical middle.
        float measureText = mPaint.measureText("9");
        String trim = getText().toString().trim();



        if (!TextUtils.isEmpty(trim)) {
            for (int i = 0; i < trim.length(); i++) {
                canvas.drawText(String.valueOf(trim.charAt(i)), i * width + i * margin + width / 2 - measureText / 2f +
                                AppTools.dp2px(mContext, 2), getMeasuredHeight()
                                / 2 + measureText / 2f,
                        mPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws so the boxes show the new text at once.
        invalidate();
    }
}
