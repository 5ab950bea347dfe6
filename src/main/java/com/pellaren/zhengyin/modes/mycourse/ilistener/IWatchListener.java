/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.pellaren.zhengyin.modes.mycourse.ilistener;

/**
 * 传递 ---- mWatch
 */

public interface IWatchListener {
    void watchHistoryListener();
}
