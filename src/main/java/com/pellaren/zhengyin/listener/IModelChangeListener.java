/*
 * Receives a message type and variable params describing a model change.
 */
package com.pellaren.zhengyin.listener;

public interface IModelChangeListener {
    void onModelChanged(int msg_type, Object... params);
}
