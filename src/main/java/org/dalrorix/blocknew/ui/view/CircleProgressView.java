/*
 * The animation lives entirely in onDraw. Each frame draws a 90-degree arc from the current angle,
 * advances the angle and, while the view is visible, schedules the next frame.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import org.dalrorix.blocknew.R;

/**
 * A busy indicator: a quarter arc that turns round while the view is shown.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.main_orange));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke keeps the arc's outer edge inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, angle, 90, false, paint);
        // While the view is hidden no new frame is posted, which stops the loop; the next onDraw
        // after it is shown again resumes it.
        if (getVisibility() == VISIBLE) {
            // Six degrees a frame makes a full turn every 60 frames; the modulo keeps the angle
            // between 0 and 354.
            angle = (angle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
