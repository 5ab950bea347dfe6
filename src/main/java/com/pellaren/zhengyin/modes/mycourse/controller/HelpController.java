/*
 * Sends feedback requests for a course. One action fetches the messages for a user and course, and
 * the other posts a new message. Both go through doPostHeaderTojson and report back through
 * onModelChanged under the action they came in on, with the bean on success and "999" on failure.
 * The user id comes from the caller rather than SPUtils, so neither request has a login redirect.
 */
package com.pellaren.zhengyin.modes.mycourse.controller;

import com.pellaren.zhengyin.config.Constants;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.bean.AddFeedBackBean;
import com.pellaren.zhengyin.modes.mine.bean.HelpBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

/*
* 留言板
* */
public class HelpController extends BaseControllerMy {

    public HelpController(Context c) {
        super(c);
    }

    /**
     * ACTION_GETFEEDBACK expects three strings: token, user id and course id. ACTION_ADDFEEDBACK
     * expects six: token, user id, text, course name, target id and course id, in that order. In
     * both, the first value is read but never sent.
     */
    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            case IDiyMessage.ACTION_GETFEEDBACK:
                getFeedbackNetword((String) values[0], (String) values[1], (String) values[2]);
                break;

            case IDiyMessage.ACTION_ADDFEEDBACK:
                addfeedbackNetword((String) values[0], (String) values[1], (String) values[2], (String) values[3], (String) values[4], (String) values[5]);
                break;
        }
    }

    /**
     * feedtype is always sent as "1". The parameter named context holds the message text, not an
     * Android Context.
     */
    private void addfeedbackNetword(String Token, String userid, String context, String coursename, String toid, String courseid) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userid", userid);
        mMap.put("context", context);
        mMap.put("coursename", coursename);
        mMap.put("feedtype", String.valueOf(1));
        mMap.put("toid", toid);
        mMap.put("courseid", courseid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                Constants.URLS.ADDFEEDBACK, mMap,
                new JsonResponseCallBack<AddFeedBackBean>(AddFeedBackBean.class) {
                    @Override
                    public void onSuccess(AddFeedBackBean result) {
                        // The result is forwarded even when it is null, so listeners of
                        // ACTION_ADDFEEDBACK must handle a null bean.
                        onModelChanged(IDiyMessage.ACTION_ADDFEEDBACK, result);
                        LogUtils.e("xiao  留言成功result-->" + result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onModelChanged(IDiyMessage.ACTION_ADDFEEDBACK, "999");
                    }
                });

    }

    private void getFeedbackNetword(String Token, String userid, String courseid) {
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("userid", userid);
        mMap.put("courseid", courseid);
        OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                Constants.URLS.GETFEEDBACK, mMap,
                new JsonResponseCallBack<HelpBean>(HelpBean.class) {
                    @Override
                    public void onSuccess(HelpBean result) {
                        // As with adding feedback, a null HelpBean is passed on without a check.
                        onModelChanged(IDiyMessage.ACTION_GETFEEDBACK, result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onModelChanged(IDiyMessage.ACTION_GETFEEDBACK, "999");
                    }
                });

    }
}
