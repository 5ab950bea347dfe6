/*
 * Handles ACTION_MODIFICATION_PASSWORD by posting the user id with the current and new passwords
 * to UPDATEPASSWORD. It reports back under the same action with a ModifyPasswordBean on success or
 * the string "999" on failure, so listeners must check the payload type.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.ModifyPasswordBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 修改密码控制器
 */

public class ModificationPwdController  extends BaseControllerMy {
    public ModificationPwdController(Context c) {
        super(c);
    }
    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action){
            case IDiyMessage.ACTION_MODIFICATION_PASSWORD:
                // Argument order is Token, userid, password, newpassword. Each is cast to String,
                // so any other type throws ClassCastException, and fewer than four values throws
                // ArrayIndexOutOfBoundsException.
                ModificationPwdNetword((String)values[0],(String)values[1],(String )values[2],(String)values[3]);//修改密码接口
                break;
        }
    }
    //修改密码请求
    private void ModificationPwdNetword(String Token , String userid, String  password , String  newpassword ) {
        String url = Constants.URLS.UPDATEPASSWORD;
        HashMap<String,String> map = new HashMap<>();
        // appid is sent as the fixed string "4", and the Token parameter is not placed in the
        // body.
        map.put("appid", "4");
        map.put("userid",userid);
        map.put("password",password);
        map.put("newpassword",newpassword);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<ModifyPasswordBean>(ModifyPasswordBean.class) {
            @Override
            public void onSuccess(ModifyPasswordBean result) {
                if (result != null) {

                    onModelChanged(IDiyMessage.ACTION_MODIFICATION_PASSWORD, result);

                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_MODIFICATION_PASSWORD, "999");

            }
        });
    }
}
