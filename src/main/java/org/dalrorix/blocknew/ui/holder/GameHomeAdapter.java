/*
 * Shows one row per game room in a ListView and lets the user join that room. getView recycles
 * rows through a ViewHolder kept in the row's tag. It fills in the player count, the bet with its
 * unit and a difficulty label chosen from max_play_tick, and wires the join button to _joinRoom.
 * _joinRoom chains server queries: it loads the Room and checks whether the current user is
 * already a Member. It then opens Game2Activity, or joins the group chat first, or opens the apply
 * screen when the room needs approval.
 */
package org.dalrorix.blocknew.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.mall.GameHomeBean;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.game.Game2Activity;
import org.dalrorix.blocknew.ui.activity.im.ApplyGroupMessageEditActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Reads the caller's list directly on every getCount and getView call, so changes to that list
 * show once the caller notifies the adapter.
 */
public class GameHomeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<GameHomeBean> mlist;
    /**
     * Serves as the Context for inflation and as the lifecycle owner and launcher for every screen
     * _joinRoom opens.
     */
    BaseActivity activity;

    public GameHomeAdapter(BaseActivity activity, List<GameHomeBean> list) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position; rows are told apart by position only.
        return 0;
    }


    /**
     * Labels indexed 0 to 4. getView maps the five handled max_play_tick values onto them in
     * reverse: the largest tick, 15, takes index 0 and the smallest, 3, takes index 4.
     */
    private String difficultys[] = {"悠闲场","平稳场","快速场","极速场","神速场"};
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final GameHomeBean item_info = mlist.get(position);

        ViewHolder holder = null;
        // A null convertView means a fresh row: it is inflated once, its four TextViews are looked
        // up and stored in the tag, so a reused row skips findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_game_home_list,null);
            holder = new ViewHolder();

            holder.tvPlayerNumber = convertView.findViewById(R.id.tv_player_number);
            holder.tvBetNumber = convertView.findViewById(R.id.tv_bet_number);
            holder.tvDifficulty = convertView.findViewById(R.id.tv_difficulty);
            holder.tvJoin = convertView.findViewById(R.id.tv_join);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Appending an empty string turns player_number into a String for setText.
        holder.tvPlayerNumber.setText(item_info.player_number+"");
        // Bet and unit are concatenated with no separator.
        holder.tvBetNumber.setText(item_info.bet+item_info.unit);
        // The listener is replaced on every bind, so a recycled row always joins the room of the
        // item now at this position.
        holder.tvJoin.setOnClickListener(v->{
            _joinRoom(item_info.room_id,item_info.game_category_id,item_info.name);
        });

        // For example, max_play_tick 7 shows difficultys[2]. Values other than 3, 5, 7, 10 and 15
        // set nothing and leave whatever text the view already held.
        switch (item_info.max_play_tick){
            case 3:
                holder.tvDifficulty.setText(difficultys[4]);
                break;
            case 5:
                holder.tvDifficulty.setText(difficultys[3]);
                break;
            case 7:
                holder.tvDifficulty.setText(difficultys[2]);
                break;
            case 10:
                holder.tvDifficulty.setText(difficultys[1]);
                break;
            case 15:
                holder.tvDifficulty.setText(difficultys[0]);
                break;
        }
        return convertView;
    }

    /**
     * Runs only when CommonUtils.isLogin() is true and otherwise sends the user to login. Each
     * stage observes on the main thread because its callbacks start activities. Each stage is also
     * composed with activity.bindToLifecycle(). A failed Room or Member query only prints its
     * stack trace.
     */
    public void _joinRoom(String roomId, String gameCategoryId, String gameName){
        if (CommonUtils.isLogin()) {
            BlockNewApi.getInstance().queryOne(Room.class,Conditions.build("id",roomId))
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(room_bean -> {
                        // Filters on both room_id and the current user's id, so a non-empty result
                        // means the user already belongs to this room.
                        BlockNewApi.getInstance().query_new(Member.class, Conditions.build("room_id", roomId).add("customer_id", BlockNewApi.getMeId()))
                                .compose(activity.bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(members -> {
                                    if (members.size() > 0) {
                                        //已加入圈子
                                        List<GameCategory> list = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new TypeToken<List<GameCategory>>() {
                                        }.getType());
                                        // The category list is parsed from locally stored JSON on
                                        // each tap. A null list or no matching id opens nothing.
                                        // Every entry whose id equals gameCategoryId launches
                                        // Game2Activity with that entry's background image.
                                        if (list != null)
                                        for (GameCategory gameCategory : list) {
                                            if (gameCategory.id.equals(gameCategoryId)) {

                                                Game2Activity.startActivity(activity, roomId, Conversation.ConversationType.GROUP, gameCategoryId, gameName, gameCategory.background_image);

                                            }
                                        }

                                    } else {
                                        //未加入圈子时 判断是否需要审核
                                        if (room_bean.flag == 0) {
                                            //加入圈子
                                            IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room_bean)
                                                    .compose(activity.bindToLifecycle())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new RxSubscriber<String>() {
                                                        @Override
                                                        public void _onNext(String s) {
                                                            // Refreshes the cached group info for room_bean,
                                                            // then runs the same category lookup and launch as
                                                            // the already-member branch.
                                                            IMUtil.refreshGroupInfoCache(room_bean);
                                                            List<GameCategory> list = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new TypeToken<List<GameCategory>>() {
                                                            }.getType());
                                                            if (list != null)
                                                            for (GameCategory gameCategory : list) {
                                                                if (gameCategory.id.equals(gameCategoryId)) {

                                                                    Game2Activity.startActivity(activity, roomId, Conversation.ConversationType.GROUP, gameCategoryId, gameName, gameCategory.background_image);

                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void _onError(Throwable e) {
                                                            super._onError(e);
                                                        }
                                                    });
                                        } else {
                                            //申请加入
                                            ApplyGroupMessageEditActivity.openActivity(activity, room_bean);
                                        }
                                    }
                                },throwable -> {
                                    throwable.printStackTrace();
                                });
                    },throwable -> {
                        throwable.printStackTrace();
                    });
        }else {
            CommonUtils.goLogin(activity);
        }
    }

    class ViewHolder {
        TextView tvPlayerNumber,tvBetNumber,tvDifficulty,tvJoin;
    }


}
