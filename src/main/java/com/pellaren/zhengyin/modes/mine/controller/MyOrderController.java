/*
 * Fetches the user's order list: ACTION_GETORDERLIST, with Token and userid, posts appid "4" and
 * userid to GETORDERLIST. It then hands back a MyOrderBean, or "999" on failure, through
 * onModelChanged under the same action.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.MyOrderBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 我的订单控制器
 */

public class MyOrderController extends BaseControllerMy{
    public MyOrderController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action){
            case IDiyMessage.ACTION_GETORDERLIST:
                // values[0] is the Token and values[1] the userid, the reverse of the order
                // MineController uses for its profile request.
                getOrderListNetword((String) values[0],(String)values[1]);//请求订单资料
                break;
        }
    }

    //获取订单信息列表
    private void getOrderListNetword(String Token, String userid) {
        String url = Constants.URLS.GETORDERLIST;
        HashMap<String,String> map = new HashMap<>();
        map.put("appid", "4");
        map.put("userid",userid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<MyOrderBean>(MyOrderBean.class) {
            @Override
            public void onSuccess(MyOrderBean result) {
                // When the callback gives null, nothing is reported, so no reply at all reaches
                // listeners in that case.
                if (result != null) {
                        onModelChanged(IDiyMessage.ACTION_GETORDERLIST, result);
                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETORDERLIST, "999");

            }
        });
    }
}
