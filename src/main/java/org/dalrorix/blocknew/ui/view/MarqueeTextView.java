/*
 * Text view that always reports itself focused, so a marquee set on it keeps scrolling without
 * real focus.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取焦点TextView
 *
 * @description 跑马灯文字
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView runs its marquee only for a focused or selected view, and returning true meets that
     * condition for every instance.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
