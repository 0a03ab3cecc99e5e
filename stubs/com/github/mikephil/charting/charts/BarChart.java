// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart v2, which no
// registry serves). Only what the project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws one bar per entry at its x slot, scaled to the largest value, with its value above it,
 * the x labels under the slots, the series label bottom-left and the description bottom-right.
 * With no data it shows its no-data text.
 */
public class BarChart extends View {

    private static final int BAR_COLOR = Color.rgb(64, 137, 214);

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    /**
     * Empty by default here, so nothing is drawn bottom-right until a description is set;
     * MPAndroidChart v2 draws "Description" by default.
     */
    private String mDescription = "";
    private float mMinOffset = 15f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("0.##");

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBarPaint.setColor(BAR_COLOR);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    /**
     * The least space, in dp, between the bars' area and the view's edges.
     */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
        invalidate();
    }

    /**
     * The chart does not scroll or zoom: every bar is always shown whole, so no range is needed.
     */
    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
    }

    /**
     * No y axes, grid lines or tap highlights are drawn here, unlike MPAndroidChart, which draws
     * both y axes with grid lines by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.isEmpty()) {
            if (mNoDataText != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        List<BarEntry> entries = mData.getDataSet().getEntries();
        List<String> xVals = mData.getXVals();

        float offset = mMinOffset * getResources().getDisplayMetrics().density;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float gap = textHeight / 3f;

        float left = offset + getPaddingLeft();
        float right = getWidth() - offset - getPaddingRight();
        float top = offset + getPaddingTop() + textHeight + gap;
        // under the bars: a row of x labels, then the legend row
        float bottom = getHeight() - offset - getPaddingBottom() - 2 * (textHeight + gap);
        if (right <= left || bottom <= top) {
            return;
        }

        int slots = xVals == null ? 0 : xVals.size();
        float largest = 0f;
        for (BarEntry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
            largest = Math.max(largest, e.getVal());
        }
        float slotWidth = (right - left) / slots;
        float barWidth = slotWidth * 0.7f;

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry e : entries) {
            float cx = left + slotWidth * (e.getXIndex() + 0.5f);
            // A negative value gets no bar here, while MPAndroidChart draws it below the zero
            // line.
            float value = Math.max(0f, e.getVal());
            float barTop = largest > 0f ? bottom - (bottom - top) * value / largest : bottom;
            canvas.drawRect(cx - barWidth / 2f, barTop, cx + barWidth / 2f, bottom, mBarPaint);
            canvas.drawText(mValueFormat.format(e.getVal()), cx, barTop - gap - fm.descent, mTextPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);

        if (xVals != null && !xVals.isEmpty()) {
            // labels that would overlap are skipped: every step-th one is drawn
            float widest = 0f;
            for (String label : xVals) {
                widest = Math.max(widest, mTextPaint.measureText(label == null ? "" : label));
            }
            int step = Math.max(1, (int) Math.ceil((widest + gap) / slotWidth));
            float labelY = bottom + gap - fm.ascent;
            for (int i = 0; i < xVals.size(); i += step) {
                String label = xVals.get(i) == null ? "" : xVals.get(i);
                canvas.drawText(label, left + slotWidth * (i + 0.5f), labelY, mTextPaint);
            }
        }

        float legendY = getHeight() - offset - getPaddingBottom() - fm.descent;
        String label = mData.getDataSet().getLabel();
        if (label != null && !label.isEmpty()) {
            canvas.drawRect(left, legendY + fm.ascent / 2f - textHeight / 4f, left + textHeight / 2f,
                    legendY + fm.ascent / 2f + textHeight / 4f, mBarPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, left + textHeight, legendY, mTextPaint);
        }
        if (!mDescription.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, right, legendY, mTextPaint);
        }
    }
}
