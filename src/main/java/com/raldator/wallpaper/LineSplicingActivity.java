/*
 * Shows the images whose paths arrive in the EXTRA_RESULT_SELECTION extra as a vertical list, each
 * sized to the screen width with its aspect ratio kept, and stitches them into one long image on
 * save. A seek bar sets a height ratio from 5 to 100 percent, which the adapter applies to the
 * rows and the stitcher receives as scale. Sort mode is entered from img_line_sort and shown by
 * tv_save's label, and in it rows can be dragged through the ItemTouchHelper or the whole list
 * reversed. Saving checks the storage permissions, runs the stitch on a shared executor, writes
 * the file, records its name, finishes the other activities except MainActivity and opens
 * PictureLookActivity. The saving flag and mergedBitmap block repeat saves and decide whether
 * onDestroy or the save task frees the stitcher's memory.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.wallpaper.adapter.LineSplicingAdapter;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.LineSplicingBean;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.wallpaper.widget.range.RangeSeekBar;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;

import app.drag.DragTouchCallback;
import app.drag.DragStateListener;
import app.reward.PrivacyCallback;
import app.reward.PhotoRealmManager;
import app.reward.RewardDialogs;
import app.reward.FileUtil;
import app.reward.LongImageStitcher;
import com.raldator.wallpaper.widget.range.OnRangeChangedListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LineSplicingActivity extends BaseActivity implements DragStateListener {
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;
    @BindView(R.id.ll_sort)
    public LinearLayout ll_sort;
    @BindView(R.id.rl_height)
    public RelativeLayout rl_height;
    /**
     * Created in initAdapter around a DragTouchCallback; onDragStateChange uses it to start the
     * drags that the adapter requests.
     */
    public ItemTouchHelper itemTouchHelper;
    public LineSplicingAdapter adapter;
    /**
     * Mirrors the bar's value, kept between 5 and 100 by the bar listener and by the plus and
     * minus buttons.
     */
    public int heightPercent;
    /**
     * heightPercent divided by 100, e.g. 14 gives 0.14; it goes to the adapter for display and to
     * the stitcher on save.
     */
    public float scale;
    /**
     * Current row order. The same list instance is handed to the adapter and later to the
     * stitcher, so reversing it changes the order that gets stitched.
     */
    public List<LineSplicingBean> beans;
    /**
     * Both must be granted before a save starts; request code 100 is used when asking for them.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Set from the launching intent; initAdapter iterates it, so the extra must be present.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Non-null once a stitch has been produced; startSave then refuses further saves, and
     * onDestroy recycles it.
     */
    public Bitmap mergedBitmap;
    /** True from the save tap until its task has ended. */
    public volatile boolean saving;
    /**
     * Static, so one pool serves every instance of this screen. It keeps 3 core threads and grows
     * to at most 5 only once 50 tasks are already queued, and those extra threads end after one
     * idle second. Under the default policy, a task arriving when both the threads and the queue
     * are full is rejected with RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            3,
            5,
            1L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(50)
    );

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_splicing;
    }

    /**
     * Reads only the file's dimensions and writes the display size into the given bean, returning
     * that same bean; an empty or null path leaves it untouched.
     */
    public final LineSplicingBean fillImageSize(LineSplicingBean bean) {
        if (TextUtils.isEmpty(bean.path)) {
            return bean;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the header only, so no pixel memory is allocated for the source image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.path, options);

        // The display width is the screen width minus 32 dp, and the height keeps the
        // source aspect ratio. For example, a width of 1000 and a 2000x1000 source give a height
        // of 500.
        bean.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0F);
        bean.height = (int) (bean.width * ((float) options.outHeight / options.outWidth));

        return bean;
    }

    /**
     * Runs on the shared executor, off the UI thread. An OutOfMemoryError from stitching is
     * caught, and the stitcher's memory is released on the UI thread before the size-limit toast
     * is shown. If the screen was destroyed meanwhile, the stitcher's memory is released here.
     */
    public Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            try {
                // mergedBitmap is assigned before saving, so startSave ignores every later tap
                // once a stitch has been saved. If stitching throws or the file cannot be written,
                // the field ends null and a retry is allowed.
                mergedBitmap = LongImageStitcher.getInstance().stitch(beans, scale);
                // Called on the executor thread, so the file is written off the UI thread.
                saveAndShow(mergedBitmap);
            } catch (OutOfMemoryError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LongImageStitcher.getInstance().recycle();
                        System.gc();
                        ToastUtils.showShort(getString(R.string.toast_image_max_tip));
                    }
                });
            } finally {
                // Cleared in the finally block, so success, OutOfMemoryError and any other throw
                // all end the save; a later tap can then retry when mergedBitmap is null.
                saving = false;
                if (isDestroyed()) {
                    LongImageStitcher.getInstance().recycle();
                }
            }
        }
    };

    /**
     * Writes the bitmap through FileUtil, which signals failure with null. On success it records
     * the file name with PhotoRealmManager, finishes every activity other than MainActivity and
     * opens PictureLookActivity for the new file.
     */
    public final void saveAndShow(Bitmap bitmap) {
        File saveFile = FileUtil.saveBitmap(bitmap);
        if (saveFile == null) {
            mergedBitmap = null;
            ToastUtils.showShort(getString(R.string.toast_save_fail));
        } else {
            PhotoRealmManager.getInstance().saveUrl(saveFile.getName(), 1);
            ActivityUtils.finishOtherActivities(MainActivity.class, true);

            List<PhotoRealmBean> photoRealmBeans = new ArrayList<>();
            PhotoRealmBean photoRealmBean = new PhotoRealmBean();
            photoRealmBean.setUrl(saveFile.getName());
            photoRealmBeans.add(photoRealmBean);
            // The viewer receives MODIFY as false, and DATA as a JSON array holding one
            // PhotoRealmBean that carries only the saved file name.
            startActivity(new Intent(this, PictureLookActivity.class).putExtra("MODIFY", false).putExtra("DATA", new Gson().toJson(photoRealmBeans)));
        }
    }

    /**
     * Wires the height bar, reads the selected paths, builds the list and its drag support, sets
     * the starting height and binds the buttons.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        onSaveResult("004_.2.0.0_ad4");
        // Shows the bar's indicator value as a whole number.
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float is truncated, e.g. 14.9 becomes 14.
                int value = (int) leftValue;
                // The line height never goes below 5
                if (value < 5) {
                    seekBar.setProgress(5);
                    return;
                }

                heightPercent = value;
                scale = value / 100f;
                // Every row is rebound, so the new ratio shows at once.
                adapter.setHeightRatio(scale);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        selectedPaths = getIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initAdapter();
        // Moved only after initAdapter, because the bar listener dereferences adapter; 14 gives a
        // starting scale of 0.14.
        seekBar.setProgress(14);
        bindClicks();
    }

    /**
     * Called by the adapter through setDragListener; it passes the row's holder to ItemTouchHelper
     * to start dragging that row.
     */
    @Override
    public void onDragStateChange(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Returns false at the first permission not granted, so it is true only when both storage
     * permissions are held.
     */
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) return false;
        }
        return true;
    }

    /**
     * Builds one bean per path in the selection's order and sizes each before it is listed. It
     * then creates the adapter, connects drag handling and attaches the adapter to the list.
     */
    public final void initAdapter() {
        beans = new ArrayList<>();
        for (String path : selectedPaths) {
            LineSplicingBean bean = new LineSplicingBean();
            bean.path = path;
            fillImageSize(bean);
            beans.add(bean);
        }
        adapter = new LineSplicingAdapter(this, beans);
        adapter.setDragListener(this);
        DragTouchCallback callback = new DragTouchCallback(this, adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When a permission is missing, it only shows the storage dialog and returns; the dialog's
     * agree choice asks for the permissions with code 100, and the save needs another tap.
     * Otherwise it marks the save as running on the UI thread before queuing saveTask, so a second
     * tap that comes before the task starts is already ignored.
     */
    public final void startSave() {
        if (!hasPermissions()) {
            RewardDialogs.showStoragePermissionDialog(this, 5, new PrivacyCallback() {
                @Override
                public void onAgree() {
                    ActivityCompat.requestPermissions(LineSplicingActivity.this, permissions, 100);
                }

                @Override
                public void onDisagree() {

                }
            });
            return;
        }

        // A save is already in progress or done
        if (saving || mergedBitmap != null) {
            return;
        }
        saving = true;

        ToastUtils.showShort(getString(R.string.save_tip));
        executor.execute(saveTask);
    }

    /**
     * One listener serves six views, and calls that isRapidCall flags are dropped. tv_save's label
     * doubles as the mode flag: it reads the save string in normal mode and the complete string in
     * sort mode.
     */
    public void bindClicks() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.img_del, R.id.img_add, R.id.img_line_sort, R.id.ll_sort}, v -> {
            if (isRapidCall()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    // In sort mode, back leaves sort mode; otherwise it closes the screen.
                    if (!getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        exitSortMode();
                    } else {
                        finish();
                    }
                    break;
                case R.id.img_add:
                    // Keeps heightPercent within 5..100 before pushing it to the bar. The listener
                    // then recomputes the scale from the bar's value.
                    if (heightPercent < 100) heightPercent++;
                    seekBar.setProgress(heightPercent);
                    break;
                case R.id.img_del:
                    if (heightPercent > 5) heightPercent--;
                    seekBar.setProgress(heightPercent);
                    break;
                case R.id.img_line_sort:
                    enterSortMode();
                    break;
                case R.id.ll_sort:
                    // Reverses the list in place, so a second tap restores the earlier order.
                    Collections.reverse(beans);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_save:
                    // In normal mode the button saves; in sort mode it confirms the order and
                    // leaves sort mode.
                    if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        startSave();
                    } else {
                        exitSortMode();
                    }
                    break;
            }
        });
    }

    /**
     * Shows the height controls, hides the sort bar, restores the save label and rebinds every row
     * out of sort mode; enterSortMode does the reverse.
     */
    public final void exitSortMode() {
        rl_height.setVisibility(View.VISIBLE);
        ll_sort.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.save));
        adapter.setSortMode(false);
        adapter.notifyDataSetChanged();
    }

    public final void enterSortMode() {
        ll_sort.setVisibility(View.VISIBLE);
        rl_height.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.complete));
        adapter.setSortMode(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: back first leaves sort mode before it can close the screen.
        if (!getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
            exitSortMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Frees the stitched bitmap and the stitcher's buffers when the screen is destroyed. A save
     * task still running at that point frees them itself when it ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saving) {
            return;
        }
        if (mergedBitmap != null) {
            // A bitmap left from a completed stitch is recycled here.
            mergedBitmap.recycle();
        }
        LongImageStitcher.getInstance().recycle();
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 || grantResults.length > 0) {
        }
    }
}
