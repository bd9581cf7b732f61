/*
 * Shows three tool cards and routes their taps. Content screenshots opens an activity directly.
 * Line splicing and image splitting first check both storage permissions, then either start the
 * photo picker or request the permissions behind a consent dialog. The permissions array is shared
 * by checkPermissions and both requests, and request codes 98 and 99 tell the two pending actions
 * apart.
 */
package com.raldator.wallpaper.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.wallpaper.ContentScreenshotsActivity;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.view.ShotView;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;
import app.ui.picker.loader.PhotoPicker;
import app.reward.PrivacyCallback;
import app.reward.RewardDialogs;

public class ShotFragment extends BaseFragment {
    @BindView(R.id.shot_view_shot)
    public ShotView shot_view_shot;
    @BindView(R.id.shot_view_line_splicing)
    public ShotView shot_view_line_splicing;
    @BindView(R.id.shot_view_image_splitter)
    public ShotView shot_view_image_splitter;
    public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shot;
    }

    @Override
    public void initView(Bundle bundle) {
        // setData gives each card a distinct index, 0, 1 and 2, in card order.
        shot_view_shot.setData(0);
        shot_view_line_splicing.setData(1);
        shot_view_image_splitter.setData(2);
        setClickListeners();
    }

    public final boolean checkPermissions() {
        // Returns false at the first permission not granted, so true means both are held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void setClickListeners() {
        addClickListener(new int[]{R.id.shot_view_shot, R.id.shot_view_line_splicing, R.id.shot_view_image_splitter}, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick flags is dropped before any branch runs.
                if (isFastClick()) return;
                switch (v.getId()) {
                    case R.id.shot_view_shot: // 内容截图
                        startActivity(new Intent(requireActivity(), ContentScreenshotsActivity.class));
                        break;
                    case R.id.shot_view_line_splicing: // 无限长图
                        if (checkPermissions()) {
                            // Line splicing lets the picker take up to 9 images; the image
                            // splitter below allows at most one.
                            PhotoPicker selector = PhotoPicker.with(getActivity());
                            selector.setMode(1);
                            selector.setMaxCount(9);
                            selector.setTarget(2);
                            selector.start(0);
                        } else {
                            // Permissions are requested only on agreement. The result goes to the
                            // host activity's onRequestPermissionsResult with code 98, not back
                            // into this listener, so the picker is not opened here after a grant.
                            // Disagreeing ends the tap with nothing started.
                            RewardDialogs.showStoragePermissionDialog((BaseActivity) requireActivity(), 8, new PrivacyCallback() {
                                @Override
                                public void onAgree() {
                                    ActivityCompat.requestPermissions(requireActivity(), permissions, 98);
                                }

                                @Override
                                public void onDisagree() {
                                }
                            });
                        }
                        break;
                    case R.id.shot_view_image_splitter: // 图片分割
                        if (checkPermissions()) {
                            PhotoPicker selector = PhotoPicker.with(getActivity());
                            selector.setMode(2);
                            selector.setMinCount(0);
                            selector.setMaxCount(1);
                            selector.setTarget(1);
                            selector.start(0);
                        } else {
                            // Same flow as line splicing, but with dialog argument 88 and request
                            // code 99, so the result for this action can be told apart.
                            RewardDialogs.showStoragePermissionDialog((BaseActivity) requireActivity(), 88, new PrivacyCallback() {
                                @Override
                                public void onAgree() {
                                    ActivityCompat.requestPermissions(requireActivity(), permissions, 99);
                                }

                                @Override
                                public void onDisagree() {
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

}
