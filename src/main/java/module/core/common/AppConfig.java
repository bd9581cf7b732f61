package module.core.common;

/**
 * 应用配置常量
 */
public class AppConfig {
    // 所依赖 SDK 的版本来源，设置页版本号后的 "/x" 由 BFYMethod.getRelyVersion 据此给出
    public static String relySource = "1.0.0";
}
