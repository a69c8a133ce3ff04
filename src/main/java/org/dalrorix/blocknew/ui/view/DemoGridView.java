/*
 * Grid view that measures all of its rows at full height, so it can sit inside a scrolling parent;
 * touch dispatch goes straight to GridView.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 *
 * Description :グリッドビュー受け入れタッチ
 */
public class DemoGridView extends GridView {

    /** 构造函数 */
    public DemoGridView(Context context) {
        super(context);
    }

    /** 构造函数 */
    public DemoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 构造函数 */
    public DemoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    // 展开全部高度, 以便嵌套在可滚动布局中
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this large bound lets GridView report the height of every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
