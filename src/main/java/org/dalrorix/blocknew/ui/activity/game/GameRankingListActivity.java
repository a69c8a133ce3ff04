/*
 * Shows a live leaderboard for one game and the current user's own standing in it. loadData
 * fetches every player row of the game ordered by bonus. It keeps up to ten rows with a positive
 * bonus for the list, and it records the user's place twice: in myPlayer.ranking for the full
 * result and in ranking for the top ten. The subscriber refills the playerList that initView
 * handed to the LinearRecyclerView, then fills the header text and the user's record bar.
 * BindViewHolder reads ranking to highlight the user's row. Tapping the record bar looks up the
 * user's wallet for coin_id and opens GoldListActivity.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Player;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

/**
 * <pre>
 *     desc      : 排行榜
 * </pre>
 */
public class GameRankingListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Player> {
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view_head)
    TextView listViewHead;
    @BindView(R.id.my_rank)
    TextView myRank;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_reward)
    TextView myReward;
    @BindView(R.id.my_record)
    LinearLayout myRecord;
    @BindView(R.id.my_head)
    CircleImageView myHead;
    /**
     * The one list instance given to setModelList in initView; loadData refills this same object
     * instead of replacing the field.
     */
    private List<Player> playerList = new ArrayList<>();
    /**
     * The current user's row from the last query, with ranking set to its 1-based place in the
     * whole result; while null, the record bar stays hidden.
     */
    private Player myPlayer;
    private String gameId;
    private String coin_unit;
    private String coin_id;
    /**
     * The user's 1-based place within the top ten, or 0 when not among them; drives the header
     * message and the row BindViewHolder highlights.
     */
    private int ranking = 0;

    @OnClick({R.id.btn_left, R.id.my_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.my_record:
                //跳金库
                if (!TextUtils.isEmpty(coin_id)) {
                    showLoading();
                    BlockNewApi.getInstance()
                            .query_new(Wallet.class, Conditions.build("coin_id", coin_id)
                                    .add("customer_id", BlockNewApi.getMeId()))
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(wallets -> {
                                hintLoading();
                                // An empty result only clears the loading state; when wallets
                                // match, the first one is opened.
                                if (wallets.size() > 0) {
                                    GoldListActivity.openActivity(activity, wallets.get(0), 1001, "game");
                                }
                            }, throwable -> hintLoading());
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_rank_list;
    }


    /**
     * The extra keys put here must match the ones initIntent reads.
     */
    public static void startActivity(BaseActivity activity, String gameId, String coin_unit, String coin_id) {
        activity.startActivity(new Intent(activity, GameRankingListActivity.class)
                .putExtra("game_id", gameId)
                .putExtra("coin_unit", coin_unit)
                .putExtra("coin_id", coin_id));
    }

    @Override
    public void initIntent() {
        gameId = getIntent().getStringExtra("game_id");
        coin_unit = getIntent().getStringExtra("coin_unit");
        coin_id = getIntent().getStringExtra("coin_id");
    }

    @Override
    protected void initView() {
        tvTitle.setText("实时排行榜");
        linearRecyclerView.setModelList(playerList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh)
            dispose();

        // Requests every player row of this game with the bonus DESC ordering, so a row's position
        // in the result is its rank.
        BlockNewApi.getInstance()
                .query_new(Player.class, Conditions.build("game_id", gameId),
                        Filters.build(0, 99999, "bonus DESC"))
                .map(players -> {
                    List<Player> ps = new ArrayList<>();
                    // subList keeps only the first ten; shorter results are copied whole.
                    if (players.size() > 10)
                        ps = players.subList(0, 10);
                    else
                        ps.addAll(players);

                    // Scans the full result rather than the top ten, so a user placed 25th still
                    // gets myPlayer with ranking 25; if several rows match, the last one wins.
                    for (int i = 0; i < players.size(); i++) {
                        if (players.get(i).customer_id.equals(BlockNewApi.getMeId())) {
                            myPlayer = players.get(i);
                            myPlayer.ranking = i + 1;
                        }
                    }
                    return ps;
                })
                .map(players -> {//去除亏损的
                    List<Player> ps = new ArrayList<>();
                    // Here i is the place within the top ten before rows with bonus 0 or less are
                    // dropped; with bonus DESC those rows sit at the end, so kept rows keep their
                    // index. Example: user fourth with bonus 50 gives ranking 4.
                    for (int i = 0; i < players.size(); i++) {
                        if (players.get(i).customer_id.equals(BlockNewApi.getMeId())) {
                            ranking = i + 1;
                        }
                        if (players.get(i).bonus > 0)
                            ps.add(players.get(i));
                    }
                    return ps;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(players -> {
                    // Refills the list object shared with the recycler view rather than assigning
                    // a new list.
                    playerList.clear();
                    playerList.addAll(players);
                    linearRecyclerView.showList();
                    if (ranking > 0)
                        listViewHead.setText("恭喜您排到榜单第" + ranking + "名");
                    else
                        listViewHead.setText("您未进榜单，再接再厉！");
                    if (myPlayer != null) {
                        myRecord.setVisibility(View.VISIBLE);
                        if (myPlayer.ranking < 3)
                            myRank.setTextColor(CommonUtils.getColor(R.color.main_orange));
                        myRank.setText(String.valueOf(myPlayer.ranking));
                        myName.setText(BlockNewApi.getInstance().getmMe().name);
                        // A negative bonus already prints its own minus sign; zero and above get a
                        // leading plus, so 0 shows as +0.
                        if (myPlayer.bonus<0)
                            myReward.setText(myPlayer.bonus + coin_unit);
                        else
                            myReward.setText("+" + myPlayer.bonus + coin_unit);
                        ImageLoadUtil.GlideImage(activity, myHead, BlockNewApi.getInstance().getmMe().avatar);
                    } else {
                        myRecord.setVisibility(View.GONE);
                    }
                }, throwable -> linearRecyclerView.showList());
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_ranking_list, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Player model) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        // ranking is 1-based and position 0-based, so ranking 4 highlights position 3; ranking 0
        // matches no row.
        if (position == ranking - 1) {
            // Each branch sets both states because recycled holders keep the values of the row
            // they showed before.
            holder1.tvHeadBg.setVisibility(View.VISIBLE);
            holder1.tvName.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            holder1.tvHeadBg.setVisibility(View.GONE);
            holder1.tvName.setTextColor(getResources().getColor(R.color.c_333));
        }
        // The first three positions show a medal image in place of a number.
        if (position == 0) {
            holder1.tvRanking.setVisibility(View.GONE);
            holder1.ivRanking.setVisibility(View.VISIBLE);
            holder1.ivRanking.setImageResource(R.drawable.ranking1);
            holder1.tvBonus.setTextColor(getResources().getColor(R.color.main_orange));
        } else if (position == 1) {
            holder1.tvRanking.setVisibility(View.GONE);
            holder1.ivRanking.setVisibility(View.VISIBLE);
            holder1.ivRanking.setImageResource(R.drawable.ranking2);
            holder1.tvBonus.setTextColor(getResources().getColor(R.color.main_orange));
        } else if (position == 2) {
            holder1.tvRanking.setVisibility(View.GONE);
            holder1.ivRanking.setVisibility(View.VISIBLE);
            holder1.ivRanking.setImageResource(R.drawable.ranking3);
            holder1.tvBonus.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            holder1.tvRanking.setVisibility(View.VISIBLE);
            holder1.ivRanking.setVisibility(View.GONE);
            // Positions from 3 on show the 1-based rank, so position 3 shows 4.
            holder1.tvRanking.setText(position + 1 + "");
            holder1.tvBonus.setTextColor(getResources().getColor(R.color.c_333));
        }
        ImageLoadUtil.GlideImage(activity, holder1.ivHead, model.customer.avatar, R.drawable.ic_default_head);
        holder1.tvName.setText(model.customer.name);
        // Every row reaching the list passed loadData's bonus > 0 filter, so the plus sign is
        // added unconditionally.
        holder1.tvBonus.setText("+" + model.bonus + coin_unit);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the single item layout.
        return 0;
    }

    /**
     * Holds one row's views, resolved once in the constructor so BindViewHolder only sets their
     * contents.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView tvRanking;
        public CircleImageView ivHead;
        public TextView tvName;
        public TextView tvBonus;
        public TextView tvHeadBg;
        public ImageView ivRanking;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvRanking = $(R.id.tv_ranking);
            ivHead = $(R.id.iv_head);
            tvName = $(R.id.tv_name);
            tvBonus = $(R.id.tv_bonus);
            tvHeadBg = $(R.id.head_bg);
            ivRanking = $(R.id.iv_ranking);
        }
    }
}
