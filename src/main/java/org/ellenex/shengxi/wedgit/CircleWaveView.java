/*
 * Draws a filled mint circle across the view's width with a dark 1 dp wavy line through its
 * middle. onSizeChanged builds the path: a short straight lead-in, three equal stretches of one
 * sine period each with amplitudes 3, 5 and 3 dp, and a short lead-out. onDraw fills the circle,
 * then strokes the path.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.ellenex.shengxi.tools.AppTools;

/**
 * 描述：圆形背景上绘制的波纹线
 */
public class CircleWaveView extends View {
  private Paint mPaint;
  private Path mPath;
  private Context mContext;
	private int margin;

	public CircleWaveView(Context context) {
		this(context, null);
	}

	public CircleWaveView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		margin = AppTools.dp2px(mContext, 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mPath = new Path();
		mPath.moveTo(margin, h / 2);
		mPath.lineTo(margin * 2, h / 2);
		// This is the span between the 4 dp insets, split into three. For example, with a 2 dp
		// margin of 4 px and w = 100, each stretch is (100 - 16) / 3 = 28 px.
		float lineWidth = (w - margin * 4) / 3f;
		float preX = margin * 2;
		float preY = h / 2;
		mPath.quadTo(preX, h / 2, preX, h / 2);
		for (float i = margin * 2; i <= w - margin * 2; i++) {
			float x = i;
			float y;
			if (i <= margin * 2 + lineWidth) {
				// The 2π factor makes each stretch exactly one period, so the line is back at the
				// centre where the next stretch begins.
				y = (float) (AppTools.dp2px(mContext, 3) * Math.sin(Math.PI * 2 * ((i - margin * 2) / lineWidth)) + h / 2);
			} else if (i <= margin * 2 + lineWidth * 2) {
				y = (float) (AppTools.dp2px(mContext, 5) * Math.sin(Math.PI * 2 * ((i - margin * 2 - lineWidth) / lineWidth))
						+ h / 2);
			} else {
				y = (float) (AppTools.dp2px(mContext, 3) * Math.sin(Math.PI * 2 * ((i - margin * 2 - lineWidth * 2) /
						lineWidth)) + h / 2);
			}
			mPath.quadTo(preX, preY, x, y);
			preX = x;
			preY = y;
		}
		mPath.lineTo(w - margin * 2, h / 2);
		mPath.lineTo(w - margin, h / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset on every draw because the paint is switched to stroke for the path below.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#80e4d1"));
		// The radius is half the width, so the circle fits only a view at least as tall as it is
		// wide.
		canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2, mPaint);
		mPaint.setColor(Color.parseColor("#2b344b"));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(AppTools.dp2px(mContext, 1));
		canvas.drawPath(mPath, mPaint);
	}
}
