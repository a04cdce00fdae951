// Stand-in for Banner-androidx 2.3.17's com.ms.banner.Banner (com.ms:Banner-androidx, not served).
// Written from the app's calls: a ViewPager of the pages the holder makes, with the offscreen page
// limit, the page transformer class, a page change listener, a click listener with the page's
// position, and auto-advance every 3 s (wrapping to the first page) once started, until the banner
// leaves the window.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY = 3000;

    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private List<?> data = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** setPages: one page per item, made by the holder. */
    public <T> Banner setPages(List<T> list, BannerViewHolder<T> holder) {
        data = list;
        pages.clear();
        for (int i = 0; i < list.size(); i++) {
            View page = holder.createView(getContext(), i, list.get(i));
            int position = i;
            page.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(data, position);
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
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /** setOffscreenPageLimit. */
    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    /** setBannerStyle: 0 = no indicator of its own, the only style this stand-in has. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /** setBannerAnimation: the page transformer class. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** start: auto-advance. */
    public Banner start() {
        removeCallbacks(advance);
        postDelayed(advance, DELAY);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /** setOnBannerClickListener. */
    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }
}
