/*
 * Button whose background is a GradientDrawable built once from XML attributes: a fill color, a
 * corner radius and an optional stroke. setBackgroungColor later recolors that same drawable.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import org.dalrorix.blocknew.R;

public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        this(context, null);
    }

    public MyButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UniversalView, defStyleAttr, 0);
        if (t != null) {
            // Attributes are read by styleable position. The defaults are no stroke width, a black
            // stroke color, no corner radius and a white fill.
            int strokeWidth = t.getDimensionPixelSize(3, 0);
            int strokeColor = t.getColor(2, Color.BLACK);
            float radius = t.getDimension(4, 0);
            int backgroundColor = t.getColor(0, Color.WHITE);
            t.recycle();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(radius);
            // A stroke is added only when its width is above 0, so a stroke color given on its own
            // has no effect.
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            this.setBackground(drawable);
        }
    }

    public void setBackgroungColor(@ColorInt int backgroungColor) {
        // The cast holds only while the background is still the GradientDrawable set by the
        // constructor. If any other background is set later, this line throws a
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) this.getBackground();
        drawable.setColor(backgroungColor);
    }
}
