/*
 * Serves the playback side of a course. It fetches the user's info and records which lesson of a
 * course was watched, both as posts whose results come back through onModelChanged. Both requests
 * need a stored user id and send the user to LoginActivity when there is none. The controller also
 * holds a ContactsDao built from the same context, which setProgressNetwork writes to on a
 * background thread.
 */
package com.pellaren.zhengyin.modes.mycourse.controller;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.modes.mycourse.bean.UpdateWatchrecordBean;
import com.pellaren.zhengyin.modes.mycourse.db.ContactsDao;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class PlayController extends BaseControllerMy {
    /**
     * Created once in the constructor and kept for the controller's lifetime; setProgressNetwork
     * reaches it from a new thread.
     */
    private ContactsDao mContactsDao;

    public PlayController(Context c) {
        super(c);
        mContactsDao = new ContactsDao(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            case IDiyMessage.ACTION_GETUSERINFO:
                getUserInfoNetwork();
                break;

            // Action 146 expects the course id as a String, then the lesson id and lesson sort as
            // Integer. A null Integer throws NullPointerException when it is unboxed into the int
            // parameters.
            case 146:
                UpdateWatchNetwork((String) values[0], (Integer) values[1], (Integer) values[2]);
                break;
        }
    }


    /**
     * Posts userid, courseid, lessonid and lessonsort to UPDATEWATCHRECORD. The ints become
     * strings by concatenation with "", so lesson 5 at sort 2 sends "5" and "2".
     */
    private void UpdateWatchNetwork(String courseid, final int lessonid, final int lessonsort) {
        final String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getUserInfoNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getUserInfoNetwork--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            map.put("courseid", courseid);
            map.put("lessonid", lessonid + "");
            map.put("lessonsort", lessonsort + "");
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.UPDATEWATCHRECORD, map,
                    new JsonResponseCallBack<UpdateWatchrecordBean>(UpdateWatchrecordBean.class) {
                        @Override
                        public void onSuccess(UpdateWatchrecordBean result) {
                            // Reports under 146, the same number the action arrived with. A null
                            // bean reports nothing, while a failure sends "999".
                            if (result != null) {
                                onModelChanged(146, result);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            onModelChanged(146, "999");
                        }
                    });
        }

    }


    /**
     * Matches the user-info request in MyCourseController except that it uses the
     * doPostHeaderTojson overload without the leading int argument.
     */
    private void getUserInfoNetwork() {
        final String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("xiao  getUserInfoNetwork-->", "userId不存在");
            SPUtils.deleData(mContext, "first_login");
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                LogUtils.e("xiao -->", "getUserInfoNetwork--->关闭我自己");
                ((Activity) mContext).finish(); //关闭我自己
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",
                    Constants.URLS.GETUSERINFO, map,
                    new JsonResponseCallBack<GetUserInfoBean>(GetUserInfoBean.class) {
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

    /**
     * Starts a new thread for each call and writes the progress for a name through ContactsDao
     * there, so the database work never runs on the caller's thread. Progress is stored as a
     * string, so 40 becomes "40". Any exception is printed and then dropped, and no result is
     * reported through onModelChanged.
     */
    private void setProgressNetwork(final String name, final int progress) {
        new Thread() {
            @Override
            public void run() {
                try {
                    mContactsDao.setProgress(name, progress + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
