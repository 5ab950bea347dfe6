/*
 * Turns address actions into POST requests that fetch, add or update a shipping address.
 * handlerMessage picks the method by action code and reads that method's arguments from values by
 * position. Each method builds a string map with appid 4 and posts it through OkhttpUtil, which
 * parses the reply into GetAddressBean or AddAddressBean. Results come back through onModelChanged
 * under the same action code, as the bean on success or the string 999 on failure, so listeners
 * must check the value's type. Adding an address first checks the token and, when it is empty,
 * sends the user to LoginActivity instead of posting.
 */
package com.pellaren.zhengyin.modes.home.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.home.bean.AddAddressBean;
import com.pellaren.zhengyin.modes.home.bean.GetAddressBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 收货地址controller
 */
public class ConsigneeAddressController extends BaseControllerMy {
    public ConsigneeAddressController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Each case casts values entries to String, so callers must pass at least as many String
        // values as the case reads (two, six or seven), in the order of the method's parameters.
        // Too few values throw ArrayIndexOutOfBoundsException, a non-String throws
        // ClassCastException, and unknown actions are ignored.
        switch (action) {
            case IDiyMessage.ACTION_GETADDRESS:
                // values[0] becomes addressid and values[1] the token, the reverse of the other
                // two actions, which take the token first.
                getUserAddressNetwork((String) values[0], (String) values[1]);
                break;
            case IDiyMessage.ACTION_ADDADDRESS:
                addAddressNetwork((String) values[0], (String) values[1], (String) values[2], (String) values[3], (String) values[4], (String) values[5]);
                break;
            case IDiyMessage.ACTION_UPDATEADDRESS:
                updateAddressNetwork((String) values[0], (String) values[1], (String) values[2], (String) values[3], (String) values[4], (String) values[5], (String) values[6]);
                break;
        }
    }

    /**
     * 修改收货地址
     *
     * @param Token
     * @param addressid   收货地址编号
     * @param districtid  省市区编号或国家编号
     * @param address     所在地详细信息
     * @param path        地址详细路径
     * @param mobile      手机号码
     * @param consignee   收货人姓名
     */
    private void updateAddressNetwork(String Token, String addressid, String districtid, String address, String path, String mobile, String consignee) {
        // The token is not put in the map; the request carries appid plus the six address fields
        // and no userid.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "4");
        params.put("addressid", addressid);
        params.put("districtid", districtid);
        params.put("address", address);
        params.put("path", path);
        params.put("mobile", mobile);
        params.put("consignee", consignee);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.UPDATEADDRESS, params, new JsonResponseCallBack<AddAddressBean>(AddAddressBean.class) {
            @Override
            public void onSuccess(AddAddressBean s) {
                // A null parsed body produces no onModelChanged call, so in that case the caller
                // hears neither the bean nor 999.
                if (s != null) {
                    onModelChanged(IDiyMessage.ACTION_UPDATEADDRESS, s);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure text msg is dropped, and listeners get only the marker 999.
                onModelChanged(IDiyMessage.ACTION_UPDATEADDRESS, "999");
            }
        });
    }

    /**
     * 添加收货地址
     *
     * @param Token
     * @param districtid  省市区编号或国家编号
     * @param address     所在地详细信息
     * @param path        地址详细路径
     * @param mobile      手机号码
     * @param consignee   收货人姓名
     */
    private void addAddressNetwork(String Token, String districtid, String address, String path, String mobile, String consignee) {
        // The user id is read before the token check but is only sent when the token is non-empty.
        String userId = SPUtils.getUserId(mContext);
        // An empty or null token means no request is made: the first_login entry is cleared,
        // LoginActivity is started and, when the Context is an Activity, that Activity is
        // finished. No onModelChanged call follows.
        if (TextUtils.isEmpty(Token)) {
            LogUtils.e("xiao  addAddressNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "addAddressNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        } else {
            // Unlike the update request, this one carries the userid from SPUtils alongside appid
            // and the address fields.
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", userId);
            params.put("appid", "4");
            params.put("districtid", districtid);
            params.put("address", address);
            params.put("path", path);
            params.put("mobile", mobile);
            params.put("consignee", consignee);

            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.ADDADDRESS, params, new JsonResponseCallBack<AddAddressBean>(AddAddressBean.class) {
                @Override
                public void onSuccess(AddAddressBean s) {
                    if (s != null) {
                        onModelChanged(IDiyMessage.ACTION_ADDADDRESS, s);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_ADDADDRESS, "999");
                }
            });
        }
    }

    /**
     * 获取收货地址
     *
     * @param addressid
     */
    private void getUserAddressNetwork(String addressid, String Token) {
        // Only appid and addressid are sent; the token argument is not put in the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", "4");
        params.put("addressid", addressid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0", Constants.URLS.GETADDRESS, params, new JsonResponseCallBack<GetAddressBean>(GetAddressBean.class) {
            @Override
            public void onSuccess(GetAddressBean s) {
                if (s != null) {
                    onModelChanged(IDiyMessage.ACTION_GETADDRESS, s);
                }
            }

            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETADDRESS, "999");
            }
        });
    }
}
