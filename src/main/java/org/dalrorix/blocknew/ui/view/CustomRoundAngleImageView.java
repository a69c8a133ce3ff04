/*
 * Clips an image view to a rounded rectangle whose four corner radii come from XML attributes.
 * init reads the radii once, and onLayout records the view's size. onDraw builds a path from that
 * size and those radii, then clips the canvas before the image is drawn. A corner without its own
 * radius falls back to the shared radius.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import org.dalrorix.blocknew.R;

public class CustomRoundAngleImageView extends AppCompatImageView {

    /**
     * 圆角大小的默认值
     */
    private int defaultRadius = 0;

    /**
     * 圆角的大小（圆角的半径）
     */
    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    float width, height;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not supported under hardware acceleration before API 18, so older
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        // Attributes are read by their position in the styleable array, so these indices must
        // follow its declared order. An absent attribute yields 0.
        radius = a.getDimensionPixelOffset(2, defaultRadius);
        leftTopRadius = a.getDimensionPixelOffset(1, defaultRadius);
        rightTopRadius = a.getDimensionPixelOffset(4, defaultRadius);
        rightBottomRadius = a.getDimensionPixelOffset(3, defaultRadius);
        leftBottomRadius = a.getDimensionPixelOffset(0, defaultRadius);
        // 未单独设置的角使用统一的圆角半径
        if (defaultRadius == leftTopRadius) leftTopRadius = radius;
        // A corner set explicitly to 0 cannot be told apart from an unset one, so it also takes
        // the shared radius.
        if (defaultRadius == rightTopRadius) rightTopRadius = radius;
        if (defaultRadius == rightBottomRadius) rightBottomRadius = radius;
        if (defaultRadius == leftBottomRadius) leftBottomRadius = radius;
        a.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side must be at least as long as its two largest adjacent radii combined. For
        // example, left radii 10 and 20 with right radii 15 and 5 give wr = 20 + 15 = 35, so a
        // view 30 pixels wide is drawn unclipped. Before the first layout, width and height are 0,
        // so no clip is applied.
        int wr = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int hr = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if (width >= wr && height > hr) {
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the view's own corner, so
            // the rounding only approximates a circular arc.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


}
