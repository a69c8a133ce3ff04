/*
 * Builds and saves a red-packet Envelope. initView hides both forms, shows loading and queries the
 * user's wallets for the gold and cash coins; for a group it also counts the room's members. The
 * wallet subscriber fills curWallet, sendWallet and payWallet, sets units and input types, then
 * shows the form for the current type; until then curWallet is null, so the coin pickers and
 * updateGolds do nothing and the type switch only flips type. Every amount edit reruns
 * updateGolds, which enables sending only while the wallet covers the amount; send validates and
 * saves, and sent posts the chat message and finishes.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.message.RedMessage;
import org.dalrorix.blocknew.im.message.RedParams;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.RedChooseCoinTypeDialog;
import org.dalrorix.blocknew.ui.dialog.RedQuChooseCoinTypeDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.EditInputFilter;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Sends a red packet: from a chat's plugin (extras conversationType and targetId) into that chat,
 * or from the red-packet square (no conversation) as a public envelope. Type 0 is the ordinary
 * packet: one share in a private chat, a total split at random among its shares in a group or on
 * the square. Type 1 (the fun packet) is taken for a price: takers pay in a second coin at the
 * rate the two amounts set. MemberCountSubscriber shows a group's member count; WalletsSubscriber
 * and NonGroupWalletsSubscriber receive the gold and cash wallets. It finishes with RESULT_OK once
 * the packet is made.
 */
public class RedCreateActivity extends BaseActivity {

    /**
     * The cash coin: amounts are kept in cents and typed with two decimals.
     */
    private static final String COIN_CASH = "8f5205c873694a6cb31d759986c02bac";
    /**
     * It and every coin other than COIN_CASH get a digits-only field, and their amounts are shown
     * exactly as stored.
     */
    private static final String COIN_GOLD = "e783617071814d9e856023b7e9aca8c4";

    @BindView(R.id.bar_bg)
    View vBarBg;
    @BindView(R.id.bar_title)
    TextView vBarTitle;
    @BindView(R.id.bar_right_tv)
    TextView vBarRight;
    @BindView(R.id.tip)
    View vTip;
    @BindView(R.id.tv_tip)
    TextView vTvTip;
    @BindView(R.id.tv_choose_red_type)
    TextView vChooseRedType;
    @BindView(R.id.icon_choose_red_type)
    View iconChooseRedType;

    @BindView(R.id.ll_normal_red)
    LinearLayout vNormalRed;
    @BindView(R.id.tv_choose_coin_type)
    TextView vChooseCoinType;
    @BindView(R.id.iv_ping)
    View vPing;
    @BindView(R.id.tv_amount_title)
    TextView vAmountTitle;
    @BindView(R.id.ed_amount)
    EditText edAmount;
    @BindView(R.id.tv_amount_unit)
    TextView vAmountUnit;
    @BindView(R.id.rand_tip)
    TextView vRandTip;
    @BindView(R.id.red_num)
    View vRedNum;
    @BindView(R.id.tv_count_title)
    TextView vCountTitle;
    @BindView(R.id.ed_red_num)
    EditText edRedNum;
    @BindView(R.id.tv_all)
    TextView vAll;
    @BindView(R.id.check_visibility_normal)
    TextView vNormalCheckVisibility;
    @BindView(R.id.check_visibility_normal_tip)
    TextView vNormalCheckVisibilityTip;

    @BindView(R.id.ll_pay_red)
    LinearLayout vPayRed;
    @BindView(R.id.tv_choose_coin_type_pay_send)
    TextView vSendCoinName;
    @BindView(R.id.tv_amount_unit_pay_send)
    TextView vSendCoinUnit;
    @BindView(R.id.ed_amount_pay_send)
    EditText vEdSendCoinCount;
    @BindView(R.id.tv_choose_coin_type_pay)
    TextView vPayCoinName;
    @BindView(R.id.tv_amount_unit_pay)
    TextView vPayCoinUnit;
    @BindView(R.id.ed_amount_pay)
    EditText vEdPayCoinCount;
    @BindView(R.id.tv_qu_unit)
    TextView vQuUnit;
    @BindView(R.id.check_visibility_qu)
    TextView vQuCheckVisibility;

    @BindView(R.id.ed_msg)
    EditText edMsg;
    @BindView(R.id.tv_golds)
    TextView vGolds;
    @BindView(R.id.tv_golds_unit)
    TextView vGoldsUnit;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Set only by MemberCountSubscriber, so it stays null outside a group.
     */
    Integer memberCount;
    /**
     * The coin of the ordinary packet, and its balance.
     */
    Wallet curWallet;
    BigDecimal allGold;
    /**
     * The fun packet: the coin it holds, and the coin its takers pay in.
     */
    Wallet sendWallet;
    Wallet payWallet;
    /**
     * 0 is the ordinary packet; any other value takes the fun-packet branch in updateGolds, send
     * and the subscribers.
     */
    int type;

    private Conversation.ConversationType conversationType;
    /**
     * An empty targetId marks the square: it hides the visibility checks, forces visibility 0 in
     * visibility, and makes sent skip the chat message.
     */
    private String targetId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_create;
    }

    @Override
    public void initIntent() {
        // Absent on the square, so conversationType stays null there and isSingle returns false.
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        targetId = getIntent().getStringExtra("targetId");
        // Defaults to 0, the ordinary packet, when the caller passes no type.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        vBarTitle.setText(R.string.red_create_title);
        // The two kinds can be switched here only where the fun packet is offered at all.
        findViewById(R.id.ll_choose_red_type).setVisibility(
                SpDao.getSeverConfigByKey_int("visibility_qu_redpack") == 1 ? View.VISIBLE : View.GONE);
        // A packet sent into a chat may also go to the square; one made on the square always does.
        int checkVisibility = TextUtils.isEmpty(targetId) ? View.GONE : View.VISIBLE;
        vNormalCheckVisibility.setVisibility(checkVisibility);
        vNormalCheckVisibilityTip.setVisibility(checkVisibility);
        vQuCheckVisibility.setVisibility(checkVisibility);
        // Each tap flips the view's selected state, which visibility reads when the packet is
        // sent.
        vNormalCheckVisibility.setOnClickListener(this::toggleCheck);
        vQuCheckVisibility.setOnClickListener(this::toggleCheck);
        // One watcher serves both amount fields, since updateGolds picks the field by type.
        AmountWatcher watcher = new AmountWatcher();
        edAmount.addTextChangedListener(watcher);
        vEdSendCoinCount.addTextChangedListener(watcher);
        // Both forms stay hidden until the wallets arrive and a subscriber shows the one matching
        // type.
        vNormalRed.setVisibility(View.GONE);
        vPayRed.setVisibility(View.GONE);

        showLoading();
        // The query is built once and subscribed to by exactly one of the two subscribers below;
        // results are handled on the main thread and bound to this activity's lifecycle.
        Observable<ArrayList<Wallet>> wallets = BlockNewApi.getInstance().query_new(Wallet.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", Arrays.asList(COIN_GOLD, COIN_CASH)),
                Filters.buildFirst(999))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread());
        // Only a group needs the member count; a private chat and the square go straight to
        // NonGroupWalletsSubscriber.
        if (conversationType == Conversation.ConversationType.GROUP) {
            BlockNewApi.getInstance().count(Member.class, Conditions.build("room_id", targetId))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MemberCountSubscriber());
            wallets.subscribe(new WalletsSubscriber());
        } else {
            wallets.subscribe(new NonGroupWalletsSubscriber());
        }
    }

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv, R.id.ll_choose_red_type, R.id.btn_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.bar_right_tv:
                RedPackHistoryActivity.openActivity(activity);
                break;
            case R.id.ll_choose_red_type:
                // Toggles between 0 and 1; a type from the intent other than 0 becomes 0 on the
                // first tap.
                type = type == 0 ? 1 : 0;
                // Before the wallets load only type changes; the wallet subscriber later builds
                // the form for whichever type is then set.
                if (curWallet != null) {
                    if (type == 0) {
                        initNormalRed();
                    } else {
                        initPayRed();
                    }
                }
                break;
            case R.id.btn_send:
                send();
                break;
        }
    }

    @OnClick(R.id.ll_choose_coin)
    void normalRedClick(View view) {
        // The dialog needs the current coin to highlight, so nothing opens until the wallets have
        // loaded.
        if (curWallet == null) return;
        new RedChooseCoinTypeDialog(activity, curWallet.coin_id, (dialog, wallet) -> {
            dialog.dismiss();
            curWallet = wallet;
            // setMinUnit swaps the input rules for the new coin and updateGolds rereads the kept
            // text in its unit: "12.5" reads as 1250 for cash but shows as 12 for another coin.
            setMinUnit();
            updateGolds();
        }).show();
    }

    @OnClick({R.id.ll_choose_coin_pay_send, R.id.ll_choose_coin_pay})
    void payRedClick(View view) {
        // sendWallet and payWallet are set together by WalletsSubscriber, so checking one covers
        // both.
        if (sendWallet == null) return;
        // One handler serves both pickers: the view id decides which wallet is highlighted,
        // replaced and re-labelled.
        boolean isSend = view.getId() == R.id.ll_choose_coin_pay_send;
        new RedQuChooseCoinTypeDialog(activity, (isSend ? sendWallet : payWallet).coin_id, (dialog, wallet, wallets) -> {
            dialog.dismiss();
            if (isSend) {
                sendWallet = wallet;
                initSendUnit();
            } else {
                payWallet = wallet;
                initPayUnit();
            }
            updateGolds();
        }).show();
    }

    /**
     * Sets up the forms from the gold and cash wallets, as WalletsSubscriber does for a group.
     */
    void initWalletView(ArrayList<Wallet> wallets) {
        // A fresh subscriber is used only for its _onNext, so this path runs the same setup as the
        // group path, loading indicator included.
        new WalletsSubscriber()._onNext(wallets);
    }

    /**
     * The ordinary packet: one share in a private chat, a random split elsewhere.
     */
    void initNormalRed() {
        vNormalRed.setVisibility(View.VISIBLE);
        vPayRed.setVisibility(View.GONE);
        vChooseRedType.setText(R.string.red_type_normal);
        boolean single = isSingle();
        // In a private chat the count row is hidden because send fixes the quantity at 1 whatever
        // edRedNum holds.
        vRedNum.setVisibility(single ? View.GONE : View.VISIBLE);
        vPing.setVisibility(single ? View.GONE : View.VISIBLE);
        vRandTip.setVisibility(single ? View.GONE : View.VISIBLE);
        vRandTip.setText(R.string.red_random_tip);
        vAmountTitle.setText(single ? R.string.red_amount_single : R.string.red_amount_total);
        vCountTitle.setText(R.string.red_count);
        updateGolds();
    }

    void initPayRed() {
        vNormalRed.setVisibility(View.GONE);
        vPayRed.setVisibility(View.VISIBLE);
        vChooseRedType.setText(R.string.red_type_pay);
        updateGolds();
    }

    void setMinUnit() {
        // Needs curWallet and its coin set; it runs on load and after every coin change in
        // normalRedClick.
        vChooseCoinType.setText(curWallet.coin.showName());
        vAmountUnit.setText(unit(curWallet));
        setInput(edAmount, curWallet);
    }

    void initSendUnit() {
        vSendCoinName.setText(sendWallet.coin.showName());
        vSendCoinUnit.setText(unit(sendWallet));
        setInput(vEdSendCoinCount, sendWallet);
        // The balance goes through show, so a cash quantity of 1250 reads as 12.5 with the coin's
        // unit.
        vQuUnit.setText(getString(R.string.red_balance, show(sendWallet, sendWallet.quantity), unit(sendWallet)));
    }

    void initPayUnit() {
        vPayCoinName.setText(payWallet.coin.showName());
        vPayCoinUnit.setText(unit(payWallet));
        setInput(vEdPayCoinCount, payWallet);
    }

    private boolean isSingle() {
        // A null type (the square) counts as not single, so the square asks for a count just as a
        // group does.
        return conversationType != null && conversationType != Conversation.ConversationType.GROUP;
    }

    private void toggleCheck(View view) {
        // The selected state is the only record of the choice; the color only mirrors it.
        view.setSelected(!view.isSelected());
        ((TextView) view).setTextColor(CommonUtils.getColor(view.isSelected() ? R.color.red : R.color.c_999));
    }

    private String unit(Wallet wallet) {
        // Cash shows its coin unit because its amounts are typed in whole units; other coins show
        // min_unit, matching the unstored conversion in stored.
        return COIN_CASH.equals(wallet.coin_id) ? wallet.coin.unit : wallet.coin.min_unit;
    }

    private String show(Wallet wallet, long amount) {
        // Converts a stored amount for display: cash 1250 becomes "12.5" and 7 of any other coin
        // stays "7"; dividing an integer by 100 always terminates, so no rounding mode is needed.
        return COIN_CASH.equals(wallet.coin_id)
                ? new BigDecimal(amount).divide(new BigDecimal(100)).toPlainString()
                : String.valueOf(amount);
    }

    /**
     * What the user typed, in the wallet's stored unit.
     */
    private BigDecimal stored(Wallet wallet, EditText editText) {
        String input = editText.getText().toString();
        // An empty field or a lone point counts as zero, so the summary and the send checks see 0
        // instead of failing to parse.
        if (TextUtils.isEmpty(input) || ".".equals(input)) {
            return BigDecimal.ZERO;
        }
        BigDecimal value = new BigDecimal(input);
        // Cash "12.34" becomes 1234.00 cents; other coins keep the typed value, and callers drop
        // any fraction through longValue or toBigInteger.
        return COIN_CASH.equals(wallet.coin_id) ? value.multiply(new BigDecimal(100)) : value;
    }

    private void setInput(EditText editText, Wallet wallet) {
        // Switching from cash to another coin replaces the filters with an empty array, which
        // removes EditInputFilter from the field.
        if (COIN_CASH.equals(wallet.coin_id)) {
            editText.setFilters(new InputFilter[]{new EditInputFilter()});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            editText.setFilters(new InputFilter[0]);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Shows what the packet takes from its wallet, with a tip when the wallet holds less.
     */
    void updateGolds() {
        if (curWallet == null) return;
        // type picks both the wallet and the field: 0 reads edAmount against curWallet, anything
        // else reads vEdSendCoinCount against sendWallet.
        Wallet wallet = type == 0 ? curWallet : sendWallet;
        BigDecimal golds = stored(wallet, type == 0 ? edAmount : vEdSendCoinCount);
        // The amount makes a round trip through show: cash "12.34" shows 12.34 again, while "3.9"
        // of another coin shows 3, since longValue truncates.
        vGolds.setText(show(wallet, golds.longValue()));
        vGoldsUnit.setText(unit(wallet));
        // The wallet's own quantity: a change of input type runs this before WalletsSubscriber sets allGold.
        boolean enough = golds.compareTo(new BigDecimal(wallet.quantity)) <= 0;
        // Example: 1234 cents against a quantity of 1000 is not enough, so the tip shows and send
        // is disabled; an empty field counts as 0.
        vTip.setVisibility(enough ? View.GONE : View.VISIBLE);
        vTvTip.setText(enough ? "" : getString(R.string.red_balance_not_enough));
        btnSend.setEnabled(enough);
    }

    private void send() {
        Wallet wallet = type == 0 ? curWallet : sendWallet;
        // Null until the wallets load, so a tap before then does nothing.
        if (wallet == null) return;
        BigDecimal golds = stored(wallet, type == 0 ? edAmount : vEdSendCoinCount);
        if (golds.signum() <= 0) {
            ToastUtil.show(getString(R.string.red_input_amount));
            return;
        }
        Envelope envelope = new Envelope();
        envelope.customer_id = BlockNewApi.getMeId();
        envelope.coin_id = wallet.coin_id;
        // Saved as an integer string in the stored unit, so cash 12.34 goes out as "1234".
        envelope.golds = golds.toBigInteger().toString();
        envelope.title = TextUtils.isEmpty(edMsg.getText()) ? getString(R.string.red_title_default) : edMsg.getText().toString();
        envelope.category = type;
        // Only a group envelope carries room_id; a private chat's target reaches the packet only
        // through the message sent in sent.
        if (conversationType == Conversation.ConversationType.GROUP) {
            envelope.room_id = targetId;
        }
        if (type == 0) {
            String count = edRedNum.getText().toString();
            // A private chat always sends one share; elsewhere an empty count gives 0, which the
            // check below rejects with a toast.
            envelope.quantity = isSingle() ? 1 : TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
            if (envelope.quantity <= 0) {
                ToastUtil.show(getString(R.string.red_input_count));
                return;
            }
            envelope.visibility = visibility(vNormalCheckVisibility);
        } else {
            // The price is converted with payWallet's own coin, so the two amounts may be in
            // different units: 10 typed for cash becomes 1000, while 10 gold stays 10.
            BigDecimal take = stored(payWallet, vEdPayCoinCount);
            if (take.signum() <= 0) {
                ToastUtil.show(getString(R.string.red_input_pay));
                return;
            }
            envelope.take_coin_id = payWallet.coin_id;
            envelope.take_golds = take.toBigInteger().toString();
            envelope.visibility = visibility(vQuCheckVisibility);
        }
        // Loading stays up until sent or the error handler hides it.
        showLoading();
        BlockNewApi.getInstance().save_new(envelope)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> sent(saved, wallet), e -> {
                    hintLoading();
                    ToastUtil.show(e.getMessage());
                });
    }

    /**
     * Visibility 0 puts the packet on the square.
     */
    private int visibility(View check) {
        // Square packets are always 0; in a chat a selected check gives 0 and an unselected one 1.
        return TextUtils.isEmpty(targetId) || check.isSelected() ? 0 : 1;
    }

    /**
     * A packet made in a chat goes into it as a RedMessage.
     */
    private void sent(Envelope envelope, Wallet wallet) {
        hintLoading();
        if (!TextUtils.isEmpty(targetId)) {
            // The signed-in customer must already be held by BlockNewApi; its id, avatar and name
            // go into the message.
            Customer me = BlockNewApi.getInstance().getmMe();
            RedParams params = new RedParams();
            // The id comes from the envelope returned by save_new; the one built in send has none
            // set.
            params.setId(envelope.id);
            params.setTitle(envelope.title);
            params.setSendId(me.id);
            params.setTargetId(targetId);
            params.setAvatar(me.avatar);
            params.setName(me.name);
            params.setRedName(wallet.coin.showName());
            params.setGolds(envelope.golds);
            params.setCoin_id(envelope.coin_id);
            params.setQuantity(envelope.quantity);
            params.setCategory(envelope.category);
            params.setType(conversationType);
            IMUtil.SendChat(RedMessage.obtain(params.toJson()), targetId, conversationType, null);
        }
        // RESULT_OK is set for both chat and square packets, once any chat message has been handed
        // to IMUtil.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only afterTextChanged acts, so the summary is recomputed once per edit with the final text.
     */
    class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateGolds();
        }
    }

    /**
     * Receives the group member count and shows it in vAll.
     */
    class MemberCountSubscriber extends RxSubscriber<Integer> {
        @Override
        public void _onNext(Integer integer) {
            memberCount = integer;
            vAll.setText(String.format(getString(R.string.red_group_member_count), memberCount));
            // The loading indicator is hidden on both success and error, so a failed count does not
            // leave it spinning.
            hintLoading();
        }

        @Override
        public void _onError(Throwable throwable) {
            super._onError(throwable);
            hintLoading();
        }
    }

    /**
     * Receives the user's wallets. The list must hold at least two entries: index 0 is the current and
     * send wallet, index 1 the pay wallet. A shorter list throws IndexOutOfBoundsException.
     */
    class WalletsSubscriber extends RxSubscriber<ArrayList<Wallet>> {
        @Override
        public void _onNext(ArrayList<Wallet> wallets) {
            curWallet = wallets.get(0);
            // The ordinary and fun forms start on the same wallet; each is changed independently
            // afterwards through its own picker dialog.
            sendWallet = wallets.get(0);
            payWallet = wallets.get(1);
            // Units are set up before the balance and the type-specific form are initialised.
            initSendUnit();
            initPayUnit();
            setMinUnit();
            allGold = new BigDecimal(curWallet.quantity);
            // Type 0 builds the normal red packet form. Any other value builds the pay form.
            if (type == 0) {
                initNormalRed();
            } else {
                initPayRed();
            }
            hintLoading();
        }
    }

    /**
     * Receives the gold and cash wallets of a private chat or the square and sets up the forms
     * through initWalletView.
     */
    class NonGroupWalletsSubscriber extends RxSubscriber<ArrayList<Wallet>> {
        @Override
        public void _onNext(ArrayList<Wallet> wallets) {
            hintLoading();
            // The member count text is cleared before the wallet views are rebuilt from the new list.
            vAll.setText("");
            initWalletView(wallets);
        }
    }
}
