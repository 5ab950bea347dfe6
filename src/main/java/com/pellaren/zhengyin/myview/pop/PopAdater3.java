/*
 * Only supplies colours: white in both states, so selection shows only through PopAdater's text
 * colour.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.graphics.Color;

/**
 * 地区选择弹窗第3列(区)的适配器
 */
public class PopAdater3 extends PopAdater {

    public PopAdater3(Context c) {
        super(c, Color.WHITE, Color.WHITE);
    }
}
