/*
 * Shows a titled list of rooms. It reads a title and a Conditions filter from its launch Intent,
 * then hosts an AllRoomListFragment built from those conditions in the frame container.
 * openActivity is the matching launcher and writes both extras under the same keys.
 */
package org.dalrorix.blocknew.ui.activity.room;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.fragment.im.AllRoomListFragment;

public class RoomListActivity extends BaseActivity {

    @BindView(R.id.bar_title)
    TextView vTitle;

    String title;
    Conditions conditions;

    @Override
    public void initIntent() {
        title = getIntent().getStringExtra("title");
        // Conditions is read back as a Parcelable, so this key must stay in step with the
        // Parcelable cast in openActivity.
        conditions = getIntent().getParcelableExtra("conditions");
    }

    @Override
    protected void initView() {
        vTitle.setText(title);

        AllRoomListFragment fragment = AllRoomListFragment.getInstance(conditions);
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).show(fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_list;
    }

    public static void openActivity(BaseActivity activity, Conditions conditions, String title) {
        activity.startActivity(new Intent(activity, RoomListActivity.class)
                .putExtra("title", title)
                .putExtra("conditions", (Parcelable)conditions));
    }

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        finish();
    }
}
