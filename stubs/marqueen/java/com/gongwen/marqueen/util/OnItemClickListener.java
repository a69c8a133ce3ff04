/* Replacement of the marquee library's item click listener: the tapped view, its data and position. */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<T extends View, E> {

    void onItemClickListener(T mView, E mData, int mPosition);
}
