/*
 * Opens a ViewPager over file URIs stored as PickerBean JSON under the "long_image" preference,
 * starting at current_position. The selected paths come from the "picture_selected" extra.
 * tv_select edits the selection with the same limits as the grid. Every exit sends back both
 * "picture_selected" and "select_original", so the caller gets the list even on cancel.
 */
package com.raldator.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.PickerBean;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;

import java.util.ArrayList;

import app.ui.picker.loader.ImagePickerManager;

/**
 * Pages through the album photos handed over by PhotoPickerActivity.startPickerPreview (the URIs
 * under "long_image", starting at current_position); tv_select adds or removes the current photo
 * from the selection. Back returns the selection with RESULT_CANCELED, tv_complete with RESULT_OK.
 */
public class PickerPreviewActivity extends BaseActivity {
    public TextView tv_title;
    public TextView tv_select;
    public ViewPager vp_preview;
    public ArrayList<Uri> imageUris;
    public ArrayList<String> selected;
    public boolean selectOriginal;
    public int maxCount;
    public int minCount;
    public int currentPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The preference must already hold a PickerBean JSON written before this activity opens.
        imageUris = new Gson().fromJson(SPUtils.getInstance().getString("long_image"), PickerBean.class).getImageUri();
        // A missing extra gives an empty selection.
        selected = getIntent().getStringArrayListExtra("picture_selected");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        selectOriginal = getIntent().getBooleanExtra("select_original", false);
        // These defaults apply when the caller omits the extras: up to 999 photos, at least one.
        maxCount = getIntent().getIntExtra("max_count", 999);
        minCount = getIntent().getIntExtra("min_count", 1);
        currentPosition = getIntent().getIntExtra("current_position", 0);
        tv_title = findViewById(R.id.tv_title);
        tv_select = findViewById(R.id.tv_select);
        vp_preview = findViewById(R.id.vp_preview);
        // The adapter and listener are set before the current item, so the starting page is in
        // place before the first updateViews.
        vp_preview.setAdapter(new PreviewAdapter());
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateViews();
            }
        });
        // Moving to page 0 doesn't fire onPageSelected, so updateViews is called just below in
        // every case.
        vp_preview.setCurrentItem(currentPosition);
        updateViews();
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_select, R.id.tv_complete}, view -> {
            int id = view.getId();
            if (id == R.id.back_icon) {
                finishWithSelection(RESULT_CANCELED);
            } else if (id == R.id.tv_select) {
                toggleCurrent();
            } else if (id == R.id.tv_complete) {
                // 与“下一步”相同：少于最少张数时提示
                if (selected.size() < minCount) {
                    // The toast shows minCount, and the activity stays open.
                    ToastUtils.showShort(getString(R.string.least_num, minCount));
                    return;
                }
                finishWithSelection(RESULT_OK);
            }
        });
    }

    /**
     * Selection is kept as file paths, as in the grid; the preview URIs are file URIs.
     */
    public final String currentPath() {
        // The URI's path is used so the key matches the grid's file paths, e.g. a file URI for
        // /x/a.jpg gives "/x/a.jpg".
        return imageUris.get(currentPosition).getPath();
    }

    public final void toggleCurrent() {
        String path = currentPath();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showShort(getString(R.string.max_num, maxCount));
            return;
        } else {
            selected.add(path);
        }
        updateViews();
    }

    public final void updateViews() {
        // At page index 2 of 10 this shows "3/10".
        tv_title.setText((currentPosition + 1) + "/" + imageUris.size());
        int index = selected.indexOf(currentPath());
        tv_select.setSelected(index >= 0);
        // The label shows the photo's place in the selection, e.g. index 0 shows number 1.
        tv_select.setText(index >= 0 ? getString(R.string.selected_num, index + 1) : getString(R.string.select));
    }

    /**
     * The result code is the only difference between cancel and complete; the caller decides
     * whether to keep the list.
     */
    public final void finishWithSelection(int resultCode) {
        Intent data = new Intent();
        data.putStringArrayListExtra("picture_selected", selected);
        data.putExtra("select_original", selectOriginal);
        setResult(resultCode, data);
        finish();
    }

    /**
     * System back behaves exactly like back_icon.
     */
    @Override
    public void onBackPressed() {
        finishWithSelection(RESULT_CANCELED);
    }

    public class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the activity's imageUris, which must be loaded before the adapter is set.
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so the key compares by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = ImagePickerManager.getInstance().getEngine().createImageView(container.getContext());
            // FIT_CENTER overrides the engine's CENTER_CROP so the whole photo is visible.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImagePickerManager.getInstance().getEngine().load(imageView, imageUris.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages out of the pager's kept range are removed from the container.
            container.removeView((View) object);
        }
    }
}
