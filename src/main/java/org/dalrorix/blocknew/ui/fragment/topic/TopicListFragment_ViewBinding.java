/*
 * Assigns the fragment's linearRecyclerView from the R.id.lrv view when constructed and clears it
 * in unbind; because unbind nulls its target, a second call throws IllegalStateException.
 */
package org.dalrorix.blocknew.ui.fragment.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  @UiThread
  public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when lrv is missing from the source view.
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
  }
}
