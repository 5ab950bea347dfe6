/*
 * Confirms a completed WeChat payment with the server. Action 139 carries the order ID to
 * paySuccessNetword, which posts it with the stored user ID. The answer is reported back through
 * onModelChanged under the same code 139: a non-null PayOkBean on success, or the message string
 * on any failure. With no stored user ID, the controller opens the login screen and, if its
 * Context is an Activity, finishes that Activity.
 */
package com.pellaren.zhengyin.wxapi;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 微信支付回调的 controller
 */
public class WXPayEntryController extends BaseControllerMy {

    public WXPayEntryController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {

            case 139:

                // values[0] must be the order ID String; the activity sends it as the only
                // argument.
                paySuccessNetword((String) values[0]);
                break;

        }
    }

    //支付成功接口
    private void paySuccessNetword(String orderID) {

        String userId = SPUtils.getUserId(mContext);

        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao " + " paySuccessNetword-->", "Token不存在");

            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);

            // 关闭自己
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "paySuccessNetword--->关闭我自己");
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        } else {

            HashMap<String, String> map = new HashMap<>();
            map.put("orderID", orderID);
            map.put("userid", userId);
            map.put("isZhiFuBao", "false");

            // Uses the default root-node parsing, so the whole body maps to PayOkBean. A parse
            // failure becomes onFailure with the body's "recMeg" text, or with the network-error
            // message if that field is missing.
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.PAYSUCCESS, map, new JsonResponseCallBack<PayOkBean>(PayOkBean.class) {


                        @Override
                        public void onSuccess(PayOkBean result) {

                            if (result != null) {
                                onModelChanged(139, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                            onModelChanged(139, msg);
                        }

                    }
            );

        }
    }
}
