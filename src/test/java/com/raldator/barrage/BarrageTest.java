/*
 * Robolectric tests for the barrage screens. Each test opens the main screen's tab 2, taps its go
 * button, and checks that the started intent targets the input screen, which it then builds from
 * that intent. One test enters padded text, picks the third colour and follows the next intent to
 * the scrolling screen. It checks the colour, text and text colour shown, that the list scrolls by
 * itself, and that destroy leaves no scroll messages. The other test checks that blank text only
 * toasts.
 */
package com.raldator.barrage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldator.barrage.ui.BarrageActivity;
import com.raldator.barrage.ui.BarragingActivity;
import com.raldator.wallpaper.MainActivity;
import com.raldator.wallpaper.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.barrage.common.util.BarrageAdapter;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest extends ScreenTestSupport {

    private BarrageActivity openInput() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setTab(2);
        // Lets the tab switch settle before its button is tapped.
        idleFor(100);
        click(main.barrageFragment.tv_go);
        Intent input = nextStarted();
        assertEquals(BarrageActivity.class.getName(), input.getComponent().getClassName());
        return Robolectric.buildActivity(BarrageActivity.class, input).setup().get();
    }

    @Test
    public void doneOpensTheScrollingBarrageInThePickedColour() {
        BarrageActivity input = openInput();
        input.inputText.setText("  你好  ");
        click(input.thirdContainer);
        // The selection icon moving under the tapped container shows that the pick took effect.
        assertEquals(input.thirdContainer, input.selectIcon.getParent());
        click(input.findViewById(R.id.tv_done));

        Intent led = nextStarted();
        assertEquals(BarragingActivity.class.getName(), led.getComponent().getClassName());
        var controller = Robolectric.buildActivity(BarragingActivity.class, led).setup();
        BarragingActivity shown = controller.get();
        assertEquals("third", ((BarrageAdapter) shown.noticeList.getAdapter()).color);

        layout(shown.noticeList);
        TextView first = (TextView) shown.noticeList.getChildAt(0);
        // The entered text loses its leading spaces and keeps exactly one trailing space.
        assertEquals("你好 ", first.getText().toString());
        assertEquals(0xFF00C828, first.getCurrentTextColor());
        int before = shown.noticeList.computeHorizontalScrollOffset();
        idleFor(100);
        // The offset grows over 100 ms with no touch, so the list scrolls on its own.
        assertTrue(shown.noticeList.computeHorizontalScrollOffset() > before);
        // the licence stand-in refuses, so the label stays
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tvSecurity).getVisibility());
        // After the full pause, stop, destroy teardown, neither message 0 nor message 1 may stay
        // queued, so nothing keeps scrolling a destroyed screen.
        controller.pause().stop().destroy();
        assertFalse(shown.scrollHandler.hasMessages(0) || shown.scrollHandler.hasMessages(1));
    }

    @Test
    public void emptyTextOnlyToasts() {
        BarrageActivity input = openInput();
        input.inputText.setText("   ");
        click(input.findViewById(R.id.tv_done));
        assertEquals("请输入弹幕文字。", toast());
        // Blank input must not start the scrolling screen.
        assertNull(nextStarted());
    }
}
