/*
 * Base fragment that turns controller callbacks into main-thread work. onModelChanged packs the
 * action and the first value into a Message for a Handler bound to the main looper. The Handler
 * passes that Message to handleUIMessage, which subclasses override. onDestroy drops any messages
 * that are still pending.
 */
package com.pellaren.zhengyin.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.pellaren.zhengyin.listener.IModelChangeListener;

/**
 * Fragment 基类. 控制器的结果经 onModelChanged 进来 (可能在子线程), 统一转到主线程的 handleUIMessage.
 */
public class BaseFragmentMy extends Fragment implements IModelChangeListener {

    protected BaseControllerMy mController;

    /**
     * Bound to the main looper, so handleUIMessage runs on the main thread whatever thread
     * onModelChanged was called from.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUIMessage(msg);
        }
    };

    /**
     * 控制器回调: 以 what=action, obj=values[0] 投递到主线程.
     */
    @Override
    public void onModelChanged(int action, Object... values) {
        // Only the first value is passed on. An empty or null values array sends a null obj.
        Object obj = (values != null && values.length > 0) ? values[0] : null;
        mUIHandler.obtainMessage(action, obj).sendToTarget();
    }

    /**
     * 在主线程处理控制器的结果, 子类按需重写
     */
    protected void handleUIMessage(Message msg) {
    }

    /**
     * 创建控制器并设置监听, 子类按需重写
     */
    protected void initController() {
    }

    @Override
    public void onDestroy() {
        // Fragment 销毁后不再处理还没送达的结果
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
