/*
 * Base for controllers: holds a Context and one listener. Callers invoke sendAsyncMessage, a
 * subclass does the work in handlerMessage, and it reports back through onModelChanged.
 */
package com.pellaren.zhengyin.base;

import android.content.Context;

import com.pellaren.zhengyin.listener.IModelChangeListener;

public abstract class BaseControllerMy {
    protected Context mContext;
    protected IModelChangeListener mListener;

    public BaseControllerMy(Context context) {
        mContext = context;
    }

    public void setIModelChangeListener(IModelChangeListener listener) {
        mListener = listener;
    }

    /**
     * 处理基本事件,交给子类的handlerMessage执行
     *
     * @param action 任务事件
     * @param values 其他附加值
     */
    public void sendAsyncMessage(final int action, final Object... values) {
        // Runs handlerMessage directly on the calling thread; this method starts no background
        // work itself.
        handlerMessage(action, values);
    }

    /**
     * 子类处理具体业务
     */
    protected abstract void handlerMessage(int action, Object... values);

    /**
     * 业务执行后的接口回调
     */
    protected void onModelChanged(int action, Object... values) {
        // With no listener set, results are dropped silently.
        if (mListener != null)
            mListener.onModelChanged(action, values);
    }
}
