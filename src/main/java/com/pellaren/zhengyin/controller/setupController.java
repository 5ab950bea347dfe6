/*
 * Ignores every message: handlerMessage is empty, so this controller never reports a model change.
 */
package com.pellaren.zhengyin.controller;

import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;

public class setupController extends BaseControllerMy {
    public setupController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int msg_type, Object... params) {
    }

}
