/*
 * Clears the stored login session: ACTION_CLEAR_USERS starts a background thread that deletes nine
 * saved keys through SPUtils and then reports "000" under the same action.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

/**
 * 设置请求控制器
 */

public class SettingController  extends BaseControllerMy{
    public SettingController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action){
            case IDiyMessage.ACTION_CLEAR_USERS:
                clearUsers();
                break;
        }
    }

    //清除用户登陆信息文件
    private void clearUsers() {
        // The deletions run on a new Thread, so onModelChanged is called from that thread, not
        // from the caller's thread.
        new Thread(){

            @Override
            public void run() {
                SPUtils.deleData(mContext,"first_login");
                SPUtils.deleData(mContext,"userphone");//删除手机号
                SPUtils.deleData(mContext,"Token");
                SPUtils.deleData(mContext,"Userid");
                SPUtils.deleData(mContext,"character");
                SPUtils.deleData(mContext,"evaluatelevel");
                SPUtils.deleData(mContext,"passWord");//删除密码
                // These two keys are deleted through UIUtils.getContext() instead of mContext.
                SPUtils.deleData(UIUtils.getContext(),"orderID");
                SPUtils.deleData(UIUtils.getContext(),"isZhiFuBao");
                // Sent only after every deleData call above has returned.
                onModelChanged(IDiyMessage.ACTION_CLEAR_USERS, "000");
            }
        }.start();

    }
}
