/*
 * Robolectric tests of the guide pages and of HomePageActivity's layout: paging from the second
 * guide page to the third and on to sign-in, back by button, and the same moves by swiping. swipe
 * feeds a three-event gesture to a screen and reports either that the screen finished itself or
 * which screen it started.
 */
package com.pellaren.zhengyin.modes.home.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;
import android.widget.VideoView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.modes.home.Shop;
import com.pellaren.zhengyin.modes.home.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class GuideTest extends Shop {

    private static String swipe(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, a move at the midpoint and an up at one height within 40 ms, so 600 to 100 is a
        // leftward fling and 100 to 600 a rightward one.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
        return a.isFinishing() ? "finished" : waitForStarted(a).getComponent().getClassName();
    }

    @Test
    public void guidePagesPageByButtonsAndSwipes() {
        Setup2Activity page2 = launch(Setup2Activity.class, null);
        tap(page2, R.id.but_setup2_next);
        Setup3Activity page3 = follow(waitForStarted(page2));
        tap(page3, R.id.iv_play);   // the bundled guide clip plays, and when it ends the picture and button show again
        ShadowVideoView video = shadowOf((VideoView) page3.findViewById(R.id.videoView));
        assertEquals("android.resource://com.pellaren.zhengyin/" + R.raw.guide + " " + ShadowVideoView.START,
                video.getVideoURIString() + " " + video.getCurrentVideoState());
        // The test ends the clip itself by calling the completion listener it registered.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, page3.findViewById(R.id.iv_play).getVisibility());
        // The next and previous buttons are found by their text on the third page.
        tapText(page3.getWindow().getDecorView(), "下一步");
        assertEquals(LoginActivity.class.getName(), waitForStarted(page3).getComponent().getClassName());
        tapText(page3.getWindow().getDecorView(), "上一步");
        assertEquals(Setup2Activity.class.getName(), waitForStarted(page3).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), swipe(page3, 600, 100));   // to the left: next
        assertEquals("finished", swipe(page2, 100, 600));                     // to the right: back
    }

    @Test
    public void homePageShowsItsLayout() {
        ViewGroup content = (ViewGroup) launch(HomePageActivity.class, null).findViewById(android.R.id.content);
        // The first child of the layout's root holds the title text as its own first child.
        assertEquals("首页", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
