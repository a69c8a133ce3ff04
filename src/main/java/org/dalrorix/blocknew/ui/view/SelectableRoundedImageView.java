/*
 * Adds no behaviour: both constructors pass straight to CustomRoundAngleImageView, which handles
 * all drawing and layout attributes.
 */
package org.dalrorix.blocknew.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The avatars' image view: a CustomRoundAngleImageView, its corners set in the layout.
 */
public class SelectableRoundedImageView extends CustomRoundAngleImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
