/*
 * Controller that passes its Context to BaseControllerMy and whose handlerMessage ignores every
 * action, so nothing is sent or reported.
 */
package com.pellaren.zhengyin.modes.home.controller;

import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;

public class BillController extends BaseControllerMy {
    public BillController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {

    }
}
