/*
 * Builds the side index out of plain text views and reports taps. The caller fills the letter list
 * and calls disPlay; each call clears the layout and builds one centered 12sp TextView per entry,
 * in list order. A duplicate letter therefore appears twice, and an empty list leaves the layout
 * empty.
 */
package org.dalrorix.blocknew.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The index down the side of the address book: one letter per sort key in the list, and tapping a
 * letter tells the listener which one.
 */
public class AlphabetListHandler {

    public interface AlphabetListListener {
        void onItemTouch(String val);
    }

    private final AlphabetListListener mListener;
    private final LinearLayout mLayout;
    private final List<String> mLetters;

    /**
     * letters is read again on every disPlay, so the caller may refill it in place.
     */
    public AlphabetListHandler(AlphabetListListener listener, LinearLayout layout, List<String> letters) {
        mListener = listener;
        mLayout = layout;
        mLetters = letters;
    }

    public void disPlay() {
        mLayout.removeAllViews();
        for (final String letter : mLetters) {
            TextView textView = new TextView(mLayout.getContext());
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Each view's listener holds its own letter, so a tap still reports that letter after
            // the list has been changed.
            textView.setOnClickListener(v -> mListener.onItemTouch(letter));
            mLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
