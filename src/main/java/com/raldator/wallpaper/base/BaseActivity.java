/*
 * Abstract base screen that wires a layout and setup hook into the parent activity lifecycle and
 * supplies shared helpers. getBaseLayout and initBaseView hand off to the subclass's getLayoutId
 * and initData, after touch effects and white bar styling are applied. Image saving downloads a
 * URL through Glide, copies the file into an app-named folder on external storage and reports the
 * outcome through onSaveResult, with a loading dialog shown throughout. Broadcasts, EventBus
 * messages and permission results are forwarded to overridable hooks or listener fields, and
 * onDestroy unregisters the receiver and the EventBus subscription.
 */
package com.raldator.wallpaper.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.wallpaper.app.app;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import app.reward.DialogFactory;
import app.reward.LoadingDialog;
import app.reward.MessageEvent;

import com.blankj.utilcode.util.AppUtils;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * Created lazily by showLoading and reused for the life of the activity.
     */
    public LoadingDialog loadingDialog;




    /**
     * Shows the loading dialog, then blocks on the Glide download on an io thread;
     * Integer.MIN_VALUE for both sides is Glide's original-size value. The result is handled on a
     * new thread and copied to the app-named folder as the current time in ms plus ".jpg", e.g.
     * 123456.jpg. A download error dismisses the dialog and shows the failure toast; after a copy,
     * copyFile dismisses it.
     */
    @SuppressLint("CheckResult")
    public static void saveImageFromUrl(BaseActivity activity, String url) {
        activity.showLoading();
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            com.bumptech.glide.RequestBuilder<File> requestBuilder = com.bumptech.glide.Glide.with(activity).downloadOnly();
            requestBuilder.load(url);
            emitter.onNext(requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe((Consumer<Object>) o -> {
                    File file = (File) o;
                    // A null file only dismisses the dialog and shows a toast.
                    if (file == null) {
                        activity.dismissLoading();
                        ToastUtils.showLong("图片保存失败，请重试。");
                        return;
                    }
                    File destination = new File(Environment.getExternalStorageDirectory(), AppUtils.getAppName());
                    // If the folder cannot be created, opening the output stream in copyFile
                    // throws and its failure toast is shown.
                    if (!destination.exists()) {
                        destination.mkdirs();
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File copy = new File(destination, fileName);
                    copyFile(activity, file, copy); // 复制图片文件
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy))); // 通知更新到图库
                }, throwable -> {
                    activity.dismissLoading();
                    ToastUtils.showLong("图片保存失败，请重试。");
                });
    }

    /**
     * Streams the file in 1 KB chunks. The success toast and onSaveResult run in finally only
     * after a complete copy; a member gets "121", anyone else "111".
     */
    public static void copyFile(BaseActivity activity, File src, File dst) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean copied = false;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; copied becomes true only when
            // the loop finishes without an exception.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            copied = true;
        } catch (Exception ex) {
            ToastUtils.showLong("图片保存失败，请重试。");
        } finally {
            // When a close throws IOException, the failure toast replaces the rest of this block,
            // so neither the success report nor dismissLoading runs.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
                if (copied) {
                    ToastUtils.showLong("图片保存成功");
                    if (!app.isVipActive()) {
                        activity.onSaveResult("111");
                    } else {
                        activity.onSaveResult("121");
                    }
                }
                activity.dismissLoading();
            } catch (IOException e) {
                ToastUtils.showLong("图片保存失败，请重试。");
            }
        }
    }

    /**
     * Non-static inner class, so it holds this activity; only intents with a non-null action reach
     * onBroadcastReceived.
     */
    public class IntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                onBroadcastReceived(context, intent);
            }
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 实现初始化
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * Empty hook for subclasses, called on the main thread for actions registered through
     * registerActionReceiver.
     */
    public void onBroadcastReceived(final Context context, final Intent intent) {
    }

    /**
     * Empty hook for subclasses, called only after a complete copy.
     */
    public void onSaveResult(String info) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver exists only if registerActionReceiver was called with a non-null array.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Only screens that called registerEventListener are subscribed, so other screens skip
        // unregistering.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Attaches one listener per id, each forwarding the clicked view to the same handler.
     */
    public void setClickListeners(@IdRes int[] ids, final ViewClickHandler handler) {
        for (@IdRes int id : ids) {
            findViewById(id).setOnClickListener(v -> handler.onClick(v));
        }
    }

    public interface ViewClickHandler {
        void onClick(View v);
    }

    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    @Override
    public void onPrepareCreate() {
        // Applies the touch effects configured in app's static block to this screen.
        TouchEffectsFactory.initTouchEffects(this);
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // initData runs after the white bar styling, so a subclass can restyle the bars there.
        setBarForWhite();
        initData(savedInstanceState);
    }

    @Override
    public void initAnylayerShow() {

    }


    public MessageEventListener eventListener;

    /**
     * Subscribes this activity to the default EventBus, then stores the listener that
     * onMessageEvent forwards to.
     */
    public void registerEventListener(MessageEventListener eventListener) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        this.eventListener = eventListener;
    }

    public interface MessageEventListener {
        void handleEvent(MessageEvent event);
    }

    /**
     * Creates the dialog once with an empty message and shows it only if hidden, so repeated calls
     * keep a single dialog on screen.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread for each MessageEvent posted to the default bus.
        eventListener.handleEvent(event);
    }

    public static long lastDebounceTime;

    /**
     * Static and synchronized, so one 500 ms window is shared by every BaseActivity screen and
     * thread: from 0, a call at 1000 is accepted, one at 1300 rejected and one at 1600 accepted.
     */
    public static synchronized boolean isRapidCall() {
        long current = System.currentTimeMillis();
        if (current - lastDebounceTime < 500L) {
            return true;
        }
        lastDebounceTime = current;
        return false;
    }

    /**
     * A null array registers nothing. One receiver is reused for every call, and each call adds
     * one more registration; onDestroy unregisters it.
     */
    public final void registerActionReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        if (receiver == null) {
            receiver = new IntentReceiver();
        }
        registerReceiver(receiver, intentFilter);
    }

    // 广播接受者
    public IntentReceiver receiver;

    // Receives the next permission result, for helpers that request permissions on this screen.
    public PermissionsResultListener permissionsListener;

    public interface PermissionsResultListener {
        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is not cleared after use, so it also receives later results on this screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsListener != null) {
            permissionsListener.onResult(requestCode, permissions, grantResults);
        }
    }
}
