/*
 * Loops through banners. A Handler on the main looper runs turnPage, which advances one page and
 * posts itself again while looping is set. The page-change listener added in the constructor waits
 * for scrolling to stop, then jumps silently from a repeated edge page to the real page it copies.
 * startLoopingBanner and stopLoopingBanner own the looping flag and the posted callback. Detaching
 * from the window stops the loop.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;


/**
 * A banner pager over a circular adapter (the first and last pages repeat the last and first
 * banner): when it comes to rest on a repeated page it jumps to the real one, and while looping it
 * turns a page every four seconds. Touches are reported to an OnTouchEventListener.
 */
public class BannerViewPager extends ViewPager {

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }

    private static final long LOOP_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTouchEventListener onTouchEventListener;
    private boolean looping;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // The chain is checked on each tick, so clearing looping or an adapter with one page
            // or fewer ends it without posting again.
            if (looping && adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                handler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                // Acting only at IDLE lets a smooth scroll finish before the instant jump.
                if (state != SCROLL_STATE_IDLE || adapter == null || adapter.getCount() <= 1) {
                    return;
                }
                int last = adapter.getCount() - 1;
                // Example with count 5: last is 4. Resting on page 0 jumps to page 3, and resting
                // on page 4 jumps to page 1.
                if (getCurrentItem() == 0) {
                    setCurrentItem(last - 1, false);
                } else if (getCurrentItem() == last) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.onTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event before normal dispatch, including events a child goes on
        // to consume. The return value is not affected.
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }

    public void startLoopingBanner() {
        // Stopping first removes any pending callback, so two start calls do not post two chains
        // that would turn pages twice as often.
        stopLoopingBanner();
        looping = true;
        handler.postDelayed(turnPage, LOOP_INTERVAL);
    }

    public void stopLoopingBanner() {
        looping = false;
        handler.removeCallbacks(turnPage);
    }

    public void startAutoScroll() {
        startLoopingBanner();
    }

    public void stopAutoScroll() {
        stopLoopingBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending callback keeps turnPage from running after the view has left the
        // window.
        stopLoopingBanner();
        super.onDetachedFromWindow();
    }
}
