/*
 * setViewPager builds one TextView per adapter page inside a horizontal LinearLayout and registers
 * this view as the pager's page listener. From then on the pager drives currentPosition and
 * currentOffset, and onDraw reads them to place the line. updateTabs reapplies layout params,
 * padding, size and colours to every tab, so each setter that changes one of these calls it.
 * Styling set before setViewPager is kept in fields and applied when the tabs are created.
 * setViewPager reads the page count and titles only once, so call it after the pager has its
 * adapter.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager, one per page with the adapter's page title, and a line under the selected
 * one. A tap on a tab turns the pager to its page; turning the pager moves the selection.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * WEIGHT: the tabs share the width equally; NOWEIGHT: each tab is as wide as its title plus
     * the divider padding on each side, and the row scrolls. EXPAND: the line is as wide as the
     * tab; NOEXPAND: as wide as the title.
     */
    public enum IndicatorMode {
        /**
         * The default: tabs share the width and the line spans only the title.
         */
        MODE_WEIGHT_NOEXPAND_NOSAME,
        /**
         * Tabs wrap their titles, and the line spans the whole tab, padding included.
         */
        MODE_NOWEIGHT_EXPAND_NOSAME
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition toward the next page, from 0 up to just under 1, as
     * reported by onPageScrolled.
     */
    private float currentOffset;
    /**
     * Left and right padding of every tab, in pixels; 10 dp by default.
     */
    private int dividerPadding;
    private int textColor = Color.DKGRAY;
    private int textColorSelected = Color.BLACK;
    private int textSize;
    private int indicatorHeight;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing this flag lets the line be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        dividerPadding = (int) (10 * density);
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        PagerAdapter adapter = pager.getAdapter();
        // Existing tabs are dropped, so a repeated call rebuilds them from the current adapter.
        tabsContainer.removeAllViews();
        // A pager without an adapter gives no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // position is a final copy of i, so each tab's listener keeps its own page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab);
        }
        updateTabs();
    }

    public void setIndicatorMode(IndicatorMode mode) {
        indicatorMode = mode;
        applyMode();
        updateTabs();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        updateTabs();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), resId));
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    public void setTextColorSelectedResource(int resId) {
        textColorSelected = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    private boolean isWeight() {
        return indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    }

    private void applyMode() {
        // With weights the row must fill the view's width to share it.
        setFillViewport(isWeight());
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Weighted tabs get zero width and weight 1, so the LinearLayout splits the row
            // equally; 3 tabs in 360 px are 120 px each.
            tab.setLayoutParams(isWeight()
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(dividerPadding, 0, dividerPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The selected tab is marked only by colour; currentPosition decides which tab that
            // is.
            tab.setTextColor(i == currentPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    /**
     * Left and right edges of the line under the tab at this position.
     */
    private float[] lineEdges(int position) {
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // In weight mode the line is narrowed to the title's measured width, centred in the tab; a
        // 120 px tab with a 60 px title gives an inset of 30 on each side.
        if (isWeight()) {
            float textWidth = ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
            // The floor of 0 keeps a title wider than its tab from making the line's left edge
            // pass its right edge.
            float inset = Math.max(0, (tab.getWidth() - textWidth) / 2);
            left += inset;
            right -= inset;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing before the tabs exist or while the position points past them.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) return;
        float[] edges = lineEdges(currentPosition);
        // While the pager is between two pages the line slides between their tabs.
        if (currentOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
            float[] next = lineEdges(currentPosition + 1);
            // Each edge moves linearly toward the next tab's edge; at offset 0.25 the line sits a
            // quarter of the way there.
            edges[0] += (next[0] - edges[0]) * currentOffset;
            edges[1] += (next[1] - edges[1]) * currentOffset;
        }
        // The line runs along the bottom edge, indicatorHeight (2 dp by default) tall.
        int bottom = getHeight();
        canvas.drawRect(edges[0], bottom - indicatorHeight, edges[1], bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame; only a redraw is needed here, since tab colours change in
        // onPageSelected.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        updateTabs();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the selected tab is centred; a tab at left 400 and width 100 in a 300 px
            // view targets 300, and HorizontalScrollView clamps the target to its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
