/*
 * Shows a group room's chat-mining results for one chosen day. loadData loads the room and then
 * its coin, if the room has one, to decide whether mining is on. It stores the room owner and the
 * coin unit in fields and shows the settings button only to the owner. It then either calls
 * startRefresh or shows the "not opened" panel. startRefresh pages through the other members'
 * Chatter rows for that day and puts the current user's own row first on a refresh. It also fires
 * separate count and sum queries for the header totals. The calendar field holds the chosen day.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Chatter;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class ChatMiningActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Chatter> {
    @BindView(R.id.recycler_view)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.layout_open)
    RelativeLayout layoutOpen;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.customer_sum)
    TextView tvCustomerSum;
    @BindView(R.id.mining_count)
    TextView tvMiningCount;
    @BindView(R.id.btn_right)
    Button btnRight;

    //  every day chatter item
    private ArrayList<Chatter> chatterList = new ArrayList<>();

    private String room_id;
    private String coin_id;
    /**
     * Owner id of the room, set inside the loadData stream. The subscriber and CloseMiningView
     * compare it with the current user's id, so both must run only after a room has loaded.
     */
    private String room_customer_id;
    /**
     * Starts empty so labels built before a coin loads contain no unit text. It is set only when
     * the room's coin has mining enabled.
     */
    private String coin_unit = "";

    /**
     * Used for the header label as month, day and weekday. calendar starts at the current time and
     * is the single source of the selected day for every query.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 EEEE");
    Calendar calendar = Calendar.getInstance();
    private int sYear;
    private int sMonth;
    private int sDay;

    /**
     * Callers pass the room's id here. initIntent reads the "TargetId" extra into room_id.
     */
    public static void openActivity(Activity targetId, String coin_id){
        targetId.startActivity(new Intent(targetId,ChatMiningActivity.class).putExtra("TargetId",coin_id));
    }

    @OnClick({R.id.btn_left, R.id.tv_date, R.id.btn_right, R.id.tv_open, R.id.before, R.id.next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_date:
                // The picker opens on the currently selected day. Its month is zero-based like
                // Calendar's, so the value is passed to calendar.set unchanged.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        tvDate.setText(simpleDateFormat.format(calendar.getTime()));
                        loadData(true);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.before:
                // Calendar.add rolls over month and year boundaries, so stepping back from the
                // first of a month lands on the last day of the previous month.
                calendar.add(Calendar.DATE, -1);
                tvDate.setText(simpleDateFormat.format(calendar.getTime()));
                loadData(true);
                break;
            case R.id.next:
                calendar.add(Calendar.DATE, 1);
                tvDate.setText(simpleDateFormat.format(calendar.getTime()));
                loadData(true);
                break;

            // The settings button and the tappable "open" text both open the settings screen. Its
            // result comes back through onActivityResult.
            case R.id.btn_right:
            case R.id.tv_open:
                ChatMiningSetActivity.openActivityForResult(this, room_id);
                break;
            default:
                break;
        }
    }

    @Override
    public void initIntent() {
        room_id = getIntent().getStringExtra("TargetId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("聊天挖矿");
        tvDate.setText(simpleDateFormat.format(calendar.getTime()));
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(chatterList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload. A cancelled settings screen leaves the current view as
        // it is, and requestCode is not checked.
        if(resultCode == Activity.RESULT_OK){
            loadData(true);
        }
    }

    @Override
    public void loadData(boolean refresh) {
        showLoading();

        if(refresh){
            dispose();
        }
        ChatMiningActivity mining = this;
        BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", room_id))
                .flatMap(new Function<Room, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Room room) throws Exception {
                        // Stored as a side effect inside the stream so the main-thread subscriber
                        // can compare the owner with the current user.
                        room_customer_id = room.customer_id;
                        // A room without a coin_id counts as mining not opened and skips the coin
                        // query.
                        if(!TextUtils.isEmpty(room.coin_id)) {
                            return BlockNewApi.getInstance().queryOne(Coin.class, Conditions.build("id", room.coin_id))
                                    .map(new Function<Coin, Boolean >() {
                                        @Override
                                        public Boolean apply(Coin coin) throws Exception {
                                            // Mining counts as opened only when mine_golds is
                                            // non-empty and not the literal string "0". For
                                            // example, "0" gives false, while "100" gives true and
                                            // records the coin's unit.
                                            if(TextUtils.isEmpty(coin.mine_golds)||coin.mine_golds.equals("0")){
                                                return false;
                                            }else{
                                                coin_unit=coin.unit;
                                                return true;
                                            }
                                        }
                                    });
                        }else{
                            return Observable.just(false);
                        }
                    }
                })
                .compose(this.<Boolean>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean opened) throws Exception {
                        // The owner sees btn_right with the settings icon. Everyone else has it
                        // hidden.
                        if(mining.room_customer_id.equals(BlockNewApi.getMeId())){
                            mining.btnRight.setVisibility(View.VISIBLE);
                            mining.btnRight.setBackgroundResource(R.drawable.setting);
                        }else{
                            mining.btnRight.setVisibility(View.GONE);
                        }
                        if(opened){
                            mining.layoutOpen.setVisibility(View.GONE);
                            // refresh is passed through, so a load-more keeps the current page and
                            // a refresh restarts from page 0.
                            startRefresh(refresh);
                        }else{
                            // startRefresh is not called on this path, so the loading indicator is
                            // hidden here instead.
                            mining.CloseMiningView();
                            hintLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading indicator is hidden and the error is logged. The
                        // list and panels stay as they were.
                        mining.hintLoading();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Shows the "not opened" panel. For the owner, the last four characters of the message are
     * colored blue as a tap hint and tvOpen is enabled, so tapping it opens the settings screen.
     * For other users the plain message is shown and the view is disabled.
     */
    public void CloseMiningView(){
        layoutOpen.setVisibility(View.VISIBLE);
        if(room_customer_id.equals(BlockNewApi.getMeId())){
            SpannableString content = new SpannableString("该群还未开启挖矿功能，点我开启");
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#0000ff")), content.length()-4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOpen.setText(content);
            tvOpen.setEnabled(true);
        }else{
            tvOpen.setText("该群还未开启挖矿功能~");
            tvOpen.setEnabled(false);
        }

    }


    public void startRefresh(boolean refresh) {
        final ChatMiningActivity chatMiningActivity = this;
        // Every query keys the day as yyyy-MM-dd followed by " 00:00:00", built from the same
        // calendar, so all four queries match the same rows.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The $not condition leaves the current user's rows out of the paged list. That row is
        // fetched separately and placed first.
        Map<String,Object> not_data = new HashMap<String, Object>();
        not_data.put("customer_id",BlockNewApi.getMeId());
        BlockNewApi.getInstance().query_new(Chatter.class,
                Conditions.build("room_id",room_id)
                        .add("day",simpleDateFormat.format(calendar.getTime())+" 00:00:00")
                        .add("$not",not_data)

                ,Filters.buildLastestPage(refresh?0:linearRecyclerView.getPage()))
                .flatMap(new Function<List<Chatter>, ObservableSource<List<Chatter>>>() {
                    @Override
                    public ObservableSource<List<Chatter>> apply(final List<Chatter> chatters) throws Exception {
                        // Runs after the page arrives. On refresh it clears chatterList and adds
                        // the current user's first row, if there is one, then passes the page
                        // through unchanged. The user's own row therefore appears only at the top
                        // of a refreshed list.
                        return BlockNewApi.getInstance().query_custom(Chatter.class,
                                Conditions.build("room_id",room_id)
                                        .add("day",simpleDateFormat.format(calendar.getTime())+" 00:00:00")
                                        .add("customer_id",BlockNewApi.getMeId()))
                                .map(new Function<List<Chatter>, List<Chatter>>() {
                                    @Override
                                    public List<Chatter> apply(List<Chatter> chatters1) throws Exception {
                                        if(refresh){
                                            chatterList.clear();
                                        }
                                        if(refresh && chatters1.size()>0){
                                            chatterList.add(chatters1.get(0));
                                        }
                                        return chatters;
                                    }
                                });
                    }
                })
                .map(new Function<List<Chatter>, List<Chatter>>() {
                    @Override
                    public List<Chatter> apply(List<Chatter> chatters) throws Exception {
                        // Fire-and-forget count of every member's row for the day, including the
                        // current user's. Its label updates when the result arrives, independently
                        // of the list, and errors are only logged.
                        BlockNewApi.getInstance().count(Chatter.class,Conditions.build("room_id",room_id).add("day",simpleDateFormat.format(calendar.getTime())+" 00:00:00"))
                                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer count) throws Exception {
                                        tvCustomerSum.setText("今日挖矿用户数量："+String.valueOf(count)+" 人");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                        return chatters;
                    }
                })
                .map(new Function<List<Chatter>, List<Chatter>>() {
                    @Override
                    public List<Chatter> apply(List<Chatter> chatters) throws Exception {
                        tvMiningCount.setVisibility(View.VISIBLE);
                        // Total of the golds field over the day's rows, labeled with coin_unit.
                        // Like the count, it does not affect the list stream, and its errors are
                        // only logged.
                        BlockNewApi.getInstance().sum(Chatter.class,"golds",Conditions.build("room_id",room_id).add("day",simpleDateFormat.format(calendar.getTime())+" 00:00:00"))
                                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer count) throws Exception {
                                        tvMiningCount.setText("今日奖励 "+ coin_unit +" 总量："+String.valueOf(count)+" "+ coin_unit);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                        return chatters;
                    }
                })
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chatter>>() {
            @Override
            public void accept(List<Chatter> chatters) throws Exception {
                hintLoading();
                // The check uses the page's own size, not counting the user's row that was added
                // on refresh. A page shorter than Filters.pageSize, including an empty one, marks
                // the end of the list.
                int before = chatters.size();
                chatterList.addAll(chatters);
                linearRecyclerView.showList();
                // The empty text depends only on this page. After a refresh, the user's own row
                // may still be present in chatterList.
                if (chatters.size()==0){
                    linearRecyclerView.setEmptyText("暂无挖矿信息~");
                }
                if (before<Filters.pageSize ){
                    //数量不够、没有更多
                    linearRecyclerView.showNoMore(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Stops both the loading indicator and the pull-to-refresh spinner, then shows the
                // error message as a toast.
                hintLoading();
                linearRecyclerView.hideRefresh();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.chat_mining_item,parent,false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Chatter chatter) {
        if (holder instanceof ItemViewHolder){
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            // chatter.customer is dereferenced directly, so each row returned must carry its
            // customer.
            ImageLoadUtil.GlideImage(this, holder1.ivIcon, chatter.customer.avatar, R.drawable.ic_default_head);
            holder1.tvName.setText(chatter.customer.name);

            holder1.tvCount.setText(chatter.total_chats+"条");

            // The unit is appended with no space. coin_unit is empty when no coin was loaded.
            holder1.tvCoinCount.setText(chatter.golds + coin_unit);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single chat_mining_item layout.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_mining;
    }


    /**
     * Holds the four views of one chat_mining_item row, looked up once in the constructor so
     * binding does not search the layout again.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvCount;
        public TextView tvCoinCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = $(R.id.iv_icon);
            tvName = $(R.id.tv_name);
            tvCount = $(R.id.tv_count);
            tvCoinCount = $(R.id.tv_coin_count);
        }
    }
}
