/*
 * onDraw paints a grey full ring, then an orange arc over it clockwise from the top covering
 * progress out of maxValue, then centres the text in the middle. setProgress both moves the arc
 * and replaces the text with the number, so a word set by setText stays only until the next
 * setProgress. Each setter invalidates, so the next frame shows the change.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import org.dalrorix.blocknew.R;

/**
 * A countdown ring: the arc shows progress out of the max value and the centre shows the last
 * text set, either a word or the progress number.
 */
public class CompletedView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * No arc is drawn until this is set to a positive value, which also keeps the sweep from
     * dividing by zero.
     */
    private int maxValue;
    private int progress;
    private String text = "";

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompletedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.text = String.valueOf(progress);
        invalidate();
    }

    public void setText(String text) {
        // Null is stored as an empty string, so drawText always gets a string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        if (maxValue > 0) {
            // The start angle of -90 is twelve o'clock; progress 15 of 60 gives a 90-degree sweep
            // that ends at three o'clock.
            canvas.drawArc(oval, -90, 360f * progress / maxValue, false, arcPaint);
        }
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down until the glyphs' vertical middle sits on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
