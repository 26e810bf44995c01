package org.ellenex.shengxi.wedgit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-talk button: a round button with a microphone. Pressing calls OnStartRecord.start (or
 * permissDenial when RECORD_AUDIO is not granted), releasing calls stop. While the screen has
 * called start() a ring pulses out of the button; releasing ends it.
 */
public class TouchRecordView extends View {
    private static final long PULSE = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnStartRecord mListener;
    private boolean mTouchable = true;
    /**
     * True between a press that was passed on as start and its release.
     */
    private boolean mPressed;
    private boolean mAnimating;
    private long mStartTime;

    public TouchRecordView(Context context) {
        this(context, null);
    }

    public TouchRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartListener(OnStartRecord listener) {
        mListener = listener;
    }

    /**
     * false makes the view ignore touches (used when the permission was refused).
     */
    public void setOnTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    /**
     * Starts the recording animation; called by the screen once the recorder runs.
     */
    public void start() {
        mAnimating = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    private void stop() {
        mAnimating = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        mListener.permissDenial();
                    }
                    return false;
                }
                mPressed = true;
                if (mListener != null) {
                    mListener.start();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressed) {
                    mPressed = false;
                    stop();
                    if (mListener != null) {
                        mListener.stop();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        float button = outer * 0.7f;

        mPaint.setStyle(Paint.Style.FILL);
        if (mAnimating) {
            // One ring grows from the button's edge to the view's edge and fades, then repeats.
            float fraction = ((SystemClock.uptimeMillis() - mStartTime) % PULSE) / (float) PULSE;
            mPaint.setColor(Color.parseColor("#1fc199"));
            mPaint.setAlpha((int) (120 * (1f - fraction)));
            canvas.drawCircle(cx, cy, button + (outer - button) * fraction, mPaint);
            mPaint.setAlpha(255);
            postInvalidateDelayed(16);
        }
        mPaint.setColor(Color.parseColor(mAnimating ? "#17a081" : "#1fc199"));
        canvas.drawCircle(cx, cy, button, mPaint);

        // Microphone: a capsule, a cradle arc under it and a stem.
        float unit = button / 5f;
        mPaint.setColor(Color.WHITE);
        mRect.set(cx - unit, cy - unit * 2.2f, cx + unit, cy + unit * 0.6f);
        canvas.drawRoundRect(mRect, unit, unit, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(unit * 0.35f);
        mRect.set(cx - unit * 1.6f, cy - unit * 1.4f, cx + unit * 1.6f, cy + unit * 1.4f);
        canvas.drawArc(mRect, 0, 180, false, mPaint);
        canvas.drawLine(cx, cy + unit * 1.4f, cx, cy + unit * 2.2f, mPaint);
    }

    public interface OnStartRecord {
        void start();

        void stop();

        void permissDenial();
    }
}
