/*
 * Callback telling the caller to leave the splash screen.
 */
package app.reward;

public interface SplashSkipListener {
    /**
     * 介绍退出
     */
    public void skipNextPager();
}
