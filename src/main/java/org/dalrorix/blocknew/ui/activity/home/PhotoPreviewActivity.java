/*
 * Shows a swipeable preview of the image paths passed in the launching intent, starting at a given
 * index, with a row of dot indicators underneath. initIntent reads the paths and start index.
 * initView then builds a pager adapter that creates one preview fragment per path, and draws one
 * dot per path. When the pager selects a page, the old dot is dimmed and the new one filled, with
 * curPos holding the selected index that both the pager and the dots follow. paths and curPos must
 * be set by initIntent before initView runs, since the adapter and initDian read them.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.fragment.home.ItemPhotoPreviewFragment;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener {

    public static final String EXTRA_PREVIEW_PATHS = "extra_preview_paths";
    public static final String EXTRA_POS = "extra_pos";
    @BindView(R.id.pager)
    ViewPager mPager;

    private List<String> paths;

    /**
     * One indicator view per path, in path order, so an index into paths is also an index into
     * this list.
     */
    private ArrayList<View> mDians = new ArrayList<>();

    /**
     * Index of the currently filled dot; -1 until initIntent reads the start position, which
     * defaults to 0 when the extra is absent.
     */
    private int curPos = -1;

    private FragmentPagerAdapter mAdapter;

    @BindView(R.id.bottom_dian)
    LinearLayout mBottom;

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        finish();
    }

    @Override
    public void beforeContentView() {
        setTheme(R.style.Matisse_blocknew);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void initIntent() {
        paths = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PATHS);
        curPos = getIntent().getIntExtra(EXTRA_POS,0);
    }

    @Override
    protected void initView() {
        mPager.addOnPageChangeListener(this);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ItemPhotoPreviewFragment.newInstance(paths.get(position));
            }

            @Override
            public int getCount() {
                return paths.size();
            }
        };
        mPager.setAdapter(mAdapter);
        // If the pager reports this selection back through onPageSelected, setDian returns early
        // because the position already equals curPos, which matters because mDians stays empty
        // until initDian runs on the next line.
        mPager.setCurrentItem(curPos);
        initDian();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setDian(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    void initDian(){
        int allSize = paths.size();
        // Dot diameter of 5dp and side margins of 2dp, converted to pixels for the screen density.
        final int df = CommonUtils.dip2px(this,5f);
        final int dp = CommonUtils.dip2px(this,2f);
        // One LayoutParams instance is shared by every dot.
        LinearLayout.LayoutParams layoutParamss = new LinearLayout.LayoutParams(df, df);
        layoutParamss.setMargins(dp, 0, dp, 0);
        for (int i = 0; i < allSize; i++) {//底部小点
            View imageView = new View(this);
            mDians.add(imageView);
            // The dot at curPos gets the filled drawable and every other dot the half drawable;
            // with 4 paths and curPos 2, only the third dot is filled.
            imageView.setBackground(CommonUtils
                    .getDrawable(i == curPos ? R.drawable
                    .item_bottom_dian : R.drawable
                    .item_bottom_dian_half));
            mBottom.addView(imageView);
            imageView.setLayoutParams(layoutParamss);
        }
    }

    void setDian(int pos){
        // Re-selecting the current page changes nothing.
        if (pos == curPos) return;
        // Dims the previously filled dot before filling the new one, then records pos so the next
        // change knows which dot to dim.
        mDians.get(curPos).setBackground(CommonUtils.getDrawable(R.drawable
                .item_bottom_dian_half));
        mDians.get(pos).setBackground(CommonUtils.getDrawable(R.drawable
                .item_bottom_dian));
        curPos = pos;
    }
}
