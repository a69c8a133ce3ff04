/*
 * Hosts a chat screen built on the Rong IM conversation fragment, and adds a paid gift panel,
 * animated gift overlays, a scrolling announcement bar and red-packet dialogs on top of it. The
 * conversation type, target id and titles come from the intent's data URI. initView then sets up
 * the header, decides how the fragment is attached (at once or after a token login), and registers
 * the typing-status, RxBus and timer hooks. Gifts come from this user's own sends or from RxBus
 * events and wait in three queues; a one-second timer asks mHandler to show the next one whenever
 * its overlay area is free. onResume reloads the announcements, and onDestroy unregisters the
 * global listeners and stops the timer and any pending handler messages.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dalrorix.blocknew.ActivityCollector;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.message.FloatMessage;
import org.dalrorix.blocknew.im.message.FloatParams;
import org.dalrorix.blocknew.im.message.GiftMessage;
import org.dalrorix.blocknew.im.message.GiftParams;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.ComplexItemEntity;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Equip;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.RoundInfo;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.game.Game2Activity;
import org.dalrorix.blocknew.ui.activity.home.BulletinListActivity;
import org.dalrorix.blocknew.ui.activity.home.CashTopUpActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.PayRedPackTakenListActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.RedPackTakenListActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.BuyGiftDialog;
import org.dalrorix.blocknew.ui.dialog.FullDialog;
import org.dalrorix.blocknew.ui.dialog.GiftPayTipDialog;
import org.dalrorix.blocknew.ui.dialog.LoadingDialog;
import org.dalrorix.blocknew.ui.dialog.PayRedPackDialog;
import org.dalrorix.blocknew.ui.dialog.RedPackDialog;
import org.dalrorix.blocknew.ui.dialog.YesNoDialog;
import org.dalrorix.blocknew.ui.fragment.home.MineFragment;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Equip;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Game;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Mining;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_floatMessage;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_removeMember;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ComplexViewMF;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ConversationActivity extends BaseActivity{

    /**
     * Request code for the group or private detail screen opened from the header's right button.
     * onActivityResult reads the returned room, bulletin and member count only for this code.
     */
    public static final int RIGHT_CODE = 500;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_sub_title)
    TextView mSubTitle;
    @BindView(R.id.btn_left)
    ImageView mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.text_right)
    TextView mHeadRightText;
    @BindView(R.id.layout_head)
    LinearLayout mHeadLayout;
    /**
     * Loading dialog shown while a push-opened or disconnected conversation logs in by token
     * before the fragment is attached.
     */
    private LoadingDialog mDialog;
    @BindView(R.id.ll_annouce)
    RelativeLayout layout_announce;
    @BindView(R.id.tv_announce_msg)
    TextView tv_announce;
    @BindView(R.id.iv_announce_arrow)
    ImageView iv_arrow;
    @BindView(R.id.float_layout)
    LinearLayout floatLayout;
    @BindView(R.id.simpleMarqueeView)
    MarqueeView simpleMarqueeView;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    private Drawable mBtnBackDrawable;
    /**
     * Newest bulletin shown in the marquee or the announce bar. It is replaced by loadData and by
     * the detail screen's result.
     */
    Bulletin bulletin;
    private String title;
    private String type;
    private String coin;
    private String subTitle;
    private RedPackDialog redPackDialog;
    private PayRedPackDialog payRedPackDialog;
    /**
     * Marquee view factory, fed with itemEntityList each time an entry changes. Its null check
     * keeps it when initView runs again.
     */
    private ComplexViewMF complexViewMF;

    /**
     * Queue of equip type 2 overlays from other members. The timer drains it one per tick into
     * floatLayout while that layout holds fewer than 3 rows.
     */
    private LinkedList<RxBusEvent_floatMessage> linkedList;
    @BindView(R.id.gift_layout)
    LinearLayout giftLayout;

    @BindView(R.id.slide_layout)
    LinearLayout slideLayout;

    @BindView(R.id.enlarge_layout)
    ImageView enlargeLayout;

    @BindView(R.id.enlarge)
    RelativeLayout enlarge;

    /**
     * Queue of equip type 1 overlays, played one at a time in slideLayout. The timer pulls the
     * next one only when slideLayout is empty.
     */
    private LinkedList<RxBusEvent_floatMessage> slideList;

    /**
     * Queue of equip type 3 and 4 overlays, which share the single enlargeLayout image. The timer
     * pulls the next one only while that image is GONE.
     */
    private LinkedList<RxBusEvent_floatMessage> enlargeList;

    private String bid;
    /**
     * Click dispatcher bound by ButterKnife. Tapping gift_1 to gift_4 stores the 1-based slot in
     * chooseGift and highlights only that tile. btn_send pays for or sends the chosen gift,
     * btn_left behaves like the back key, and btn_right opens the detail screen.
     */
    @OnClick({R.id.tv_balance, R.id.gift_1, R.id.gift_2, R.id.gift_3, R.id.gift_4, R.id.btn_send, R.id.btn_left, R.id.gift_layout, R.id.btn_right})
    void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_balance: {
                // Opens the gold list for a fixed coin id, the same id used for the wallet lookup
                // when the balance is too low.
                GoldListActivity.openActivity(activity, "8f5205c873694a6cb31d759986c02bac");
            }
            break;
            case R.id.gift_1: {
                chooseGift = 1;
                gift1.setBackgroundResource(R.drawable.bg_gift_item);
                gift2.setBackgroundResource(R.color.white);
                gift3.setBackgroundResource(R.color.white);
                gift4.setBackgroundResource(R.color.white);
            }
            break;
            case R.id.gift_2: {
                chooseGift = 2;
                gift1.setBackgroundResource(R.color.white);
                gift2.setBackgroundResource(R.drawable.bg_gift_item);
                gift3.setBackgroundResource(R.color.white);
                gift4.setBackgroundResource(R.color.white);
            }
            break;
            case R.id.gift_3: {
                chooseGift = 3;
                gift1.setBackgroundResource(R.color.white);
                gift2.setBackgroundResource(R.color.white);
                gift3.setBackgroundResource(R.drawable.bg_gift_item);
                gift4.setBackgroundResource(R.color.white);
            }
            break;
            case R.id.gift_4: {
                chooseGift = 4;
                gift1.setBackgroundResource(R.color.white);
                gift2.setBackgroundResource(R.color.white);
                gift3.setBackgroundResource(R.color.white);
                gift4.setBackgroundResource(R.drawable.bg_gift_item);
            }
            break;
            case R.id.btn_send: {
                // chooseGift - 1 is a list position, so this relies on equipList holding at least
                // four entries in slot order; the RxBus equip handler checks size > 3 before it
                // shows the panel. An owned count of "0" means the gift must be paid for: the tip
                // dialog shows the price and sends only after the user confirms. Otherwise the
                // owned gift is sent at once.
                if (equipList.get(chooseGift - 1).equip_count.equals("0")) {
                    String tip = "需要支付￥" + equipList.get(chooseGift - 1).price + "后才能发送";
                    giftPayTipDialog = new GiftPayTipDialog(activity, "余额支付", tip, "确认发送", (v) -> {
                        send(equipList.get(chooseGift - 1).id);
                        giftPayTipDialog.dismiss();
                    });
                    giftPayTipDialog.show();
                } else {
                    send(equipList.get(chooseGift - 1).id);
                }
            }
            break;
            case R.id.gift_layout: {

            }
            break;
            case R.id.btn_left: {
                // Leaves only when the fragment did not consume the back action. An active
                // location share first asks the user to quit it, and the keyboard is hidden before
                // finishing.
                if(fragment != null && !fragment.onBackPressed()) {
                    if(fragment.isLocationSharing()) {
                        fragment.showQuitLocationSharingDialog(this);
                        return;
                    }
                    hintKbTwo();
                    // When the screen was opened from a push, MainActivity is started before this
                    // screen finishes. The flag is cleared so this happens only once.
                    if (isFromPush) {
                        isFromPush = false;
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
            }
            break;
            case R.id.btn_right: {
                enterSettingActivity();
            }
            break;
        }
    }

    /**
     * Asks the mall service to give equip_id from the current user to mTargetId, with the loading
     * dialog shown until the reply. The reply's success code picks the outcome: 0 shows a system
     * error; 1 updates the stored count and balance, sends a FloatMessage and a GiftMessage to the
     * conversation and queues the local overlay; 2 offers a top-up for an insufficient balance; 3
     * shows the server's message. The panel is hidden for every reply, and an error toasts its
     * message text.
     */
    private void send(String equip_id) {
        showLoading();
        MallDao.getInstance().sendEquipment(BlockNewApi.getMeId(), mTargetId, equip_id).compose(bindToLifecycle())
                .subscribe(equipment -> {
                    hintLoading();
                    giftLayout.setVisibility(View.GONE);
                    switch (equipment.success) {
                        case 0:
                            ToastUtil.show("系统异常");
                            break;
                        case 1: {
                            // Only the entry whose id matches the returned equip_id gets the new
                            // count. initGiftView then redraws all four tiles from equipList.
                            for (Equip equip : equipList) {
                                if (equip.id.equals(equipment.equip_id)) {
                                    equip.equip_count = equipment.equip_count;
                                    initGiftView();
                                }
                            }

                            tvBalance.setText("我的余额：¥" + equipment.cash);
                            // The reply gives cash in yuan as a decimal string, while the cached
                            // user keeps integer cents, so "12.34" becomes 1234. intValue drops
                            // any fraction below one cent.
                            BlockNewApi.getInstance().getmMe().cash = new BigDecimal(equipment.cash).multiply(new BigDecimal("100")).intValue();

                            // Overlay payload for the other members. An empty JSON string stops
                            // the method before either message is sent or the local overlay is
                            // queued.
                            FloatParams params = new FloatParams();
                            params.setEquip_type(chooseGift);
                            params.setUser_name(BlockNewApi.getInstance().getmMe().name);
                            params.setContent(equipList.get(chooseGift -1).equip_comment);
                            params.setUri(BlockNewApi.getInstance().getmMe().avatar);
                            if (params.toJson().length() == 0) {
                                return;
                            }
                            IMUtil.sendMessage(new FloatMessage(params.toJson()), mTargetId, mConversationType, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtil.show("发送失败");
                                }
                            });

                            // Both the local overlay and the chat gift card are built from the
                            // same chooseGift slot and equipList entry, so they always describe
                            // the same gift.
                            GiftParams giftParams = new GiftParams();

                            RxBusEvent_floatMessage floatMessage = new RxBusEvent_floatMessage();
                            floatMessage.setUri(BlockNewApi.getInstance().getmMe().avatar);
                            floatMessage.setUser_name(BlockNewApi.getInstance().getmMe().name);
                            floatMessage.setContent(equipList.get(chooseGift -1).equip_comment);
                            floatMessage.setEquip_type(chooseGift);
                            floatMessage.setContent(equipList.get(chooseGift -1).equip_comment);
                            // The sender's own overlay jumps ahead of queued ones: offerFirst is
                            // used for types 1, 3 and 4, and type 2 is drawn in floatLayout
                            // immediately. Each slot also sets the gift card's display name.
                            switch (chooseGift) {

                                case 1: {
                                    slideList.offerFirst(floatMessage);
                                    giftParams.setName("一枚金币");
                                }
                                break;
                                case 2: {
                                    giftParams.setName("幸运之星");
                                    showProp(floatMessage);
                                }
                                break;
                                case 3: {
                                    giftParams.setName("旺势金牛");
                                    enlargeList.offerFirst(floatMessage);
                                }
                                break;
                                case 4: {
                                    giftParams.setName("财神到");
                                    enlargeList.offerFirst(floatMessage);
                                }
                                break;
                            }
                            giftParams.setCash(equipList.get(chooseGift - 1).price);
                            giftParams.setEquip_id(equipList.get(chooseGift - 1).id);
                            giftParams.setEquip_type(chooseGift);

                            giftParams.setVirtual_currency(equipList.get(chooseGift - 1).equip_coin_quantity);
                            giftParams.setUnit(equipList.get(chooseGift - 1).equip_coin_name);
                            giftParams.setSupplier_customer_id(equipList.get(chooseGift - 1).supplier_customer_id);
                            giftParams.setSupplier_id(equipList.get(chooseGift - 1).supplier_id);
                            giftParams.setSupplier_logo(equipList.get(chooseGift - 1).supplier_logo);
                            giftParams.setSupplier_name(equipList.get(chooseGift - 1).supplier_name);
                            giftParams.setGoods_id(equipList.get(chooseGift - 1).goods_id);

                            // A null message content stops here, so the chat gift card is not sent
                            // even though the overlay message above already was.
                            GiftMessage message = new GiftMessage(giftParams.toJson());
                            if (message.getContent() == null) {
                                return;
                            }
                            IMUtil.SendChat(message, mTargetId, mConversationType, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtil.show("发送失败");
                                }
                            });


                        }
                        break;
                        // On an insufficient balance, confirming loads the user's wallet for the
                        // fixed coin id and opens the top-up screen with it. A failed lookup shows
                        // a network error toast.
                        case 2: {
                            giftPayTipDialog = new GiftPayTipDialog(activity, "余额不足，请先充值", "", "去充值", (v) -> {

                                giftPayTipDialog.dismiss();
                                BlockNewApi.getInstance().queryOne(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", "8f5205c873694a6cb31d759986c02bac"))
                                        .compose(bindToLifecycle())
                                        .subscribe(wallet -> {
                                            CashTopUpActivity.openActivity(activity, wallet);
                                        }, e -> {
                                            ToastUtil.show("网络异常");
                                        });

                            });
                            giftPayTipDialog.show();
                        }
                        break;
                        case 3: {
                            giftPayTipDialog = new GiftPayTipDialog(activity, equipment.message, "", "确定", (v) -> {
                                giftPayTipDialog.dismiss();
                            });
                            giftPayTipDialog.show();
                        }
                        break;
                    }
                }, e -> {
                    hintLoading();
                    ToastUtil.show(e.getMessage());
                });
    }

    private GiftPayTipDialog giftPayTipDialog;
    private BuyGiftDialog buyGiftDialog;

    @BindView(R.id.gift_1)
    LinearLayout gift1;
    @BindView(R.id.gift_2)
    LinearLayout gift2;
    @BindView(R.id.gift_3)
    LinearLayout gift3;
    @BindView(R.id.gift_4)
    LinearLayout gift4;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.name4)
    TextView name4;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.price4)
    TextView price4;
    @BindView(R.id.coin_count1)
    TextView coinCount1;
    @BindView(R.id.coin_count2)
    TextView coinCount2;
    @BindView(R.id.coin_count3)
    TextView coinCount3;
    @BindView(R.id.coin_count4)
    TextView coinCount4;

    @BindView(R.id.equip_count1)
    TextView equipCount1;
    @BindView(R.id.equip_count2)
    TextView equipCount2;
    @BindView(R.id.equip_count3)
    TextView equipCount3;
    @BindView(R.id.equip_count4)
    TextView equipCount4;

    /**
     * Equipment offered in this group, loaded by the RxBus equip handler. List positions 0 to 3
     * are read as gift slots 1 to 4 when sending, while initGiftView places tiles by equip_type.
     */
    private List<Equip> equipList = new ArrayList<>();


    /**
     * Mining congratulation dialog. Once set it is never cleared, so it appears at most once per
     * activity instance.
     */
    private FullDialog dialog;
    /**
     * Member count shown in the group title. It is set by setGroupActionBar and by the detail
     * screen's "size" result.
     */
    private int memberCount;


    /**
     * Blocks a second launch of the detail screen between enterSettingActivity and
     * onActivityResult, which clears it.
     */
    private boolean right_lock = false;
    Conversation.ConversationType mConversationType;
    String mTargetId;

    /**
     * 1-based gift slot chosen in the panel; it starts at the first slot.
     */
    private int chooseGift = 1;

    /**
     * Set when the intent came from a push. The back paths then start MainActivity and clear it.
     */
    private boolean isFromPush = false;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    /**
     * Message codes handled by mHandler: 0 to 2 change the header title, and 3 to 7 add or remove
     * gift overlays.
     */
    public static final int SET_TARGET_ID_TITLE = 0;

    public static final int SET_TEXT_TYPING_TITLE = 1;

    public static final int SET_VOICE_TYPING_TITLE = 2;

    public static final int Add_View = 3;

    public static final int Remove_View = 4;

    public static final int Slide_Add_View = 5;

    public static final int enlarge_Add_View = 6;

    public static final int enlarge_view_remove = 7;

    /**
     * Handler created in initView on the main thread. The typing listener, the timer task and the
     * animation callbacks post codes to it instead of touching views from their own threads.
     */
    private Handler mHandler;

    /**
     * Result callback kept from the call kit's latest group member request.
     */
    private RongCallKit.OnGroupMembersResult mCallMemberResult;
    /**
     * Owner of the current group, read from the room query in loadData. The equip handler offers
     * the owner the product setup screen.
     */
    private String room_customer_id;


    private Intent intent;
    private void getGroupMembersForCall() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    /**
     * Reads the conversation from the intent's data URI. The last path segment, upper-cased, names
     * the conversation type (".../conversation/group" gives GROUP), and the query holds targetId,
     * title, type, coin, sub_title, game_category_id and name. valueOf throws for a segment that
     * names no conversation type. Without data the method returns before anything is read or
     * registered.
     */
    @Override
    public void initIntent() {

        intent = getIntent();
        if (intent != null) {
            if(intent.getData() == null) {
                return;
            }
            mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");
            type = intent.getData().getQueryParameter("type");
            coin = intent.getData().getQueryParameter("coin");
            subTitle = intent.getData().getQueryParameter("sub_title");
            game_category_id = intent.getData().getQueryParameter("game_category_id");
            name = intent.getData().getQueryParameter("name");
            // The game listener is registered here and removed in onDestroy.
            RxBus.getInstance().registerRxBus(this, RxBusEvent_Game.class, gameListener);

            // A type of "5" goes straight on to the room's game through _joinRoom.
            if (!TextUtils.isEmpty(type) && type.equals("5")) {
                _joinRoom(mTargetId, game_category_id, name);
            }

        }
    }

    /**
     * Re-reads the data URI of a new intent. bid is included, while the previous game_category_id
     * and name are kept. initView then runs again in full: the marquee entries restart empty, a
     * new Handler and loading dialog replace the old ones, and the gift queues and marquee factory
     * are kept by their null checks.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.intent = getIntent();

        if (intent != null) {
            if(intent.getData() == null) {
                return;
            }
            mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");

            coin = intent.getData().getQueryParameter("coin");
            type = intent.getData().getQueryParameter("type");
            bid = intent.getData().getQueryParameter("bid");
            subTitle = intent.getData().getQueryParameter("sub_title");
            initView();

        }
    }
    /**
     * Builds everything that depends on the parsed conversation, in an order that matters. The
     * header and title come first. isPushMessage then attaches the fragment that later steps may
     * reference. mHandler is created before the typing listener and the timer that post to it, and
     * the RxBus hooks are added last.
     */
    @Override
    protected void initView() {
        if (complexViewMF == null) {
            complexViewMF = new ComplexViewMF(activity);
        }
        itemEntityList = new ArrayList<>();
        simpleMarqueeView.setMarqueeFactory(complexViewMF);
        if (linkedList == null)
            linkedList = new LinkedList<>();
        if (slideList == null)
            slideList = new LinkedList<>();
        if (enlargeList == null)
            enlargeList = new LinkedList<>();
        // Reports an analytics event for the community screen, labelled group chat or private
        // chat.
        Map<String, Object> map = new HashMap<>();
        if (mConversationType == Conversation.ConversationType.GROUP) {
            map.put("二级窗口", "群聊");
        } else {
            map.put("二级窗口", "私聊");
        }
        AnalySDK.trackEvent("社区", map);
        layout_announce.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        mBtnBackDrawable = getResources().getDrawable(R.drawable.ac_back_icon);
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
        setActionBarTitle(mConversationType, mTargetId);
        // Right button: group chats always get the menu icon. Private, public service and
        // discussion chats get it too, except that a chat with the current user's service account
        // hides and disables the button. Any other type also hides and disables it.
        if(mConversationType.equals(Conversation.ConversationType.GROUP)) {
            mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));
        }else if (mConversationType.equals(Conversation.ConversationType.PRIVATE) ||
                mConversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) ||
                mConversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) ||
                mConversationType.equals(Conversation.ConversationType.DISCUSSION)) {
            if(BlockNewApi.getInstance().getmMe().service != null) {
                String service_customer_id = BlockNewApi.getInstance().getmMe().service.service_customer_id;
                if(mTargetId.equals(service_customer_id)) {
                    mBtnRight.setVisibility(View.INVISIBLE);
                    mBtnRight.setClickable(false);
                }else{
                    mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));
                }
            }else {
                mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));
            }
        }else{
            mBtnRight.setVisibility(View.INVISIBLE);
            mBtnRight.setClickable(false);
        }

        // Attaches the conversation fragment, either directly or after a token login.
        // setAnnounceListener below needs the fragment, so it only takes effect when the direct
        // path has already created it.
        isPushMessage(intent);
        if(mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)){
            setAnnounceListener();
        }
        // The callback returns true for every code, marking each message as handled here.
        mHandler = new Handler(msg -> {

           switch (msg.what) {
               case SET_TARGET_ID_TITLE:
                   setActionBarTitle(mConversationType, mTargetId);
                   break;

               case SET_TEXT_TYPING_TITLE:
                   setTitle(TextTypingTitle);
                   break;

               case SET_VOICE_TYPING_TITLE:
                   setTitle(VoiceTypingTitle);
                   break;

               // Add_View, Slide_Add_View and enlarge_Add_View are posted by the timer task after
               // it saw a non-empty queue and a free overlay area.
               case Add_View:

                   showProp(linkedList.poll());
                   break;
               // Remove_View arrives 6000 ms after a type 2 row is added and drops the oldest row.
               // If showProp already dropped rows to keep the limit of 3, the child count check
               // may find nothing to remove.
               case Remove_View:

                   if (floatLayout != null && floatLayout.getChildCount() > 0) {
                       floatLayout.removeViewAt(0);
                   }
                   break;
               case Slide_Add_View:

                   RxBusEvent_floatMessage floatMessage = slideList.poll();

                   if (floatMessage != null) {
                       showProp(floatMessage);
                   }
                   break;
               case enlarge_Add_View: {

                   showProp(enlargeList.poll());
               }
               break;
               // Fades both enlarge views over 3000 ms and marks them GONE. GONE is the state the
               // timer waits for before it pulls the next type 3 or 4 overlay.
               case enlarge_view_remove:
                   Animation animation = new AlphaAnimation(1,0);
                   animation.setDuration(3000);
                   if (enlargeLayout != null) {
                       enlargeLayout.startAnimation(animation);
                       enlargeLayout.setVisibility(View.GONE);
                   }

                   if (enlarge != null) {
                       enlarge.startAnimation(animation);
                       enlarge.setVisibility(View.GONE);
                   }
                   break;
           }
            return true;
       });

        // Title changes go through mHandler, so this callback never sets the header itself. A
        // content type that matches neither tag leaves the title as it is.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatus) {

                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    //count表示当前会话中正在输入的用户数量
                    int count = typingStatus.size();
                    if (count > 0) {
                        Iterator iterator = typingStatus.iterator();
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });

        // Keeps the call kit's result callback for a group member request; no list is returned
        // from this provider.
        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
            @Override
            public List<String> getMemberList(String s, RongCallKit.OnGroupMembersResult onGroupMembersResult) {

                getGroupMembersForCall();
                mCallMemberResult = onGroupMembersResult;
                return null;
            }
        });
        // RxBus hooks for group chats only. A member removal in this room recounts the title, and
        // gift overlays for this room are drawn at once or queued.
        if(mConversationType == Conversation.ConversationType.GROUP ) {
           registerRxBus(RxBusEvent_removeMember.class, removeMember -> {
               if(mTargetId.equals(removeMember.getRoom_id())) {
                   setGroupActionBar(mTargetId);
               }
           });
            registerRxBus(RxBusEvent_floatMessage.class, busEvent_floatMessage -> {
               if (mTargetId.equals(busEvent_floatMessage.getmTargetId())) {
                   // Event type 0 is drawn immediately. Other events go to slideList for equip
                   // type 1, to linkedList for type 2, and to enlargeList for every other type.
                   if (busEvent_floatMessage.getType() == 0) {
                       showProp(busEvent_floatMessage);
                   } else {
                       if (busEvent_floatMessage.getEquip_type() == 1) {
                           slideList.offer(busEvent_floatMessage);
                       }
                       else if (busEvent_floatMessage.getEquip_type() == 2) {
                           linkedList.offer(busEvent_floatMessage);
                       } else {
                           enlargeList.offer(busEvent_floatMessage);
                       }
                   }
               }
            });
        }

        // New float rows slide in from the right screen edge (translationX from the screen width
        // to 0), and removed rows rise 50 px.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        LayoutTransition transition = new LayoutTransition();
        Animator animUp = ObjectAnimator.ofFloat(null, "translationY", 0f, -50f);

        Animator delDown = ObjectAnimator.ofFloat(floatLayout, "translationX", screenWidth, 0f);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animUp);
        transition.setAnimator(LayoutTransition.APPEARING, delDown);
        floatLayout.setLayoutTransition(transition);
        // Timer.schedule throws if the same TimerTask is scheduled twice, so the flag stops a
        // rerun of initView from onNewIntent from scheduling it again. The first tick comes after
        // 1000 ms and then every 1000 ms.
        if (!mTimerScheduled) {
            mTimerScheduled = true;
            mTimer.schedule(task, 1000, 1000);
        }

        // Opens the gift panel by loading this room's equipment. With more than three entries, the
        // tiles are filled and the panel replaces the fragment's input extension. With fewer, the
        // group owner (room_customer_id from loadData) is asked whether to enable selling in
        // SetEquipActivity, and other members get a toast that the group has no products. An error
        // only hides the loading dialog.
        RxBus.getInstance().registerRxBus(this, RxBusEvent_Equip.class, equip -> {
            if (mTargetId.equals(equip.room_id)) {
                showLoading();
                MallDao.getInstance().getEquipmentList(BlockNewApi.getMeId(), mTargetId).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(equipList -> {
                            hintLoading();
                            this.equipList = equipList;
                            if (this.equipList.size() > 3) {
                                initGiftView();
                                if (fragment != null) {
                                    fragment.HideRongExtension();
                                    giftLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if(room_customer_id != null && room_customer_id.equals(BlockNewApi.getMeId())) {
                                    new YesNoDialog(activity, "群聊新增销售虚拟产品功能，帮助群主增加收入，是否开启此功能？", "立即开启", "暂不开启", dialog -> {
                                        dialog.dismiss();
                                        SetEquipActivity.openActivity(activity, mTargetId);
                                    }, dialog -> {
                                        dialog.dismiss();
                                    }).show();
                                } else {
                                    ToastUtil.show("该群没有娱乐产品");
                                }
                            }
                        }, e -> {
                            hintLoading();
                        });
            }
        });

        // First-mining congratulation for the current user in this group. The user's own name in
        // the message is replaced by a congratulation. The dialog appears only while the
        // "local_first_mining_coin" preference is true (its default) and no dialog was shown
        // before. Confirming opens the group detail with is_first_mining_coin set.
        RxBus.getInstance().registerRxBus(this, RxBusEvent_Mining.class, event -> {
            if (mTargetId.equals(event.room_id)) {
                if (event.conversationType.equals(Conversation.ConversationType.GROUP)) {
                    if (event.customer_id.equals(BlockNewApi.getMeId())) {
                        String msg = event.msg;
                        msg = msg.replace(BlockNewApi.getInstance().getmMe().name, "恭喜您");
                        if (SpUtil.getBoolean("local_config", "local_first_mining_coin", true) && dialog == null) {
                            dialog = new FullDialog(activity, msg, dialog -> {
                                dialog.dismiss();
                                enterSettingActivity(true);
                            });
                            dialog.show();
                        }
                    }
                }
            }
        });
    }
    /**
     * Inflates one float_item row with the sender's avatar, name and gift text, then places it by
     * equip type. Type 1 slides through slideLayout and is removed when its animation ends. Type 2
     * is appended to floatLayout, which keeps at most 3 rows, and is removed 6000 ms later. Types
     * 3 and 4 show a full image in enlargeLayout whose animation holds its end frame and schedules
     * the fade 2000 ms after finishing. Any other type builds the row but shows nothing.
     */
    private void showProp(RxBusEvent_floatMessage message) {
        LinearLayout floatView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.float_item, null, true);
        CircleImageView circleImageView = floatView.findViewById(R.id.user_header);
        CircleImageView gift = floatView.findViewById(R.id.gift);
        TextView user_name = floatView.findViewById(R.id.user_name);
        TextView content = floatView.findViewById(R.id.content);
        user_name.setText(message.getUser_name());
        content.setText(message.getContent());
        ImageLoadUtil.GlideImage(activity, circleImageView, message.getUri(), R.drawable.ic_default_head);
        switch (message.getEquip_type()) {
            case 1: {
                if (slideLayout != null) {
                    gift.setImageResource(R.drawable.gold_coin);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_anim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (slideLayout != null && slideLayout.getChildCount() > 0) {
                                slideLayout.removeViewAt(0);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    slideLayout.addView(floatView);
                    floatView.startAnimation(animation);
                }
            }
            break;

            case 2: {

                if (floatLayout != null) {
                    gift.setImageResource(R.drawable.lucky_star);

                    // With three rows present, the oldest at index 0 is removed first, so a fourth
                    // overlay replaces it.
                    if (floatLayout.getChildCount() >= 3) {
                        floatLayout.removeViewAt(0);
                    }
                    floatLayout.addView(floatView);
                    mHandler.sendEmptyMessageDelayed(Remove_View, 6000);
                }
            }
            break;
            case 3:
                if (enlargeLayout != null) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.enlarge_anim);
                    // setFillAfter keeps the enlarged frame on screen until enlarge_view_remove
                    // hides it, which also releases the area for the next queued image.
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            mHandler.sendEmptyMessageDelayed(enlarge_view_remove, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    enlarge.setVisibility(View.VISIBLE);

                    enlargeLayout.setImageResource(R.drawable.gold_bull);
                    enlargeLayout.setVisibility(View.VISIBLE);
                    enlargeLayout.startAnimation(animation);
                }
                break;
            case 4: {
                if (enlargeLayout != null) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.enlarge_anim_big);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            mHandler.sendEmptyMessageDelayed(enlarge_view_remove, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    enlarge.setVisibility(View.VISIBLE);
                    enlargeLayout.setImageResource(R.drawable.mammon_2);
                    enlargeLayout.setVisibility(View.VISIBLE);
                    enlargeLayout.startAnimation(animation);
                }
            }
                break;
        }
    }
    /**
     * Timer thread that drives the queue drain; it is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    private boolean mTimerScheduled = false;

    /**
     * Runs on the timer thread every second and only posts codes to mHandler, so views are changed
     * on the main thread. One tick can start at most one overlay per area: a float row while
     * floatLayout has fewer than 3 children, a slide when slideLayout is empty, and an enlarge
     * image while enlargeLayout is GONE.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (linkedList.size() > 0 && floatLayout != null && floatLayout.getChildCount() < 3) {
                mHandler.sendEmptyMessage(Add_View);
            }
            if (slideList.size() > 0 && slideLayout != null && slideLayout.getChildCount() == 0) {
                mHandler.sendEmptyMessage(Slide_Add_View);
            }
            if (enlargeList.size() > 0 && enlargeLayout != null && enlargeLayout.getVisibility() == View.GONE) {
                mHandler.sendEmptyMessage(enlarge_Add_View);
            }
        }
    };

    /**
     * Reloads announcements and group data each time the screen returns, for example after the
     * detail screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Refreshes the cached group info, then fills the announcement areas by conversation kind.
     * Group chats fetch the newest bulletin by update_time and, in the same chain, the room's
     * owner id, then put the bulletin in the marquee as its type 1 entry. A private chat with the
     * user's service account shows the newest bulletin of a fixed bulletin room in the announce
     * bar. Other chats only hide the loading dialog.
     */
    @Override
    public void loadData() {
        IMUtil.refreshGroupInfoCache(mTargetId);
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {

            // flatMap queries the room only after the bulletin list arrives and passes that list
            // on, so room_customer_id is set before _onNext runs.
            BlockNewApi.getInstance().query_new(Bulletin.class, Conditions.build("room_id", mTargetId), Filters.build("offset", 0).add("limit", 1).add("order", "update_time DESC"))
                    .flatMap(allMessageList -> BlockNewApi.getInstance().query_custom(Room.class, Conditions.build("id", mTargetId))
                            .map(rooms -> {
                                if (rooms.size() > 0) {
                                    room_customer_id = rooms.get(0).customer_id;
                                }
                                return allMessageList;
                            })).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Bulletin>>() {
                        @Override
                        public void _onNext(ArrayList<Bulletin> bulletins) {
                            if (bulletins.size() > 0) {
                                bulletin = bulletins.get(0);
                                simpleMarqueeView.setVisibility(View.VISIBLE);

                                // At most one type 1 entry is kept: the old one is removed and the
                                // loop breaks at once, because continuing the for-each iterator
                                // after remove would throw ConcurrentModificationException.
                                for (ComplexItemEntity entity : itemEntityList) {
                                    if (entity.getType() == 1) {
                                        itemEntityList.remove(entity);
                                        break;
                                    }
                                }
                                ComplexItemEntity entity = new ComplexItemEntity();
                                entity.setType(1);
                                entity.setContent(bulletin.content);
                                itemEntityList.add(entity);
                                complexViewMF.setData(itemEntityList);
                                // Flipping needs at least two entries, for example the bulletin
                                // plus a game result of type 2; a single entry stays still.
                                if (itemEntityList.size() > 1) {
                                    simpleMarqueeView.startFlipping();
                                } else {
                                    simpleMarqueeView.stopFlipping();
                                }
                                simpleMarqueeView.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClickListener(View view, Object o, int i) {
                                        if (((ComplexItemEntity)o).getType() == 1) {
                                            BulletinListActivity.openActivity(activity, mTargetId);
                                        }
                                    }
                                });
                            } else {
                                // With no bulletin, the old bulletin entry is dropped, and the
                                // marquee is hidden only when no game result entry remains.
                                for (ComplexItemEntity entity : itemEntityList) {
                                    if (entity.getType() == 1) {
                                        itemEntityList.remove(entity);
                                        break;
                                    }
                                }
                                if (itemEntityList.size() == 0) {
                                    simpleMarqueeView.setVisibility(View.GONE);
                                }
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }else if(mConversationType.equals(Conversation.ConversationType.PRIVATE)
                && BlockNewApi.getInstance().getmMe().service != null
                && mTargetId.equals(BlockNewApi.getInstance().getmMe().service.service_customer_id)) {
            // Fixed room id whose bulletins are shown to users chatting with their service
            // account.
            String service_bulletin_room_id = "f4f832eb5d1344528217b8ad2f98fd61";
            BlockNewApi.getInstance().query_new(Bulletin.class, Conditions.build("room_id", service_bulletin_room_id), Filters.build(0,1,"create_time desc"))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Bulletin>>() {
                        @Override
                        public void _onNext(ArrayList<Bulletin> bulletins) {
                            hintLoading();
                            if (bulletins.size() > 0) {
                                bulletin = bulletins.get(0);
                                layout_announce.setVisibility(View.VISIBLE);
                                tv_announce.setText(bulletin.content);
                                layout_announce.setClickable(true);
                                layout_announce.setOnClickListener(v -> {
                                    BulletinListActivity.openActivity(activity);
                                });
                            }else{
                                layout_announce.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hintLoading();
                        }
                    });
        } else {

            if (!TextUtils.isEmpty(coin)) {
                hintLoading();

            } else {
                hintLoading();

            }
        }
    }

    /**
     * Shows the balance and fills the four gift tiles from equipList, choosing each tile by
     * equip_type "1" to "4"; entries with other types are ignored. The balance is cents divided by
     * 100 to two places, rounded half up, so 1234 gives "12.34" and 5 gives "0.05". The
     * owned-count badge is hidden for "0", shows the number up to 99, and shows "99+" above that
     * (for example "150"). Integer.parseInt throws on a count that is not a whole number.
     */
    private void initGiftView() {
        tvBalance.setText("我的余额：¥" +  new BigDecimal(BlockNewApi.getInstance().getmMe().cash).divide(new BigDecimal(100),2, RoundingMode.HALF_UP).toPlainString());
        for (Equip equip : equipList) {
            switch (equip.equip_type) {
                case "1": {
                    if (equip.equip_count.equals("0")) {
                        equipCount1.setVisibility(View.GONE);
                    } else {
                        equipCount1.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(equip.equip_count) > 99) {
                            equipCount1.setText("99+");
                        } else {
                            equipCount1.setText(equip.equip_count);
                        }
                    }
                    name1.setText(equip.name);
                    price1.setText("¥ " + equip.price);
                    // The coin quantity is coloured through an HTML font tag, followed by the coin
                    // name.
                    coinCount1.setText(Html.fromHtml("送 <font color='#f87415'>" + equip.equip_coin_quantity + "</font> " + equip.equip_coin_name));
                }
                    break;
                case "2": {
                    if (equip.equip_count.equals("0")) {
                        equipCount2.setVisibility(View.GONE);
                    } else {
                        equipCount2.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(equip.equip_count) > 99) {
                            equipCount2.setText("99+");
                        } else {
                            equipCount2.setText(equip.equip_count);
                        }
                    }
                    name2.setText(equip.name);
                    price2.setText("¥ " + equip.price);
                    coinCount2.setText(Html.fromHtml("送 <font color='#f87415'>" + equip.equip_coin_quantity + "</font> " + equip.equip_coin_name));
                }
                    break;
                case "3": {
                    if (equip.equip_count.equals("0")) {
                        equipCount3.setVisibility(View.GONE);
                    } else {
                        equipCount3.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(equip.equip_count) > 99) {
                            equipCount3.setText("99+");
                        } else {
                            equipCount3.setText(equip.equip_count);
                        }
                    }
                    name3.setText(equip.name);
                    price3.setText("¥ " + equip.price);
                    coinCount3.setText(Html.fromHtml("送 <font color='#f87415'>" + equip.equip_coin_quantity + "</font> " + equip.equip_coin_name));
                }
                    break;
                case "4": {
                    if (equip.equip_count.equals("0")) {
                        equipCount4.setVisibility(View.GONE);
                    } else {
                        equipCount4.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(equip.equip_count) > 99) {
                            equipCount4.setText("99+");
                        } else {
                            equipCount4.setText(equip.equip_count);
                        }
                    }
                    name4.setText(equip.name);
                    price4.setText("¥ " + equip.price);
                    coinCount4.setText(Html.fromHtml("送 <font color='#f87415'>" + equip.equip_coin_quantity + "</font> " + equip.equip_coin_name));
                }
                    break;
            }
        }
    }

    /**
     * The resource-id forms resolve the string and delegate to setTitle(String, boolean), where
     * the header text is actually set.
     */
    @Override
    public void setTitle(int titleId) {
        this.setTitle(this.getString(titleId), false);
    }

    public void setTitle(int titleId, boolean visibility) {
        this.setTitle(this.getString(titleId), visibility);
    }
    public void setTitle(String title) {
        this.setTitle(title, false);
    }
    /**
     * Sets the header title. The subtitle from the URI is shown only when it is non-empty and
     * hidden otherwise.
     */
    public void setTitle(String title, boolean visibility) {
        mTitle.setText(title);
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitle.setVisibility(View.GONE);
        } else {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(subTitle);
        }
    }
    /**
     * Filled from the intent URI and used by _joinRoom to pick the game category.
     */
    private String game_category_id = "";
    private String name = "";


    /**
     * Passed to the fragment. A touch on the conversation closes the gift panel and the fragment's
     * input extension.
     */
    private MyConversationFragment.onClickOther listener = new MyConversationFragment.onClickOther() {
        @Override
        public void onClick(MotionEvent event) {
            if (giftLayout != null) {
                giftLayout.setVisibility(View.GONE);
                if (fragment != null) {
                    fragment.HideRongExtension();
                }
            }
        }
    };
    /**
     * Chooses where the header title comes from for each conversation type. A null type leaves the
     * title unchanged, and unlisted types get the default string.
     */
    private void setActionBarTitle(Conversation.ConversationType type, String targetId) {

        if(type == null) {
            return;
        }
        if (type.equals(Conversation.ConversationType.PRIVATE)) {
            setPrivateActionBar(targetId);
        } else if (type.equals(Conversation.ConversationType.GROUP)) {
            setGroupActionBar(targetId);
        } else if (type.equals(Conversation.ConversationType.DISCUSSION)) {
            setDiscussionActionBar(targetId);
        }  else if (type.equals(Conversation.ConversationType.CHATROOM)) {
            setTitle(title);
        }else if (type.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
            setAppPublicServiceActionBar(targetId);
        } else if (type.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
            setPublicServiceActionBar(targetId);
        } else {
            setTitle(R.string.de_actionbar_sub_defult);
        }
    }
    /**
     * Counts the room's members and shows "title(count)", for example "Family(12)". With no title,
     * the target id is shown without a count. This also runs when a member is removed from this
     * room.
     */
    private void setGroupActionBar(String targetId) {
        BlockNewApi.getInstance().count(Member.class, Conditions.build("room_id", targetId))
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<Integer>() {
               @Override
               public void _onNext(Integer integer) {
                   memberCount = integer;
                   if(title != null && !TextUtils.isEmpty(title)) {
                       setTitle(title + "(" + memberCount + ")"  );
                   } else {
                       setTitle(targetId);
                   }
               }
           });
    }

    /**
     * Public service titles come from the library's profile lookup. A failed lookup keeps the
     * current title.
     */
    private void setAppPublicServiceActionBar(String targetId) {

        if (targetId == null)
            return;
        RongIM.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.APP_PUBLIC_SERVICE, targetId, new RongIMClient.ResultCallback<PublicServiceProfile>() {
            @Override
            public void onSuccess(PublicServiceProfile publicServiceProfile) {
                setTitle(publicServiceProfile.getName());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void setPublicServiceActionBar(String targetId) {

        if (targetId == null)
            return;

        RongIM.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.PUBLIC_SERVICE, targetId, new RongIMClient.ResultCallback<PublicServiceProfile>() {
            @Override
            public void onSuccess(PublicServiceProfile publicServiceProfile) {
                setTitle(publicServiceProfile.getName());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
    /**
     * The discussion name comes from the library. If the user is no longer in the discussion, the
     * title says so and the options menu is rebuilt; other errors change nothing. A null target id
     * gets a generic discussion title.
     */
    private void setDiscussionActionBar(String targetId) {
        if (targetId != null) {
            RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onSuccess(Discussion discussion) {
                    setTitle(discussion.getName());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (e.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION)) {
                        setTitle("不在讨论组中");
                        supportInvalidateOptionsMenu();
                    }
                }
            });
        } else {
            setTitle("讨论组");
        }
    }

    /**
     * Passed to the fragment so that a game plugin click goes through _joinRoom with the chosen
     * room and category.
     */
    public ConversationFragmentEx.PluginListener pluginListener = new ConversationFragmentEx.PluginListener() {
        @Override
        public void onClick(String roomId, Conversation.ConversationType type, String game_category_id, String name) {
            _joinRoom(roomId, game_category_id, name);
        }
    };

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        fragment = new ConversationFragmentEx();
        fragment.setListener(listener);
        fragment.setPluginListener(pluginListener);

        String path = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build().toString();

        Uri uri = Uri.parse(path);

        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);

        transaction.commitAllowingStateLoss();
    }
    /**
     * Set by enterFragment and null until then, which the back paths, the gift panel and
     * setAnnounceListener check.
     */
    private ConversationFragmentEx fragment;

    /**
     * A title equal to the literal text "null" falls back to the cached user name for targetId;
     * without cached info the current title stays. An empty title shows the target id.
     */
    private void setPrivateActionBar(String targetId) {
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("null")) {
                if(!TextUtils.isEmpty(targetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                    if(userInfo != null) {
                        setTitle(userInfo.getName());
                    }
                }
            } else {
                setTitle(title);
            }
        } else {
            setTitle(targetId);
        }
    }

    /**
     * right_lock blocks repeat launches until onActivityResult. For non-public-service types, the
     * target id is re-read from the first fragment's URI, which must be a UriFragment; an empty id
     * only shows a toast. Group opens GroupDetailActivity and private opens
     * PrivateChatDetailActivity, both for a RIGHT_CODE result, while other types open nothing.
     * Public services open the library's profile page.
     */
    private void enterSettingActivity() {
        if (right_lock) return;
        right_lock = true;
        String targetId = null;
        if (mConversationType != Conversation.ConversationType.PUBLIC_SERVICE && mConversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE) {

            targetId = ((UriFragment) getSupportFragmentManager().getFragments().get(0)).getUri().getQueryParameter("targetId");
            mTargetId = targetId;
            if (TextUtils.isEmpty(targetId))
                ToastUtil.show(CommonUtils.getString(R.string.tip_group_not_create));


            Intent intent = null;
            if (mConversationType == Conversation.ConversationType.GROUP) {
                intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("conversationType", Conversation.ConversationType.GROUP);
            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
                intent = new Intent(this, PrivateChatDetailActivity.class);
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
            }
            if (intent != null) {
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, RIGHT_CODE);
            }
        } else {
            RongIM.getInstance().startPublicServiceProfile(this, mConversationType, mTargetId);
        }
    }

    /**
     * Same flow as enterSettingActivity(), except that the group detail intent also carries
     * is_first_mining_coin; it is used after the mining congratulation dialog.
     */
    private void enterSettingActivity(boolean is_first_mining_coin) {
        if (right_lock) return;
        right_lock = true;
        String targetId = null;
        if (mConversationType != Conversation.ConversationType.PUBLIC_SERVICE && mConversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE) {

            targetId = ((UriFragment) getSupportFragmentManager().getFragments().get(0)).getUri().getQueryParameter("targetId");
            mTargetId = targetId;
            if (TextUtils.isEmpty(targetId))
                ToastUtil.show(CommonUtils.getString(R.string.tip_group_not_create));


            Intent intent = null;
            if (mConversationType == Conversation.ConversationType.GROUP) {
                intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("conversationType", Conversation.ConversationType.GROUP);
                intent.putExtra("is_first_mining_coin", is_first_mining_coin);
            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
                intent = new Intent(this, PrivateChatDetailActivity.class);
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
            }
            if (intent != null) {
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, RIGHT_CODE);
            }
        } else {
            RongIM.getInstance().startPublicServiceProfile(this, mConversationType, mTargetId);
        }
    }


    /**
     * Releases right_lock for any result. For RIGHT_CODE with data, the returned bulletin replaces
     * the marquee's type 1 entry, or that entry is removed when there is none. The title is then
     * rebuilt from the returned room name or the stored title, for example "Room(8)". Request 100
     * refreshes the balance text when the gold update emits true. A result code of 501 closes this
     * screen whatever the request was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        right_lock = false;
        if(requestCode == RIGHT_CODE && resultCode == RESULT_OK && data != null) {
            Room room = data.getParcelableExtra("data");
            bulletin = data.getParcelableExtra("bulletin");
            if (bulletin != null) {
                simpleMarqueeView.setVisibility(View.VISIBLE);
                ComplexItemEntity entity = new ComplexItemEntity();
                entity.setType(1);
                entity.setContent(bulletin.content);
                for (ComplexItemEntity entity1 : itemEntityList) {
                    if (entity1.getType() == 1) {
                        itemEntityList.remove(entity1);
                        break;
                    }
                }
                itemEntityList.add(entity);
                complexViewMF.setData(itemEntityList);
                if (itemEntityList.size() > 1) {
                    simpleMarqueeView.startFlipping();
                } else {
                    simpleMarqueeView.stopFlipping();
                }
                simpleMarqueeView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClickListener(View view, Object o, int i) {
                        if (((ComplexItemEntity)o).getType() == 1) {
                            BulletinListActivity.openActivity(activity, mTargetId);
                        }
                    }
                });
            } else {
                for (ComplexItemEntity entity : itemEntityList) {
                    if (entity.getType() == 1) {
                        itemEntityList.remove(entity);
                        break;
                    }
                }
                if (itemEntityList.size() == 0) {
                    simpleMarqueeView.setVisibility(View.GONE);
                }
            }
            // The default of -1 means the extra was absent, so the last known count is kept.
            int size = data.getIntExtra("size", -1);
            if(size >-1){
                memberCount = size;
            }
            if(room != null){
                setTitle(room.name + "(" + memberCount + ")"  );
            }else{
                setTitle(title + "(" + memberCount + ")"  );
            }
        }
        if(requestCode == 100 && resultCode == RESULT_OK) {
            MineFragment.updateGold().subscribe(aBoolean -> {
                if(aBoolean) {
                    tvBalance.setText("我的余额：¥" +  new BigDecimal(BlockNewApi.getInstance().getmMe().cash).divide(new BigDecimal(100),2, RoundingMode.HALF_UP).toPlainString());
                }
            });
        }
        if(resultCode == 501) {
            finish();
        }

    }
    /**
     * The typing listener and the call member provider are set globally on the library, so they
     * are cleared here. Cancelling the timer and emptying mHandler's queue stops pending overlay
     * additions, removals and fades from touching views after destruction.
     */
    @Override
    protected void onDestroy() {
        RongCallKit.setGroupMemberProvider(null);
        RongIMClient.setTypingStatusListener(null);
        RxBus.getInstance().unregisterRxBus(gameListener);
        mTimer.cancel();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (redPackDialog != null) {
            redPackDialog.dismiss();
            redPackDialog = null;
        }
        super.onDestroy();
    }
    /**
     * Back key: when opened from a push, it starts MainActivity and finishes. Otherwise an active
     * location share asks the user to quit first and consumes the key; in every other case the
     * screen finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Nothing happens when the fragment consumes the back press or does not exist.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if(fragment != null && !fragment.onBackPressed()) {
                if(isFromPush) {
                    isFromPush = false;
                    this.startActivity(new Intent(this, MainActivity.class));
                    SwitchActivityUtil.finishActivity(activity);
                }else{
                    if(fragment.isLocationSharing()) {
                        fragment.showQuitLocationSharingDialog(this);
                        return true;
                    }
                    if (mConversationType.equals(Conversation.ConversationType.CHATROOM) || mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                        SwitchActivityUtil.finishActivity(activity);
                    } else {
                        SwitchActivityUtil.finishActivity(activity);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Marquee entries: type 1 is the bulletin or announcement, and type 2 the latest game result.
     * Each type appears at most once, because every writer removes the old entry of its type
     * before adding a new one.
     */
    private List<ComplexItemEntity> itemEntityList;

    /**
     * Hides the soft keyboard for the focused view. It does nothing when no view has focus or the
     * focused view has no window token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    private void setAnnounceListener(){
       if(fragment != null) {
           fragment.setOnShowAnnounceBarListener(new ConversationFragmentEx.OnShowAnnounceBarListener() {
               @Override
               public void setAnnounceData(String type, String content){
                   simpleMarqueeView.setVisibility(View.VISIBLE);
                   ComplexItemEntity entity = new ComplexItemEntity();
                   entity.setType(1);
                   entity.setContent(content);
                   for (ComplexItemEntity entity1 : itemEntityList) {
                       if (entity1.getType() == 1) {
                           itemEntityList.remove(entity1);
                           break;
                       }
                   }
                   itemEntityList.add(entity);
                   complexViewMF.setData(itemEntityList);
                   if (itemEntityList.size() > 1) {
                       simpleMarqueeView.startFlipping();
                   } else {
                       simpleMarqueeView.stopFlipping();
                   }
                   simpleMarqueeView.setOnItemClickListener(new OnItemClickListener() {
                       @Override
                       public void onItemClickListener(View view, Object o, int i) {
                           if (((ComplexItemEntity)o).getType() == 1) {
                               if(!TextUtils.isEmpty(content)){
                                   String info = content.toLowerCase();
                                   if(!TextUtils.isEmpty(info)){
                                       if(!info.startsWith("http") && !info.startsWith("https")){
                                           info = "http://"+ info;
                                       }
                                       Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                                       intent.setPackage(view.getContext().getPackageName());
                                       intent.putExtra("url", info);
                                       view.getContext().startActivity(intent);
                                   }
                               }else{
                                   BulletinListActivity.openActivity(activity, mTargetId);
                               }
                           }
                       }
                   });
               }
           });
       }
    }
    /**
     * Opens the red packet dialog. Taking saves a Taken record for this user and packet, with the
     * room id only in group chats. On success the local packet is updated before the taken list
     * opens: it is marked taken, its total grows by BigDecimal addition ("1.50" plus golds "0.25"
     * gives "1.75"), its count rises by one, and once the packet is over the time between its
     * creation and this take is recorded. Declining opens the list directly; a failed save only
     * hides the loading dialog.
     */
    public void showRedDialog(RedPack redPack) {
        redPackDialog = new RedPackDialog(this, redPack, (take) -> {
            if (take) {
                showLoading();
                Taken taken = new Taken();
                taken.customer_id = BlockNewApi.getMeId();
                taken.envelope_id = redPack.id;
                if (Conversation.ConversationType.GROUP == mConversationType) {
                    taken.room_id = mTargetId;
                }
                taken.coin_id = redPack.getCoin_id();
                BlockNewApi.getInstance().save_new(taken).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Taken>() {
                            @Override
                            public void _onNext(Taken taken1) {
                                hintLoading();
                                redPack.setTakened(true);
                                redPack.setTaken(new BigDecimal(redPack.getTaken()).add(new BigDecimal(taken1.golds)).toPlainString());
                                redPack.setTakenCount(redPack.getTakenCount() + 1);
                                if (redPack.isOver()) {
                                    redPack.setTime(TimeDateUtil.getDateDif(redPack.create_time, taken1.create_time));
                                }
                                goRedTakenList(redPack);
                            }

                            @Override
                            public void _onError(Throwable err) {
                                super._onError(err);
                                hintLoading();
                            }
                        });
            } else {
                goRedTakenList(redPack);
            }
        });
        redPackDialog.show();
    }

    public void goRedTakenList(RedPack redPack) {
        RedPackTakenListActivity.openActivity(activity, redPack, mConversationType);
    }

    /**
     * Picks how the fragment is attached. A rong-scheme URI with an isFromPush parameter shows the
     * loading dialog and logs in by token first. A disconnected client waits 300 ms and does the
     * same. Otherwise the fragment is added at once.
     */
    private void isPushMessage(Intent intent) {
        if(intent == null || intent.getData() == null){
            return;
        }
        if(intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null){
            if(mDialog != null){
                if(!mDialog.isShowing()){
                    mDialog.show();
                }
            }
            isFromPush = true;
            enterActivity();
        } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            if(mDialog != null){
                if(!mDialog.isShowing()){
                    mDialog.show();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterActivity();
                }
            }, 300);
        }else {
            enterFragment(mConversationType,mTargetId);
        }
    }

    /**
     * Without a stored token, the user is sent to MainActivity and all tracked activities close.
     * Otherwise a token login runs on the io scheduler. Success adds the fragment, or restarts at
     * MainActivity when there is no target id; failure also restarts at MainActivity.
     */
    private void enterActivity() {
        if (TextUtils.isEmpty(SpDao.getAccount().token)) {
            startActivity(new Intent(this, MainActivity.class));
            ActivityCollector.finishAll();
        } else {
            BlockNewApi.getInstance().loginByToken(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Boolean>() {

                        @Override
                        public void _onNext(Boolean po) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (TextUtils.isEmpty(mTargetId)) {
                                startActivity(new Intent(ConversationActivity.this, MainActivity.class));
                                ActivityCollector.finishAll();
                            } else {
                                enterFragment(mConversationType, mTargetId);
                            }
                        }

                        @Override
                        public void _onError(Throwable err) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            startActivity(new Intent(ConversationActivity.this, MainActivity.class));
                            ActivityCollector.finishAll();
                        }
                    });
        }
    }

    /**
     * Empty golds from the dialog means only viewing the taken list. Otherwise a Taken record
     * carrying those golds is saved, and success closes the dialog and opens the list. A
     * MyException whose message parses as a whole number is reported as an insufficient balance;
     * any other MyException message is toasted on the main thread. Other errors only hide the
     * loading dialog.
     */
    public void showPayRedDialog(Envelope env) {
        payRedPackDialog = new PayRedPackDialog(activity, env, (golds, dialog) -> {
            if (TextUtils.isEmpty(golds)) {
                PayRedPackTakenListActivity.openActivity(activity, env, mConversationType);
                dialog.dismiss();
            } else {
                Taken taken = new Taken();
                taken.customer_id = BlockNewApi.getMeId();
                taken.envelope_id = env.id;
                if (Conversation.ConversationType.GROUP == mConversationType) {
                    taken.room_id = mTargetId;
                }
                taken.coin_id = env.coin_id;
                taken.golds = golds;
                BlockNewApi.getInstance().save_new(taken).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Taken>() {
                            @Override
                            public void _onNext(Taken taken) {
                                hintLoading();
                                dialog.dismiss();
                                PayRedPackTakenListActivity.openActivity(activity, env, mConversationType);

                            }

                            @Override
                            public void _onError(Throwable err) {
                                if (err instanceof MyException) {
                                    try {
                                        // The parse only tests whether the message is numeric; its
                                        // value is not used.
                                        Integer.parseInt(err.getMessage());
                                        ToastUtil.show("余额不足,拆红包失败");
                                    } catch (NumberFormatException e) {
                                        Observable.just(err.getMessage())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(message -> ToastUtil.show(message));
                                    }
                                }
                                hintLoading();
                            }
                        });

            }

        });
        payRedPackDialog.show();
    }

    /**
     * Shows the gift's purchase dialog. Confirming opens the goods detail for the gift's goods id
     * and supplier id.
     */
    public void showBuyGiftDialog(GiftParams params) {
         buyGiftDialog = new BuyGiftDialog(activity, params, dialog -> {
             GoodsDetailsActivity.openActivity(activity, params.getGoods_id(), params.getSupplier_id());
         });
         buyGiftDialog.show();
    }

    /**
     * Links a room and a coin in both directions. It stores coin_id on the room and, only after
     * that save emits, stores room_id on the coin. Errors in either chain have no handler here.
     */
    private void bindCoin(String room_id, String coin_id){
        BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", room_id))
        .flatMap(room -> {
            room.coin_id = coin_id;
            return BlockNewApi.getInstance().save_custom(room).map(room1 -> room1);
        }).compose(bindToLifecycle())
        .subscribe(room -> {

            BlockNewApi.getInstance().queryOne(Coin.class, Conditions.build("id", coin_id))
            .flatMap(coin -> {
                coin.room_id = room_id;
                return BlockNewApi.getInstance().save_custom(coin).map(coin1 -> coin1);
            }).compose(bindToLifecycle())
            .subscribe(coin -> {

            });
        });
    }
    /**
     * Requires login; otherwise it opens the login screen and closes this one. It loads the room,
     * then checks whether the current user is a member of mTargetId. Members go straight to
     * Game2Activity with the background image of the category whose id matches, read from the game
     * categories JSON cached in preferences. Non-members join first when room.flag is 0, then
     * refresh the group cache and start the game the same way; any other flag opens the join
     * application screen. If no category matches, nothing starts.
     */
    private void _joinRoom(String roomId, String game_category_id, String name) {
        if (CommonUtils.isLogin()) {
            BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", roomId))
                    .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(room -> {
                        BlockNewApi.getInstance().query_new(Member.class, Conditions.build("room_id", mTargetId).add("customer_id", BlockNewApi.getMeId()))
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(members -> {
                                    if (members.size() > 0) {
                                        Gson gson = new Gson();
                                        String json = SpUtil.getString("local_config", "game_category");

                                        // The anonymous TypeToken subclass keeps the
                                        // List<GameCategory> element type for Gson. A null result
                                        // skips the loop.
                                        List<GameCategory> list = gson.fromJson(json, new TypeToken<List<GameCategory>>() {}.getType());
                                        if (list != null)
                                        for (GameCategory category : list) {
                                            if (category.id.equals(game_category_id)) {

                                                Game2Activity.startActivity(activity, roomId, mConversationType, game_category_id, name, category.background_image);
                                            }
                                        }
                                    } else {if (room.flag == 0) {

                                        IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room)
                                                .compose(bindToLifecycle())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RxSubscriber<String>() {
                                                    @Override
                                                    public void _onNext(String s) {
                                                        IMUtil.refreshGroupInfoCache(room);
                                                        Gson gson = new Gson();
                                                        String json = SpUtil.getString("local_config", "game_category");

                                                        List<GameCategory> list = gson.fromJson(json, new TypeToken<List<GameCategory>>() {}.getType());
                                                        if (list != null)
                                                        for (GameCategory category : list) {
                                                            if (category.id.equals(game_category_id)) {

                                                                Game2Activity.startActivity(activity, roomId, mConversationType, game_category_id, name, category.background_image);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void _onError(Throwable err) {
                                                        super._onError(err);
                                                    }
                                                });
                                    } else {

                                        ApplyGroupMessageEditActivity.openActivity(activity, room);
                                    }

                                    }
                                }, e -> {
                                    e.printStackTrace();
                                });
                    }, e -> {
                        ((Throwable)e).printStackTrace();
                    });
        } else {

            CommonUtils.goLogin(activity);
            finish();
        }
    }


    /**
     * Events for other rooms are ignored. A type 2 event carries a round as JSON; when a winner id
     * is set, the round result becomes the marquee's type 2 entry, replacing the previous one, and
     * an empty winner id changes nothing. Clicks open the bulletin list only for the type 1 entry.
     */
    private Consumer<RxBusEvent_Game> gameListener = new Consumer<RxBusEvent_Game>() {
        @Override
        public void accept(RxBusEvent_Game event) throws Exception {
            if (!mTargetId.equals(event.room_id)) {
                return;
            }
            if (event.type == 2) {
                Gson gson = new Gson();
                RoundInfo info = gson.fromJson(event.round, RoundInfo.class);
                if (info.win_customer_id.equals("")) {
                    return;
                } else {
                    if (!simpleMarqueeView.isShown()) {
                        simpleMarqueeView.setVisibility(View.VISIBLE);
                    }
                    ComplexItemEntity entity = new ComplexItemEntity();
                    entity.setType(2);
                    entity.setContent(info.result);
                    for (ComplexItemEntity entity1 : itemEntityList) {
                        if (entity1.getType() == 2) {
                            itemEntityList.remove(entity1);
                            break;
                        }
                    }
                    itemEntityList.add(entity);
                    complexViewMF.setData(itemEntityList);
                    if (itemEntityList.size() > 1) {
                        simpleMarqueeView.startFlipping();
                    } else {
                        simpleMarqueeView.stopFlipping();
                    }
                    simpleMarqueeView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClickListener(View view, Object o, int i) {
                            if (((ComplexItemEntity)o).getType() == 1) {
                                BulletinListActivity.openActivity(activity, mTargetId);
                            }
                        }
                    });
                }
            }
        }
    };
}
