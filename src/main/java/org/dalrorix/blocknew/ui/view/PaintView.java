/*
 * Touch events extend a single Path, and after each event the bitmap is wiped white and the whole
 * path is redrawn into it; onDraw only copies that bitmap to the screen. getPath and
 * getPaintBitmap hand out the live objects, which keep changing with further drawing. clear resets
 * both the path and the bitmap.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad of a given size: the finger draws black strokes on white; the strokes are kept
 * as one path and drawn into a bitmap.
 */
public class PaintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Bitmap bitmap;
    private final Canvas bitmapCanvas;

    public PaintView(Context context, int width, int height) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The bitmap size is fixed here and does not follow the view's measured size; strokes
        // outside it are clipped.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new sub-path, so separate strokes are not joined.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            // Other actions, such as cancel, are reported as unhandled and cause no redraw.
            default:
                return false;
        }
        // Repainting from white each time keeps the bitmap equal to the path alone; the cost grows
        // with the length of the signature.
        bitmapCanvas.drawColor(Color.WHITE);
        bitmapCanvas.drawPath(path, paint);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public Path getPath() {
        return path;
    }

    public Bitmap getPaintBitmap() {
        return bitmap;
    }

    public void clear() {
        path.reset();
        bitmapCanvas.drawColor(Color.WHITE);
        invalidate();
    }
}
