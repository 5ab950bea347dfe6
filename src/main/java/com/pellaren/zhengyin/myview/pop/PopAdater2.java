/*
 * Only supplies colours: #f5f5f5 rows with a white selected row, the same as PopAdater's defaults.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.graphics.Color;

/**
 * 地区选择弹窗第2列(市)的适配器
 */
public class PopAdater2 extends PopAdater {

    public PopAdater2(Context c) {
        super(c, Color.parseColor("#f5f5f5"), Color.WHITE);
    }
}
