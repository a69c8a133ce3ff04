/*
 * Connects MineFragment to its layout: the constructor looks up each view by id, stores those that
 * have fields into the fragment, and attaches debounced click listeners that forward to the
 * fragment's click or onClick. References to every clickable view are kept here so unbind can
 * detach their listeners and clear the fragment's view fields. Construction needs the fragment's
 * view to exist, and unbind may run only once.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

import pl.droidsonroids.gif.GifImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind clears it and uses null to detect a second call.
   */
  private MineFragment target;

  /**
   * Views carrying a listener, held so unbind can remove it even though most of them have no field
   * in the fragment.
   */
  private View btnBalanceView;
  private View vNotLoginView;
  private View btnSettingView;
  private View btnIntegralView;
  private View llHeadView;
  private View btnArticleView;
  private View btnCollectView;
  private View btnTokenView;
  private View btnInvitationView;
  private View btnMallCenterView;
  private View btnMallEventView;
  private View btnProofView;
  private View btnFoldView;
  private View btnAssertView;
  private View btnBusinessView;
  private View btnServerView;
  private View vRzView;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, with the
   * quoted text naming the field or method in the message; the AsType form also checks the view's
   * class.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'userIcon'", ImageView.class);
    target.iconV = Utils.findRequiredViewAsType(source, R.id.icon_v, "field 'iconV'", GifImageView.class);
    // Views that are both a field and a click target are stored both in the fragment and in this
    // class.
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'click'");
    target.btnBalance = view;
    btnBalanceView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread resets
    // its shared flag, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'userBalance'", TextView.class);
    target.userCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'userCash'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    target.vLogined = Utils.findRequiredView(source, R.id.ll_login, "field 'vLogined'");
    view = Utils.findRequiredView(source, R.id.tv_not_login, "field 'vNotLogin' and method 'onClick'");
    target.vNotLogin = view;
    vNotLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vRz, "field 'vRz' and method 'onClick'");
    target.vRz = view;
    vRzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRz = Utils.findRequiredViewAsType(source, R.id.rz, "field 'tvRz'", TextView.class);
    target.tv_assert = Utils.findRequiredViewAsType(source, R.id.tv_assert, "field 'tv_assert'", TextView.class);
    // Views bound only for a listener, such as settings, get no fragment field.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'click'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_integral, "method 'onClick'");
    btnIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_article, "method 'onClick'");
    btnArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect, "method 'onClick'");
    btnCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_token, "method 'onClick'");
    btnTokenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invitation, "method 'onClick'");
    btnInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mall_center, "method 'onClick'");
    btnMallCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mall_event, "method 'onClick'");
    btnMallEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_proof, "method 'onClick'");
    btnProofView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fold, "method 'onClick'");
    btnFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_assert, "method 'onClick'");
    btnAssertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_business is forwarded to onClick, where only the null-customer login check applies to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_business, "method 'onClick'");
    btnBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_server, "method 'onClick'");
    btnServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called once, on the UI thread, before the fragment's view is discarded; an overriding
   * subclass has to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding releases the fragment while the steps below work through the
    // local copy.
    this.target = null;

    target.userIcon = null;
    target.iconV = null;
    target.btnBalance = null;
    target.userBalance = null;
    target.userCash = null;
    target.userName = null;
    target.vLogined = null;
    target.vNotLogin = null;
    target.vRz = null;
    target.tvRz = null;
    target.tv_assert = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // listeners, which reach the fragment through target.
    btnBalanceView.setOnClickListener(null);
    btnBalanceView = null;
    vNotLoginView.setOnClickListener(null);
    vNotLoginView = null;
    vRzView.setOnClickListener(null);
    vRzView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnIntegralView.setOnClickListener(null);
    btnIntegralView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    btnArticleView.setOnClickListener(null);
    btnArticleView = null;
    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    btnTokenView.setOnClickListener(null);
    btnTokenView = null;
    btnInvitationView.setOnClickListener(null);
    btnInvitationView = null;
    btnMallCenterView.setOnClickListener(null);
    btnMallCenterView = null;
    btnMallEventView.setOnClickListener(null);
    btnMallEventView = null;
    btnProofView.setOnClickListener(null);
    btnProofView = null;
    btnFoldView.setOnClickListener(null);
    btnFoldView = null;
    btnAssertView.setOnClickListener(null);
    btnAssertView = null;
    btnBusinessView.setOnClickListener(null);
    btnBusinessView = null;
    btnServerView.setOnClickListener(null);
    btnServerView = null;
  }
}
