/*
 * Contract for popups: initUI builds the view, and onShow and onDismiss toggle it.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.view.View;

public interface IPopProtocal {
    // 展示
    void onShow(View view);

    // 消失
    void onDismiss();

    // 初始化UI
    void initUI(Context c);
}
