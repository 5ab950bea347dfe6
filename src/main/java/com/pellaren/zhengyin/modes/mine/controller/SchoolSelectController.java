/*
 * Loads the schools for one district. On GETSCHOOLDATA it first reads the saved token, and if
 * there is none it opens LoginActivity instead of making a request. With a token, it posts appid
 * "4" and districtID to GETSCHOOLDATA and reports a SchoolSelectBean, or the failure message text,
 * under GETSCHOOLDATA through onModelChanged.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.SchoolSelectBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 学校信息请求控制器
 */

public class SchoolSelectController  extends BaseControllerMy {
    public SchoolSelectController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
            switch (action){
                case IDiyMessage.GETSCHOOLDATA:
                    // Takes one value: the district id as a String.
                    getSchoolDAataNetword((String) values[0] );//请求学校资料接口
                    break;

            }
    }
    //获取学校信息
    private void getSchoolDAataNetword(String districtID ) {
        String Token= SPUtils.getToken(mContext);
        // TextUtils.isEmpty treats both null and "" as missing, so either one sends the user to
        // login; onModelChanged is not called on that path, so listeners get no reply.
        if(TextUtils.isEmpty(Token)) {
            ActivityUtil.start(mContext, LoginActivity.class,true);//登陆界面
        }else {
            String url = Constants.URLS.GETSCHOOLDATA;
            HashMap<String,String> map = new HashMap<>();
            map.put("appid","4");
            // The token is only checked, never sent; the body holds just appid and districtID.
            map.put("districtID",districtID);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<SchoolSelectBean>(SchoolSelectBean.class) {
                @Override
                public void onSuccess(SchoolSelectBean result) {
                    if (result != null) {

                        onModelChanged(IDiyMessage.GETSCHOOLDATA, result);

                    }
                }


                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.GETSCHOOLDATA, msg);
                }
            });
        }
    }
}
