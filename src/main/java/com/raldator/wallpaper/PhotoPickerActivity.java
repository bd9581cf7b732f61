/*
 * Lets the user browse device albums in a photo grid and pick photos, then either passes the
 * picked paths on to line splicing or returns them as the activity result, depending on the launch
 * mode. initData reads row count, minimum count, mode and an optional SelectionFilter from the
 * intent before initViews builds the grid, so that order matters. PhotoListController drives the
 * grid and holds the selected paths, while AlbumListController fills a popup list whose choice
 * reloads the grid from another album. In mode 1 a tap can lead to PickerPreviewActivity under
 * request code 100, and its result either updates the selection or finishes this screen; in mode 2
 * a tap opens ImageSplitterActivity for that single file.
 */
package com.raldator.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.app.app;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.AlbumBean;
import com.raldator.wallpaper.bean.AnchorInfo;
import com.raldator.wallpaper.bean.PhotoBean;
import com.raldator.wallpaper.bean.PickerBean;
import com.raldator.wallpaper.widget.picker.SquareRelativeLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;

import app.ui.picker.adapter.PhotoAdapter;
import app.ui.picker.loader.AlbumListController;
import app.ui.picker.loader.PhotoListController;
import app.ui.picker.loader.PickerCallback;
import app.ui.picker.loader.SelectionCallback;
import app.ui.picker.loader.SelectionFilter;
import app.ui.picker.widget.decoration.SpacingItemDecoration;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity implements PickerCallback {

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_next)
    public TextView tv_next;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Album list content, inflated in initViews and handed to the PopupWindow the first time the
     * popup is shown.
     */
    public View albumView;
    public PopupWindow albumPopup;
    public ListView albumListView;
    public GridLayoutManager layoutManager;
    /**
     * Passed to the controller as its maximum count; set to 999 in initData and set again by
     * applyMaxCountForVip.
     */
    public int maxCount;
    /**
     * Checked against the selected count when tv_next is pressed and forwarded to the preview as
     * min_count; defaults to 1.
     */
    public int minCount;
    public int rowCount;
    /**
     * Mode 1 routes taps toward the preview and keeps tv_next visible; mode 2 opens
     * ImageSplitterActivity on each tap and hides tv_next.
     */
    public int mode;
    /**
     * May be null; when it is set, confirmSelection must get its approval before finishing, and it
     * is also stored in the JSON handed to the preview.
     */
    public SelectionFilter fileChooseInterceptor;

    public final PhotoListController selectionManager = new PhotoListController();
    public final AlbumListController albumLoader = new AlbumListController();
    /**
     * Lets AlbumListController report the chosen album straight to selectAlbum.
     */
    public final AlbumListController.OnAlbumSelectedListener albumSelectListener = this::selectAlbum;
    public final PhotoAdapter.OnPhotoClickListener photoClickListener = new PhotoAdapter.OnPhotoClickListener() {
        @Override
        public void onPathChanged(String path) {
        }

        @Override
        public void onSelectionUpdated(String path) {
            // Renumbers the visible cells in selection order after the selection changes.
            updateVisibleItemNumbers();
        }

        @Override
        public void onPhotoClick(int position, PhotoBean photoBean, View view) {
            // The tap is dropped when BaseActivity.isRapidCall reports true.
            if (BaseActivity.isRapidCall()) return;
            if (mode == 1) {
                // When the controller later reports a non-empty URI list, the preview opens at
                // this position with an AnchorInfo built from the tapped view, and its result
                // comes back to onActivityResult under request code 100.
                selectionManager.setSelectionCallback(new SelectionCallback() {
                    @Override
                    public void onSelectionChanged(ArrayList<Uri> uris) {
                        if (!CollectionUtils.isEmpty(uris)) {
                            startPickerPreview(PhotoPickerActivity.this, uris, selectionManager.getSelected(), position, true, maxCount, rowCount, fileChooseInterceptor, AnchorInfo.newInstance(view), 100);
                        }
                    }
                    @Override
                    public void onSelectionCleared() {
                    }
                });

            } else if (mode == 2) {
                // Only the tapped file's path is passed, under FILE_PATH; no result is awaited.
                Intent intent = new Intent(PhotoPickerActivity.this, ImageSplitterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("FILE_PATH", photoBean.getFilePath());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // A VIP status broadcast applies the selection limit again without restarting the screen.
        if ("scrollShot_vip_update".equals(intent.getAction())) {
            applyMaxCountForVip();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Set before initViews, which passes it into the controller setup.
        maxCount = 999;
        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 3);
        minCount = getIntent().getIntExtra("PARAM_MIN_COUNT", 1);
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        fileChooseInterceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        // Must follow the extra reads, because initViews uses rowCount, maxCount and mode.
        initViews();
        registerActionReceiver(new String[]{"scrollShot_vip_update"});
        setClickListeners();
    }

    /**
     * Serves both as the album list callback and as the popup's dismiss handler. A null album only
     * turns the title arrow back down. A real album renames the title, reloads the grid from that
     * album and dismisses the popup, and the dismissal then calls back here with null.
     */
    public final void selectAlbum(AlbumBean albumBean) {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down, 0);
        if (albumBean == null) {
            return;
        }
        tv_title.setText(albumBean.getDisplayName());
        selectionManager.restartAlbum(albumBean);
        albumPopup.dismiss();
    }


    /**
     * start Photo Preview Activity
     *
     * @param currentPosition image position
     */
    public void startPickerPreview(Activity activity, ArrayList<Uri> imageUri, ArrayList<String> selectedList, int currentPosition,
                                   boolean selectOriginal, int maxCount, int spanCount, SelectionFilter fileChooseInterceptor, AnchorInfo anchorInfo, int reqCode) {
        PickerBean pickerBean = new PickerBean();
        pickerBean.setImageUri(imageUri);
        pickerBean.fileChooseInterceptor = fileChooseInterceptor;
        // The URI list and interceptor go through SPUtils storage under "long_image" as JSON rather
        // than as intent extras; the preview screen has to read that same key.
        SPUtils.getInstance().put("long_image", new Gson().toJson(pickerBean));
        Intent intent = new Intent(activity, PickerPreviewActivity.class);
        intent.putExtra("current_position", currentPosition);
        intent.putStringArrayListExtra("picture_selected", selectedList);
        intent.putExtra("select_original", selectOriginal);
        intent.putExtra("max_count", maxCount);
        // Takes min_count from this activity's field instead of a parameter, unlike max_count.
        intent.putExtra("min_count", minCount);
        intent.putExtra("row_count", spanCount);
        intent.putExtra("anchor_info", anchorInfo);
        // The result returns to onActivityResult under reqCode, and the photo tap passes 100.
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Complete the selection project and return to activity result
     *
     * @param selection selection Image path
     */
    public void finishWithResult(ArrayList<String> selection, boolean original, int resultCode) {
        // The caller that started this picker gets the paths under EXTRA_RESULT_SELECTION and the
        // original flag under EXTRA_RESULT_ORIGINAL.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selection);
        intent.putExtra("EXTRA_RESULT_ORIGINAL", original);
        setResult(resultCode, intent);
        finish();
    }

    public final void showToast(String message) {
        ToastUtils.showShort(message);
    }

    public final void confirmSelection(ArrayList<String> paths, boolean original, int resultCode) {
        // If the filter rejects, the screen stays open; the filter also receives this activity as
        // a PickerCallback.
        if (fileChooseInterceptor != null && !fileChooseInterceptor.accept(this, paths, original, resultCode, this)) {
            return;
        }
        finishWithResult(paths, original, resultCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the album popup is showing, touches that reach the activity window are dropped, so
        // the grid underneath gets none of them.
        if (null != albumPopup && albumPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void initViews() {
        // rowCount becomes the grid's column count.
        layoutManager = new GridLayoutManager(this, rowCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Needs the layout manager and decoration set first, since the controller takes over this
        // same RecyclerView.
        selectionManager.setup(this, recyclerView, photoClickListener,
                maxCount, rowCount, mode);

        // load all album images first
        selectionManager.selectAllAlbum(this);

        // Preselected paths from the launching intent are applied after the album load starts; a
        // missing or empty list leaves the selection as it is.
        ArrayList<String> list = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        if (!CollectionUtils.isEmpty(list)) {
            selectionManager.setSelected(list);
        }
        albumView = View.inflate(this, R.layout.dialog_system_album, null);
        albumListView = albumView.findViewById(R.id.listView);
        albumLoader.setup(this, albumListView, albumSelectListener);
        albumLoader.startLoading();

        // In mode 2 tv_next is hidden and the VIP limit is never applied here.
        if (mode == 2) {
            tv_next.setVisibility(View.GONE);
        } else {
            applyMaxCountForVip();
        }

    }

    public final void startLineSplicing() {
        Intent intent = new Intent(this, LineSplicingActivity.class);
        // Sends the current selection in the controller's order, under the same key the picker
        // uses for its own result.
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectionManager.getSelected());
        startActivity(intent);
    }

    public void setClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_title, R.id.tv_next}, view -> {
            if (BaseActivity.isRapidCall()) return;
            int id = view.getId();
            if (id == R.id.back_icon) {
                finish();
                return;
            }
            if (id == R.id.tv_next) {
                // Example: with minCount 2 and one photo selected, a toast with least_num
                // formatted with 2 appears and nothing opens.
                if (selectionManager.getSelected().size() < minCount) {
                    showToast(getResources().getString(R.string.least_num, minCount));
                    return;
                }
                startLineSplicing();
                return;
            }
            if (id == R.id.tv_title) {
                if (null != albumPopup && albumPopup.isShowing()) {
                    selectAlbum(null);
                    return;
                }
                // Opening the popup turns the title arrow up, and any later dismissal turns it
                // back down.
                showAlbumPopup();
                return;
            }
        });
    }

    public final void setTitleArrowUp() {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top, 0);
    }

    /**
     * update item numbers only
     */
    public final void updateVisibleItemNumbers() {
        // Only cells between the first and last visible positions are renumbered. Each number is
        // the path's 1-based place in the selected list, so with a selection of [a, b, c] the
        // visible cell tagged b shows 2.
        int first = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= end; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof SquareRelativeLayout) {
                SquareRelativeLayout cell = (SquareRelativeLayout) view;
                if (cell == null) continue;
                // Each cell's tag holds its file path, which is the key used to look it up in the
                // selection.
                String path = (String) cell.getTag();
                if (selectionManager.getSelected().contains(path)) {
                    cell.checkBox.setText(String.valueOf(1 + selectionManager.getSelected().indexOf(path)));
                    cell.checkBox.applyChecked(false);
                }
            }
        }
    }

    public final void showAlbumPopup() {
        if (null == albumPopup) {
            // The popup is built lazily on first use and then reused.
            albumPopup = new PopupWindow(albumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            albumPopup.setBackgroundDrawable(new BitmapDrawable());
            albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Every dismissal, including one from an outside touch, resets the title arrow
                    // through selectAlbum(null).
                    selectAlbum(null);
                }
            });
            albumPopup.setOutsideTouchable(true);
            albumPopup.setTouchable(true);
            albumPopup.setFocusable(true);
        }
        setTitleArrowUp();
        // The popup drops down below the navigationView bar.
        albumPopup.showAsDropDown(findViewById(R.id.navigationView));
    }

    public final void applyMaxCountForVip() {
        // Acts only when app reports an active VIP in mode 1; otherwise maxCount keeps its current
        // value.
        if (app.isVipActive()) {
            if (mode == 1) {
                maxCount = 999;
                selectionManager.setMaxCount(999);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 && grantResults.length <= 0) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code the photo tap passes to startPickerPreview.
        if (requestCode == 100) {
            // A null data intent leaves the selection unchanged.
            if (data != null) {
                ArrayList<String> selectedList = data.getStringArrayListExtra("picture_selected");
                boolean selectOriginal = data.getBooleanExtra("select_original", false);
                // A cancelled preview still hands back its list, so selections changed in the
                // preview carry over to the grid.
                if (resultCode == RESULT_CANCELED) {
                    selectionManager.setSelected(selectedList);
                } else if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK goes through confirmSelection, so the SelectionFilter can still
                    // stop the screen from finishing.
                    confirmSelection(selectedList, selectOriginal, Activity.RESULT_OK);
                }
            }
        }
    }
}
