/*
 * Turns the ACTION_GETUSERINFO_MINE action into a GETUSERINFO post. It reports the outcome back
 * under that same action through onModelChanged, as a GetUserInfoBean on success or the string
 * "999" on failure.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 我的控制器
 */

public class MineController extends BaseControllerMy{
    public MineController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Expects values[0] to be the userid and values[1] the Token; any other action falls
        // through and no request is made.
        switch (action){
            case IDiyMessage.ACTION_GETUSERINFO_MINE:
                getUserInfoNetwork((String) values[0],(String)values[1]);//请求资料接口
                break;
        }
    }

    //获取个人信息
    private void getUserInfoNetwork(String userid, String Token) {
        String url = Constants.URLS.GETUSERINFO;
        HashMap<String,String> map = new HashMap<>();
        // Only userid goes into the body; the Token argument is not added to the map.
        map.put("userid",userid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
            @Override
            public void onSuccess(GetUserInfoBean result) {
                // A null result sends nothing, so listeners then get neither a bean nor "999".
                if (result != null) {
                    onModelChanged(IDiyMessage.ACTION_GETUSERINFO_MINE, result);
                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETUSERINFO_MINE, "999");

            }
        });
    }

}
