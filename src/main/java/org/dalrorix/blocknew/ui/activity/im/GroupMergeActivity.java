/*
 * Lets the user choose other rooms whose members are merged into a given destination room.
 * initIntent keeps the candidate rooms minus the destination. loadData attaches each candidate's
 * newest merge operation from the server, so every row can show its request state. Tapping a row
 * toggles it in choosed and rewrites the tip. Done posts one Operation per chosen room and closes
 * the screen on success.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.collect.Maps;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Operation;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupMergeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.text_right)
    TextView vRight;
    @BindView(R.id.top_tip)
    TextView vTip;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    private Room room;
    private GroupMergeAdapter mAdapter;
    private ArrayList<Room> arrayList = new ArrayList<>();

    /**
     * Maps room id to room name; the linked map keeps click order, so the tip lists names and send
     * builds operations in the order the rooms were chosen.
     */
    private Map<String, String> choosed = Maps.newLinkedHashMap();

    public static void openActivity(BaseActivity activity, Room room, ArrayList<Room> roomArrayList) {
        Intent intent = new Intent(activity, GroupMergeActivity.class);
        intent.putExtra("room", room);
        intent.putParcelableArrayListExtra("roomArrayList", roomArrayList);
        activity.startActivity(intent);
    }

    @OnClick({R.id.btn_left, R.id.text_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                // Done needs at least one chosen room; otherwise a toast asks for one and nothing
                // is sent.
                if (choosed.size() > 0) {
                    send();
                } else {
                    ToastUtil.show("请选择一个需要被合并的群");
                }
                break;
        }
    }

    /**
     * Each chosen entry becomes one Operation from its room id into room.id for the current user,
     * so choosing two rooms submits two operations in a single createOperation call. On success
     * the screen finishes; on error the loading indicator is hidden and the choices stay.
     */
    private void send() {
        showLoading();
        ArrayList<Operation> operations = new ArrayList<>();
        for (Map.Entry<String, String> entry : choosed.entrySet()) {
            Operation operation = new Operation();
            operation.dst_room_id = room.id;
            operation.customer_id = BlockNewApi.getMeId();
            operation.src_room_id = entry.getKey();
            operations.add(operation);
        }

        BlockNewApi.getInstance()
                .createOperation(operations)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Operation>>() {
                    @Override
                    public void _onNext(ArrayList<Operation> operations) {
                        hintLoading();
                        ToastUtil.show("群合并申请已提交，服务器会在空闲时间，进行成员合并。");
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    @Override
    public void initIntent() {
        room = getIntent().getParcelableExtra("room");

        ArrayList<Room> ar = getIntent().getParcelableArrayListExtra("roomArrayList");
        // The destination is skipped so it cannot be picked to merge into itself; the candidate
        // extra must be present, or this loop throws.
        for (Room r : ar) {
            if (r.id.equals(room.id)) {
                continue;
            }
            arrayList.add(r);
        }
    }

    @Override
    protected void initView() {
        vTitle.setText("选择被合并的群");
        vRight.setVisibility(View.VISIBLE);
        vRight.setText("完成");
        // Same text that updateTip shows when nothing is chosen.
        vTip.setText("选择需要被合并到\"" + room.name + "\"内的群");

        mAdapter = new GroupMergeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // Called after mAdapter is set, because the query's result handler refreshes it.
        loadData();
    }

    @Override
    public void loadData() {
        // Fetches this user's operations targeting the destination, newest first. Because the
        // inner loop stops at the first match, each room gets its most recent operation. Rooms
        // with no match keep a null operation.
        BlockNewApi.getInstance()
                .query_new(Operation.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("dst_room_id", room.id), Filters.build(0, 9999999, "create_time DESC"))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Operation>>() {
                    @Override
                    public void _onNext(ArrayList<Operation> operations) {
                        for (Room r : arrayList) {
                            for (Operation op : operations) {
                                if (r.id.equals(op.src_room_id)) {
                                    r.operation = op;
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Lists chosen names in quotes, with commas between them. With A then B chosen, msg becomes `
     * "A","B"` (leading space, no trailing comma). With nothing chosen, it restores the initial
     * prompt.
     */
    private void updateTip() {
        int size = choosed.size();
        if (size > 0) {
            String msg = " ";
            int i = 0;
            for (Map.Entry<String, String> entry : choosed.entrySet()) {
                i++;
                if (i == size) {
                    msg += "\"" + entry.getValue() + "\"";
                } else {
                    msg += "\"" + entry.getValue() + "\",";
                }
            }
            vTip.setText("该操作会将" + msg + "的成员全部转移到\"" + room.name + "\"内");
        } else {
            vTip.setText("选择需要被合并到\"" + room.name + "\"内的群");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_group;
    }


    /**
     * Rows come from the outer arrayList, and the check mark state comes from the outer choosed
     * map.
     */
    public class GroupMergeAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_operation, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This local room is the row's room and shadows the activity's destination room for
            // the rest of the method.
            Room room = arrayList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


            ImageLoadUtil.GlideImage(activity, itemViewHolder.vRoomAvatar, room.icon, R.drawable.rc_default_group_portrait);


            itemViewHolder.vChoose.setVisibility(View.VISIBLE);

            // Any positive certificate shows a badge: 2, 3 and 99 pick their own drawable, and
            // other values such as 1 keep icon_v.
            if (room.certificate > 0) {
                itemViewHolder.vIcon.setVisibility(View.VISIBLE);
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
                itemViewHolder.vIcon.setImageResource(res);
            } else {
                itemViewHolder.vIcon.setVisibility(View.GONE);
            }
            // Without an operation the row says it never applied. States 0, 1 and 2 prefix the
            // operation's creation time as yyyy-MM-dd HH:mm to a pending, done or failed note.
            if (room.operation == null) {
                itemViewHolder.vRoomState.setText("未曾申请合并");
            } else {
                switch (room.operation.state) {
                    case 0:
                        itemViewHolder.vRoomState.setText(TimeDateUtil.getFormatTime(room.operation.create_time, "yyyy-MM-dd HH:mm") + "申请合并，等待中。。。");
                        break;
                    case 1:
                        itemViewHolder.vRoomState.setText(TimeDateUtil.getFormatTime(room.operation.create_time, "yyyy-MM-dd HH:mm") + "申请合并，已完成");

                        break;
                    case 2:
                        itemViewHolder.vRoomState.setText(TimeDateUtil.getFormatTime(room.operation.create_time, "yyyy-MM-dd HH:mm") + "申请合并，失败");
                        break;
                }
            }
            itemViewHolder.vRoomTitle.setText(room.name);
            // The check mark shows only for rooms whose id is in choosed.
            if (choosed.get(room.id) != null) {
                itemViewHolder.vChoose.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.vChoose.setVisibility(View.GONE);
            }

            // Toggles the room's selection and refreshes the tip and list
            itemViewHolder.itemView.setOnClickListener(v -> {
                if (outerActivity().choosed.get(room.id) != null) {
                    outerActivity().choosed.remove(room.id);
                } else {
                    outerActivity().choosed.put(room.id, room.name);
                }
                outerActivity().updateTip();
                // The whole list is redrawn, so every row's check mark matches the updated map.
                outerActivity().mAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Views are looked up once per holder; the check image is set here, and binding changes
         * only its visibility.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            public SelectableRoundedImageView vRoomAvatar;
            public TextView vRoomTitle;
            public TextView vRoomState;
            public ImageView vIcon;
            public ImageView vChoose;

            public ItemViewHolder(View view) {
                super(view);
                vRoomAvatar = (SelectableRoundedImageView) view.findViewById(R.id.iv_room_avatar);
                vRoomTitle = (TextView) view.findViewById(R.id.tv_room_title);
                vRoomState = (TextView) view.findViewById(R.id.tv_room_operation_state);
                vIcon = (ImageView) view.findViewById(R.id.icon_v);
                vChoose = (ImageView) view.findViewById(R.id.iv_choose);
                vChoose.setImageResource(R.drawable.custom_group_choose);

            }
        }

        /**
         * Gives the click lambda an explicit handle on the enclosing activity's state.
         */
        private GroupMergeActivity outerActivity() {
            return GroupMergeActivity.this;
        }
    }
}
