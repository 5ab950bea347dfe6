/*
 * Handles the steps after a payment: confirming a paid order, syncing an order and fetching user
 * info. Each step is keyed by a bare numeric message code that is echoed back through
 * onModelChanged with the result. Each request first reads the stored user id. If it is empty, the
 * request clears "first_login" and sends the user to LoginActivity instead of calling the server.
 * Replies are parsed into a bean on success and forwarded as a String on failure.
 */
package com.pellaren.zhengyin.modes.home.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功，获取支付结果
 */
public class PayResultsController extends BaseControllerMy {
    public PayResultsController(Context context) {
        super(context);
    }

    /**
     * Code 139 needs two Strings: the order id and the isZhiFuBao value as text. Code 154 needs
     * one String order id, and 123 takes none. All casts are unchecked, so missing or mistyped
     * arguments throw at runtime.
     */
    @Override
    protected void handlerMessage(int what, Object... objects) {
        switch (what) {
            case 139:
                paySuccessNetword((String) objects[0], (String) objects[1]);
                break;
            case 123:
                checkAddress();
                break;
            case 154:
                synOrder((String) objects[0]);
                break;
        }
    }


    //同步订单
    private void synOrder(String mOrderID) {

        final String userid = SPUtils.getUserId(mContext);
        final String Token = SPUtils.getToken(mContext);
        // This step needs both a user id and a token. A missing token alone also forces the login
        // screen, although the token is never put into the request.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(Token)) {
            SPUtils.deleData(mContext, "first_login");
            // Goes through ActivityUtil.start with true. paySuccessNetword instead builds the
            // Intent itself and finishes the Activity directly.
            ActivityUtil.start(mContext, LoginActivity.class, true);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", userid);
            map.put("orderID", mOrderID);

            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.SYNORDERBYID, map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {
                        @Override
                        public void onSuccess(ResultBean resultBean) {
                            if (resultBean != null) {
                                LogUtils.e("同步订单,成功");
                                onModelChanged(154,resultBean);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtils.e("同步订单,失败");
                            // Failure forwards the fixed string "999" and drops msg.
                            onModelChanged(154, "999");
                        }
                    });
        }
    }


    private void checkAddress() {
        final String userid = SPUtils.getUserId(mContext);
        // The request branch comes first here and the login fallback is the else. It posts only
        // userid to GETUSERINFO, the same endpoint PaymentController uses for code 133.
        if (!TextUtils.isEmpty(userid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", userid);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETUSERINFO,
                    map, new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
                        @Override
                        public void onSuccess(GetUserInfoBean getUserInfoBean) {
                            if (getUserInfoBean != null) {
                                onModelChanged(123, getUserInfoBean);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            onModelChanged(123, "999");
                        }
                    });
        } else {
            SPUtils.deleData(mContext, "first_login");
            ActivityUtil.start(mContext, LoginActivity.class, true);
        }
    }

    /**
     * 支付成功后，向后台请求订单
     */
    private void paySuccessNetword(final String orderID, final String isZhiFuBao) {
        final String userid = SPUtils.getUserId(mContext);
        // An empty or null stored id skips the request entirely. Finishing the current screen
        // happens only when mContext is an Activity.
        if (TextUtils.isEmpty(userid)) {
            LogUtils.e("xiao  paySuccessNetword-->","userid不存在");
            SPUtils.deleData(mContext,"first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if ((mContext) instanceof Activity) {
                LogUtils.e("xiao -->", "paySuccessNetword--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("orderID", orderID);
            map.put("userid", userid);
            map.put("isZhiFuBao", isZhiFuBao);
            // This is the only call in these files that uses the doPostHeaderTojson overload with
            // a leading 1; the remaining arguments follow the same pattern as the other calls. On
            // failure the server's msg itself is forwarded, unlike the "999" used by the other two
            // requests in this class.
            OkhttpUtil.getInstance().doPostHeaderTojson(1, mContext, true, "0", Constants.URLS.PAYSUCCESS,
                    map, new JsonResponseCallBack<PayOkBean>(PayOkBean.class) {
                        @Override
                        public void onSuccess(PayOkBean payOkBeen) {
                            if(payOkBeen!=null) {
                                onModelChanged(139, payOkBeen);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            onModelChanged(139, msg);
                        }
                    });
        }
    }
}
