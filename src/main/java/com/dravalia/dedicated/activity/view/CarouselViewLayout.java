/*
 * Every page is built up front in setData and kept in pages, and a plain PagerAdapter adds and
 * removes them by position. The next runnable and play() share the view's message queue: play()
 * drops any pending tick before it posts a new one, so at most one tick waits at a time. setView
 * must come before setData, because setData calls itemView.create for each item.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: one page per data item, drawn by the ItemView given to setView; with auto play it
 * turns to the next page every three seconds. A tap on a page reports its position.
 */
public class CarouselViewLayout extends FrameLayout {

    public interface ItemView<T> {
        View create(Context context, T item);
    }

    public interface OnCarouselClickListener {
        void onItemClick(View v, int position);
    }

    public ViewPager pager;
    public ItemView itemView;
    public boolean autoPlay;
    public OnCarouselClickListener listener;
    public List<View> pages = new ArrayList<>();
    /**
     * Wraps to the first page after the last: with 3 pages, page 2 goes to (2+1)%3 = 0. It
     * reschedules through play() even with one page, so ticking goes on while autoPlay is true.
     */
    public Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            play();
        }
    };

    public CarouselViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setView(ItemView itemView) {
        this.itemView = itemView;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnItemClickListener(OnCarouselClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        // Old pages are dropped and a new adapter is set, so a second call replaces the carousel
        // rather than adding to it.
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            // Captured per page so that a tap reports that page's index in data.
            final int position = i;
            View page = itemView.create(getContext(), data.get(i));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page View itself is the key that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        play();
    }

    /**
     * After setAutoPlay(false), a call here cancels the pending tick and posts none, which stops
     * the rotation.
     */
    public void play() {
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick is removed so a detached view isn't advanced; only another play or
        // setData starts it again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
