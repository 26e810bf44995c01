/*
 * Strokes a 1 dp dark line across the view's middle with a small three-hump wave near the right
 * end. onSizeChanged rebuilds the path for each new size, and onDraw only strokes it.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.ellenex.shengxi.tools.AppTools;

public class BezierLineView extends View {


  private Context mContext;
  private Paint mPaint;
	private Path mPath;

	public BezierLineView(Context context) {
		this(context, null, 0);
	}

	public BezierLineView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BezierLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(AppTools.dp2px(mContext, 1));
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#2a354b"));
		mPaint.setFilterBitmap(true);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// The 200 px corner radius rounds the joins between the many one-pixel segments into a
		// smooth curve.
		mPaint.setPathEffect(new CornerPathEffect(200f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AppTools.dp2px(mContext, 12), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mPath = new Path();
		mPath.moveTo(0, h / 2);
		// The wave starts 42 dp before the right edge and spans 24 dp, ending 18 dp before it.
		int startX = w - AppTools.dp2px(mContext, 42);
		mPath.lineTo(startX, h / 2);
		float preX = startX;
		float preY = h / 2;
		mPath.quadTo(startX, h / 2, startX, h / 2);

		for (int i = 0; i < AppTools.dp2px(mContext, 24); i++) {
			float x = i + startX;
			float y;
			// The 24 dp stretch is split into thirds of amplitude 3, 5 and 3 dp. The divisor, a
			// sixth of the stretch, is half a sine period, so each third is one full rise and
			// fall. Example: if 24 dp is 48 px, each third is 16 px and the divisor is 8 px. At i
			// = 4 the sine is sin(π/2) = 1, which gives the full 3 dp peak.
			if (i < AppTools.dp2px(mContext, 24) / 3) {
				y = (float) (AppTools.dp2px(mContext, 3) * (Math.sin(Math.PI * (i * 1.0f /
						(AppTools.dp2px(mContext, 24) / 6)))) + h / 2);
			} else if (i < AppTools.dp2px(mContext, 24) / 3 * 2) {
				y = (float) (AppTools.dp2px(mContext, 5) * (Math.sin(Math.PI * ((i - AppTools.dp2px(mContext, 24) / 3) * 1.0f /
						(AppTools.dp2px(mContext, 24) / 6)))) + h / 2);
			} else {
				y = (float) (AppTools.dp2px(mContext, 3) * (Math.sin(Math.PI * ((i - (AppTools.dp2px(mContext, 24) / 3 * 2))
						* 1.0f / (AppTools.dp2px(mContext, 24) / 6)))) + h / 2);
			}
			// The control point equals the previous point, so each step is in effect a straight
			// one-pixel segment; the corner effect does the smoothing.
			mPath.quadTo(preX, preY, x, y);
			preX = x;
			preY = y;
		}
		// Returns to the centre line where the wave stretch ends, then runs straight to the right
		// edge.
		mPath.quadTo(preX, preY, w - AppTools.dp2px(mContext, 18), h / 2);
		mPath.lineTo(getWidth(), h / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}
}
