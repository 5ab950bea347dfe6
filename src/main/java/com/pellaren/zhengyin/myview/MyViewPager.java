/*
 * Advances one page every 3000 ms by posting a delayed message to its own Handler, which moves to
 * the next item and posts again, forming a self-renewing chain. Both constructors start the chain,
 * a touch pauses it, lifting the finger resumes it, and stop and start let the host control it.
 * The Handler holds the pager only through a weak reference, so once the pager is gone a pending
 * message does nothing and the chain ends.
 */
package com.pellaren.zhengyin.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 抽取轮播ViewPager
 */

public class MyViewPager extends ViewPager {

    /**
     * Message code of the scroll tick; removeMessages with it cancels the pending tick and so the
     * whole chain.
     */
    static final int SCROLL_WHAT = 501;
    /**
     * Delay in milliseconds between advances; after a finger lifts, the next page comes a full
     * 3000 ms later.
     */
    private static final int space = 3000;

    /**
     * Field initializers run before the rest of the constructor body, so both constructors can
     * already post to it.
     */
    MyHandler handler = new MyHandler(this);

    public MyViewPager(Context context) {
        super(context);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, space);
    }

    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, space);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // ACTION_DOWN stops the chain and ACTION_UP restarts it, so pages never advance under a
        // finger. ACTION_CANCEL, sent when a parent takes the gesture, restarts it too.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 触摸时停止轮播
                handler.removeMessages(SCROLL_WHAT);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 抬起手指后重新开始轮播
                start();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so it carries no hidden reference to the pager, which would keep the pager alive
     * while messages are queued.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<MyViewPager> autoScrollViewPager;

        public MyHandler(MyViewPager autoScrollViewPager) {
            this.autoScrollViewPager = new WeakReference<MyViewPager>(autoScrollViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MyViewPager.SCROLL_WHAT:

                    MyViewPager pager = this.autoScrollViewPager.get();

                    if (pager != null) {
                        // Moves forward one page from the current one.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);

                        // The next tick is posted only while the pager still exists, which is what
                        // ends the chain once it has been collected.
                        this.sendEmptyMessageDelayed(MyViewPager.SCROLL_WHAT,
                                space);
                    }
                    break;
            }
        }
    }


    /**
     * MyViewPager 停止轮播
     */
    public void stop() {
        // Removing the queued tick ends the chain, since a new tick is posted only by a handled
        // one; start or a lifted finger starts it again.
        handler.removeMessages(MyViewPager.SCROLL_WHAT);
    }

    /**
     * MyViewPager 开始轮播
     */
    public void start() {
        // Replaces any running chain, including the one started at construction, so there is only
        // ever one.
        handler.removeMessages(MyViewPager.SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(MyViewPager.SCROLL_WHAT, space);

    }

}
