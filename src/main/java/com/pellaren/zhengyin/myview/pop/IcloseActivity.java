/*
 * Callback a popup uses to ask its host to end the activity.
 */
package com.pellaren.zhengyin.myview.pop;

public interface IcloseActivity {
    void closeActivity();
}
