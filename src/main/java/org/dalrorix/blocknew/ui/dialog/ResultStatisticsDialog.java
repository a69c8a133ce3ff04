/*
 * Shows a finished game's statistics from a GameRecordBean in a modal dialog, and lets the user
 * close it or share the result. The constructor stores the room, category and game values,
 * inflates and binds the layout, and fills the bound views once. onClick sends the close icon to
 * dismissal plus the confirm callback. It sends the share button to a second, unattached
 * share-card view and a GameStatisticsMessage built from the same bean. That card reaches
 * ShareDialog only after Glide delivers or fails to deliver the current user's avatar, so the
 * loading indicator shown when sharing starts is hidden inside that callback.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.message.GameStatisticsMessage;
import org.dalrorix.blocknew.im.message.GameStatisticsParams;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.mall.GameRecordBean;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.glide.GlideApp;

public class ResultStatisticsDialog extends Dialog implements View.OnClickListener {

    /**
     * These nine fields are assigned by ButterKnife.bind in the constructor through
     * ResultStatisticsDialog_ViewBinding, so they cannot be private and stay null until that call.
     */
    @BindView(R.id.tv_this_win_number)
    TextView tvThisWinNumber;
    @BindView(R.id.tv_title1)
    TextView tvTiltle;
    @BindView(R.id.tv_answer_times)
    TextView tvAnswerTimes;
    @BindView(R.id.tv_win_rate)
    TextView tvWinRate;
    @BindView(R.id.tv_win_times)
    TextView tvWinTimes;
    @BindView(R.id.tv_best_number)
    TextView tvBestNumber;
    @BindView(R.id.tv_total_number)
    TextView tvTotalNumber;
    @BindView(R.id.layout_platform_award)
    LinearLayout layoutPlatformAward;
    @BindView(R.id.tv_platform_award)
    TextView tvPlatformAward;
    private BaseActivity activity;
    private GameRecordBean bean;
    /**
     * These values are kept only for sharing: they fill the share parameters and form the share
     * key game_id + "_" + room_id, so game "7" in room "42" gives "7_42".
     */
    private String room_id, room_name, game_id, game_category_id, game_category_name;
    /**
     * Optional; when it or its share config is null, the share card keeps the title text from its
     * layout.
     */
    private GameCategory gameCategory;
    /**
     * The bean must be non-null, since every statistic is read from it here and again when
     * sharing.
     */
    public ResultStatisticsDialog(final BaseActivity activity, final GameRecordBean bean , final String room_id, final String room_name, final String game_category_id, final String game_category_name, final String game_id, final GameCategory gameCategory, final OnConfirmListener listener) {
        super(activity, R.style.InvitationDialog);
        this.activity = activity;
        this.listener = listener;
        this.room_id = room_id;
        this.game_id = game_id;
        this.gameCategory = gameCategory;
        this.bean = bean;
        this.room_name = room_name;
        this.game_category_id = game_category_id;
        this.game_category_name = game_category_name;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_game_result_statistics_layout, null);
        setContentView(view);
        // Binding has to follow the inflation and come before the setText calls below, or the
        // bound fields would still be null.
        ButterKnife.bind(this, view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not dismiss it, so closing normally goes through the close
        // icon, which also fires the listener.
        setCanceledOnTouchOutside(false);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        TextView btnShare = view.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        // Only a strictly positive value gets the win title, so 0 and negative values both show
        // the loss wording.
        if (bean.this_win_number > 0){
            tvTiltle.setText("当前赢得底分：");
        }else {
            tvTiltle.setText("当前输了底分：");
        }
        // Number and unit are joined without a separator, so 30 with unit "pts" shows "30pts"; the
        // best and total rows use the same form.
        tvThisWinNumber.setText(bean.this_win_number + bean.unit);
        tvAnswerTimes.setText("答题：" + bean.this_answer_number + "题");
        tvWinRate.setText("胜率：" + bean.this_win_rate + "%");
        tvWinTimes.setText("赢题：" + bean.this_win_times + "题");
        tvBestNumber.setText(bean.best_win_number + bean.unit);
        tvTotalNumber.setText(bean.total_win_number + bean.unit);
        // The award row is shown only for non-empty award text; null or "" sets it to GONE, so it
        // takes no space.
        if(!TextUtils.isEmpty(bean.platform_award)) {
            layoutPlatformAward.setVisibility(View.VISIBLE);
            tvPlatformAward.setText(bean.platform_award);
        }else {
            layoutPlatformAward.setVisibility(View.GONE);
        }


    }

    /**
     * Receives this dialog after it has been dismissed through the close icon.
     */
    public interface OnConfirmListener {
        void onConfirm(ResultStatisticsDialog dialog);
    }
    private OnConfirmListener listener;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Dismissal runs before the callback, so the listener already sees a closed
                // dialog.
                dismiss();
                listener.onConfirm(ResultStatisticsDialog.this);
                break;
            case R.id.btn_share:

                // The numeric statistics become strings through + "", while unit, answer_right and
                // platform_award are copied unchanged. All of them are serialized by toJson just
                // below.
                GameStatisticsParams params = new GameStatisticsParams();
                params.setRoom_id(room_id);
                params.setBest_win_number(bean.best_win_number+"");
                params.setThis_answer_number(bean.this_answer_number+"");
                params.setThis_win_number(bean.this_win_number+"");
                params.setThis_win_rate(bean.this_win_rate+"");
                params.setThis_win_times(bean.this_win_times+"");
                params.setTotal_win_number(bean.total_win_number+"");
                params.setUnit(bean.unit);
                params.setRoom_name(room_name);
                params.setGame_category_id(game_category_id);
                params.setGame_category_name(game_category_name);
                params.setAnswer_right(bean.answer_right);
                params.setPlatform_award(bean.platform_award);
                GameStatisticsMessage gameMessage = new GameStatisticsMessage(params.toJson());
                // The loading indicator shown here stays up until share() hides it in either Glide
                // callback.
                activity.showLoading();
                // This card is inflated from a separate layout and never attached to this dialog;
                // it is filled here and handed to ShareDialog as the content to share.
                final View view = LayoutInflater.from(activity).inflate(R.layout.share_game_result, null);
                final CircleImageView head_icon = view.findViewById(R.id.head_icon);
                final TextView nameView = view.findViewById(R.id.name);
                final TextView shareTitleView = view.findViewById(R.id.share_title);
                final ImageView qrImageView = view.findViewById(R.id.qr_image);
                RelativeLayout layout = view.findViewById(R.id.layout_wh);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                // The card is 600 dp tall with an award and 500 dp without; share() makes the same
                // choice, so the height passed to ShareDialog matches the layout.
                if(!TextUtils.isEmpty(bean.platform_award)) {
                    layoutParams.height = (int) activity.getResources().getDimension(R.dimen.dp_600);
                }else {
                    layoutParams.height = (int) activity.getResources().getDimension(R.dimen.dp_500);
                }
                layout.setLayoutParams(layoutParams);
                TextView thisWinNumberView = view.findViewById(R.id.tv_this_win_number);
                TextView bestNumberView = view.findViewById(R.id.tv_best_number);
                TextView totalNumberView = view.findViewById(R.id.tv_total_number);
                LinearLayout platformAwardLayout = view.findViewById(R.id.layout_platform_award);
                TextView platformAwardView = view.findViewById(R.id.tv_platform_award);
                thisWinNumberView.setText(bean.this_win_number + bean.unit);
                bestNumberView.setText(bean.best_win_number + bean.unit);
                totalNumberView.setText(bean.total_win_number + bean.unit);
                if(!TextUtils.isEmpty(bean.platform_award)){
                    platformAwardLayout.setVisibility(View.VISIBLE);
                    platformAwardView.setText(bean.platform_award);
                }else {
                    platformAwardLayout.setVisibility(View.GONE);
                }
                // The QR image is 160 by 160 and encodes the server-configured share URL prefix
                // followed by the room id.
                Bitmap mBitmap = CommonUtils.createImage(SpDao.getSeverConfigByKey("group_qrcode_share_url") + room_id, 160, 160, null);
                qrImageView.setImageBitmap(mBitmap);
                nameView.setText(BlockNewApi.getInstance().getmMe().name);
                // The share title is replaced only when both the category and its share config are
                // non-null.
                if(gameCategory != null && gameCategory.getShare_config()!=null)
                    shareTitleView.setText(gameCategory.getShare_config().getShare_title1());

                // The share dialog opens and the loading indicator hides once the avatar bitmap
                // has arrived, or with the default image if the avatar cannot be loaded.
                GlideApp.with(activity)
                        .asBitmap()
                        .load(BlockNewApi.getInstance().getmMe().avatar)
                        .placeholder(R.drawable.image_default)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // On success, the real avatar goes into the card before the share
                                // dialog opens.
                                head_icon.setImageBitmap(bitmap);
                                share();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                head_icon.setImageResource(R.drawable.image_default);
                                share();
                            }

                            // Both Glide callbacks funnel into this method, so the share dialog
                            // opens exactly once per completed avatar load.
                            private void share() {
                                int mHeight;
                                if(!TextUtils.isEmpty(bean.platform_award)) {
                                    mHeight = (int) activity.getResources().getDimension(R.dimen.dp_600);
                                }else {
                                    mHeight = (int) activity.getResources().getDimension(R.dimen.dp_500);
                                }
                                // ShareDialog gets the message built before the image load, the
                                // filled card, the game_room key and the card height.
                                ShareDialog shareDialog = new ShareDialog(activity, gameMessage, view, game_id+"_"+room_id,mHeight);
                                shareDialog.show();
                                // The loading indicator is hidden only after the share dialog is
                                // already showing.
                                activity.hintLoading();
                            }
                        });
                break;
            default:
                break;
        }
    }

    private int share_load_image_count = 0;

}
