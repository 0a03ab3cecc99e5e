// Stand-in for fr.castorflex.android.circularprogressbar.CircularProgressDrawable (the
// circularprogressbar library, which no registry serves). Only what the project calls.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate spinner: an arc that turns, grows and shrinks, and takes the next colour of
 * its list on each grow/shrink cycle.
 */
public class CircularProgressDrawable extends Drawable implements Animatable, Runnable {

    public static final int STYLE_ROUNDED = 1;

    private static final int FRAME_DELAY = 16;
    // one full turn of the arc's base, in ms
    private static final float ROTATION_DURATION = 2000f;
    // one grow and shrink of the arc at sweep speed 1, in ms
    private static final float SWEEP_DURATION = 1200f;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 300f;

    private final Paint mPaint;
    private final RectF mArcBounds = new RectF();
    private final int[] mColors;
    private final float mSweepSpeed;
    private final float mStrokeWidth;
    private boolean mRunning;
    private long mStartTime;

    private CircularProgressDrawable(int[] colors, float sweepSpeed, float strokeWidth, int style) {
        mColors = colors;
        mSweepSpeed = sweepSpeed;
        mStrokeWidth = strokeWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(style == STYLE_ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setColor(colors[0]);
    }

    @Override
    public void draw(Canvas canvas) {
        long time = mRunning ? SystemClock.uptimeMillis() - mStartTime : 0;
        float rotation = (time % (long) ROTATION_DURATION) * 360f / ROTATION_DURATION;
        float period = SWEEP_DURATION / mSweepSpeed;
        long cycles = (long) (time / period);
        float phase = (time - cycles * period) / period;
        float range = MAX_SWEEP - MIN_SWEEP;
        float sweep;
        float offset = (cycles * range) % 360f;
        if (phase < 0.5f) {
            // the head runs ahead: the arc grows
            sweep = MIN_SWEEP + range * phase * 2f;
        } else {
            // the tail catches up: the arc shrinks and its start moves on
            float f = (phase - 0.5f) * 2f;
            sweep = MAX_SWEEP - range * f;
            offset += range * f;
        }
        mPaint.setColor(mColors[(int) (cycles % mColors.length)]);
        canvas.drawArc(mArcBounds, rotation + offset - 90f, sweep, false, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // a square in the middle of the bounds, the stroke kept inside
        float size = Math.min(bounds.width(), bounds.height()) - mStrokeWidth;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        mArcBounds.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    // next frame
    @Override
    public void run() {
        if (mRunning) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    public static class Builder {
        private int[] mColors;
        private float mSweepSpeed = 1f;
        private float mStrokeWidth;
        private int mStyle;

        public Builder(Context context) {
            mColors = new int[]{0xFF33B5E5};
            mStrokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        /**
         * The arc takes these colours in turn; an empty list keeps the default one.
         */
        public Builder colors(int[] colors) {
            // A null or empty list keeps the default colour here; the library throws
            // IllegalArgumentException instead.
            if (colors != null && colors.length > 0) {
                mColors = colors;
            }
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            mSweepSpeed = sweepSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            mStrokeWidth = strokeWidth;
            return this;
        }

        public Builder style(int style) {
            mStyle = style;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(mColors, mSweepSpeed, mStrokeWidth, mStyle);
        }
    }
}
