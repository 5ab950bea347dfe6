/*
 * Reports a tap on a button bar item by its index.
 */
package com.pellaren.zhengyin.listener;

public interface IButtonBarClickListener {

    void onItemClicked(int index);
}
