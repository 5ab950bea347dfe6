/*
 * Single callback receiving an int number and an int position.
 */
package com.pellaren.zhengyin.listener;

public interface IInLiveListener {
    void onInlive(int number, int position);
}
