/*
 * Pairs the result-string and error-string outcomes of a request.
 */
package com.pellaren.zhengyin.uitls;

public interface RequestCallback {

    void onFailed(String error);

    void onSuccess(String result);

}
