/*
 * Single no-argument callback asking for a slideshow to be shown.
 */
package com.pellaren.zhengyin.listener;

public interface IShowSlideshowListener {
    void onShowSlideshow();
}
