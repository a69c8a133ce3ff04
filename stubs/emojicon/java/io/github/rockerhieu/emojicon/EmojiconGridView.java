/* Replacement of emojicon's grid: a GridView whose items are a page's emojis, shown as text. */
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public EmojiconGridView(Context context) {
        super(context);
    }

    public void setEmojiData(int type, Emojicon[] data, boolean useSystemDefaults) {
        setAdapter(new ArrayAdapter<Emojicon>(getContext(), 0, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                // Emojis are always plain system-font text here, since useSystemDefaults is
                // ignored; the library's own emoji views draw its bundled emoji images when that
                // flag is false.
                view.setText(getItem(position).getEmoji());
                return view;
            }
        });
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    /** The grid's state (its scroll position), as a page keeps it while off screen. */
    public static class SavedState extends BaseSavedState {

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
        }

        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
