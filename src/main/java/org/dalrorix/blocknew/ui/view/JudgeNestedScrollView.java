/*
 * Only interception is gated. When needScroll is false, onInterceptTouchEvent returns false
 * without asking NestedScrollView, so drags reach the child under the finger. Touches that the
 * child leaves unhandled still come back to this view's own onTouchEvent. The flag starts true.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that can be told to leave touches to its children: while needScroll is
 * false it does not take a drag from them.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
