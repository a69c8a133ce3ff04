/*
 * Wires Game2Activity's layout into its fields. Each view is found under the given root, cast to
 * the field's type and assigned, and thirteen of them get a debounced click listener that calls
 * onGameClick. Views with a listener are also kept in this class so unbind can detach them. The
 * constructors are marked for the UI thread, and unbind may run only once. After it, the
 * activity's fields are null and no view holds a listener that points back at the activity.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.AutoFitTextView;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.ui.view.CompletedView;

public class Game2Activity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already undone.
     */
    private Game2Activity target;

    /**
     * Only the clickable views are kept here; three of them (tv_rules, game_more, iv_game_set)
     * have no matching field on the activity.
     */
    private View gameBtnLeftView;
    private View tvCoinIntegralView;
    private View tvJiangliView;
    private View layoutRedpackView;
    private View btnPlayInView;
    private View tvAnswer1View;
    private View tvAnswer2View;
    private View tvAnswer3View;
    private View tvAnswer4View;
    private View tvPlayOutView;
    private View tvRulesView;
    private View gameMoreView;
    private View ivGameSetView;

    /**
     * Convenience form that uses the window's decor view as the root, so the content view must
     * already be set.
     */
    @UiThread
    public Game2Activity_ViewBinding(Game2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Game2Activity_ViewBinding(final Game2Activity target, View source) {
        // Set first so unbind can later check it and clear it.
        this.target = target;

        // Reused for each clickable view: the view is found untyped, then cast, so the same
        // instance goes both to the field and to the listener slot.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that message.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.game_btn_left, "field 'gameBtnLeft' and method 'onGameClick'");
        target.gameBtnLeft = Utils.castView(view, R.id.game_btn_left, "field 'gameBtnLeft'", ImageView.class);
        gameBtnLeftView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a
        // later main-thread pass, so a double tap reaches onGameClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same method, which must tell the views apart by
                // the id of p0.
                target.onGameClick(p0);
            }
        });
        // gameTvTitle, layoutData and the views down to tv_name_startup_page are plain bindings
        // with no listener.
        target.gameTvTitle = Utils.findRequiredViewAsType(source, R.id.game_tv_title, "field 'gameTvTitle'", TextView.class);
        target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", LinearLayout.class);
        target.loadImageGif = Utils.findRequiredViewAsType(source, R.id.load_image_gif, "field 'loadImageGif'", ImageView.class);
        // mProgress is bound as a TextView at the id progress.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", TextView.class);
        target.layoutStartUpPage = Utils.findRequiredViewAsType(source, R.id.layout_startup_page, "field 'layoutStartUpPage'", RelativeLayout.class);
        target.tv_name_startup_page = Utils.findRequiredViewAsType(source, R.id.tv_name_startup_page, "field 'tv_name_startup_page'", TextView.class);
        // The field keeps the spelling tvCoinintegral, while the id and the slot here use
        // tv_coin_integral and tvCoinIntegralView.
        view = Utils.findRequiredView(source, R.id.tv_coin_integral, "field 'tvCoinintegral' and method 'onGameClick'");
        target.tvCoinintegral = Utils.castView(view, R.id.tv_coin_integral, "field 'tvCoinintegral'", TextView.class);
        tvCoinIntegralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // tvJiangli and layoutRedpack below follow the same find, cast, keep and listen steps.
        view = Utils.findRequiredView(source, R.id.tv_jiangli, "field 'tvJiangli' and method 'onGameClick'");
        target.tvJiangli = Utils.castView(view, R.id.tv_jiangli, "field 'tvJiangli'", TextView.class);
        tvJiangliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // The whole RelativeLayout is the click target.
        view = Utils.findRequiredView(source, R.id.layout_redpack, "field 'layoutRedpack' and method 'onGameClick'");
        target.layoutRedpack = Utils.castView(view, R.id.layout_redpack, "field 'layoutRedpack'", RelativeLayout.class);
        layoutRedpackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // Views with no click handler are bound in one step with findRequiredViewAsType and are
        // not kept in this class.
        target.tvRedPackCount = Utils.findRequiredViewAsType(source, R.id.tv_redpack_count, "field 'tvRedPackCount'", TextView.class);
        target.rewardIcon = Utils.findRequiredViewAsType(source, R.id.reward_icon, "field 'rewardIcon'", ImageView.class);
        target.rewardText = Utils.findRequiredViewAsType(source, R.id.reward_text, "field 'rewardText'", TextView.class);
        target.layoutGameBg = Utils.findRequiredViewAsType(source, R.id.layout_game_bg, "field 'layoutGameBg'", RelativeLayout.class);
        // Bound as a Button, so the layout must declare a Button or a subclass at btn_play_in.
        view = Utils.findRequiredView(source, R.id.btn_play_in, "field 'btnPlayIn' and method 'onGameClick'");
        target.btnPlayIn = Utils.castView(view, R.id.btn_play_in, "field 'btnPlayIn'", Button.class);
        btnPlayInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // tvGamePlayText through tvQuestion are plain bindings; btnPlayIn above is the only
        // clickable view in this stretch.
        target.tvGamePlayText = Utils.findRequiredViewAsType(source, R.id.tv_game_play_text, "field 'tvGamePlayText'", TextView.class);
        target.tvGameTip = Utils.findRequiredViewAsType(source, R.id.tv_game_tip, "field 'tvGameTip'", TextView.class);
        // Field and id differ here: completedView is the view with id tasks_view, of type
        // CompletedView.
        target.completedView = Utils.findRequiredViewAsType(source, R.id.tasks_view, "field 'completedView'", CompletedView.class);
        target.layoutPlayIn = Utils.findRequiredViewAsType(source, R.id.layout_play_in, "field 'layoutPlayIn'", LinearLayout.class);
        target.layoutQuestion = Utils.findRequiredViewAsType(source, R.id.layout_question, "field 'layoutQuestion'", RelativeLayout.class);
        // The question and the four answers are AutoFitTextView; a plain TextView at these ids
        // would fail the cast.
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", AutoFitTextView.class);
        // Answers 1 to 4 are bound the same way, each with its own listener slot, and only their
        // ids tell them apart in onGameClick.
        view = Utils.findRequiredView(source, R.id.tv_answer_1, "field 'tvAnswer1' and method 'onGameClick'");
        target.tvAnswer1 = Utils.castView(view, R.id.tv_answer_1, "field 'tvAnswer1'", AutoFitTextView.class);
        tvAnswer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer_2, "field 'tvAnswer2' and method 'onGameClick'");
        target.tvAnswer2 = Utils.castView(view, R.id.tv_answer_2, "field 'tvAnswer2'", AutoFitTextView.class);
        tvAnswer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer_3, "field 'tvAnswer3' and method 'onGameClick'");
        target.tvAnswer3 = Utils.castView(view, R.id.tv_answer_3, "field 'tvAnswer3'", AutoFitTextView.class);
        tvAnswer3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_answer_4, "field 'tvAnswer4' and method 'onGameClick'");
        target.tvAnswer4 = Utils.castView(view, R.id.tv_answer_4, "field 'tvAnswer4'", AutoFitTextView.class);
        tvAnswer4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // From here the per-answer views come in groups of four, numbered 1 to 4 to match
        // tvAnswer1 to tvAnswer4; none of them is clickable.
        target.tvAnswerCountDown = Utils.findRequiredViewAsType(source, R.id.tv_answer_countdown, "field 'tvAnswerCountDown'", TextView.class);
        target.layoutChooseAnswer_1_icon = Utils.findRequiredViewAsType(source, R.id.layout_choose_answer_1_icon, "field 'layoutChooseAnswer_1_icon'", RelativeLayout.class);
        target.layoutChooseAnswer_2_icon = Utils.findRequiredViewAsType(source, R.id.layout_choose_answer_2_icon, "field 'layoutChooseAnswer_2_icon'", RelativeLayout.class);
        target.layoutChooseAnswer_3_icon = Utils.findRequiredViewAsType(source, R.id.layout_choose_answer_3_icon, "field 'layoutChooseAnswer_3_icon'", RelativeLayout.class);
        target.layoutChooseAnswer_4_icon = Utils.findRequiredViewAsType(source, R.id.layout_choose_answer_4_icon, "field 'layoutChooseAnswer_4_icon'", RelativeLayout.class);
        target.tvChooseAnswer_1_num = Utils.findRequiredViewAsType(source, R.id.tv_choose_answer_1_num, "field 'tvChooseAnswer_1_num'", TextView.class);
        target.tvChooseAnswer_2_num = Utils.findRequiredViewAsType(source, R.id.tv_choose_answer_2_num, "field 'tvChooseAnswer_2_num'", TextView.class);
        target.tvChooseAnswer_3_num = Utils.findRequiredViewAsType(source, R.id.tv_choose_answer_3_num, "field 'tvChooseAnswer_3_num'", TextView.class);
        target.tvChooseAnswer_4_num = Utils.findRequiredViewAsType(source, R.id.tv_choose_answer_4_num, "field 'tvChooseAnswer_4_num'", TextView.class);
        // tvPlayOut is the last clickable view that has a field; the three after the answer groups
        // are click-only.
        view = Utils.findRequiredView(source, R.id.tv_play_out, "field 'tvPlayOut' and method 'onGameClick'");
        target.tvPlayOut = Utils.castView(view, R.id.tv_play_out, "field 'tvPlayOut'", TextView.class);
        tvPlayOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        target.myChooseAnswer1 = Utils.findRequiredViewAsType(source, R.id.my_choose_answer_1, "field 'myChooseAnswer1'", CircleImageView.class);
        target.myChooseAnswer2 = Utils.findRequiredViewAsType(source, R.id.my_choose_answer_2, "field 'myChooseAnswer2'", CircleImageView.class);
        target.myChooseAnswer3 = Utils.findRequiredViewAsType(source, R.id.my_choose_answer_3, "field 'myChooseAnswer3'", CircleImageView.class);
        target.myChooseAnswer4 = Utils.findRequiredViewAsType(source, R.id.my_choose_answer_4, "field 'myChooseAnswer4'", CircleImageView.class);
        // The layoutAnswer_N_Choose_people LinearLayouts are the last group of four.
        target.layoutAnswer_1_Choose_people = Utils.findRequiredViewAsType(source, R.id.layout_answer_1_choose_people, "field 'layoutAnswer_1_Choose_people'", LinearLayout.class);
        target.layoutAnswer_2_Choose_people = Utils.findRequiredViewAsType(source, R.id.layout_answer_2_choose_people, "field 'layoutAnswer_2_Choose_people'", LinearLayout.class);
        target.layoutAnswer_3_Choose_people = Utils.findRequiredViewAsType(source, R.id.layout_answer_3_choose_people, "field 'layoutAnswer_3_Choose_people'", LinearLayout.class);
        target.layoutAnswer_4_Choose_people = Utils.findRequiredViewAsType(source, R.id.layout_answer_4_choose_people, "field 'layoutAnswer_4_Choose_people'", LinearLayout.class);
        // Bound for the click only: the text names just the method, and the activity gets no field
        // for this view.
        view = Utils.findRequiredView(source, R.id.tv_rules, "method 'onGameClick'");
        tvRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // Like tv_rules, game_more must exist even though no field receives it.
        view = Utils.findRequiredView(source, R.id.game_more, "method 'onGameClick'");
        gameMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
        // The last click-only view; after it every listener slot in this class is non-null, which
        // unbind relies on.
        view = Utils.findRequiredView(source, R.id.iv_game_set, "method 'onGameClick'");
        ivGameSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGameClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before nulling it, so the rest of the method can still
        // reach the activity.
        Game2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the activity holds no view after unbinding.
        target.layoutRoot = null;
        target.gameBtnLeft = null;
        target.gameTvTitle = null;
        target.layoutData = null;
        target.loadImageGif = null;
        target.mProgress = null;
        target.layoutStartUpPage = null;
        target.tv_name_startup_page = null;
        target.tvCoinintegral = null;
        target.tvJiangli = null;
        target.layoutRedpack = null;
        target.tvRedPackCount = null;
        target.rewardIcon = null;
        target.rewardText = null;
        target.layoutGameBg = null;
        target.btnPlayIn = null;
        target.tvGamePlayText = null;
        target.tvGameTip = null;
        target.completedView = null;
        target.layoutPlayIn = null;
        target.layoutQuestion = null;
        target.tvQuestion = null;
        target.tvAnswer1 = null;
        target.tvAnswer2 = null;
        target.tvAnswer3 = null;
        target.tvAnswer4 = null;
        target.tvAnswerCountDown = null;
        target.layoutChooseAnswer_1_icon = null;
        target.layoutChooseAnswer_2_icon = null;
        target.layoutChooseAnswer_3_icon = null;
        target.layoutChooseAnswer_4_icon = null;
        target.tvChooseAnswer_1_num = null;
        target.tvChooseAnswer_2_num = null;
        target.tvChooseAnswer_3_num = null;
        target.tvChooseAnswer_4_num = null;
        target.tvPlayOut = null;
        target.myChooseAnswer1 = null;
        target.myChooseAnswer2 = null;
        target.myChooseAnswer3 = null;
        target.myChooseAnswer4 = null;
        target.layoutAnswer_1_Choose_people = null;
        target.layoutAnswer_2_Choose_people = null;
        target.layoutAnswer_3_Choose_people = null;
        target.layoutAnswer_4_Choose_people = null;

        // Each listener is an inner class holding target, so detaching it and dropping the view
        // keeps the view tree from reaching the activity.
        gameBtnLeftView.setOnClickListener(null);
        gameBtnLeftView = null;
        // The slots are non-null here because the constructor either fills all of them or throws.
        tvCoinIntegralView.setOnClickListener(null);
        tvCoinIntegralView = null;
        tvJiangliView.setOnClickListener(null);
        tvJiangliView = null;
        layoutRedpackView.setOnClickListener(null);
        layoutRedpackView = null;
        btnPlayInView.setOnClickListener(null);
        btnPlayInView = null;
        tvAnswer1View.setOnClickListener(null);
        tvAnswer1View = null;
        tvAnswer2View.setOnClickListener(null);
        tvAnswer2View = null;
        tvAnswer3View.setOnClickListener(null);
        tvAnswer3View = null;
        tvAnswer4View.setOnClickListener(null);
        tvAnswer4View = null;
        tvPlayOutView.setOnClickListener(null);
        tvPlayOutView = null;
        tvRulesView.setOnClickListener(null);
        tvRulesView = null;
        gameMoreView.setOnClickListener(null);
        gameMoreView = null;
        // The three click-only views are cleared like the rest, even though the activity never had
        // fields for them.
        ivGameSetView.setOnClickListener(null);
        ivGameSetView = null;
    }
}
