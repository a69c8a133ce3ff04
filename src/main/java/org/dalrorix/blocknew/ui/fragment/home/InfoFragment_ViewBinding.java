/*
 * Wires an InfoFragment to the views of its inflated layout and later tears that wiring down. The
 * constructor looks up each view by id under source, stores twenty-three typed views straight into
 * the fragment's fields, and attaches click listeners to fourteen more views that all forward to
 * the fragment's single onClick(View). Those fourteen views are kept in this object's own fields
 * so that unbind can detach their listeners later. Construct it once when the view exists, then
 * call unbind exactly once before the view is dropped, because a second unbind throws.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.NoScrollListView;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value marks the bindings as
     * already cleared.
     */
    private InfoFragment target;

    /**
     * Each of these fields holds one clickable view found in the constructor. They exist only so
     * unbind can remove that view's listener and drop the reference.
     */
    private View view2131296894;
    private View view2131296857;
    private View view2131296880;
    private View view2131296892;
    private View view2131296879;
    private View view2131296895;
    private View view2131296881;
    private View view2131296885;
    private View view2131296665;
    private View view2131296837;
    private View view2131296456;
    private View view2131296457;
    private View view2131296458;
    private View view2131296459;

    /**
     * Must run on the main thread because it touches views. Each required lookup throws if the id
     * is absent under source or the view has the wrong class, so the layout must contain every id
     * listed here.
     */
    @UiThread
    public InfoFragment_ViewBinding(final InfoFragment target, View source) {
        // Keeping target lets unbind clear the same fragment's fields later.
        this.target = target;

        // The quoted description is used only in the exception message, so a failed lookup names
        // the field that could not be bound.
        target.rlImageWheel = Utils.findRequiredViewAsType(source, R.id.rlImageWheel, "field 'rlImageWheel'", RelativeLayout.class);
        target.tvDifficulty1 = Utils.findRequiredViewAsType(source, R.id.tv_difficulty_1, "field 'tvDifficulty1'", TextView.class);
        target.tvPlayerNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_player_number_1, "field 'tvPlayerNumber1'", TextView.class);
        target.tvBetNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_bet_number_1, "field 'tvBetNumber1'", TextView.class);
        target.layoutBg1 = Utils.findRequiredViewAsType(source, R.id.layout_bg_1, "field 'layoutBg1'", LinearLayout.class);
        target.gameAdvertisement1 = Utils.findRequiredViewAsType(source, R.id.game_advertisement_1, "field 'gameAdvertisement1'", TextView.class);
        target.tvDifficulty2 = Utils.findRequiredViewAsType(source, R.id.tv_difficulty_2, "field 'tvDifficulty2'", TextView.class);
        target.tvPlayerNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_player_number_2, "field 'tvPlayerNumber2'", TextView.class);
        target.tvBetNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_bet_number_2, "field 'tvBetNumber2'", TextView.class);
        target.layoutBg2 = Utils.findRequiredViewAsType(source, R.id.layout_bg_2, "field 'layoutBg2'", LinearLayout.class);
        target.gameAdvertisement2 = Utils.findRequiredViewAsType(source, R.id.game_advertisement_2, "field 'gameAdvertisement2'", TextView.class);
        target.tvDifficulty3 = Utils.findRequiredViewAsType(source, R.id.tv_difficulty_3, "field 'tvDifficulty3'", TextView.class);
        target.tvPlayerNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_player_number_3, "field 'tvPlayerNumber3'", TextView.class);
        target.tvBetNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_bet_number_3, "field 'tvBetNumber3'", TextView.class);
        target.layoutBg3 = Utils.findRequiredViewAsType(source, R.id.layout_bg_3, "field 'layoutBg3'", LinearLayout.class);
        target.gameAdvertisement3 = Utils.findRequiredViewAsType(source, R.id.game_advertisement_3, "field 'gameAdvertisement3'", TextView.class);
        target.tvDifficulty4 = Utils.findRequiredViewAsType(source, R.id.tv_difficulty_4, "field 'tvDifficulty4'", TextView.class);
        target.tvPlayerNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_player_number_4, "field 'tvPlayerNumber4'", TextView.class);
        target.tvBetNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_bet_number_4, "field 'tvBetNumber4'", TextView.class);
        target.layoutBg4 = Utils.findRequiredViewAsType(source, R.id.layout_bg_4, "field 'layoutBg4'", LinearLayout.class);
        target.gameAdvertisement4 = Utils.findRequiredViewAsType(source, R.id.game_advertisement_4, "field 'gameAdvertisement4'", TextView.class);
        // Both list fields expect the NoScrollListView class. A plain view under these ids fails
        // the type check and throws instead of binding.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", NoScrollListView.class);
        target.listViewInfo = Utils.findRequiredViewAsType(source, R.id.list_view_info, "field 'listViewInfo'", NoScrollListView.class);
        // This view is never handed to the fragment. It is only a click source, which is why the
        // description names the method rather than a field.
        view2131296894 = Utils.findRequiredView(source, R.id.layout_shopping, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier click from any
        // such listener is still pending on the main loop, so a fast double tap reaches onClick
        // once.
        view2131296894.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The view passed in is the one tapped, so the shared handler can tell sources
                // apart by its id.
                target.onClick(clicked);
            }
        });
        view2131296857 = Utils.findRequiredView(source, R.id.layout_ad, "method 'onClick'");
        view2131296857.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296880 = Utils.findRequiredView(source, R.id.layout_information, "method 'onClick'");
        view2131296880.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296892 = Utils.findRequiredView(source, R.id.layout_rob, "method 'onClick'");
        view2131296892.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296879 = Utils.findRequiredView(source, R.id.layout_hot_group, "method 'onClick'");
        view2131296879.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296895 = Utils.findRequiredView(source, R.id.layout_spell, "method 'onClick'");
        view2131296895.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296881 = Utils.findRequiredView(source, R.id.layout_jd, "method 'onClick'");
        view2131296881.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296885 = Utils.findRequiredView(source, R.id.layout_play, "method 'onClick'");
        view2131296885.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296665 = Utils.findRequiredView(source, R.id.game_more, "method 'onClick'");
        view2131296665.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296837 = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
        view2131296837.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The four card views are bound like the layouts above. Whichever card is tapped arrives
        // as the clicked view.
        view2131296456 = Utils.findRequiredView(source, R.id.card_view_1, "method 'onClick'");
        view2131296456.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296457 = Utils.findRequiredView(source, R.id.card_view_2, "method 'onClick'");
        view2131296457.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296458 = Utils.findRequiredView(source, R.id.card_view_3, "method 'onClick'");
        view2131296458.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2131296459 = Utils.findRequiredView(source, R.id.card_view_4, "method 'onClick'");
        view2131296459.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before touching any field marks the binding as spent, so a repeated call
        // fails at the check above.
        this.target = null;

        // Nulling the fragment's view fields lets the old view tree be collected while the
        // fragment object itself lives on.
        target.rlImageWheel = null;
        target.tvDifficulty1 = null;
        target.tvPlayerNumber1 = null;
        target.tvBetNumber1 = null;
        target.layoutBg1 = null;
        target.gameAdvertisement1 = null;
        target.tvDifficulty2 = null;
        target.tvPlayerNumber2 = null;
        target.tvBetNumber2 = null;
        target.layoutBg2 = null;
        target.gameAdvertisement2 = null;
        target.tvDifficulty3 = null;
        target.tvPlayerNumber3 = null;
        target.tvBetNumber3 = null;
        target.layoutBg3 = null;
        target.gameAdvertisement3 = null;
        target.tvDifficulty4 = null;
        target.tvPlayerNumber4 = null;
        target.tvBetNumber4 = null;
        target.layoutBg4 = null;
        target.gameAdvertisement4 = null;
        target.listView = null;
        target.listViewInfo = null;

        // Removing the listener breaks the chain from the view, through the anonymous listener,
        // back to target and this binding. The field is nulled only after it has been used for
        // that call.
        view2131296894.setOnClickListener(null);
        view2131296894 = null;
        view2131296857.setOnClickListener(null);
        view2131296857 = null;
        view2131296880.setOnClickListener(null);
        view2131296880 = null;
        view2131296892.setOnClickListener(null);
        view2131296892 = null;
        view2131296879.setOnClickListener(null);
        view2131296879 = null;
        view2131296895.setOnClickListener(null);
        view2131296895 = null;
        view2131296881.setOnClickListener(null);
        view2131296881 = null;
        view2131296885.setOnClickListener(null);
        view2131296885 = null;
        view2131296665.setOnClickListener(null);
        view2131296665 = null;
        view2131296837.setOnClickListener(null);
        view2131296837 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;
        view2131296457.setOnClickListener(null);
        view2131296457 = null;
        view2131296458.setOnClickListener(null);
        view2131296458 = null;
        // Last of the fourteen click views. After this the object holds no references and cannot
        // be bound again.
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
    }
}
