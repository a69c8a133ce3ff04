/*
 * Connects SetEquipActivity's layout to its fields and its click handler. The constructor looks up
 * eight views into the activity's fields and attaches a debouncing click listener to six views,
 * each of which forwards to target.onClick(View). unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

/**
 * Butterknife插件生成
 */
public class SetEquipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the binding has already been released.
   */
  private SetEquipActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners. Three of them are also
   * bound fields, and three (btn_left, choose_agreement, choose_sync) are click-only.
   */
  private View view2131296871;

  private View view2131297591;

  private View view2131297762;

  private View view2131296400;

  private View view2131296476;

  private View view2131296482;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public SetEquipActivity_ViewBinding(SetEquipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetEquipActivity_ViewBinding(final SetEquipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so a missing
    // view shows up when binding instead of as a later null.
    view = Utils.findRequiredView(source, R.id.layout_choose, "field 'layoutChoose' and method 'onClick'");
    target.layoutChoose = Utils.castView(view, R.id.layout_choose, "field 'layoutChoose'", RelativeLayout.class);
    view2131296871 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, which helps keep
    // a double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only looked up and cast.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.tv_coin_name = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'tv_coin_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.text_right, "field 'tvRight'", TextView.class);
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.sync = Utils.findRequiredViewAsType(source, R.id.sync, "field 'sync'", ImageView.class);
    target.img_agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'img_agreement'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view2131297762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_agreement, "method 'onClick'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_sync, "method 'onClick'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires subclasses that override unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetEquipActivity target = this.target;
    // A second unbind throws instead of failing on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutChoose = null;
    target.etCount = null;
    target.tv_coin_name = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.sync = null;
    target.img_agreement = null;
    target.tvAgreement = null;

    // Removing each listener drops the anonymous listener's hold on the activity.
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131297591.setOnClickListener(null);
    view2131297591 = null;
    view2131297762.setOnClickListener(null);
    view2131297762 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
  }
}
