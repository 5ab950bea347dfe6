/*
 * Three callbacks: set up views from a Context, show given a View, dismiss.
 */
package com.pellaren.zhengyin.listener;

import android.content.Context;
import android.view.View;

public interface IPopListener {
    void initView(Context context);

    void onShow(View view);

    void onDismiss();
}
