/*
 * Builds an emoji picker from a ViewPager of emoji grids, one per page, a row of tab icons, and a
 * backspace view inflated from the layout. setPages rebuilds the tabs and installs a new adapter.
 * The adapter's grids report item clicks back to this view, which passes the clicked emoji to the
 * registered OnEmojiClickedListener; backspace clicks reach the listener the same way. Page
 * changes, heard only while the view is attached to a window, mark the matching tab selected, and
 * tab clicks move the pager, so tabs and pages stay in step. The adapter keeps each grid's state
 * when the grid is destroyed and reapplies it when the grid is recreated.
 */
package org.dalrorix.blocknew.emoji;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.github.rockerhieu.emojicon.EmojiconGridView;
import io.github.rockerhieu.emojicon.EmojiconPage;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.util.Utils;

import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.common.CommonUtils;

/**
 * Custom layout that allows user to input emoji.
 */
public class EmojiView extends FrameLayout implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Receives emoji and backspace events; while it is null, both kinds of event are dropped.
     */
    private OnEmojiClickedListener listener;
    /**
     * Shows one grid per page; its adapter is replaced on every setPages call.
     */
    ViewPager mViewPager;
    private ViewGroup mTabsContainer;
    private View mBackspace;
    /**
     * Tab icon views indexed by page position and filled by addTabIcon; null until setPages runs.
     */
    private View[] mTabs;
    private List<EmojiconPage> mPages;
    /**
     * Tab currently marked selected, kept so onPageSelected can clear it before selecting the next
     * one.
     */
    private View mLastTab;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view makes the layout's views its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.emoji_view, this);
        mViewPager = findViewById(R.id.emojis_pager);
        mTabsContainer = findViewById(R.id.emojis_tab);
        mBackspace = findViewById(R.id.emojis_backspace);
        mBackspace.setOnClickListener(v -> {
            if (listener != null) {
                listener.backspace();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach pairs the two calls, so the pager drops its
        // reference to this view once the view leaves the window.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mViewPager.removeOnPageChangeListener(this);
    }

    public void setEmojiClickedListener(OnEmojiClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Set list of {@link EmojiconPage} to be displayed.
     * Must be not null.
     *
     * @param pages List of {@link EmojiconPage} to be displayed.
     */
    public void setPages(@NonNull List<EmojiconPage> pages) {
        mPages = pages;
        // The tab array is reused only when the page count is unchanged; its entries are cleared
        // because the old icon views are removed below.
        if (mTabs == null || mTabs.length != pages.size()) {
            mTabs = new View[pages.size()];
        } else {
            Arrays.fill(mTabs, null);
        }
        // Strips the tabs and dividers added by earlier calls, which all sit in front of the two
        // trailing views from the layout. For example, after three pages the container holds icon,
        // divider, icon, divider, icon, divider and then the two fixed views, and this loop
        // removes the first six.
        while (mTabsContainer.getChildCount() > 2) {
            mTabsContainer.removeViewAt(0);// keep only the last two views from the layout
        }
        int index = 0;
        for (EmojiconPage page : pages) {
            addTabIcon(page, index++);
            addTabDivider();
        }
        // Selects the first tab before the adapter is set; with an empty list the bounds check in
        // onPageSelected turns this into a no-op.
        onPageSelected(0);
        mViewPager.setAdapter(new EmojiconGridViewPagerAdapter(getContext(), pages, this));
    }

    private void addTabDivider() {
        View divider = new View(getContext());
        // Context.getColor exists only from API 23, so older versions go through Resources.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.horizontal_vertical));
        } else {
            divider.setBackgroundColor(getContext().getColor(R.color.horizontal_vertical));
        }
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at childCount - 2 keeps each new view just ahead of the two trailing views, so
        // tabs end up in page order.
        mTabsContainer.addView(divider, mTabsContainer.getChildCount() - 2, param);
    }

    private void addTabIcon(EmojiconPage page, final int index) {
        ImageButton iconView = new ImageButton(getContext());
        // Zero width with weight 1 splits the row's spare width evenly among the tab icons.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        iconView.setBackground(null);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            iconView.setImageDrawable(getContext().getResources().getDrawable(page.getIcon()));
        } else {
            iconView.setImageDrawable(getContext().getDrawable(page.getIcon()));
        }
        mTabsContainer.addView(iconView, mTabsContainer.getChildCount() - 2, param);
        mTabs[index] = iconView;
        // Each tab captures its own index, so it scrolls the pager to its own page with animation;
        // onPageSelected then moves the highlight.
        iconView.setOnClickListener(v -> mViewPager.setCurrentItem(index, true));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards calls made before setPages and positions past the tab array, such as position 0
        // when the page list is empty.
        if (mTabs == null || position >= mTabs.length) {
            // no tab for this position
            return;
        }
        if (mLastTab != null) {
            mLastTab.setSelected(false);
        }
        mLastTab = mTabs[position];
        mLastTab.setSelected(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (listener == null) {
            return;
        }
        // The item comes from the clicked grid's adapter and is cast to Emojicon before it is
        // handed to the listener.
        Emojicon emojicon = (Emojicon) adapterView.getItemAtPosition(position);
        listener.onEmojiconClicked(emojicon);
    }

    /**
     * Supplies one emojicon grid per page and keeps the grids' saved states.
     */
    static class EmojiconGridViewPagerAdapter extends PagerAdapter {

        private final List<EmojiconPage> pages;
        private Context context;

        /**
         * Holds one slot per page, written when a grid is destroyed and read when that position is
         * instantiated again; null means no state has been saved yet.
         */
        private EmojiconGridView.SavedState[] savedStates;
        private AdapterView.OnItemClickListener listener;

        public EmojiconGridViewPagerAdapter(Context context, @NonNull List<EmojiconPage> pages, AdapterView.OnItemClickListener listener) {
            this.context = context;
            this.pages = pages;
            this.savedStates = new EmojiconGridView.SavedState[pages.size()];
            this.listener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiconPage page = pages.get(position);
            EmojiconGridView view = new EmojiconGridView(context);
            // View.generateViewId exists only from API 17, so older versions use the library
            // helper. The grid needs an id because its saved state is keyed by that id below.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.setId(View.generateViewId());
            } else {
                view.setId(Utils.generateViewId());
            }

            container.addView(view);
            view.setEmojiData(page.getType(), page.getData(), page.isUseSystemDefaults());
            if (savedStates[position] != null) {
                // The saved state goes into a one-entry SparseArray under the new view's id, since
                // restoreHierarchyState looks up state by view id.
                SparseArray<Parcelable> pars = new SparseArray<>(1);
                pars.put(view.getId(), savedStates[position]);
                view.restoreHierarchyState(pars);
            }
            // Every page uses a fixed seven columns.
            view.setNumColumns(7);
            view.setBackground(CommonUtils.getDrawable(R.color.white));
            view.setOnItemClickListener(listener);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            EmojiconGridView view = (EmojiconGridView) object;
            // Captures the grid's state before removal so that instantiateItem can restore it if
            // the page is shown again.
            savedStates[position] = (EmojiconGridView.SavedState) view.onSaveInstanceState();
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = new Bundle();
            // All page states are bundled under the key states, which restoreState reads back.
            bundle.putParcelableArray("states", savedStates);
            return bundle;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            if (state != null) {
                Bundle bundle = (Bundle) state;
                Parcelable[] ss = bundle.getParcelableArray("states");
                // Each element is cast into a new array sized to the restored one, and that array
                // replaces the one built in the constructor.
                savedStates = new EmojiconGridView.SavedState[ss.length];
                for (int i = 0; i < ss.length; i++) {
                    savedStates[i] = (EmojiconGridView.SavedState) ss[i];
                }
            }
            super.restoreState(state, loader);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by the grid view itself, because instantiateItem returns the view
            // as its key object.
            return arg0 == arg1;
        }
    }

    /**
     * Implemented by the host to receive input from this view; both calls are made from click
     * handlers.
     */
    public interface OnEmojiClickedListener {

        /**
         * Callback for click on emojicon.
         *
         * @param emojicon clicked emojicon
         */
        void onEmojiconClicked(@NonNull Emojicon emojicon);

        /**
         * Calls when backspace button is pressed.
         */
        void backspace();
    }
}
