/*
 * A fragment that shows a two-column grid of images with an upgrade button that VIP users don't
 * see, plus a static helper for a tips dialog that blocks the user. initView wires the click,
 * builds the grid and sets the button's visibility, then repeats the refresh on events of type 0.
 * The static fields are shared by every instance: showAdTips fills dialog and rotateIcon when its
 * view binds and clears them on dismissal, onDestroy clears them together with the AudioPlayer
 * listeners, and the pause and resume callbacks flip isResumed.
 */
package com.raldator.wallpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.view.FreePlayView;
import com.p7d9.mks.s4o9.R;

import app.adapter.ImageListAdapter;
import com.raldator.wallpaper.base.BaseFragment;
import app.reward.AudioPlayer;
import app.reward.RewardDialogs;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;

public class FreeFragment extends BaseFragment {
    public ImageListAdapter imgAdapter;
    @BindView(R.id.rv_free_img)
    public RecyclerView rv_free_img;
    @BindView(R.id.iv_free_up_vip)
    public ImageView iv_free_up_vip;
    @BindView(R.id.free_play_view)
    public FreePlayView free_play_view;

    /**
     * Static, so it reflects whichever instance paused or resumed last; it starts as true before
     * any lifecycle call.
     */
    public static boolean isResumed = true;
    /**
     * Static handles to the shown tips dialog; its dismissal and onDestroy set them to null.
     */
    public static DialogLayer dialog;
    /**
     * Read by the dismissal listener to stop the spin.
     */
    public static ImageView rotateIcon;

    /**
     * Shows a tips dialog with a spinning icon; the spin is stopped when it is dismissed.
     */
    public static void showAdTips(Context context, String message) {
        DialogLayer adDialog = DialogLayer.with(context);
        adDialog.contentView(R.layout.dialog_ad_tips);
        // Neither a touch outside nor the back key closes the dialog, so it stays until code
        // dismisses it, for example through the static dialog handle.
        adDialog.cancelableOnTouchOutside(false);
        adDialog.cancelableOnBackKey(false);
        adDialog.onDismissListener(new Layer.OnDismissListener() {
                    @Override
                    public void onDismissed(DialogLayer tipDialog) {
                        FreeFragment.dialog = null;
                        rotateIcon = null;
                    }

                    @Override
                    public void onDismissing(DialogLayer tipDialog) {
                        // The null check covers the case where onDestroy has already cleared the
                        // field.
                        ImageView icon = rotateIcon;
                        if (icon != null) {
                            icon.clearAnimation();
                        }
                    }
                });
        adDialog.bindData(new Layer.DataBinder() {
                    @Override
                    public void bindData(DialogLayer dialog) {
                        // The static handles are assigned when the content is bound, not when
                        // showAdTips is called.
                        FreeFragment.dialog = dialog;
                        rotateIcon = dialog.getView(R.id.iv_rote);
                        ((TextView) dialog.getView(R.id.tv_message)).setText(message);
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                        // setFillAfter keeps the last rotated frame when the animation ends
                        // instead of snapping back.
                        operatingAnim.setFillAfter(true);
                        rotateIcon.startAnimation(operatingAnim);
                    }
                });
        adDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_free;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initVipClick();
        initGrid();
        updateVipVisibility();
        setEventListener(event -> {
            // Only type 0 refreshes; it redraws every item and checks VIP state again, and other
            // types are ignored here.
            if (event.getType() == 0) {
                imgAdapter.notifyDataSetChanged();
                updateVipVisibility();
            }
        });
    }

    public final void initVipClick() {
        addClickListener(new int[]{R.id.iv_free_up_vip}, v -> {
            // Returns early when isFastClick reports true.
            if (FreeFragment.isFastClick()) return;

            if (v.getId() == R.id.iv_free_up_vip) {
                // requireActivity is cast to BaseActivity, so the host must be one or a
                // ClassCastException follows.
                RewardDialogs.showGetTimesDialog((BaseActivity) requireActivity(), "013");
            }
        });
    }


    public final void initGrid() {
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
        rv_free_img.setLayoutManager(gridLayoutManager);
        // The same BaseActivity cast applies to the adapter's host.
        imgAdapter = new ImageListAdapter((BaseActivity) requireActivity(), "", "限时免费/", 1);
        rv_free_img.setAdapter(imgAdapter);
    }

    public final void updateVipVisibility() {
        // clearBellIcon runs only in the VIP branch; the other branch shows the button again but
        // leaves the icon as it is.
        if (app.isVipActive()) {
            free_play_view.clearBellIcon();
            iv_free_up_vip.setVisibility(View.GONE);
        } else {
            iv_free_up_vip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static references, so a destroyed fragment's dialog and view, and the
        // player hooks its FreePlayView set, are not kept alive.
        dialog = null;
        rotateIcon = null;
        AudioPlayer.completionListener = null;
        AudioPlayer.changeListener = null;
        AudioPlayer.markerListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onResume.
        isResumed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }
}
