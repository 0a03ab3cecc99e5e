package raltanor.momen.managetasks.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note page: an EditText that draws a ruled line under each line of text, and on down to the
 * bottom of the view so an empty note also looks like a lined page.
 */
public class LinedEditText extends EditText {
    private Rect mRect;
    private Paint mPaint;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // ARGB: black at half alpha.
        mPaint.setColor(0x80000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        Rect r = mRect;
        Paint paint = mPaint;
        int lineHeight = getLineHeight();
        // the baseline of the first line, the others follow one line height apart
        int baseline = getLineBounds(0, r);
        // lines for the text, then more until the bottom of the page
        int lines = Math.max(count, (getHeight() - getPaddingTop()) / lineHeight);
        for (int i = 0; i < lines; i++) {
            // One pixel under the baseline, so the rule sits beneath the text rather than through
            // it.
            canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
            baseline += lineHeight;
        }
        super.onDraw(canvas);
    }
}
