/*
 * Defers initData until the fragment's view has been set up and the fragment is visible to the
 * user, then runs it at most once, whichever of the two conditions is met last.
 */
package org.dalrorix.blocknew.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends BaseFragment {
    private boolean hasLoaded = false;
    private boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //Fragment是否显示的标记
    private boolean isVisibleToUser = false;

    /**
     * Fragment切换的时候回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    protected void initView() {
        isCreated = true;
        lazyLoad();
    }

    private void lazyLoad() {
        //当前Fragment是显示的，并且还没有加载，creat好了的时候
        if (isVisibleToUser && !hasLoaded && isCreated) {
            initData();
            // hasLoaded is never reset, so recreating the view or toggling visibility does not
            // load the data again.
            hasLoaded = true;
        }
    }

}
