/*
 * Holds a fixed ad-slot JSON string, refreshes remote parameters through the BFY request library,
 * and reports whether ads may show. syncAdParams reads "update_version" before any request and
 * asks for a server timestamp. It then fetches parameters with that timestamp, or with local epoch
 * seconds if the timestamp request failed. Last, it calls the caller's callback and may reset the
 * "isAudit" preference. isAdEnabled combines two BFYMethod states.
 */
package app.reward;

import android.util.Log;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * 广告配置帮助类
 */
public class AdConfigHelper {

    /**
     * 返回广告位配置 JSON
     */
    public static String getAdConfigJson() {
        // Every key and value is an escaped-quote literal joined by commas, so a dropped quote or
        // comma here makes the string invalid JSON.
        return "{\n" +
                "\"gdt_id\":\"\",\n" +
                "\"gdt_splash_id\":\"\",\n" +
                "\"gdt_video_id\":\"\",\n" +
                "\"gdt_banner_id\":\"\",\n" +
                "\"gdt_insert_id\":\"\",\n" +
                "\"gdt_native_id\":\"\",\n" +
                "\"tt_id\":\"YOUR_TT_APP_ID\",\n" +
                "\"tt_splash_id\":\"\",\n" +
                "\"tt_video_id\":\"\",\n" +
                "\"tt_banner_id\":\"\",\n" +
                "\"tt_insert_id\":\"\",\n" +
                "\"tt_native_id\":\"\"\n" +
                "}";
    }

    // 参数获取结果回调
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * callback is called from inside the getParams listener with that request's success flag, so
     * it must not be null.
     */
    public static void syncAdParams(ResultCallback callback) {


        // Read before any request, so it reflects the parameters held before this sync; true when
        // "update_version" is absent or empty.
        boolean needsAuditReset = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {// 获取时间戳
            @Override
            public void onResult(boolean isSuccess, String timestamp) {
                if (isSuccess) {
                    BFYRequest.getParams(timestamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {// 获取参数
                        @Override
                        public void onResult(boolean isSuccess) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            // The callback runs before isAudit is written, so code inside it still
                            // sees the previous preference value.
                            callback.onResult(isSuccess);
                            if (needsAuditReset) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                } else {
                    // Fallback timestamp in whole seconds from the device clock, e.g. 12,345 ms
                    // becomes "12".
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {// 获取参数
                        @Override
                        public void onResult(boolean isSuccess) {
                            callback.onResult(isSuccess);
                            if (needsAuditReset) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                }

            }
        });

    }


    /**
     * True only when the review state is off and the show-ad state is on.
     */
    public static boolean isAdEnabled() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

}
