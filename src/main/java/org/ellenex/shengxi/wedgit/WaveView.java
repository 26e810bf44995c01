package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple behind the record button: while started, a new circle appears every SPAWN_INTERVAL ms
 * and grows from the initial radius to the maximum radius over DURATION ms, fading out as it
 * grows. The maximum radius is the one set, else the rate times half the view's smaller side,
 * never past the edge.
 */
public class WaveView extends View {
    private static final long DURATION = 2000;
    private static final long SPAWN_INTERVAL = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times (uptime ms) of the circles on screen.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private float mInitialRadius;
    private float mMaxRadiusRate = 1.0f;
    private float mMaxRadius;
    private boolean mRunning;

    private final Runnable mSpawn = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mCircles.add(SystemClock.uptimeMillis());
                invalidate();
                postDelayed(this, SPAWN_INTERVAL);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#1fc199"));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadiusRate(float rate) {
        mMaxRadiusRate = rate;
    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mSpawn.run();
        }
    }

    /**
     * No new circles; those on screen finish growing.
     */
    public void stop() {
        mRunning = false;
        removeCallbacks(mSpawn);
    }

    /**
     * No new circles, and those on screen vanish at once.
     */
    public void stopImmediately() {
        stop();
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float maxRadius = Math.min(mMaxRadius > 0 ? mMaxRadius : half * mMaxRadiusRate, half);
        int baseAlpha = Color.alpha(mPaint.getColor());
        long now = SystemClock.uptimeMillis();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) DURATION;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float radius = mInitialRadius + (maxRadius - mInitialRadius) * fraction;
            mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
        if (!mCircles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
