/*
 * Sends a user's chosen role to the MODIFYUSERINFO endpoint when ACTION_STUDENT_TEACHER arrives.
 * The parsed SelectRoleBean, or "999" on failure, is reported through onModelChanged under the
 * same type.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.SelectRoleBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class SelectRoleController extends BaseControllerMy{
    public SelectRoleController(Context context) {
        super(context);
    }

    @Override
    protected void handlerMessage(int msg_type, Object... params) {
        switch(msg_type){
            case IDiyMessage.ACTION_STUDENT_TEACHER:
                // params[0] must be a boxed Integer and params[1] a String user id; a null in
                // params[0] throws on unboxing.
                selectStudentNetword((int)params[0],(String) params[1]);
                break;
        }
    }
    /**
     * 选择身份的网络请求
     * @param character
     * @param userid
     */
    private void selectStudentNetword(int character,String userid) {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("userid",userid);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 2 becomes
        // "2", since the map holds only strings.
        headerParams.put("character",""+character);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, false, "0", Constants.URLS.MODIFYUSERINFO, headerParams, new JsonResponseCallBack<SelectRoleBean>(SelectRoleBean.class) {
            @Override
            public void onSuccess(SelectRoleBean data) {
                // A null bean ends the call without notifying anyone.
                if (data != null) {
                    onModelChanged(IDiyMessage.ACTION_STUDENT_TEACHER, data);
                }
            }

            @Override
            public void onFailure(String e) {
                onModelChanged(IDiyMessage.ACTION_STUDENT_TEACHER, "999");
            }
        });
    }

}
