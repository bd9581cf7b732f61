package app.reward;

/**
 * 用于处理隐私政策对话框的回调接口
 */
public interface PrivacyCallback {
    /**
     * 用户同意协议时触发
     */
    void onAgree();

    /**
     * 用户不同意协议时触发
     */
    void onDisagree();
}
