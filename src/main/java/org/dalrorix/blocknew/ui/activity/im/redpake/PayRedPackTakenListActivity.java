/*
 * Shows who has claimed a red envelope. The activity reads an Envelope and a conversation type
 * from its launch Intent. It fills a header with the sender's avatar, name and title and a
 * claimed-versus-total line, then pages claim records into a LinearRecyclerView through the
 * listener callbacks. golds and taken hold the envelope's total and claimed amounts as BigDecimal,
 * and each loaded page can raise taken and redraw the header line. Amounts for one particular coin
 * id are divided by hondred and shown with coin.unit; all others are shown raw with coin.min_unit.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.localmodels.RedPackTaken;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class PayRedPackTakenListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<RedPackTaken> {


    /**
     * Intent extra keys shared by openActivity and initIntent; renaming one side alone leaves
     * envelope or conversationType null after launch.
     */
    public static final String TAG_EXTRA_ENVELOPE = "tag_extra_envelope";
    public static final String TAG_EXTRA_TYPE = "tag_extra_type";
    private Envelope envelope;
    @BindView(R.id.lrv_taken_list)
    LinearRecyclerView linearRecyclerView;

    @BindView(R.id.bar_title)
    TextView vTitle;

    @BindView(R.id.tv_tip)
    TextView vTip;

    ImageView vHeadAvatar;
    TextView vHeadName;
    ImageView vHeadPing;

    TextView vHeadTitle;
    TextView vHeadTakenState;

    /**
     * Backing list handed once to the recycler view in initView; loadData clears and appends to
     * this same instance instead of replacing it, so the view keeps seeing the current rows.
     */
    List<RedPackTaken> mList = new ArrayList<>();
    /**
     * Total and claimed amounts, set from the envelope in initView before initTip runs; taken is
     * later raised only in loadData, never lowered.
     */
    BigDecimal golds;
    BigDecimal taken;
    /**
     * Divisor for the special coin id, turning a stored 250 into a shown 2.5.
     */
    BigDecimal hondred  = new BigDecimal(100);
    private Conversation.ConversationType conversationType;

    /**
     * The Envelope goes in as a Parcelable and the type as a Serializable, matching the getters
     * used in initIntent.
     */
    public static void openActivity(Activity activity, Envelope envelope, Conversation.ConversationType conversationType){
        activity.startActivity(new Intent(activity, PayRedPackTakenListActivity.class).putExtra(TAG_EXTRA_ENVELOPE, envelope).putExtra(TAG_EXTRA_TYPE, conversationType));
    }

    @Override
    public void initIntent() {
        envelope = getIntent().getParcelableExtra(TAG_EXTRA_ENVELOPE);
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra(TAG_EXTRA_TYPE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taken_list;
    }

    @Override
    protected void initView() {
        CommonUtils.setColor(activity, Color.parseColor("#D03A3F"));
        vTitle.setText(R.string.rp_list_title);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
        // Order matters here: initLinearHead assigns vHeadTakenState, which initTip writes to, and
        // golds and taken must be built before initTip compares them.
        initLinearHead();
        golds = new BigDecimal(envelope.golds);
        taken = new BigDecimal(envelope.taken);
        initTip();
        // The tip is shown only when the envelope's customer_id equals the current user's id, so
        // only the sender sees it.
        if (envelope.customer_id.equals(BlockNewApi.getMeId())){
            vTip.setVisibility(View.VISIBLE);
        }else {
            vTip.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the partly-claimed text, which takes claimed and total, while taken < golds, and the
     * all-claimed text, which takes only the total, otherwise. For example, with taken 150 and
     * golds 500 the special coin gives "1.5" and "5" followed by unit; any other coin gives "150"
     * and "500" followed by min_unit.
     */
    private void initTip() {
        if (taken.compareTo(golds) < 0){
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)){
            vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_pay),taken.divide(hondred).toString()+envelope.coin.unit,golds.divide(hondred).toString()+envelope.coin.unit));
            }else {
            vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_pay),taken.toString()+envelope.coin.min_unit,golds.toString()+envelope.coin.min_unit));
            }
        }else {
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)){
            vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_pay_over),golds.divide(hondred).toString()+envelope.coin.unit));
            }else {
                vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_pay_over),golds.toString()+envelope.coin.min_unit));
            }
        }
    }

    /**
     * Looks up the header views inside the recycler view's head view; the vHead fields stay null
     * until this runs.
     */
    private void initLinearHead(){
        View head = linearRecyclerView.getHeadView();
        vHeadAvatar = head.findViewById(R.id.iv_avatar);
        vHeadName = head.findViewById(R.id.tv_name);
        vHeadPing = head.findViewById(R.id.iv_ping);
        vHeadPing.setImageResource(R.drawable.icon_qu);
        vHeadTitle = head.findViewById(R.id.tv_title);
        vHeadTakenState = head.findViewById(R.id.tv_state);
        // An empty or null avatar sets the default drawable directly instead of starting an image
        // load.
        if (TextUtils.isEmpty(envelope.customer.avatar)){
            vHeadAvatar.setImageResource(R.drawable.actionbar_avatar_default);
        }else {
            ImageLoadUtil.GlideImage(activity, vHeadAvatar, envelope.customer.avatar, R.drawable.actionbar_avatar_default);
        }
        vHeadName.setText(envelope.customer.name);
        vHeadTitle.setText(envelope.title);
    }




    /**
     * A refresh calls dispose() and requests page 0; any other load asks the recycler view for its
     * current page.
     */
    @Override
    public void loadData(final boolean isRefresh) {
        if (isRefresh){
            dispose();
        }
        RedPackTaken.getTakenList(envelope.id,envelope.room_id, isRefresh?0: linearRecyclerView.getPage())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<RedPackTaken>>() {
                    @Override
                    public void _onNext(ArrayList<RedPackTaken> list) {
                        // On refresh the old rows are cleared before the new page is added, so the
                        // list restarts from page 0 without duplicates.
                        if (isRefresh){
                            mList.clear();
                        }
                        mList.addAll(list);
                        // Sums golds over this page's records only; if that sum exceeds the known
                        // taken amount, taken is raised and the header redrawn. For example, with
                        // taken 100 and page records of 80 and 50, the sum is 130 > 100, so taken
                        // becomes 130.
                        BigDecimal takenT = new BigDecimal(0);
                        for (RedPackTaken redPackTaken : list) {
                            takenT = takenT.add(new BigDecimal(redPackTaken.getGolds()));
                        }
                        if (takenT.compareTo(PayRedPackTakenListActivity.this.taken) > 0){
                            PayRedPackTakenListActivity.this.taken = takenT;
                            initTip();
                        }
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize is treated as the last one, and
                        // showNoMore(true) is signalled.
                        if (list.size() < Filters.pageSize)
                            linearRecyclerView.showNoMore(true);
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        // Each subscription is also registered through addDispoable, alongside the
                        // lifecycle binding applied above.
                        super._onSubscribe(d);
                        addDispoable(d);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_taken, parent, false));
    }

    /**
     * Only ItemViewHolder rows are filled. Amount formatting mirrors initTip: the special coin's
     * "300" shows as "3" plus unit, and other coins show the raw value plus min_unit. vMax is
     * hidden on every row.
     */
    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, RedPackTaken item) {
        if (holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageLoadUtil.GlideImage(activity, itemHolder.vAvatar, item.getAvatar());
            itemHolder.vName.setText(item.getName());
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                itemHolder.vValue.setText(new BigDecimal(item.getGolds()).divide(hondred).toString()+envelope.coin.unit);
            }else {
                itemHolder.vValue.setText(item.getGolds() + envelope.coin.min_unit);
            }
            itemHolder.vMax.setVisibility(View.GONE);
            itemHolder.vTime.setText(TimeDateUtil.getFormatTime(item.create_time, "MM月dd日 HH:mm"));
        }
    }

    /**
     * Every position uses the single row type created by CreateItemHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Caches each row's subviews, looked up with $ once per inflated row.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vAvatar;
        public TextView vName;
        public TextView vTime;
        public TextView vValue;
        public View vMax;

        public ItemViewHolder(View view) {
            super(view);
            vAvatar = $(R.id.iv_avatar);
            vName = $(R.id.tv_name);
            vTime = $(R.id.tv_time);
            vValue = $(R.id.tv_value);
            vMax = $(R.id.v_max);
        }
    }

    /**
     * Back finishes the activity, history opens RedPackHistoryActivity, and share builds a
     * ShareInfo from server config values plus envelope data and shows it in a ShareDialog.
     */
    @OnClick({R.id.bar_left_iv, R.id.share_btn, R.id.btn_history})
    void onclick(View view) {
        switch (view.getId()){
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.btn_history:
                RedPackHistoryActivity.openActivity(activity);
                break;
            case R.id.share_btn:
                // Share does nothing when no envelope was passed in the Intent.
                if (envelope == null) return;
                ShareInfo shareInfo = ShareInfo.build(ShareInfo.TYPE.ENVELOPE)
                        .setId(BlockNewApi.getMeId())
                        .setImageUrl(SpDao.getSeverConfigByKey("RedEnvelopeShareImage"))
                        .setLink(SpDao.getSeverConfigByKey("RedEnvelopeShareLink"))
                        .setText(SpDao.getSeverConfigByKey("RedEnvelopeShareContent"))
                        .setTitle(SpDao.getSeverConfigByKey("RedEnvelopeShareTitle"));
                // The sender id, total amount and coin unit are set after the builder chain, since
                // they come from the envelope rather than from config.
                shareInfo.setEnvelope_customer_id(envelope.customer_id);
                shareInfo.setPrice(envelope.golds);
                shareInfo.setCoinname(envelope.coin.unit);
                new ShareDialog(activity, shareInfo).show();
                break;
        }
    }
}
