/*
 * Routes the account-page actions to network calls: one fetches the profile from GETUSERINFO, and
 * four post single-field edits (name, district, school, grade) to MODIFYUSERINFO, each with userid
 * and the fixed appid "4". Every request answers through onModelChanged under the action id that
 * started it, passing the parsed bean on success. On failure, four of the calls pass "999", while
 * the address call passes the callback's own message text. A listener therefore has to test
 * whether the payload is a bean or a String, and for USERADDRESS, which String it is.
 */
package com.pellaren.zhengyin.modes.mine.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mine.bean.ModifyUserInfoBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/**
 * 我的账户请求控制器
 */

public class MyAccountController extends BaseControllerMy{
    public MyAccountController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        // Argument orders differ: ACTION_GETUSERINFO takes userid then Token, while every edit
        // action takes Token first, then userid, then the new values; swapping them sends the
        // token as the user id.
        switch (action){
            case IDiyMessage.ACTION_GETUSERINFO:
                getUserInfoNetwork((String) values[0],(String)values[1]);//请求资料接口
                break;
            case IDiyMessage.ACTION_MODIFY_NAME:
                // The name edit needs three values: Token, userid, usertruename.
                nameNetwork((String) values[0],(String)values[1],(String)values[2]);//修改名字接口
                break;
            case IDiyMessage.USERADDRESS:
                // The district edit needs four values: Token, userid, userdistrict,
                // userdistrictpath, matching the pair of fields in GetUserInfoBean.DataBean.
                addressNetwork((String) values[0],(String)values[1],(String)values[2],(String)values[3]);//修改地址接口
                break;
            case IDiyMessage.ACTION_MODIFICATION_SCHOOL:
                schoolNetwork((String) values[0],(String)values[1],(String)values[2],(String)values[3]);//修改学校接口
                break;
            case IDiyMessage.ACTION_MODIFICATION_GRADE:
                gradeNetwork((String) values[0],(String)values[1],(String)values[2],(String)values[3]);//修改年级接口
                break;
        }
    }

    //修改年级请求
    private void gradeNetwork(String Token , String userid, String  usergrade , String  usergradename ) {
        String url = Constants.URLS.MODIFYUSERINFO;
        HashMap<String,String> map = new HashMap<>();
        map.put("appid", "4");
        map.put("userid",userid);
        map.put("usergrade",usergrade);
        map.put("usergradename",usergradename);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<ModifyUserInfoBean>(ModifyUserInfoBean.class) {
            @Override
            public void onSuccess(ModifyUserInfoBean result) {
                if (result != null) {

                    onModelChanged(IDiyMessage.ACTION_MODIFICATION_GRADE, result);

                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_MODIFICATION_GRADE, "999");

            }
        });
    }

    //修改学校请求
    private void schoolNetwork(String Token , String userid, String  userschoolid , String  userschoolname ) {
            // Same shape as gradeNetwork, with the school id and name in place of the grade
            // fields; both are passed as Strings even though DataBean holds userschoolid as an
            // int.
            String url = Constants.URLS.MODIFYUSERINFO;
            HashMap<String,String> map = new HashMap<>();
            map.put("appid", "4");
            map.put("userid",userid);
            map.put("userschoolid",userschoolid);
            map.put("userschoolname",userschoolname);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<ModifyUserInfoBean>(ModifyUserInfoBean.class) {
                @Override
                public void onSuccess(ModifyUserInfoBean result) {
                    if (result != null) {

                        onModelChanged(IDiyMessage.ACTION_MODIFICATION_SCHOOL, result);

                    }
                }


                @Override
                public void onFailure(String msg) {
                    onModelChanged(IDiyMessage.ACTION_MODIFICATION_SCHOOL, "999");

                }
            });
            }

    //修改地址请求
    private void addressNetwork(String Token , String userid, String  userdistrict , String  userdistrictpath ) {
        String url = Constants.URLS.MODIFYUSERINFO;
        HashMap<String,String> map = new HashMap<>();
        map.put("appid", "4");
        map.put("userid",userid);
        map.put("userdistrict",userdistrict);
        map.put("userdistrictpath",userdistrictpath);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<ModifyUserInfoBean>(ModifyUserInfoBean.class) {
            @Override
            public void onSuccess(ModifyUserInfoBean result) {
                if (result != null) {

                    onModelChanged(IDiyMessage.USERADDRESS, result);

                }
            }


            @Override
            public void onFailure(String msg) {
                // Unlike the other failure paths here, this forwards msg as received, so a
                // USERADDRESS listener cannot rely on the "999" marker.
                onModelChanged(IDiyMessage.USERADDRESS, msg);

            }
        });
    }

    //修改姓名
    private void nameNetwork(String Token , String userid, String  usertruename ) {
        String url = Constants.URLS.MODIFYUSERINFO;
        HashMap<String,String> map = new HashMap<>();
        map.put("appid","4");
        map.put("userid",userid);
        // Besides appid, only userid and usertruename are sent, so the server receives no other
        // profile fields in this request.
        map.put("usertruename",usertruename);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<ModifyUserInfoBean>(ModifyUserInfoBean.class) {
            @Override
            public void onSuccess(ModifyUserInfoBean result) {
                // A null result is dropped with no onModelChanged call.
                if (result != null) {

                    onModelChanged(IDiyMessage.ACTION_MODIFY_NAME, result);

                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_MODIFY_NAME, "999");

            }
        });
    }

    //获取个人信息
    private void getUserInfoNetwork(String userid, String Token) {
        // Same request as MineController.getUserInfoNetwork, but results come back under
        // ACTION_GETUSERINFO rather than ACTION_GETUSERINFO_MINE, so the two pages can tell their
        // results apart by action id.
        String url = Constants.URLS.GETUSERINFO;
        HashMap<String,String> map = new HashMap<>();
        map.put("userid",userid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true,"0", url, map, new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
            @Override
            public void onSuccess(GetUserInfoBean result) {
                if (result != null) {
                    onModelChanged(IDiyMessage.ACTION_GETUSERINFO, result);
                }
            }


            @Override
            public void onFailure(String msg) {
                onModelChanged(IDiyMessage.ACTION_GETUSERINFO, "999");

            }
        });
    }
}
