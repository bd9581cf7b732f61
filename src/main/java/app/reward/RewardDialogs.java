/*
 * Builds the modal dialogs of a reward-task chain and plays the rewarded video ads that unlock
 * each step. showGetTimesDialog leads to showTwoTaskDialog, then showThreeTaskDialog, and finally
 * showVipDialog; closing a task dialog detours through showTaskLastDialog. Each step calls
 * showRewardVideo, which shows a loading dialog and a 4-second fallback timer, then runs a
 * RewardSuccessListener once the ad closes fully watched. All methods share the static timer
 * field, which holds either a dialog's 5-second auto-claim countdown or the loading fallback. A
 * separate storage-permission prompt appears at most once for each flagged screen type.
 */
package app.reward;

import android.animation.Animator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.p7d9.mks.s4o9.R;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import ui.dialog.layer.DialogLayer;
import ui.dialog.layer.Layer;
import ui.dialog.layer.LayerAnimations;

public class RewardDialogs {

    /**
     * Produces day strings with a four-digit year, then a two-digit month and day, joined by
     * hyphens. SimpleDateFormat keeps mutable state, so this single shared instance must not be
     * used from several threads at once.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds only the most recently stored countdown. Each setTimer call or reward-video request
     * replaces it, so cancel() through this field stops whichever timer was installed last; an
     * earlier timer keeps running unless it was cancelled first.
     */
    public static CountDownTimer timer;
    /**
     * Read only by the loading fallback timers. There, 1 counts as success and runs the callback,
     * and any other value shows a failure toast and sets 2. A fully watched ad resets it to 0.
     */
    public static int rewardStatus = 0;

    public static int getRewardStatus() {
        return rewardStatus;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static int setRewardStatus(int rewardStatus) {
        RewardDialogs.rewardStatus = rewardStatus;
        return rewardStatus;
    }

    /**
     * Returns the timer passed in, so a call can be chained straight into start().
     */
    public static CountDownTimer setTimer(CountDownTimer timer) {
        RewardDialogs.timer = timer;
        return timer;
    }

    public static CountDownTimer getTimer() {
        return timer;
    }

    /**
     * Keeps showStoragePermissionDialog from stacking a second prompt. It is set just before the
     * dialog is built and cleared by both dismiss callbacks.
     */
    public static boolean dialogShowing = false;

    /**
     * Grants membership before any UI appears. It records event 103, stores vipEndTime as now plus
     * 2592000000 ms (30 × 24 × 3600 × 1000), and posts MessageEvent(0) on EventBus. Subscribers
     * therefore see the new state even if the dialog is never shown.
     */
    public static void showVipDialog(final BaseActivity activity) {
        activity.onSaveResult("103");
        //设置会员结束时间为 30 天后
        SPUtils.getInstance().put("vipEndTime", DateFormatUtil.formatDate(new Date().getTime() + 2592000000L));
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(0));

        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_vip);
        builder.backgroundBlurPercent(0.05f);
        // Touching outside and the back key are both disabled, so tvKnow is the only way out.
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_30));
        builder.gravity(Gravity.CENTER);
        builder.animDuration(1000L);

        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });

        // The listener is empty: onClickToDismiss already closes the dialog, and nothing else has
        // to happen.
        builder.onClickToDismiss(R.id.tvKnow, (dialog, v) -> {

        });

        builder.show();
    }

    /**
     * A loading-dialog variant of showRewardVideo with its own rewardType table. Types 1, 2 and 5
     * also save today's date under a per-feature preference key. Types 6 and 7 share one event
     * code. Type 3 and any other value record nothing when the ad shows.
     */
    public static void showLoadingRewardVideo(BaseActivity activity, int rewardType, RewardSuccessListener callback) {
        LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(activity, "加载中..");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Fallback in case the ad never reports being shown. After 4000 ms, with ticks logged at
        // 4, 3, 2 and 1 s, onFinish closes the loading dialog. It then runs the callback if
        // rewardStatus is 1, or shows a failure toast and sets the status to 2. Assigning the
        // field drops any task countdown reference stored there, so callers cancel that countdown
        // first.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (getRewardStatus() == 1) {
                    setRewardStatus(0);
                    callback.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort("加载失败，请重试");
                    setRewardStatus(2);
                }

            }
        }.start();

        // Dialog work and the success callback are posted through runOnUiThread, so they run on
        // the main thread whatever thread delivers these callbacks.
        BFYAdMethod.showRewardVideoAd(activity,
                true, BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson", ""),
                new RewardVideoAdCallBack() {
                    @Override
                    public void onShowRewardVideo(boolean b) {
                        if (rewardType == 1) {
                            activity.onSaveResult("008_.2.0.0_ad8");
                            // Overwrites any earlier day saved under this type's key with the
                            // current yyyy-MM-dd string.
                            String formatDate = getDateFormat().format(new Date());
                            PreferenceUtil.put("show_ad_record_splitter", formatDate);
                        } else if (rewardType == 2) {
                            activity.onSaveResult("005_.2.0.0_ad5");
                            String formatDate = getDateFormat().format(new Date());
                            PreferenceUtil.put("show_ad_record_line", formatDate);
                        } else if (rewardType == 4) {
                            activity.onSaveResult("024_.2.0.0_ad24");
                        } else if (rewardType == 5) {
                            activity.onSaveResult("002_.2.0.0_ad2");
                            String formatDate = getDateFormat().format(new Date());
                            PreferenceUtil.put("show_ad_record_screen", formatDate);
                        } else if (rewardType == 6 || rewardType == 7) {
                            activity.onSaveResult("021_.2.0.0_ad21");
                        }
                        identity(true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the 4-second fallback so it cannot report a load failure
                                // once the ad is on screen. The field is read when this runs, so
                                // if another timer was stored in the meantime, that one is
                                // cancelled instead.
                                getTimer().cancel();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onGetReward(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {

                    }

                    @Override
                    public void onCloseRewardVideo(boolean b) {
                        // b is true when the video was watched to the end: the status goes back to
                        // 0 and the step's callback moves the chain on. When false, only a toast
                        // explains that no reward is given, and the current dialog stays open.
                        if (b) {
                            setRewardStatus(0);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRewardSuccessShow();
                                }
                            });
                        } else {
                            ToastUtils.showShort("未看完，不能获取奖励！");
                        }
                    }
                });
    }

    /**
     * Forwards to showVipDialog. The chain's auto-claim paths call this name, while its button
     * paths call showVipDialog directly.
     */
    public static void showVipPrompt(final BaseActivity activity) {
        showVipDialog(activity);
    }

    /**
     * Entry dialog of the chain. It records the given type as an event. Then btn_get_pro plays
     * reward type 5 and, on success, opens the second task with show set to true, so no auto-claim
     * countdown runs from this path.
     */
    public static void showGetTimesDialog(final BaseActivity activity, final String type) {
        activity.onSaveResult(type);
        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_get_times);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80));
        builder.gravity(Gravity.CENTER);
        builder.animDuration(1000L);

        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });
        builder.bindData(new Layer.DataBinder() {
            @Override
            public void bindData(DialogLayer dialog) {
                TextView view = dialog.getView(R.id.tv_open);
                boolean showTime = true;
                if (!showTime) {
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }

            }
        });

        // The event is recorded before the network check, so a tap made while offline is still
        // counted.
        builder.onClick(R.id.btn_get_pro, (dialog, v) -> {
            activity.onSaveResult("011_.2.0.0_ad11");
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            // Dismissal waits for a watched ad; a failed or abandoned video leaves this dialog
            // open for another try.
            showRewardVideo(activity, 5, () -> {
                activity.onSaveResult("013_.2.0.0_ad13");
                dialog.dismiss();
                showTwoTaskDialog(activity, true);
            });
        });

        builder.onClick(R.id.rtl_adv_one, (dialog, v) -> {
            boolean showTime = true;
            if (showTime) {
                return;
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            activity.showLoading();
            showRewardVideo(activity, 5, () -> {
                activity.onSaveResult("013_.2.0.0_ad13");
                dialog.dismiss();
                showTwoTaskDialog(activity, true);
            });
        });

        // iv_close only dismisses this dialog; no task starts.
        builder.onClickToDismiss(R.id.iv_close);
        builder.show();
    }

    /**
     * Forwards to showThreeTaskDialog. AutoClaimTimer and the countdown in showTaskLastDialog
     * enter the third task through this name.
     */
    public static void showNextTaskDialog(BaseActivity activity, boolean showTime) {
        showThreeTaskDialog(activity, showTime);
    }

    /**
     * Shows a storage-permission explanation once for each screen type. Each listed showType maps
     * to one boolean preference. If that flag is already true, the user answered before, so only a
     * toast pointing to system settings appears. Types without a case, such as 3, have no flag, so
     * the prompt can show on every call. Both buttons set the same flag, so agreeing and refusing
     * both stop future prompts for that type.
     */
    public static void showStoragePermissionDialog(BaseActivity activity, int showType, PrivacyCallback callback) {
        switch (showType) {
            case 0:
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 1:
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 30:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 32:
                if (PreferenceUtil.getBoolean("is_SettingFragment2", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            //壁纸
            case 4:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 5:
                if (PreferenceUtil.getBoolean("LineSplicingActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 6:
                if (PreferenceUtil.getBoolean("PictureSaveCropActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 7:
                if (PreferenceUtil.getBoolean("RankingActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 8:
                if (PreferenceUtil.getBoolean("ShotFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 88:
                if (PreferenceUtil.getBoolean("ShotFragment8", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;

            case 9:
                if (PreferenceUtil.getBoolean("MediaUtil", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            default:
        }

        // This check comes after the flag switch, so an already-answered type still gets its toast
        // even while another prompt is open.
        if (dialogShowing) {
            //弹窗正在展示时不再弹出
            return;
        }
        dialogShowing = true;
        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_permission);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.backgroundColorInt(activity.getResources().getColor(R.color.color_000000_80));
        builder.gravity(Gravity.CENTER);
        // Clearing the flag in onDismissing as well lets a new prompt open while the old one is
        // still playing its exit animation.
        builder.onDismissListener(new Layer.OnDismissListener() {

            @Override
            public void onDismissing(DialogLayer dialog) {
                dialogShowing = false;
            }

            @Override
            public void onDismissed(DialogLayer dialog) {
                dialogShowing = false;
            }
        });
        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });

        // Chooses the explanation text. For example, showType 7 has a preference flag above but no
        // case here, so it gets the default text, as 3 or any unknown type does.
        builder.bindData(dialog -> {
            TextView view = dialog.getView(R.id.tvContent);
            String showText = "存储权限：保存下载的图片";
            switch (showType) {
                case 0:
                    showText = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n" +
                            "\n" +
                            "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；\n";
                    break;

                case 1:
                case 2:
                    showText = "存储权限：保存处理完成的图片！";
                    break;

                case 4:
                case 5:
                case 6:
                    showText = "存储权限：保存处理完成的图片！";
                    break;

                case 30:
                case 32:
                    showText = "存储权限：保存下载的图片";
                    break;

                case 8:
                case 88:
                    showText = "存储权限：获取本地图片进行图片处理！";
                    break;

                case 9:
                    showText = "存储权限：保存下载的MP3文件！";
                    break;

                default:
                    showText = "存储权限：保存下载的图片";
                    break;
            }

            view.setText(showText);
        });
        // Agree handler for tvKnow. In this onClick overload the listener comes first and the view
        // id after it. callback.onAgree() runs before dismiss, while dialogShowing is still true,
        // so a nested call to this method from onAgree returns early.
        builder.onClick((dialog, v) -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            callback.onAgree();
            dialog.dismiss();
            // Must stay in step with the check switch at the top and with the disagree handler. A
            // key spelled differently here would make the prompt reappear for that type. Type 0
            // also clears isFirst_show.
            switch (showType) {
                case 0:
                    PreferenceUtil.put("isFirst_show", false);
                    PreferenceUtil.put("is_splash_phone", true);
                    break;

                case 1:
                    PreferenceUtil.put("is_home_location", true);
                    break;

                case 2:
                    PreferenceUtil.put("is_Shard_Activity", true);
                    break;

                case 30:
                    PreferenceUtil.put("is_SettingFragment", true);
                    break;

                case 32:
                    PreferenceUtil.put("is_SettingFragment2", true);
                    break;

                case 4:
                    PreferenceUtil.put("is_WallPaperActivity", true);
                    break;

                case 5:
                    PreferenceUtil.put("LineSplicingActivity", true);
                    break;


                case 6:
                    PreferenceUtil.put("PictureSaveCropActivity", true);
                    break;


                case 7:
                    PreferenceUtil.put("RankingActivity", true);
                    break;

                case 8:
                    PreferenceUtil.put("ShotFragment", true);
                    break;

                case 88:
                    PreferenceUtil.put("ShotFragment8", true);
                    break;
                case 9:

                    PreferenceUtil.put("MediaUtil", true);
                    break;

                default:
            }
        }, R.id.tvKnow);


        // Disagree handler for tvNotKnow. It writes the same flags as the agree handler and
        // differs only in calling onDisagree, so a refusal is remembered just as consent is.
        builder.onClick((dialog, v) -> {
            if (BaseActivity.isRapidCall()) {
                return;
            }
            callback.onDisagree();
            dialog.dismiss();
            switch (showType) {
                case 0:
                    PreferenceUtil.put("isFirst_show", false);
                    PreferenceUtil.put("is_splash_phone", true);
                    break;

                case 1:
                    PreferenceUtil.put("is_home_location", true);
                    break;

                case 2:
                    PreferenceUtil.put("is_Shard_Activity", true);
                    break;

                case 30:
                    PreferenceUtil.put("is_SettingFragment", true);
                    break;

                case 32:
                    PreferenceUtil.put("is_SettingFragment2", true);
                    break;

                case 4:
                    PreferenceUtil.put("is_WallPaperActivity", true);
                    break;

                case 5:
                    PreferenceUtil.put("LineSplicingActivity", true);
                    break;


                case 6:
                    PreferenceUtil.put("PictureSaveCropActivity", true);
                    break;


                case 7:
                    PreferenceUtil.put("RankingActivity", true);
                    break;

                case 8:
                    PreferenceUtil.put("ShotFragment", true);
                    break;

                case 88:
                    PreferenceUtil.put("ShotFragment8", true);
                    break;
                case 9:

                    PreferenceUtil.put("MediaUtil", true);
                    break;

                default:

            }
        }, R.id.tvNotKnow);
        builder.show();
    }

    /**
     * Third task dialog. With show false, it starts a 5-second countdown in tv_open that plays
     * reward type 3 when it expires. With show true, the label keeps its drawable, and only
     * btn_get_pro starts the ad. Every success path dismisses this dialog and opens the membership
     * dialog.
     */
    public static void showThreeTaskDialog(final BaseActivity activity, boolean show) {
        activity.onSaveResult("102");
        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_task_three);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.animDuration(1000L);

        builder.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80));
        builder.gravity(Gravity.CENTER);

        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });
        builder.bindData(new Layer.DataBinder() {
            @Override
            public void bindData(DialogLayer dialog) {
                TextView view = dialog.getView(R.id.tv_open);
                if (!show) {
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                    view.setText("5s后自动领取");
                    // Ticks near 5000, 4000 … 1000 ms print 5s down to 1s; integer division
                    // truncates, so 4999 ms shows 4s. onFinish then starts the ad unless the
                    // device is offline. In that case the dialog stays open with no countdown
                    // running.
                    setTimer(new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            view.setText(millisUntilFinished / 1000 + "s后自动领取");
                        }

                        @Override
                        public void onFinish() {
                            if (!isNetworkAvailable(activity)) {
                                ToastUtils.showShort("网络连接异常！");
                                return;
                            }
                            activity.onSaveResult("017_.2.0.0_ad17");
                            showRewardVideo(activity, 3, () -> {
                                dialog.dismiss();
                                activity.onSaveResult("019_.2.0.0_ad19");
                                showVipPrompt(activity);
                            });
                        }
                    });
                    getTimer().start();
                }
            }
        });

        // Closing posts a 10 ms delayed task that stops the countdown and opens showTaskLastDialog
        // with task 2, which leads on to membership rather than back here. The cancel comes before
        // the new dialog opens, because that dialog's binder may store its own countdown in the
        // same field.
        builder.onClickToDismiss(R.id.iv_data_error_close, (dialog, view) -> new Handler().postDelayed(() -> {
            if (timer != null) {
                timer.cancel();
            }
            showTaskLastDialog(activity, 2, show);
        }, 10));

        // Cancels the auto-claim countdown first so it cannot start a second ad while this one
        // loads. showRewardVideo then overwrites the field with its loading fallback.
        builder.onClick(R.id.btn_get_pro, (dialog, view) -> {
            if (timer != null) {
                timer.cancel();
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            activity.onSaveResult("017_.2.0.0_ad17");
            showRewardVideo(activity, 3, () -> {
                dialog.dismiss();
                activity.onSaveResult("019_.2.0.0_ad19");
                showVipDialog(activity);
            });
        });
        // rtl_adv_one responds only in countdown mode (show false), and then behaves like
        // btn_get_pro.
        builder.onClick(R.id.rtl_adv_one, (dialog, view) -> {
            if (show) {
                return;
            }
            if (timer != null) {
                timer.cancel();
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            activity.onSaveResult("017_.2.0.0_ad17");
            showRewardVideo(activity, 3, () -> {
                dialog.dismiss();
                activity.onSaveResult("019_.2.0.0_ad19");
                showVipDialog(activity);
            });
        });
        builder.show();
    }


    /**
     * Second task dialog. TaskCountdownListener binds tv_open and, when show is false, installs an
     * AutoClaimTimer. Reward type 4 on success opens showThreeTaskDialog with the same show value,
     * so countdown mode carries through the chain.
     */
    public static void showTwoTaskDialog(final BaseActivity activity, boolean show) {
        activity.onSaveResult("101");
        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_task_two);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80));
        builder.gravity(Gravity.CENTER);
        builder.animDuration(1000L);

        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }

        });
        builder.bindData(new TaskCountdownListener(show, activity));

        // Uses task 1, so showTaskLastDialog returns to the third task after a watched ad.
        builder.onClickToDismiss(R.id.iv_data_error_close, (dialog, view) -> new Handler().postDelayed(() -> {
            if (timer != null) {
                timer.cancel();
            }
            showTaskLastDialog(activity, 1, show);
        }, 10));

        // Cancels the countdown before the network check, so an offline tap also stops the
        // auto-claim and leaves only the buttons.
        builder.onClick(R.id.btn_get_pro, (dialog, view) -> {
            if (timer != null) {
                timer.cancel();
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            activity.onSaveResult("014_.2.0.0_ad14");
            showRewardVideo(activity, 4, () -> {
                dialog.dismiss();
                activity.onSaveResult("016_.2.0.0_ad16");
                showThreeTaskDialog(activity, show);
            });
        });
        builder.onClick(R.id.rtl_adv_one, (dialog, view) -> {
            if (show) {
                return;
            }
            if (timer != null) {
                timer.cancel();
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            activity.onSaveResult("014_.2.0.0_ad14");
            showRewardVideo(activity, 4, () -> {
                dialog.dismiss();
                activity.onSaveResult("016_.2.0.0_ad16");
                showThreeTaskDialog(activity, show);
            });
        });
        builder.show();
    }


    /**
     * @param task 任务编号，为 1 时完成后进入下一个任务，否则开通会员
     */
    public static void showTaskLastDialog(final BaseActivity activity, int task, boolean show) {
        // task also serves as the rewardType for showRewardVideo, so task 1 records event 105 and
        // task 2 records event 106 when the ad shows. After success, task 1 resumes at the third
        // task, and any other value ends at the membership dialog.
        DialogLayer builder = DialogLayer.with(activity);
        builder.contentView(R.layout.dialog_task_last);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackKey(false);
        builder.backgroundColorInt(ContextCompat.getColor(activity, R.color.color_000000_80));
        builder.gravity(Gravity.CENTER);
        builder.animDuration(1000L);

        builder.contentAnim(new Layer.AnimProvider() {
            @Override
            public Animator inAnim(View view) {
                return LayerAnimations.createInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return LayerAnimations.createOutAnim(view);
            }
        });
        builder.bindData(dialog -> {
            TextView title = dialog.getView(R.id.tv_sure_title);
            ImageView iv_close = dialog.getView(R.id.iv_close);
            // Countdown mode hides iv_close, leaving the countdown and the ad buttons as the only
            // ways forward, and starts a 5-second auto-claim in tv_sure_title. Otherwise the title
            // names the remaining task: task 1 shows the second-task text, and every other value
            // shows the last-task text.
            if (!show) {
                iv_close.setVisibility(View.GONE);
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                title.setText("5s后自动领取");
                setTimer(new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        title.setText(millisUntilFinished / 1000 + "s后自动领取");
                    }

                    @Override
                    public void onFinish() {
                        if (!isNetworkAvailable(activity)) {
                            ToastUtils.showShort("网络连接异常！");
                            return;
                        }
                        // The auto path goes through showNextTaskDialog and showVipPrompt, which
                        // forward to the same dialogs the buttons open.
                        showRewardVideo(activity, task, () -> {
                            dialog.dismiss();
                            if (task == 1) {
                                showNextTaskDialog(activity, show);
                            } else {
                                showVipPrompt(activity);
                            }
                        });
                    }
                }).start();

            } else {
                String s = "完成最后一个任务";
                if (task == 1) {
                    s = "完成第二个任务";
                }
                title.setText(s);
            }
        });


        // Cancels the countdown before the network check; as in the other dialogs, showRewardVideo
        // then takes over the shared field.
        builder.onClick(R.id.btn_get_pro, (dialog, view) -> {
            if (timer != null) {
                timer.cancel();
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            showRewardVideo(activity, task, () -> {
                dialog.dismiss();
                if (task == 1) {
                    showThreeTaskDialog(activity, show);
                } else {
                    showVipDialog(activity);
                }
            });
        });
        // Cancels whatever the shared field holds before show is checked, so even a tap that is
        // then ignored in non-countdown mode stops that timer.
        builder.onClick(R.id.rtl_adv_one, (dialog, view) -> {
            if (timer != null) {
                timer.cancel();
            }
            if (show) {
                return;
            }
            if (!isNetworkAvailable(activity)) {
                ToastUtils.showShort("网络连接异常！");
                return;
            }
            showRewardVideo(activity, task, () -> {
                dialog.dismiss();
                if (task == 1) {
                    showThreeTaskDialog(activity, show);
                } else {
                    showVipDialog(activity);
                }
            });
        });
        // Only reachable when show is true, since countdown mode hides iv_close. Closing here ends
        // the chain without a reward.
        builder.onClickToDismiss(R.id.iv_close, (dialog, view) -> {
            if (timer != null) {
                timer.cancel();
            }
        });
        builder.show();
    }

    /**
     * Plays one rewarded video for a chain step. It shows a loading dialog, starts a 4-second
     * fallback timer, and requests the ad from BFYAdMethod. rewardType only chooses which event
     * code is recorded when the ad shows: 1 gives 105, 2 gives 106, 3 to 5 give their own task
     * codes, and other values record nothing. callback runs on the UI thread when the ad closes
     * fully watched, or from the fallback if rewardStatus is 1 by then.
     */
    public static void showRewardVideo(final BaseActivity activity, int rewardType, RewardSuccessListener callback) {
        // A null from the factory only skips the loading UI; the ad request and the fallback timer
        // still run.
        LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(activity, "加载中..");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Stored in the shared field so onShowRewardVideo can cancel it through getTimer(). This
        // replaces the countdown reference that callers cancelled just before.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (getRewardStatus() == 1) {
                    setRewardStatus(0);
                    callback.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort("加载失败，请重试");
                    setRewardStatus(2);
                }

            }
        }.start();
        BFYAdMethod.showRewardVideoAd(activity,
                true, BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson", ""),
                new RewardVideoAdCallBack() {
                    @Override
                    public void onShowRewardVideo(boolean b) {
                        if (rewardType == 1) {
                            activity.onSaveResult("105");
                        } else if (rewardType == 2) {
                            activity.onSaveResult("106");
                        } else if (rewardType == 3) {
                            activity.onSaveResult("018_.2.0.0_ad18");
                        } else if (rewardType == 4) {
                            activity.onSaveResult("015_.2.0.0_ad15");
                        } else if (rewardType == 5) {
                            activity.onSaveResult("012_.2.0.0_ad12");
                        }

                        identity(true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getTimer().cancel();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onGetReward(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {

                    }

                    @Override
                    public void onCloseRewardVideo(boolean b) {
                        // A full watch resets the status and runs callback on the main thread.
                        // Otherwise a toast says no reward is given, and the calling dialog stays
                        // open.
                        if (b) {
                            setRewardStatus(0);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRewardSuccessShow();


                                }
                            });
                        } else {
                            ToastUtils.showShort("未看完，不能获取奖励！");
                        }
                    }
                });
    }


    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * isAvailable() of the active network's NetworkInfo.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean identity(boolean identity) {
        return identity;
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
