/*
 * Receives the WeChat SDK's payment result and sends the user to payResultsActivity. onCreate and
 * onNewIntent pass the incoming intent to IWXAPI, which calls onResp. On a successful payment, the
 * order ID saved in SPUtils under "orderID" goes to WXPayEntryController as action 139. The
 * controller reports the server's answer with onModelChanged under that same code, and
 * handlerUIMessage handles it. A PayOkBean answer is judged by isSuccess, while a String answer
 * means the confirmation request failed. Most paths end by finishing this activity, but a success
 * with no saved order ID leaves it open.
 */
package com.pellaren.zhengyin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.modes.home.activity.payResultsActivity;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivityMy implements
        IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * Set only in onResp's success branch, so the failure intents below carry order extras only
     * after a payment whose server confirmation was attempted.
     */
    private String mOrderID;


    @Override
    protected void handlerUIMessage(Message msg) {

        // Only action 139 is handled. Its obj is the String the controller passes from onFailure
        // or the PayOkBean it passes from onSuccess.
        switch (msg.what) {

            case 139:

                // A String here is the failure text from the confirmation request, so the network
                // toast and a pay_fail result are shown.
                if (msg.obj instanceof String) {
                    Toast.makeText(this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(WXPayEntryActivity.this, payResultsActivity.class);
                    intent.putExtra("pay_succeed_or_fail", "pay_fail");

                    if (!TextUtils.isEmpty(mOrderID)) {
                        intent.putExtra("orderID", mOrderID);
                        intent.putExtra("orderId", "weixinOrderID");
                    }

                    startActivity(intent);
                    finish();
                } else if (msg.obj instanceof PayOkBean) {
                    successResult((PayOkBean) msg.obj);
                }

                break;

        }
    }

    private void successResult(PayOkBean obj) {

        // A null bean does nothing and leaves the activity open.
        if (obj != null) {

            // 支付成功
            if (obj.isSuccess()) {
                //清除保存的数据
                SPUtils.deleData(this, "orderID");

                // The saved order ID is removed only on a confirmed success, so a failed
                // confirmation keeps it stored.
                Intent intent = new Intent(this, payResultsActivity.class);
                intent.putExtra("pay_succeed_or_fail", "pay_succeed");

                // A non-null "livePay" value is passed to the results screen and then deleted so
                // it is not reused for a later payment.
                String zhiboPay = SPUtils.getString(UIUtils.getContext(), "livePay");
                if (zhiboPay != null) {
                    intent.putExtra("livePay", zhiboPay);

                    SPUtils.deleData(UIUtils.getContext(), "livePay");
                }

                intent.putExtra("orderID", mOrderID);

                startActivity(intent);
                this.finish();
            } else {

                // The server's error message, when present, is shown as a toast before the failure
                // screen opens.
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(this, obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

                Intent intent = new Intent(this, payResultsActivity.class);
                intent.putExtra("pay_succeed_or_fail", "pay_fail");// 支付失败
                if (!TextUtils.isEmpty(mOrderID)) {
                    intent.putExtra("orderID", mOrderID);
                    intent.putExtra("orderId", "weixinOrderID");
                }

                startActivity(intent);
                this.finish();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        // The controller must exist before handleIntent runs, because handleIntent can call
        // onResp, and onResp uses mController after a successful payment.
        initController();
        initUI();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initController() {
        mController = new WXPayEntryController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused;
        // the new result is then handled the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only pay responses are acted on; all other response types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

                    LogUtils.e("xiao  " + "微信 支付成功-->", "" + resp.errCode);

                    // 支付成功请求 后台
                    mOrderID = SPUtils.getString(this, "orderID");

                    if (!TextUtils.isEmpty(mOrderID)) {
                        mController.sendAsyncMessage(139, mOrderID);
                    }
                    break;

                case -1:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    LogUtils.e("xiao 微信  支付失败-->", "" + resp.errCode);

                    // A plain failure opens the results screen without any order extras.
                    Intent intent = new Intent(this, payResultsActivity.class);
                    intent.putExtra("pay_succeed_or_fail", "pay_fail");// 支付失败
                    startActivity(intent);
                    this.finish();
                    break;

                case -2:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    LogUtils.e("xiao 微信 支付取消-->", "" + resp.errCode);
                    // Cancel only closes the activity and opens no results screen.
                    finish();
                    break;

                default:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    LogUtils.e("xiao " + " 微信 支付失败-->", "" + resp.errCode);
                    // Other codes close the activity with RESULT_OK instead of opening the results
                    // screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
