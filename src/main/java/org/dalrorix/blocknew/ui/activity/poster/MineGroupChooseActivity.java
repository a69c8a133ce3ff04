/*
 * Lists rooms returned by GroupManager.getMineRoom and lets the user pick one to advertise in.
 * initIntent sets the title with a fallback; initView builds an inline adapter over mList and
 * calls loadData, which appends rooms on the main thread and refreshes the list. Tapping a row
 * opens ApplyPosterActivity for that room with request code 100, and a RESULT_OK back from it
 * closes this screen as well.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MineGroupChooseActivity extends BaseActivity {

    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MineGroupChooseActivity.class));
    }

    /**
     * The title extra replaces the default heading shown in the bar.
     */
    public static void openActivity(BaseActivity activity, String title) {
        activity.startActivity(new Intent(activity, MineGroupChooseActivity.class).putExtra("title", title));
    }

    private String title;

    @Override
    public void initIntent() {

        title = getIntent().getStringExtra("title");
        // Null and empty titles both fall back to the default text.
        if (TextUtils.isEmpty(title)) {
            title = "选择一个我创建的群";
        }
    }

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;


    @OnClick({R.id.bar_left_iv})
    void onClick() {
        finish();
    }

    /**
     * Created in initView and refreshed by loadData, so loadData must not run before initView.
     */
    RecyclerView.Adapter adapter;

    @Override
    protected void initView() {
        vTitle.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_all, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                Room room = mList.get(position);
                ImageLoadUtil.GlideImage(activity, holder.vRoomAvatar, room.icon, R.drawable.rc_default_group_portrait);
                // A certificate of 0 or less hides the badge; 2, 3 and 99 pick their own drawables
                // and any other positive value keeps icon_v. Example: certificate 1 shows icon_v,
                // 99 shows icon_guan.
                if (room.certificate > 0) {
                    holder.vIcon.setVisibility(View.VISIBLE);
                    int res = R.drawable.icon_v;
                    switch (room.certificate) {
                        case 2:
                            res = R.drawable.icon_v2;
                            break;
                        case 3:
                            res = R.drawable.icon_v3;
                            break;
                        case 99:
                            res = R.drawable.icon_guan;
                            break;
                    }
                    // Visibility and image are set on every bind because holders are recycled;
                    // without the else branch a reused row could keep the previous room's badge.
                    holder.vIcon.setImageResource(res);
                } else {
                    holder.vIcon.setVisibility(View.GONE);
                }
                holder.vRoomTitle.setText(room.name);

                // Listener replaced on each bind, capturing this position's room.
                holder.itemView.setOnClickListener(v -> {
                    // Request code 100 matches the check in onActivityResult.
                    ApplyPosterActivity.openActivityForResult(activity, room.id, 100);

                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Backing list for the adapter; loadData appends to it rather than replacing it.
     */
    ArrayList<Room> mList = new ArrayList<>();

    @Override
    public void loadData() {
        //获取我在的所在的创建的群组Room
        GroupManager
                .getInstance()
                .getMineRoom()
                .subscribeOn(Schedulers.io())
                .compose(this.<ArrayList<Room>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    @Override
                    public void _onNext(ArrayList<Room> rooms) {
                        mList.addAll(rooms);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_mine_group;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes after a poster was saved; a cancelled ApplyPosterActivity leaves the list open
        // for another choice.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Holds the three views of item_room_all, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SelectableRoundedImageView vRoomAvatar;
        public TextView vRoomTitle;
        public ImageView vIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            vRoomAvatar = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_room_avatar);
            vRoomTitle = (TextView) itemView.findViewById(R.id.tv_room_title);
            vIcon = (ImageView) itemView.findViewById(R.id.icon_v);
        }


    }
}
