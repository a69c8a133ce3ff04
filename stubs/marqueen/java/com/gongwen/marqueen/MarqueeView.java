/*
 * Replacement of the marquee library's view: shows the item views of its MarqueeFactory one at a time,
 * turning to the next every three seconds between startFlipping and stopFlipping while on screen, with item clicks.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import com.gongwen.marqueen.util.OnItemClickListener;

public class MarqueeView<T extends View, E> extends ViewAnimator {

    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;
    /**
     * The interval is fixed at 3000 ms and no in or out animation is set in this stub, unlike the
     * library, whose view reads its interval and animations from layout attributes.
     */
    private int flipInterval = 3000;
    private boolean flipping;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, flipInterval);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFlipping() {
        flipping = true;
        restartFlipping();
    }

    public void stopFlipping() {
        flipping = false;
        restartFlipping();
    }

    private void restartFlipping() {
        removeCallbacks(flip);
        if (flipping && isAttachedToWindow()) {
            postDelayed(flip, flipInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        if (this.factory != null) {
            this.factory.attach(null);
        }
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    void refresh() {
        removeAllViews();
        for (int i = 0; i < factory.datas.size(); i++) {
            final E data = factory.datas.get(i);
            final T view = factory.generateMarqueeItemView(data);
            final int position = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(view, data, position);
                }
            });
            addView(view);
        }
    }
}
