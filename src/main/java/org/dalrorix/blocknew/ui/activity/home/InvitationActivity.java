/*
 * Shows the signed-in customer's own invitation code, who referred them, and a paged list of the
 * customers they referred. On start, initView looks up the customer's Invitation by customer_id,
 * and saveMyCode creates one if none exists. That lookup then triggers getMyRecommend, which finds
 * the Recommend row for this customer, attaches the referrer Customer, and lets _initTop render
 * the top tip. The list is filled by loadData, which fetches Recommend rows whose referrer_id is
 * this customer into mList, the list handed to LinearRecyclerView. Sharing depends on
 * invitationCode being set first, and a "customer_update" bus event repeats the referrer lookup.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.mob.analysdk.AnalySDK;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.models.Recommend;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.InvitationDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.holder.InvitationViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class InvitationActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Recommend> {


    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.top_tip)
    TextView topTip;
    @BindView(R.id.bar_right_iv)
    ImageView ivShare;
    @BindView(R.id.tvInvitationMine)
    TextView tvInvitationMine;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    /**
     * Stays empty until getMyCode or saveMyCode sets it; the share button checks it to choose
     * between opening the share dialog and showing a wait toast.
     */
    private String invitationCode = "";
    /**
     * Handed to the recycler view in initView; loadData clears it on refresh and appends each
     * fetched page to it.
     */
    private ArrayList<Recommend> mList = new ArrayList<>();
    /**
     * Only replaced when a lookup returns a Recommend with a non-empty id, so a later lookup with
     * no match keeps the earlier referrer on screen.
     */
    Recommend recommend;  // 每次从远程获取的推荐人


    @OnClick(R.id.bar_left_iv)
    void onClick() {
        SwitchActivityUtil.finishActivity(this);
    }

    /**
     * Copies the text currently shown in tvInvitationMine, not the invitationCode field; returning
     * true marks the long press as consumed.
     */
    @OnLongClick(R.id.llInvitationMine)
    boolean onLongClick() {
        // Analytics events are only sent when the release flag is set; the same check guards the
        // share and fill-in events.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("功能点", "复制");
            AnalySDK.trackEvent("邀请码", event);
        }
        String code = tvInvitationMine.getText().toString().trim();
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("", code);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(getString(R.string.invitation_text_hint_success) + code);
        return true;
    }

    /**
     * When the server config holds a non-empty invitation URL, the web page replaces this native
     * screen entirely.
     */
    public static void openActivity(Activity activity) {
        String inviteUrl = SpDao.getSeverConfigByKey("blocknew_invitaion_url");

        if (inviteUrl.equals("")) {
            SwitchActivityUtil.startActivity(activity, new Intent(activity, InvitationActivity.class));
        } else {
            EventWebActivity.openActivityJustUrl(activity, inviteUrl, "邀请码");
        }
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.invitation_mine));
        ivShare.setImageResource(R.drawable.icon_share);
        ivShare.setVisibility(View.VISIBLE);

        // Without a customer id the code, share link and referrer tip are never loaded, because
        // getMyRecommend is only reached through getMyCode or the bus event.
        if (!StringUtil.isEmpty(BlockNewApi.getMeId())) {
            getMyCode(BlockNewApi.getMeId());
        }

        ivShare.setOnClickListener(view -> {
            if (!StringUtil.isEmpty(invitationCode)) {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("功能点", "分享");
                    AnalySDK.trackEvent("邀请码", event);
                }
                // The share link is the "share-link" config value with the customer id appended
                // directly, with no separator added.
                ShareDialog dialog = new ShareDialog(InvitationActivity.this, ShareInfo
                        .build(ShareInfo.TYPE.INVITATION)
                        .setTitle(SpDao.getSeverConfigByKey("share-title"))
                        .setText(SpDao.getSeverConfigByKey("share-content"))
                        .setImageUrl(LocalConfig.URL_APP_IMAGE_DEFAULT)
                        .setLink(SpDao.getSeverConfigByKey("share-link") + BlockNewApi.getMeId()));
                dialog.show();
            } else {
                ToastUtil.show(InvitationActivity.this.getString(R.string.invitation_wait));
            }

        });

        // Re-runs only the referrer lookup, not the code lookup, so the top tip can switch from
        // the clickable prompt to the referrer's name.
        registerRxBus(RxBusEvent.class, eventObject -> {

            if ("customer_update".equals(eventObject.getTag())) { // 有修改
                getMyRecommend(BlockNewApi.getMeId());
            }
        });

        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }


    // 获取自己的推荐人
    private void getMyRecommend(String customer_id) {
        // Fetches Recommend rows whose customer_id is this customer and uses the first one. It
        // then queries Customer by that row's referrer_id and stores the match as
        // referrer_customer. An empty result becomes a blank Recommend with no id, which _onNext
        // ignores, so _initTop shows the fill-in prompt.
        BlockNewApi.getInstance().query_new(Recommend.class, getConditions(customer_id), Filters.build(), 1).flatMap(new Function<ArrayList<Recommend>, Observable<Recommend>>() {
            @Override
            public Observable<Recommend> apply(ArrayList<Recommend> recommends) throws Exception {
                if (recommends.size() > 0) {
                    Recommend recommend = recommends.get(0);
                    return BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", recommend.referrer_id))
                            .map(new Function<ArrayList<Customer>, Recommend>() {
                                @Override
                                public Recommend apply(ArrayList<Customer> customers) throws Exception {
                                    // If no customer matches referrer_id, referrer_customer stays
                                    // unset and _initTop formats the tip with an empty name.
                                    if (customers.size() > 0) {
                                        recommend.referrer_customer = customers.get(0);
                                    }
                                    return recommend;
                                }
                            });
                } else {
                    return Observable.just(new Recommend());
                }
            }
        }).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Recommend>() {
            @Override
            public void _onNext(Recommend recommend) {
                if (recommend != null && !TextUtils.isEmpty(recommend.id)) {
                    InvitationActivity.this.recommend = recommend;
                }
                _initTop();
            }
        });

    }

    private void _initTop() {

        // A missing referrer shows a tip whose tappable part opens InvitationDialog so the user
        // can enter a referrer for their own id.
        if (recommend == null || TextUtils.isEmpty(recommend.id)) { // 未找到推荐人
            String _noTip = CommonUtils.getString(R.string.tip_invitation_top_null);
            SpannableString clickTip = new SpannableString(_noTip);
            clickTip.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {

                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> event = new HashMap<>();
                        event.put("功能点", "填写");
                        AnalySDK.trackEvent("邀请码", event);
                    }

                    new InvitationDialog(activity, BlockNewApi.getMeId()).show();
                }
            }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            topTip.setMovementMethod(LinkMovementMethod.getInstance());

            topTip.setText(clickTip);

        } else {
            topTip.setText(String.format(CommonUtils.getString(R.string.tip_invitation_top), recommend.referrer_customer == null ? "" : recommend.referrer_customer.name));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation;
    }


    // 获取自己的邀请码
    private void getMyCode(final String customer_id) {
        // Takes the code from the first matching Invitation, or creates one when the list is
        // empty. getMyRecommend runs in both cases once this query returns, without waiting for
        // saveMyCode. On error, only the base handler runs and the referrer lookup is skipped.
        BlockNewApi.getInstance().query_new(Invitation.class, getConditions(customer_id), Filters.build(), 1).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Invitation>>() {
            @Override
            public void _onNext(ArrayList<Invitation> invitation) {
                Logger.i("--------", "invitation.size(): " + invitation.size());
                if (invitation.size() > 0) {
                    invitationCode = invitation.get(0).code;
                    tvInvitationMine.setText(invitationCode);
                } else {
                    saveMyCode(customer_id);
                }

                getMyRecommend(BlockNewApi.getMeId());
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
            }
        });
    }

    // 创建自己的分享码
    private void saveMyCode(String customer_id) {
        // Only customer_id is filled in; the code displayed comes from the Invitation returned by
        // save_new.
        Invitation invite = new Invitation();
        invite.customer_id = customer_id;
        BlockNewApi.getInstance().save_new(invite).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Invitation>() {
            @Override
            public void _onNext(Invitation invitation) {
                Logger.i("--------", "invitation.toString(): " + invitation.toString());
                tvInvitationMine.setText(invitation.code);
                invitationCode = invitation.code;

            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
            }
        });

    }

    private Conditions getConditions(String customerId) {
        return Conditions.build().add("customer_id", customerId);
    }


    @Override
    public void loadData(final boolean isRefresh) {
        // With no signed-in customer, the empty state is shown and no request is made.
        String customerId = BlockNewApi.getMeId();
        if (StringUtil.isEmpty(customerId)) {
            linearRecyclerView.showEmpty(true);
            linearRecyclerView.setEmptyText(getString(R.string.invitation_empty_hint));
            return;
        }


        // A refresh requests page 0, and a load-more requests the view's current page.
        // bindToLifecycle stops the request when the matching lifecycle event arrives.
        BlockNewApi.getInstance().query_new(Recommend.class, getConditionsRecommend(customerId), Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()), 2).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Recommend>>() {
            @Override
            public void _onNext(final ArrayList<Recommend> recommends) {

                int size = recommends.size();
                Logger.i("--------", "----> recommends.size(): " + recommends.size());

                for (Recommend r : recommends) {
                    Logger.i("--------", "----> r.toString(): " + r.toString());
                }

                // The old rows are cleared only when the response arrives, so they stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    mList.clear();
                }

                mList.addAll(recommends);

                if (mList.isEmpty()) {
                    linearRecyclerView.showEmpty(true);
                    linearRecyclerView.setEmptyText(getString(R.string.invitation_empty_hint));
                } else if (recommends.size() < Filters.pageSize) {
                    linearRecyclerView.showList();
                    linearRecyclerView.showNoMore(true);
                } else {
                    linearRecyclerView.showList();
                }

            }

            @Override
            public void _onError(Throwable e) {
                // On failure the list keeps its current rows and the empty state is not shown.
                linearRecyclerView.showList();
            }
        });
    }

    private Conditions getConditionsRecommend(String customerId) {
        // Matches rows where this customer is the referrer, unlike getConditions, which matches
        // rows where this customer is the one referred.
        return Conditions.build().add("referrer_id", customerId);
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Row creation and binding both delegate to InvitationViewHolder and pass the activity
        // along.
        return InvitationViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Recommend t) {
        InvitationViewHolder.bind(holder, t, activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }
}
