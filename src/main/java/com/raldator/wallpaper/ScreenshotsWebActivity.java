/*
 * Loads the page named by the "urlstr" extra in an AgentWeb view and builds one tall screenshot of
 * it by scrolling the WebView one pixel at a time while MediaProjection mirrors the screen into an
 * ImageReader. Tapping start resets state, scrolls to the top and either asks for capture
 * permission or reuses the granted projection. scrollRunnable then advances scrollY and hands each
 * capture point to captureRunnable, whose ImageProcessTask crops the frame with ScreenshotCropper
 * and sews it onto the shared screenshot bitmap before reposting the scroll loop. Once stopCapture
 * sets stopRequested, the next frame is cropped as the remaining part and the result is passed to
 * CropActivity.
 */
package com.raldator.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.util.SewUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.p7d9.mks.s4o9.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.reward.ScreenshotCropper;
import app.core.image.transfer.BitmapBinder;
import ui.dialog.layer.DialogLayer;

import java.nio.ByteBuffer;

/**
 * 网页截屏
 */
public class ScreenshotsWebActivity extends BaseActivity {

    @BindView(R.id.tv_url)
    TextView tv_url;

    @BindView(R.id.ll_web)
    LinearLayout ll_web;

    @BindView(R.id.iv_reload)
    ImageView iv_reload;

    private String url;
    private String title;

    private AgentWeb agentWeb;

    private boolean pageLoaded;

    @BindView(R.id.rl_red_stroke)
    RelativeLayout rl_red_stroke;

    @BindView(R.id.cl_end)
    ConstraintLayout cl_end;

    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;

    @BindView(R.id.back_icon)
    ImageView back_icon;

    @BindView(R.id.tv_web_title)
    TextView tv_web_title;

    @BindView(R.id.ll_url_show)
    LinearLayout ll_url_show;

    // 在 Activity 中保存 Bitmap
    private Bitmap screenshot = null;
    /**
     * Null until the permission result arrives; once granted it is kept for later captures and
     * stopped only in onDestroy.
     */
    private MediaProjection mediaProjection = null;
    /**
     * Set by startScreenshot so the first run of scrollRunnable grabs a frame of the page top
     * before any scrolling, then cleared.
     */
    private boolean capturing;
    /**
     * Set by stopCapture; the scroll loop checks it after each step and schedules one last capture
     * instead of continuing.
     */
    private boolean stopped;
    /**
     * Chooses between the stitching branch and the remaining-part branch in ImageProcessTask, and
     * gates opening CropActivity; reset to false whenever scrolling starts.
     */
    private boolean stopRequested = false;
    /**
     * Pixels scrolled between captured frames; after layout it becomes the WebView height minus
     * 400, e.g. 1600 becomes 1200.
     */
    private int captureHeight = 500;
    /**
     * Overwritten with the WebView's measured height and used only to derive strideHeight.
     */
    private int captureOffset = 700;
    /**
     * Screen height minus the WebView height, 92dp and 72dp, passed to every crop; e.g. a 2400 px
     * screen, a 1600 px view and density 3 give 2400-1600-276-216 = 308.
     */
    private int strideHeight = 0;
    // 添加成员变量来跟踪完整的页面高度
    private float contentHeight;
    /**
     * Bottom of the visible area in page pixels when measured; the loop ends once viewBottom +
     * scrollY passes contentHeight.
     */
    private float viewBottom;
    /**
     * Current scroll position driven by the loop; startScreenshot resets it to 0.
     */
    private int scrollY;
    /**
     * Queue for the scroll loop; cleared in onStop and onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Kept apart from handler so scroll callbacks can be removed without dropping a pending frame
     * grab.
     */
    private Handler captureHandler = new Handler();

    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            processLatestImage();
        }
    };

    /**
     * One scroll step: it reposts itself every 2 ms until a capture point, then stops posting and
     * waits for ImageProcessTask to post it again after stitching.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Content height is re-read every step because the page can grow while scrolling; it
            // is only ever raised here.
            if (contentHeight < getWebView().getContentHeight() * getWebView().getScale()) {
                contentHeight = getWebView().getContentHeight() * getWebView().getScale();
            }
            // 页面内容高度与可视高度几乎相同，无需滚动截图
            if (Math.abs(contentHeight - getWebView().getHeight()) < 10) {
                // With the 10 px tolerance, content of 1605 px in a 1600 px view counts as fitting
                // one screen, so the dialog is shown and capture ends.
                showWebNotifyDialog(ScreenshotsWebActivity.this);
                handler.removeCallbacks(this);
                stopCapture();
                return; // 不再重复调度这个任务
            }
            // First frame is taken at scroll 0; its task does not repost this runnable, so the 300
            // ms delay is what starts the scrolling.
            if (capturing) {
                capturing = false;
                scheduleCapture();
                handler.removeCallbacks(this);
                handler.postDelayed(this, 300);
                return;
            }
            // Advances exactly one pixel per run.
            scrollY++;
            getWebView().scrollTo(0, scrollY);
            // After stopCapture, one final frame is taken at the current position and
            // ImageProcessTask appends it as the remaining part.
            if (stopped) {
                handler.removeCallbacks(this);
                scheduleCapture();
                return;
            }
            // A frame is taken each time scrollY reaches a multiple of captureHeight, e.g. 1200,
            // 2400, 3600; the scroll bar is hidden for that frame and re-enabled in onPostExecute.
            if (scrollY % captureHeight == 0) {
                getWebView().setVerticalScrollBarEnabled(false);
                handler.removeCallbacks(this);
                scheduleCapture();
            } else {
                handler.postDelayed(this, 2);
            }
            // 如果单一滑动刚好达到底部则停止
            if (contentHeight < viewBottom + scrollY) {
                // Only flags are set here; the final frame comes from the stopped branch on the
                // next run, or from a capture already scheduled above, which now takes the
                // remaining-part path.
                stopCapture();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshots_web;
    }

    /**
     * Non-cancelable dialog: view_web_notify and ivDismiss only dismiss it, while tvOpen closes
     * this activity.
     */
    public void showWebNotifyDialog(Context context) {
        DialogLayer dialog = DialogLayer.with(context);
        dialog.contentView(R.layout.dialog_web_notify);
        dialog.cancelable(false);
        dialog.backgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
        dialog.onClick(R.id.view_web_notify, (dialogHolder, view) -> dialogHolder.dismiss());
        dialog.onClick(R.id.tvOpen, (dialogHolder, view) -> {
            finish();
        });
        dialog.onClickToDismiss(R.id.ivDismiss);
        dialog.show();
    }

    /**
     * The bitmap travels in a BitmapBinder under the key "bitmap"; below API 18 putBinder is
     * unavailable and the bundle carries no bitmap.
     */
    private void openCropActivity(Bitmap screenshot) {
        Intent intent = new Intent(ScreenshotsWebActivity.this, CropActivity.class);
        Bundle bundle = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle.putBinder("bitmap", new BitmapBinder(screenshot));

        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Order matters: the url must be read before loading, and the ImageReader must exist before
     * any capture creates the virtual display.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        url = getIntent().getStringExtra("urlstr");
        showUrl();
        initAgentWeb();
        setupClickListeners();
        createImageReader();
    }

    private ImageReader imageReader;
    private ByteBuffer buffer;

    /**
     * Full-screen RGBA_8888 reader holding at most one image, so acquireLatestImage yields the
     * newest mirrored frame.
     */
    private void createImageReader() {
        imageReader = ImageReader.newInstance(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), PixelFormat.RGBA_8888, 1);
    }


    /**
     * pageLoaded keeps the start button refused until onPageFinished.
     */
    private void initAgentWeb() {
        pageLoaded = false;
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Keeps the stored url and address bar in step with redirects.
                        ScreenshotsWebActivity.this.url = url;
                        tv_url.setText(url);
                        ScreenshotsWebActivity.this.pageLoaded = true;
                        iv_reload.setVisibility(View.VISIBLE);
                        //滑动准备重置为0，防止误差
                        getWebView().scrollTo(0, 0);
                        // Posted so the measurements run after the WebView has been laid out.
                        getWebView().post(() -> {
                            // 在这里进行高度相关操作
                            int webViewHeight = getWebView().getMeasuredHeight();
                            captureOffset = webViewHeight;
                            strideHeight = ScreenUtils.getScreenHeight() - captureOffset - SizeUtils.dp2px(92) - SizeUtils.dp2px(72);
                            captureHeight = webViewHeight - 200 - 200;
                            contentHeight = getWebView().getContentHeight() * getWebView().getScale();
                            viewBottom = getWebView().getHeight() + getWebView().getScrollY();
                        });
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        ScreenshotsWebActivity.this.title = title;
                        // Empty, error or about:blank titles hide the bottom bar; otherwise the
                        // bar is shown and the same measurements are repeated after layout.
                        if (TextUtils.isEmpty(ScreenshotsWebActivity.this.title)
                                || "网页无法打开".equals(ScreenshotsWebActivity.this.title)
                                || "about:blank".equals(ScreenshotsWebActivity.this.title)) {
                            cl_bottom.setVisibility(View.GONE);
                        } else {
                            cl_bottom.setVisibility(View.VISIBLE);
                            getWebView().post(() -> {
                                // 在这里进行高度相关操作
                                int webViewHeight = getWebView().getMeasuredHeight();
                                captureOffset = webViewHeight;
                                strideHeight = ScreenUtils.getScreenHeight() - captureOffset - SizeUtils.dp2px(92) - SizeUtils.dp2px(72);
                                captureHeight = webViewHeight - 200 - 200;
                                contentHeight = getWebView().getContentHeight() * getWebView().getScale();
                                viewBottom = getWebView().getHeight() + getWebView().getScrollY();
                            });
                        }
                        super.onReceivedTitle(view, title);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private void showUrl() {
        tv_url.setText(url);
    }

    private WebView getWebView() {
        return agentWeb.getWebCreator().getWebView();
    }

    /**
     * Pending scroll and capture callbacks are removed and the previous result recycled, so a
     * restart begins with screenshot null, which the task treats as the first frame.
     */
    private void startScreenshot() {
        // 清除之前的任务
        handler.removeCallbacks(scrollRunnable);
        captureHandler.removeCallbacks(captureRunnable);
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
        scrollY = 0;
        stopped = false;
        capturing = true;
        rl_red_stroke.setVisibility(View.VISIBLE);
        cl_end.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        tv_web_title.setVisibility(View.VISIBLE);
        ll_url_show.setVisibility(View.GONE);
        //重置为顶部 防止在底部时，滑动截图达不到结束状态
        getWebView().scrollTo(0, 0);
        // Permission granted once is reused by later captures on this screen without prompting
        // again.
        if (mediaProjection == null) {
            // requestProjection returns at once if a request was already sent.
            requestProjection();
        } else {
            stopRequested = false;
            // createVirtualDisplay does nothing when a display already exists.
            createVirtualDisplay();
            handler.postDelayed(scrollRunnable, 200);
        }
    }

    /**
     * Removing first keeps at most one capture pending; the frame is grabbed 100 ms later.
     */
    private void scheduleCapture() {
        captureHandler.removeCallbacks(captureRunnable);
        captureHandler.postDelayed(captureRunnable, 100);
    }

    /**
     * A null image means no new frame yet, so the grab is retried in 100 ms; an exception is only
     * printed.
     */
    private void processLatestImage() {
        try {
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                scheduleCapture();
                return;
            }
            // 使用AsyncTask处理图像
            new ImageProcessTask().execute(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the frame into a Bitmap off the main thread, crops and sews it into screenshot, and
     * returns the shared result.
     */
    private class ImageProcessTask extends AsyncTask<Image, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Image... images) {
            if (images != null && images.length >= 1 && images[0] != null) {
                Image image = images[0];
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                buffer = planes[0].getBuffer();
                Bitmap bitmap;
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be padded: width 1080, pixelStride 4 and rowStride 4352 give rowPadding
                // 32, so the bitmap is 1088 wide and copyPixelsFromBuffer stays row-aligned.
                int rowPadding = rowStride - pixelStride * width;
                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // 裁剪和拼接逻辑
                if (!stopRequested) {
                    // 首次截图
                    if (screenshot == null) {
                        // First frame: cropped with arguments 0 and offset 0, and becomes the base
                        // image.
                        bitmap = ScreenshotCropper.cropForLayout(
                                ScreenshotsWebActivity.this.getApplicationContext(),
                                bitmap,
                                0,
                                0,
                                strideHeight
                        );
                        screenshot = bitmap;
                    }
                    // Later frames are cropped with argument 1, appended below, and the scroll
                    // loop is reposted to continue.
                    if (screenshot != bitmap) {
                        Bitmap current = ScreenshotCropper.cropForLayout(ScreenshotsWebActivity.this.getApplicationContext(), bitmap, 1, 0, strideHeight);
                        screenshot = SewUtils.sewBitmaps(screenshot, current);
                        handler.removeCallbacks(scrollRunnable);
                        handler.post(scrollRunnable);
                    }
                } else {
                    // 截取剩余部分
                    Bitmap cropped = ScreenshotCropper.cropForLayout(
                            ScreenshotsWebActivity.this.getApplicationContext(),
                            bitmap,
                            2,
                            scrollY % captureHeight,
                            strideHeight
                    );
                    screenshot = SewUtils.sewBitmaps(screenshot, cropped);
                }
                // The reader holds one image, so this frame must be closed before the next can be
                // acquired.
                image.close();
                if (screenshot != null) {
                    return screenshot;
                }
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (stopRequested) {
                openCropActivity(result);
            }
            getWebView().setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * Restores the browsing UI and sets both stop flags; pending callbacks are left to the loop.
     */
    private void stopCapture() {
        stopped = true;
        rl_red_stroke.setVisibility(View.GONE);
        cl_end.setVisibility(View.GONE);
        back_icon.setVisibility(View.VISIBLE);
        tv_web_title.setVisibility(View.GONE);
        ll_url_show.setVisibility(View.VISIBLE);
        stopRequested = true;
    }

    /**
     * A non-null projectionManager marks a request already sent, so repeated taps launch the
     * permission dialog once; a denial resets it.
     */
    private void requestProjection() {
        if (projectionManager != null) {
            return;
        }
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, 11);
    }

    private VirtualDisplay virtualDisplay;

    /**
     * Mirrors the whole screen at its size and density into the reader's surface; created once and
     * reused across captures.
     */
    private void createVirtualDisplay() {
        if (virtualDisplay == null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ScreenUtils.getScreenDensityDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        }
    }

    /**
     * Also closes the ImageReader, so this is for teardown only.
     */
    private void releaseVirtualDisplay() {
        if (virtualDisplay == null) {
            return;
        }
        virtualDisplay.release();
        virtualDisplay = null;
        if (imageReader != null) {
            imageReader.close();
        }
    }

    private MediaProjectionManager projectionManager;

    /**
     * Code 11 matches requestProjection; a grant starts scrolling the same way as the reuse branch
     * of startScreenshot, and a denial ends the capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK && data != null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                createVirtualDisplay();
                stopRequested = false;
                handler.postDelayed(scrollRunnable, 200);
            } else {
                projectionManager = null; // 没有获得Intent则重置
                stopCapture();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVirtualDisplay();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        captureHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null; // 清除 handler 的引用
        }
        if (screenshot != null) {
            screenshot.recycle(); // 明确释放 Bitmap 资源
            screenshot = null; // 清除引用
        }
    }

    /**
     * isRapidCall drops repeated taps before any button is handled.
     */
    public void setupClickListeners() {
        setClickListeners(new int[]{
                R.id.iv_increase, R.id.iv_toreduce, R.id.tv_start, R.id.back_icon, R.id.iv_reload, R.id.cl_end, R.id.rl_red_stroke
        }, v -> {
            if (isRapidCall()) {
                return;
            }
            int textZoom = agentWeb.getAgentWebSettings().getWebSettings().getTextZoom();
            switch (v.getId()) {
                // Refused only below 70, so the zoom can fall 100, 90, 80, 70, 60 and stops there.
                case R.id.iv_increase:
                    // 字号减小
                    if (textZoom < 70) {
                        ToastUtils.showShort(getString(R.string.toast_size_min));
                        return;
                    }
                    agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(textZoom - 10);
                    break;
                // Refused only above 130, so the highest reachable zoom is 140.
                case R.id.iv_toreduce:
                    // 字号增大
                    if (textZoom > 130) {
                        ToastUtils.showShort(getString(R.string.toast_size_max));
                        return;
                    }
                    agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(textZoom + 10);
                    break;
                case R.id.tv_start:
                    // 开始
                    if (!pageLoaded) {
                        ToastUtils.showShort(getString(R.string.toast_url_loading));
                        return;
                    }
                    startScreenshot();
                    break;
                case R.id.back_icon:
                    // 返回
                    finish();
                    break;
                // Reload waits for onPageFinished again and resets the zoom to 100.
                case R.id.iv_reload:
                    // 重新加载
                    pageLoaded = false;
                    iv_reload.setVisibility(View.GONE);
                    getWebView().reload();
                    agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(100);
                    break;
                case R.id.cl_end:
                    // 结束
                    stopCapture();
                    break;
            }
        });
    }

    /**
     * Forwards pause and resume to AgentWeb so the page follows the activity lifecycle.
     */
    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPrepareCreate() {
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }

    /**
     * Leaving the screen drops queued scroll steps and stops the capture.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        //页面回退时，停止滚动
        stopCapture();
    }

    /**
     * Frees the last stitched bitmap when the screen returns; the next start builds a new one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
    }
}
