/*
 * Draws four concentric arcs that fan out from the midpoint of the view's left edge, and animates
 * them while playing. statr() sets a volatile flag and starts a background thread. That thread's
 * run loop sleeps 320 ms and then posts a redraw. Each onDraw paints every arc in one color, then
 * repaints a growing set of inner arcs in a second color, chosen by a frame counter. stop() clears
 * the flag, which ends the loop, and posts one final redraw so all four arcs show the idle color.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.ellenex.shengxi.tools.AppTools;

public class PlayWifeView extends View implements Runnable {


    private Paint mPaint;
    private Context mContext;
    /**
     * Volatile because the animation thread and the UI thread both read it. It also selects the
     * arc colors in onDraw.
     */
    private volatile boolean isPlaying = false;
    /**
     * run() compares its own thread against this field, so only the most recently started thread
     * keeps looping.
     */
    private volatile Thread mThread;
    /**
     * Every onDraw call advances this counter, whether or not the view is playing. Its remainder
     * mod 4 decides how many arcs get repainted.
     */
    private int count = 0;

    public PlayWifeView(Context context) {
        this(context, null);
    }

    public PlayWifeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Scales a one-unit stroke width by the density value returned from AppTools, so the line
        // thickness follows the screen density.
        mPaint.setStrokeWidth(1.0f * AppTools.getPhoneDensity(mContext));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.parseColor("#1fc199"));
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
    }

    int width, height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is doubled so the radii below (width/12 up to width/3) become w/6, w/3, w/2
        // and 2w/3. For w = 120 these are 20, 40, 60 and 80 px, so the outer arc reaches two
        // thirds of the way across.
        width = w * 2;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isPlaying) {
            mPaint.setColor(Color.parseColor("#4D5263"));
        } else {

            mPaint.setColor(Color.parseColor("#CCCDD2"));
        }

        // Each rect is a square centred on (0, height/2), so only the right half of each circle
        // lies inside the view. The start angle of -50 with a sweep of 100 gives an arc opening to
        // the right.
        RectF rectF1 = new RectF(
                0 - 1.0f * width / 12,
                height / 2.0f - width / 12.0f,
                width / 12.0f,
                height / 2.0f + width / 12.0f);
        canvas.drawArc(rectF1,
                -50,
                100,
                false,
                mPaint);

        RectF rectF2 = new RectF(
                0 - 1.0f * width / 6,
                height / 2.0f - width / 6.0f,
                width / 6.0f,
                height / 2.0f + width / 6.0f);
        canvas.drawArc(rectF2,
                -50,
                100,
                false,
                mPaint);

        RectF rectF3 = new RectF(
                0 - 1.0f * width / 4,
                height / 2.0f - width / 4.0f,
                width / 4.0f,
                height / 2.0f + width / 4.0f);

        canvas.drawArc(rectF3,
                -50,
                100,
                false,
                mPaint);

        RectF rectF4 = new RectF(
                0 - 1.0f * width / 3,
                height / 2.0f - width / 3.0f,
                width / 3.0f,
                height / 2.0f + width / 3.0f);

        canvas.drawArc(rectF4,
                -50,
                100,
                false,
                mPaint);

        // A remainder of 0 repaints arc 1 only, 1 repaints arcs 1 to 2, 2 repaints arcs 1 to 3,
        // and 3 repaints all four. At 320 ms per frame this makes one outward sweep every 1.28 s.
        // After count overflows it turns negative, and remainders -1 to -3 all land in the last
        // branch.
        if (isPlaying) {

            mPaint.setColor(Color.parseColor("#CCCDD2"));

            if (count % 4 == 0) {
                canvas.drawArc(rectF1,
                        -50,
                        100,
                        false,
                        mPaint);
            } else if (count % 4 == 1) {
                canvas.drawArc(rectF1,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF2,
                        -50,
                        100,
                        false,
                        mPaint);
            } else if (count % 4 == 2) {

                canvas.drawArc(rectF1,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF2,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF3,
                        -50,
                        100,
                        false,
                        mPaint);

            } else {

                canvas.drawArc(rectF1,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF2,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF3,
                        -50,
                        100,
                        false,
                        mPaint);
                canvas.drawArc(rectF4,
                        -50,
                        100,
                        false,
                        mPaint);
            }
        }
        count++;
    }


    public void statr() {
        if (!isPlaying) {
            isPlaying = true;
            // The guard above keeps a second animation thread from starting while one is running;
            // a thread from before a stop() ends at its next check, as only the newest one loops.
            (mThread = new Thread(this)).start();

        }
    }


    public void stop() {
        if (isPlaying) {
            isPlaying = false;
            // A redraw is needed here because the run loop stops posting them once the flag is
            // false. postInvalidate may be called from any thread.
            postInvalidate();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void run() {
        // The loop stops when stop() clears the flag or a newer thread replaces mThread. In either
        // case it stops at most one sleep later.
        while (isPlaying && mThread == Thread.currentThread()) {
            SystemClock.sleep(320);
            // A zero delay posts the invalidate to the UI thread at once, so onDraw runs on the
            // main thread, not on this one.
            postInvalidateDelayed(0);
        }
    }
}
