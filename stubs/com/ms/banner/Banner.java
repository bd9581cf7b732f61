// Stand-in for the banner library's Banner (not served by any registry here): a ViewPager whose
// pages are made by a BannerViewHolder from a list of data; a tap on a page reports its position.
// No auto-play and no indicator are drawn.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(List<?> data, int position);
    }

    private final ViewPager viewPager;
    private final PageAdapter adapter = new PageAdapter();
    private List<Object> pages = new ArrayList<>();
    private BannerViewHolder<Object> holder;
    private int currentPage;
    private int bannerStyle;
    private boolean started;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnBannerClickListener clickListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> data, BannerViewHolder<T> holder) {
        this.pages = new ArrayList<Object>(data);
        this.holder = (BannerViewHolder<Object>) holder;
        if (started) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** The indicator style; kept only, no indicator is drawn. */
    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    public Banner setCurrentPage(int page) {
        currentPage = page;
        if (started) {
            viewPager.setCurrentItem(page, false);
        }
        return this;
    }

    /** Puts the pages into the pager and shows the current page. */
    public Banner start() {
        started = true;
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(currentPage, false);
        return this;
    }

    /** Replaces the data and remakes the pages, keeping the current page where it can. */
    public void update(List<?> data) {
        pages = new ArrayList<Object>(data);
        currentPage = viewPager.getCurrentItem();
        if (started) {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(Math.min(currentPage, Math.max(0, pages.size() - 1)), false);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    private final class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return holder == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = holder.createView(container.getContext(), position, pages.get(position));
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(pages, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is remade when the data changes.
            return POSITION_NONE;
        }
    }
}
