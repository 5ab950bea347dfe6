/*
 * Backs the payment screen with five requests: the payment-method list, order creation for a
 * chosen method, a delivery address, user info, and an invoice. handlerMessage maps a numeric code
 * to one request and unpacks positional arguments from the varargs array. Each request posts a
 * string map through OkhttpUtil and reports back via onModelChanged under the code it came in on.
 * Only addInvoiceNetword checks the stored user id and redirects to login; the others use whatever
 * ids the caller passes.
 */
package com.pellaren.zhengyin.modes.home.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.zhibubaobean.GetPayListBean;
import com.alipay.sdk.pay.demo.zhibubaobean.PayInfoBean;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.modes.home.bean.GetAddressBean;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class PaymentController extends BaseControllerMy {
    public PaymentController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int what, Object... objects) {
        // Code 138 expects seven values in the order Integer, String, Integer, String, String,
        // Boolean, Boolean. Autoboxed int and boolean values pass, but a Long at index 0, for
        // example, throws ClassCastException. Codes 140 and 133 need two Strings, 155 needs
        // String, Integer, String, String, and 137 needs none.
        switch (what) {
            case 137 :
                getTorderIdNetword();
                break;
            case 138:
                goPayNetword((Integer) objects[0],(String)objects[1],(Integer) objects[2],
                        (String)objects[3],(String)objects[4],(Boolean)objects[5],(Boolean)objects[6]);
                break;
            case 140:
                getUserAddressNetwork((String)objects[0],(String)objects[1]);
                break;
            case 133:
                getUserInfoNetwork((String)objects[0],(String)objects[1]);
                break;
            case 155:
                addInvoiceNetword((String)objects[0],(Integer)objects[1],(String)objects[2],(String)objects[3]);
                break;
        }
    }

    /**
     * 发票
     */
    private void addInvoiceNetword(String orderid,int invoicetype,String invoicehead,String taxpayer) {
        String userid = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userid)) {
            LogUtils.e("xiao  addInvoiceNetword-->","userid不存在");
            SPUtils.deleData(mContext,"first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            // Only an Activity context is finished. Any other Context just gets LoginActivity
            // started on top.
            if ((mContext) instanceof Activity) {
                LogUtils.e("xiao -->", "addInvoiceNetword--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            Map<String,String> map = new HashMap<String,String>();
            map.put("orderid",orderid);
            map.put("userid",userid);
            map.put("invoicetype",String.valueOf(invoicetype));
            map.put("invoicehead",invoicehead);
            map.put("taxpayer",taxpayer);
            map.put("waybill","");
            map.put("appid","4");
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.ADDINVOICE, map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {
                @Override
                public void onSuccess(ResultBean addInvoiceBean) {
                    if (addInvoiceBean!=null) {
                        onModelChanged(155, addInvoiceBean);
                    }
                }
                @Override
                public void onFailure(String msg) {
                    // Failure reports the fixed string "999" rather than the server's message.
                    onModelChanged(155, "999");
                }
            });
        }
    }

    /**
     * Token is not sent; the map carries only appid and addressid. On failure the server's msg is
     * forwarded as-is, unlike the "999" that getUserInfoNetwork reports.
     */
    private void getUserAddressNetwork(String addressid,String Token ) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("appid","4");
        map.put("addressid",addressid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext,true,"0",Constants.URLS.GETADDRESS,map,
                new JsonResponseCallBack<GetAddressBean>(GetAddressBean.class) {
                    @Override
                    public void onSuccess(GetAddressBean getAddressBean) {
                        if (getAddressBean!=null) {
                            onModelChanged(140,getAddressBean);
                            // The bean is logged through toString only after it has been reported
                            // to the listener.
                            LogUtils.e("获取了收货地址-->"+getAddressBean.toString());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onModelChanged(140,msg);
                    }
                });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfoNetwork(String userid,String userToken) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                Constants.URLS.GETUSERINFO, map, new JsonResponseCallBack<GetUserInfoBean>
                        (GetUserInfoBean.class) {
                    @Override
                    public void onSuccess(GetUserInfoBean getUserInfoBean) {
                        if(getUserInfoBean != null) {
                            onModelChanged(133,getUserInfoBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                        onModelChanged(133,"999");
                    }
                }) ;
    }

    /**
     * Each value enters the map as text through string concatenation: payWayID 3 becomes "3" and
     * isZhiFuBao true becomes "true". The request goes to GETORDERID, and the parsed PayInfoBean
     * is reported under 138.
     */
    private void goPayNetword(int payWayID,String payWay,int courseID,String userid,String amount,boolean isZhiFuBao,boolean hasProduct) {
        LogUtils.e("xiao -->", "微信后台需要的");
        Map<String,String> map = new HashMap<String,String>();
        map.put("appid","4");
        map.put("payWayID",payWayID+"");
        map.put("payWay",payWay);
        map.put("courseID",courseID+"");
        map.put("userid",userid);
        map.put("amount",amount);
        map.put("isZhiFuBao",isZhiFuBao+"");
        map.put("hasProduct",hasProduct+"");

        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETORDERID, map, new JsonResponseCallBack<PayInfoBean>(PayInfoBean.class) {
            @Override
            public void onSuccess(PayInfoBean payInfoBean) {
                if(payInfoBean!=null){
                    onModelChanged(138, payInfoBean);
                // Success and failure write the same log line, so the log alone cannot tell them
                // apart.
                LogUtils.e("xiao -->", "haha 支付数据获取");
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(138, "999");
                LogUtils.e("xiao -->", "haha 支付数据获取");
            }
        });
    }

    /**
     * 获取支付方式
     */
    public void getTorderIdNetword() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "4");
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETPAYLIST, map, new JsonResponseCallBack<GetPayListBean>(GetPayListBean.class) {
            @Override
            public void onSuccess(GetPayListBean getPayListBean) {
                if (getPayListBean != null) {
                    onModelChanged(137, getPayListBean);
                    LogUtils.e("xiao  ->", "成功获取支付方式");
                }
            }
            @Override
            public void onFailure(String msg) {
                onModelChanged(137, "999");
            }
        });
    }
}
