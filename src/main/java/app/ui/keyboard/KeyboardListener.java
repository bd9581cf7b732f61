/*
 * Callback for keyboard changes: showing flag, height in pixels, and the visible frame's width and
 * bottom.
 */
package app.ui.keyboard;

public interface KeyboardListener {
    /**
     * 键盘高度改变监听
     */
    void onKeyboardChanged(boolean showing, int keyboardHeight, int width, int bottom);
}
