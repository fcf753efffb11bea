// Stand-in for the MZBanner library's MZBannerView: a ViewPager banner whose pages come from view
// holders, which turns to the next page every delay while started and reports page changes.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<View> pageViews = new SparseArray<>();
    private List<?> data = new ArrayList<>();
    private MZHolderCreator holderCreator;
    private OnPageViewSelectedListener pageViewSelectedListener;
    private int delayedTime = 3000;
    private boolean running;
    private int selected;

    public interface OnPageViewSelectedListener {
        void onPageViewSelected(View oldView, View newView);
    }

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int count = data.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View oldView = pageViews.get(selected);
                selected = position;
                if (pageViewSelectedListener != null) {
                    pageViewSelectedListener.onPageViewSelected(oldView, pageViews.get(position));
                }
            }
        });
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public <T> void setPages(List<T> pages, MZHolderCreator holderCreator) {
        this.data = pages == null ? new ArrayList<T>() : pages;
        this.holderCreator = holderCreator;
        pageViews.clear();
        selected = 0;
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setPageViewSelected(OnPageViewSelectedListener listener) {
        this.pageViewSelectedListener = listener;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, delayedTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view == null) {
                MZViewHolder holder = holderCreator.createViewHolder(position);
                view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
                pageViews.put(position, view);
            }
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
