/*
 * Turns the four child tab views into a single-choice bar. onFinishInflate sets this as the click
 * listener of each tab found and marks the home tab. A click, or a call to setButomNumber, selects
 * the matching tab, clears the others and reports the id to the listener, but only if the id
 * belongs to a tab. getViewId maps a 1-based tab index to its view id, so callers can switch tabs
 * by number.
 */
package com.pellaren.zhengyin.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.listener.IButtonBarClickListener;

/**
 * 自定义底部导航栏: 四个子控件(首页/我的课程/作业/我的)就是标签按钮
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * 标签下标1-4(MainActivity的tabIndex)对应的控件id
     */
    private static final int[] TAB_IDS = {R.id.frag_main_ll, R.id.frag_category_ll,
            R.id.frag_homework_ll, R.id.frag_mine_ll};

    private IButtonBarClickListener mListener;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs missing from the layout are skipped. The start-up selection below calls selectTab
        // directly, not setButomNumber, so no listener is told about it.
        for (int id : TAB_IDS) {
            View tab = findViewById(id);
            if (tab != null) {
                tab.setOnClickListener(this);
            }
        }
        // 默认选中首页, MainActivity启动时自己显示首页
        selectTab(R.id.frag_main_ll);
    }

    public void setIButtonBarClickListener(IButtonBarClickListener listener) {
        mListener = listener;
    }

    /**
     * @param tabIndex 1首页 2我的课程 3作业 4我的
     * @return 该标签的控件id, 下标越界时返回首页
     */
    public int getViewId(int tabIndex) {
        // Out-of-range indexes fall back to the home tab: 0 or 5 gives R.id.frag_main_ll, while 3
        // gives TAB_IDS[2].
        if (tabIndex < 1 || tabIndex > TAB_IDS.length) {
            return TAB_IDS[0];
        }
        return TAB_IDS[tabIndex - 1];
    }

    /**
     * 选中viewId对应的标签并通知监听者
     */
    public void setButomNumber(int viewId) {
        // An id that is not one of the tabs changes nothing and notifies no one.
        if (!selectTab(viewId)) {
            return;
        }
        // No check is made against the current tab, so tapping the already selected tab notifies
        // the listener again.
        if (mListener != null) {
            mListener.onItemClicked(viewId);
        }
    }

    private boolean selectTab(int viewId) {
        // The first pass confirms viewId is a tab before any view is touched, so an unknown id
        // leaves the current selection as it was.
        boolean found = false;
        for (int id : TAB_IDS) {
            if (id == viewId) {
                found = true;
            }
        }
        if (!found) {
            return false;
        }
        for (int id : TAB_IDS) {
            View tab = findViewById(id);
            if (tab != null) {
                tab.setSelected(id == viewId);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        setButomNumber(v.getId());
    }
}
