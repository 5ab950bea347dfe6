/*
 * Turns a response string into a bean of classOf, read from the whole body or from its "data"
 * field, then calls onSuccess with the bean or onFailure with a message. When parsing fails, the
 * body's "recMeg" field becomes the message. A null body, or one without that field, goes through
 * failed, which supplies the fixed network-error text.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseCallBack<T> extends BaseCallBack {

    private Class<T> classOf;
    /**
     * Defaults to true, so the no-argument and one-argument constructors parse the whole body.
     */
    private boolean isRootNode = true;

    public JsonResponseCallBack() {
    }

    public JsonResponseCallBack(Class<T> classOf) {
        this.classOf = classOf;
    }

    public JsonResponseCallBack(Class<T> classOf, boolean isRootNode) {
        super();
        this.classOf = classOf;
        this.isRootNode = isRootNode;
    }

    @Override
    public void success(Object response) {
        T model;
        if (isRootNode) {
            model = GsonUtils.getModel((String) response, classOf);
        } else {
            // A body without a "data" field gives a null json here, which getModel turns into a
            // null model.
            String json = GsonUtils.getResult((String) response, "data");
            model = GsonUtils.getModel(json, classOf);
        }
        if (model != null) {// 转换成功
            onSuccess(model);
        } else {
            if (response == null) {
                failed(null);
                return;
            }
            try {
                JSONObject object = new JSONObject((String) response);
                String errorMessage = object.getString("recMeg");
                onFailure(errorMessage);
            } catch (JSONException e) {
                failed(null);
            }
        }
    }

    @Override
    public void failed(int errorCode, Object response) {

    }

    @Override
    public void failed(Object response) {
        onFailure("网络错误，请检查网络...");
    }

    public abstract void onSuccess(T obj);

    public abstract void onFailure(String errorMessage);

}
