/*
 * Shows a splash ad through BFYAdMethod. It takes the ad server, the "adJson" parameter (default
 * "") and the "splashAd" parameter (default "one") from BFYConfig. Nothing happens if the activity
 * is already finishing. Click, error and show events are ignored; only the ad library's
 * skipNextPager signal is forwarded to the caller's listener.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class SplashAdHelper {
    public static void showSplashAd(Activity activity, ViewGroup adContainer, boolean canClick,
                                   final SplashSkipListener splashSkipListener) {
        if (activity.isFinishing()) return;

        BFYAdMethod.showSplashAd(
                activity,
                adContainer,
                BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson", ""),
                canClick,
                BFYConfig.getOtherParamsForKey("splashAd", "one"),
                new SplashAdCallBack() {
                    @Override
                    public void OnClick() {}

                    @Override
                    public void OnError(boolean isAdShow, String errorMessage, int reason) {}

                    @Override
                    public void OnShow(boolean isAdShow) {}

                    @Override
                    public void skipNextPager() {
                        // The listener is called without a null check, so callers must pass one.
                        splashSkipListener.skipNextPager();
                    }
                });
    }
}
