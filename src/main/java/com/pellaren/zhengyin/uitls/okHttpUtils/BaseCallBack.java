package com.pellaren.zhengyin.uitls.okHttpUtils;

/**
 * 网络请求回调
 * 
 */
public abstract class BaseCallBack {
    public void success() {
    };

    public void progress(long cur, long total, Object tag) {
    }

    public void success(Object... response) {
    }

    /**
     * 错误回调
     * 
     * @param errorCode
     *            错误码
     * @param response
     *            错误信息
     */
    public void failed(int errorCode, Object response) {

    }

    /**
     * 错误回调
     * 
     * @param response
     *            错误信息
     */
    public void failed(Object response) {

    }

    /**
     * The only abstract method; every other callback defaults to a no-op, so subclasses override
     * just what they need.
     */
    public abstract void success(Object response);
}
