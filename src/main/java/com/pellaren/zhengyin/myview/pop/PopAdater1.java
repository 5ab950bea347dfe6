/*
 * Only supplies colours: #eeeeee rows with a #f5f5f5 selected row, and PopAdater does the rest.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.graphics.Color;

/**
 * 地区选择弹窗第1列(省)的适配器
 */
public class PopAdater1 extends PopAdater {

    public PopAdater1(Context c) {
        super(c, Color.parseColor("#eeeeee"), Color.parseColor("#f5f5f5"));
    }
}
