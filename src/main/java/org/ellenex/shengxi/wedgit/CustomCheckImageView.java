/*
 * Draws a round check mark over whatever the ImageView itself paints, choosing its look from
 * isSelected. All geometry is taken from the padded content box. The circle is centred there and
 * sized from its shorter side, and the stroke width is a twelfth of that side. The single Paint
 * and Path are reused across draws, and each branch sets every paint property it depends on.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Check mark of a picture in the picker. It draws itself from its selected state: a filled
 * circle with a tick when selected, an empty white ring otherwise (padding shrinks the circle).
 */
public class CustomCheckImageView extends ImageView {
    /**
     * Allocated once as fields, so no objects are created on each onDraw call.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();

    public CustomCheckImageView(Context context) {
        this(context, null);
    }

    public CustomCheckImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // For example, a 48 by 48 content box gives a stroke of 4 and a radius of 20. The ring's
        // stroke is centred on the radius, so it reaches 22, which stays inside the half-side of
        // 24.
        float stroke = Math.min(width, height) / 12f;
        float radius = Math.min(width, height) / 2f - stroke;

        if (isSelected()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#1fc199"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            // The tick is 1.2 times the ring's stroke width, with round caps. Its three points are
            // fractions of the radius, so it scales with the view.
            mPaint.setStrokeWidth(stroke * 1.2f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(Color.WHITE);
            // The path is rebuilt from scratch on each draw, because the size may have changed
            // since the last one.
            mTick.reset();
            mTick.moveTo(cx - radius * 0.45f, cy);
            mTick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            mTick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            // When not selected, a translucent dark disc is drawn first and a white ring of stroke
            // width is drawn over its edge.
            mPaint.setColor(Color.parseColor("#33000000"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
