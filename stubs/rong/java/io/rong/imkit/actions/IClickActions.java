// Small in-process replacement of the IM SDK: an action of the conversation's multi-select bar.
package io.rong.imkit.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public interface IClickActions {
    Drawable obtainDrawable(Context context);

    void onClick(Fragment currentFragment);
}
