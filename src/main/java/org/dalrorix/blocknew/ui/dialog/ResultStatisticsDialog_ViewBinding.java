/*
 * Wires the nine view fields of ResultStatisticsDialog to views by id and clears them again on
 * unbind. The one-argument constructor searches the dialog window's decor view, while the
 * two-argument one searches any given root, which is what ButterKnife.bind(this, view) supplies.
 * Each lookup uses findRequiredViewAsType, which fails, naming the quoted field, when the id is
 * missing or the view has another type.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ResultStatisticsDialog_ViewBinding implements Unbinder {
    private ResultStatisticsDialog target;

    @UiThread
    public ResultStatisticsDialog_ViewBinding(ResultStatisticsDialog target) {
        // The decor view holds these views only once the dialog's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultStatisticsDialog_ViewBinding(ResultStatisticsDialog target, View source) {
        this.target = target;

        target.tvThisWinNumber = Utils.findRequiredViewAsType(source, R.id.tv_this_win_number, "field 'tvThisWinNumber'", TextView.class);
        target.tvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTiltle'", TextView.class);
        target.tvAnswerTimes = Utils.findRequiredViewAsType(source, R.id.tv_answer_times, "field 'tvAnswerTimes'", TextView.class);
        target.tvWinRate = Utils.findRequiredViewAsType(source, R.id.tv_win_rate, "field 'tvWinRate'", TextView.class);
        target.tvWinTimes = Utils.findRequiredViewAsType(source, R.id.tv_win_times, "field 'tvWinTimes'", TextView.class);
        target.tvBestNumber = Utils.findRequiredViewAsType(source, R.id.tv_best_number, "field 'tvBestNumber'", TextView.class);
        target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tvTotalNumber'", TextView.class);
        target.layoutPlatformAward = Utils.findRequiredViewAsType(source, R.id.layout_platform_award, "field 'layoutPlatformAward'", LinearLayout.class);
        target.tvPlatformAward = Utils.findRequiredViewAsType(source, R.id.tv_platform_award, "field 'tvPlatformAward'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultStatisticsDialog target = this.target;
        // unbind works once: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvThisWinNumber = null;
        target.tvTiltle = null;
        target.tvAnswerTimes = null;
        target.tvWinRate = null;
        target.tvWinTimes = null;
        target.tvBestNumber = null;
        target.tvTotalNumber = null;
        target.layoutPlatformAward = null;
        target.tvPlatformAward = null;
    }
}
