/*
 * Pairs a four-page image banner with four text tabs. Swiping the banner or tapping a tab selects
 * the same index, and setUI then enlarges and recolours the selected tab and shows only its
 * indicator image. Tapping a banner page opens RankingActivity with a title chosen by getTitle
 * from the page index. ButterKnife fills the @BindView fields in the constructor, and initBanner
 * needs those fields, so binding must come first.
 */
package com.raldator.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.wallpaper.RankingActivity;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.util.RoundedCornersTransformation;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.p7d9.mks.s4o9.R;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ViewHomeTitle extends ConstraintLayout {

    @BindView(R.id.settingBannerView)
    public Banner settingBannerView;
    @BindView(R.id.tv_one)
    public TextView tv_one;
    @BindView(R.id.iv_one)
    public ImageView iv_one;
    @BindView(R.id.tv_two)
    public TextView tv_two;
    @BindView(R.id.iv_two)
    public ImageView iv_two;
    @BindView(R.id.tv_three)
    public TextView tv_three;
    @BindView(R.id.iv_three)
    public ImageView iv_three;
    @BindView(R.id.tv_four)
    public TextView tv_four;
    @BindView(R.id.iv_four)
    public ImageView iv_four;
    public Context context;
    /**
     * The order of these drawable IDs sets the index that the tabs, setUI and getTitle all use.
     */
    public List<Integer> bannerImages = new ArrayList<>();

    public ViewHomeTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_title, this);
        this.context = context;
        // Binding must precede initBanner, which dereferences every @BindView field.
        ButterKnife.bind(this);
        initBanner();
    }

    /**
     * Must run only once: each call appends four more IDs to bannerImages and registers every
     * listener again.
     */
    public final void initBanner() {
        bannerImages.add(R.mipmap.ic_home_banner_1);
        bannerImages.add(R.mipmap.ic_home_banner_2);
        bannerImages.add(R.mipmap.ic_home_banner_3);
        bannerImages.add(R.mipmap.ic_home_banner_4);
        // The offscreen page limit is set to the page count, which is 4 here.
        settingBannerView.setPages(bannerImages, new BannerImageHolder()).
                setOffscreenPageLimit(bannerImages.size()).
                setBannerStyle(0).start();

        settingBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setUI(position);
            }
        });
        // setUI(0) is called directly so the first tab is styled even before any page change is
        // reported.
        settingBannerView.setCurrentPage(0);
        setUI(0);

        // The page index maps to a title through getTitle; for example, page 2 opens the ranking
        // titled "D音爆款".
        settingBannerView.setOnBannerClickListener((list, position) -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("title", getTitle(position));
            context.startActivity(intent);
        });

        // Each tab jumps the banner to its page, refreshes it with the same image list and styles
        // the tabs directly, without waiting for onPageSelected.
        tv_one.setOnClickListener(view -> {
            settingBannerView.setCurrentPage(0);
            settingBannerView.update(bannerImages);
            setUI(0);
        });
        tv_two.setOnClickListener(view -> {
            settingBannerView.setCurrentPage(1);
            settingBannerView.update(bannerImages);
            setUI(1);
        });
        tv_three.setOnClickListener(view -> {
            settingBannerView.setCurrentPage(2);
            settingBannerView.update(bannerImages);
            setUI(2);
        });
        tv_four.setOnClickListener(view -> {
            settingBannerView.setCurrentPage(3);
            settingBannerView.update(bannerImages);
            setUI(3);
        });
    }

    /**
     * Indexes 0 to 2 have their own titles; 3, and any other value including negatives, falls to
     * the default.
     */
    public final String getTitle(int position) {
        String titleStr;
        switch (position) {
            case 0:
                titleStr = "清纯美女";
                break;
            case 1:
                titleStr = "杂志馆";
                break;
            case 2:
                titleStr = "D音爆款";
                break;
            default:
                titleStr = "心情壁纸";
                break;
        }
        return titleStr;
    }


    /**
     * Builds each page by inflating item_setting_moreapp and having Glide load the page's drawable
     * ID into iv_banner, with center crop and only the two top corners rounded.
     */
    public class BannerImageHolder implements BannerViewHolder<Integer> {
        @Override
        public View createView(Context context, int position, Integer data) {
            // The layout is inflated with a null parent, so layout_ attributes on its root element
            // are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_moreapp, null);
            ImageView imageView = view.findViewById(R.id.iv_banner);
            RoundedCornersTransformation topLeftTransformation = new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
            RoundedCornersTransformation topRightTransformation = new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT);
            // Combines CenterCrop with top-left and top-right corner rounding.
            MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(), topLeftTransformation, topRightTransformation);
            com.bumptech.glide.Glide.with(context).load(data).apply(RequestOptions.bitmapTransform(multiTransformation)).into(imageView);
            return view;
        }
    }

    /**
     * Returns early when tv_one is null, before binding or after unbind. For pos 2, tv_three gets
     * size 18 and color_513b1b_100 while the other tabs get 15 and color_8d795d_100, and only
     * iv_three is visible. INVISIBLE keeps the hidden indicators' space, and a pos outside 0 to 3
     * leaves every tab unselected.
     */
    private void setUI(int pos) {
        if (tv_one == null) {
            return;
        }
        //选中变大
        tv_one.setTextSize(pos == 0 ? 18 : 15);
        tv_two.setTextSize(pos == 1 ? 18 : 15);
        tv_three.setTextSize(pos == 2 ? 18 : 15);
        tv_four.setTextSize(pos == 3 ? 18 : 15);
        iv_one.setVisibility(pos == 0 ? VISIBLE : INVISIBLE);
        iv_two.setVisibility(pos == 1 ? VISIBLE : INVISIBLE);
        iv_three.setVisibility(pos == 2 ? VISIBLE : INVISIBLE);
        iv_four.setVisibility(pos == 3 ? VISIBLE : INVISIBLE);
        tv_one.setTextColor(ContextCompat.getColor(context, pos == 0 ? R.color.color_513b1b_100 : R.color.color_8d795d_100));
        tv_two.setTextColor(ContextCompat.getColor(context, pos == 1 ? R.color.color_513b1b_100 : R.color.color_8d795d_100));
        tv_three.setTextColor(ContextCompat.getColor(context, pos == 2 ? R.color.color_513b1b_100 : R.color.color_8d795d_100));
        tv_four.setTextColor(ContextCompat.getColor(context, pos == 3 ? R.color.color_513b1b_100 : R.color.color_8d795d_100));
    }
}
