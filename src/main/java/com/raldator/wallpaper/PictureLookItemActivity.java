/*
 * Shows a swipeable full-screen preview of several image files whose names arrive as one
 * comma-separated DATA string. initData splits the names, puts PictureItemAdapter on the pager and
 * fades the container in, after which toggleBars slides the title bar in and shows the status bar.
 * Each tap on a page calls toggleBars, which moves the title bar, the container padding and the
 * status bar together, tracked by barsShown and paddingState. Only a title bar takes part; there
 * is no bottom bar and no saving here.
 */
package com.raldator.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.widget.picker.PicturePreviewPageView;
import com.raldator.wallpaper.widget.picker.PreviewViewPager;
import com.bfy.adlibrary.R;

import app.ui.picker.loader.ImagePickerManager;
import app.reward.FileUtil;
import com.raldator.wallpaper.widget.picker.subsamplingview.ImageEventListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;

public class PictureLookItemActivity extends BaseActivity {
    @BindView(com.p7d9.mks.s4o9.R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(com.p7d9.mks.s4o9.R.id.tv_title)
    public TextView tv_title;
    @BindView(com.p7d9.mks.s4o9.R.id.viewpager)
    public PreviewViewPager viewPager;
    @BindView(R.id.container)
    public FrameLayout containerView;
    public ImageView loadingView;
    /**
     * 0 while the container keeps its padding, 1 after hidePadding cleared it; it starts at 0.
     */
    public int paddingState;
    public int currentIndex;
    /**
     * 1 while the title bar and status bar are shown, 0 while hidden.
     */
    public int barsShown = 1;

    public String[] fileNames;
    public PictureItemAdapter adapter;

    /**
     * The URI argument is not used: the container always fades from 0 to 1 over 280 ms.
     * enterFullscreen already hid the status bar, and the end listener sets barsShown to 0 again
     * before toggleBars, so that call always takes the show branch.
     */
    public final void startEnterAnimation(Uri currentPhotoUri) {
        enterFullscreen();
        containerView.setAlpha(0f);
        containerView.animate()
                .alpha(1f)
                .setDuration(280)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ImmersionBar.hideStatusBar(getWindow());
                        barsShown = 0;
                        toggleBars();
                    }
                })
                .start();
    }

    @Override
    public int getLayoutId() {
        return com.p7d9.mks.s4o9.R.layout.activity_picture_look_item;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 禁用侧滑返回
        setSwipeBackEnable(false);
        // A null DATA extra throws here. split drops trailing empty strings, so "a,b," gives two
        // names, while an empty string gives one empty name.
        fileNames = getIntent().getStringExtra("DATA").split(",");
        loadingView = ImagePickerManager.getInstance().getEngine().createPlaceholderView(this);
        containerView.addView(loadingView);
        // Defaults to 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("current_position", 0);
        adapter = new PictureItemAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIndex);
        startEnterAnimation(FileUtil.findImageUri(PictureLookItemActivity.this, FileUtil.appPath(fileNames[viewPager.getCurrentItem()])));
        updateTitle();
        setupBackButton();
    }

    public final void enterFullscreen() {
        ImmersionBar.hideStatusBar(getWindow());
        barsShown = 0;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Every page shares this listener, so any tap shows or hides the bars.
     */
    public View.OnClickListener clickListener = v -> toggleBars();

    public class PictureItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return fileNames.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PicturePreviewPageView pageView = new PicturePreviewPageView(container.getContext());
            pageView.setMaxScale(15);
            pageView.setOnClickListener(clickListener);
            pageView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {
                @Override
                public void onImageReady(int width, int height) {
                    if (isFinishing()) {
                        return;
                    }
                    // Only the page on screen removes the placeholder and enables swiping; a
                    // neighbour page that loads first changes neither.
                    if (position == currentIndex && loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });
            // Files are resolved through FileUtil.cropPath here, not appPath as in
            // PictureLookActivity.
            pageView.setOriginImage(ImageSource.uri(FileUtil.cropPath(fileNames[position])));
            pageView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageView.setTag(position);
            return pageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public final void hidePadding() {
        if (paddingState == 0) {
            paddingState = 1;
            // Unlike PictureLookActivity, the padding here is on the container, not on the pager.
            containerView.setPadding(0, 0, 0, 0);
        }
    }

    public final void restorePadding() {
        if (paddingState == 1) {
            // Restores side padding of 10, top 98 and bottom 10 dp, clearing the space
            // under the title bar.
            containerView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(98), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            paddingState = 0;
        }
    }

    public final void hideTopBar() {
        navigationView.animate().translationY(-navigationView.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    public final void showTopBar() {
        navigationView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    public void setupBackButton() {
        setClickListeners(new int[]{com.p7d9.mks.s4o9.R.id.back_icon}, view -> {
            // Taps that isRapidCall reports are dropped.
            if (BaseActivity.isRapidCall()) {
                return;
            }
            if (view.getId() == com.p7d9.mks.s4o9.R.id.back_icon) {
                finish();
            }
        });
    }

    /**
     * For example, from barsShown 1 it hides the title bar, clears the padding, hides the status
     * bar and sets 0; the next call reverses all three.
     */
    public final void toggleBars() {
        if (barsShown == 1) {
            hideTopBar();
            hidePadding();
            ImmersionBar.hideStatusBar(getWindow());
            barsShown = 0;
        } else {
            showTopBar();
            restorePadding();
            ImmersionBar.showStatusBar(getWindow());
            barsShown = 1;
        }
    }

    public final void updateTitle() {
        // For example, index 1 of 4 names shows "2/4".
        tv_title.setText((currentIndex + 1) + "/" + fileNames.length);
    }
}
