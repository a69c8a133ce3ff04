/* Replacement of the marquee library's factory: makes one item view per data entry for a MarqueeView. */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    protected List<E> datas = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    public abstract T generateMarqueeItemView(E data);

    /** Replaces the entries; a MarqueeView showing this factory shows the new ones. */
    public void setData(List<E> datas) {
        this.datas = new ArrayList<>(datas);
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    void attach(MarqueeView<T, E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
