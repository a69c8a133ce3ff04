/*
 * Applies two BottomNavigationView settings: every item shows its label, not only the selected
 * one, and items do not shift sideways on selection.
 */
package org.dalrorix.blocknew.ui.view;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Keeps every tab of a bottom navigation the same: each shows its label and none slides when
 * selected.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
