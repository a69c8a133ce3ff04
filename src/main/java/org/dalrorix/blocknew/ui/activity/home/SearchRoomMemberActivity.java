/*
 * Activity shell that only supplies the shared search layout; its intent and view hooks do
 * nothing.
 */
package org.dalrorix.blocknew.ui.activity.home;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class SearchRoomMemberActivity extends BaseActivity {

    @Override
    public void initIntent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_type;
    }

    @Override
    protected void initView() {

    }
}
