/*
 * Builds its content in code: a vertical LinearLayout holding an ImageView over a TextView, added
 * to this FrameLayout at its wrapped size and centred. The setters only forward to those two
 * views, so nothing is shown until an image or text is set. getmEmptyText exposes the TextView for
 * any styling the setters do not cover.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has no rows: a picture above a line of text, both centred.
 */
public class CustomEmptyView extends FrameLayout {
    private ImageView mEmptyImage;
    private TextView mEmptyText;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    public CustomEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Centres each child horizontally within the column, so an image and a text of different
        // widths share one axis.
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyImage = new ImageView(context);
        mEmptyText = new TextView(context);
        mEmptyText.setGravity(Gravity.CENTER);
        layout.addView(mEmptyImage);
        layout.addView(mEmptyText);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEmptyImage(int imageRes) {
        mEmptyImage.setImageResource(imageRes);
    }

    /**
     * Replaces only the text; the image and the colour stay as they were.
     */
    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyTextColor(int color) {
        mEmptyText.setTextColor(color);
    }

    public TextView getmEmptyText() {
        return mEmptyText;
    }
}
