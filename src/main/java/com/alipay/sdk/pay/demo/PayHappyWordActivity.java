/*
 * Runs an Alipay checkout for one course or product, starting from the name, details and price
 * passed in its Intent. pay(View) starts a chain of server calls through PayHappyWordConroller,
 * and each reply returns to handlerUIMessage under the code it was sent with: 137 loads the
 * pay-way list, 138 fetches the signed order string and order ID, 155 files an optional invoice,
 * and 139 confirms a finished payment. Between 138 and 139 the Alipay PayTask runs on a worker
 * thread and hands its raw result to mHandler. mOrderID, set from the 138 reply, is shared by the
 * later steps, so they only work after 138 succeeds.
 */
package com.alipay.sdk.pay.demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.zhibubaobean.GetPayListBean;
import com.alipay.sdk.pay.demo.zhibubaobean.JsonStrBean;
import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.alipay.sdk.pay.demo.zhibubaobean.ZhiFuBaoBean;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.modes.home.activity.payResultsActivity;
import com.pellaren.zhengyin.modes.home.bean.BillBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 支付宝支付业务
 */
public class PayHappyWordActivity extends BaseActivityMy implements View.OnClickListener{

    /**
     * Optional "livePay" extra, forwarded to the result screen only on a confirmed success and
     * only when non-empty.
     */
    private String mZhiboPay;
    /**
     * Server order ID from the 138 reply; it is empty until then, which is why confirmation and
     * the failure screens check it before use.
     */
    private String mOrderID;
    private String mProductDetails;
    private String mProductName;
    private TextView product_subject;
    private TextView tv_product_content;

    /**
     * Read from the "billBean" extra and may be null, in which case no invoice request is sent.
     */
    private BillBean mBillBean;//购买课程发票信息

    @Override
    protected void handlerUIMessage(Message msg) {
        // A String payload means the request failed (the controller reports "999" or the failure
        // message), so each case toasts a network error for it and otherwise hands the typed bean
        // on.
        switch (msg.what){
            case 137:
                if (msg.obj instanceof String){
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                }else if (msg.obj instanceof GetPayListBean){
                    getPayListResult((GetPayListBean) msg.obj);
                }
                break;
            case 138:
                if (msg.obj instanceof String){
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                }else if (msg.obj instanceof ZhiFuBaoBean){
                    ZhiFuBaoInfoResult((ZhiFuBaoBean) msg.obj);
                }
                break;
            case 139://支付成功通知，处理支付成功后的业务
                // A failed confirmation request is treated as a failed payment: the result screen
                // opens with pay_fail and this screen closes.
                if (msg.obj instanceof String){
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, payResultsActivity.class);
                    intent.putExtra("pay_succeed_or_fail","pay_fail");
                    if (!TextUtils.isEmpty(mOrderID)){
                        intent.putExtra("orderID",mOrderID);
                        intent.putExtra("orderId","zhifubaoOrderID");
                    }
                    startActivity(intent);
                    finish();
                }else if (msg.obj instanceof PayOkBean){
                    successResult((PayOkBean) msg.obj);
                }
                break;
            case 155://添加发票
                if (msg.obj instanceof String){
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                }else if (msg.obj instanceof ResultBean){
                    addInvoiceResult((ResultBean) msg.obj);
                }
                break;
        }
    }

    //添加发票
    private void addInvoiceResult(ResultBean obj) {
        // The invoice reply does not change the payment flow: success only logs the returned data,
        // and failure shows the server message if there is one.
        if (obj != null){
            if (obj.isSuccess()){
                String data = obj.getData();
                LogUtils.e(data);
            }else if (!TextUtils.isEmpty(obj.getErrorMsg())){
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //支付成功通知
    private void successResult(PayOkBean obj) {
        if (obj != null){
            // A server-confirmed success opens the result screen without finishing this activity;
            // the else branch does finish it.
            if (obj.isSuccess()){

                Intent intent = new Intent(this, payResultsActivity.class);
                intent.putExtra("pay_succeed_or_fail","pay_succeed");
                if (!TextUtils.isEmpty(mZhiboPay))
                intent.putExtra("livePay",mZhiboPay);
                intent.putExtra("orderID",mOrderID);
                startActivity(intent);
            }else {
                if (!TextUtils.isEmpty(obj.getErrorMsg()))
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                //支付宝支付失败
                Intent intent = new Intent(this, payResultsActivity.class);
                intent.putExtra("pay_succeed_or_fail","pay_fail");
                if (!TextUtils.isEmpty(mOrderID)){
                    intent.putExtra("orderID",mOrderID);
                    intent.putExtra("orderId","zhifubaoOrderID");
                }
                startActivity(intent);
                finish();//关闭支付界面
            }
        }
    }

    //获取支付宝签名信息
    private void ZhiFuBaoInfoResult(ZhiFuBaoBean obj) {
        // The order ID is stored before the invoice or payment step starts because both need it; a
        // null or unsuccessful reply stops the flow here.
        if (obj != null && obj.isSuccess()){
            ZhiFuBaoBean.DataBean data = obj.getData();
            String payInfo = data.getSingValue();
            mOrderID = data.getOrderID();
            //判断有没有交发票信息
            if (mBillBean != null && mBillBean.getInvoicetype()!=0 && !TextUtils.isEmpty(mBillBean.getInvoicehead())){
                if (!TextUtils.isEmpty(mBillBean.getTaxpayer())){
                    mController.sendAsyncMessage(155,mOrderID,mBillBean.getInvoicetype(),mBillBean.getInvoicehead(),mBillBean.getTaxpayer());
                }else {
                    mController.sendAsyncMessage(155,mOrderID,mBillBean.getInvoicetype(),mBillBean.getInvoicehead(),"");
                }
            }
            // Without a signed order string PayTask cannot start, so the flow ends with only a log
            // entry.
            if (TextUtils.isEmpty(payInfo)){
                LogUtils.e("xiao -->", "传入支付宝后台参数为空");
            }else {
                // The pay call runs on a new thread, and its raw result string is posted to
                // mHandler, which was created with the activity on the main thread, so the code
                // that starts activities runs there.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PayHappyWordActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo,true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
    }

    /**
     * Message code used only between the pay thread and mHandler; it is separate from the
     * controller action codes.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Status is compared as a string: "9000" leads to the server confirmation,
                    // "8000" is left pending with only a log, and any other value opens the
                    // failure screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。 支付宝支付成功
                        LogUtils.e("xiao -->", "支付宝  支付成功");
                        // mOrderID was set before the pay thread started, so it is empty only if
                        // the 138 reply carried no ID; then no confirmation is sent and the user
                        // stays here.
                        if (!TextUtils.isEmpty(mOrderID)){
                            mController.sendAsyncMessage(139,mOrderID);
                        }else {
                            LogUtils.e("mOrderID   为空");
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtils.e("xiao -->", "支付宝   支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            LogUtils.e("xiao -->", "支付宝   支付失败");
                            //支付宝支付失败
                            Intent intent = new Intent(PayHappyWordActivity.this, payResultsActivity.class);
                            // This failure path passes no order ID and does not finish this
                            // activity.
                            intent.putExtra("pay_succeed_or_fail","pay_fail");
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private ImageView imageview_goback;
    private TextView product_price;
    private int mBeanCourseid;
    private String mPrice;
    private int payWayID_ali;
    private String payWayName_ali;
    private String description_ali;
    private boolean mIsSelectGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        // The controller must exist before any click reaches sendAsyncMessage, and initUI must run
        // before initData because initData fills the views it finds.
        initController();
        initUI();
        initData();
        initEvent();
    }

    private void initEvent() {
        imageview_goback.setOnClickListener(this);
    }

    @Override
    protected void initController() {
        // The controller keeps this activity as its context, so its login redirect can finish this
        // screen, and reports results through the listener set next.
        mController = new PayHappyWordConroller(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        imageview_goback = (ImageView) findViewById(R.id.imageview_goback);
        product_subject = (TextView) findViewById(R.id.product_subject);
        tv_product_content = (TextView) findViewById(R.id.tv_product_content);
        product_price = (TextView) findViewById(R.id.product_price);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing course ID defaults to 0, and 0 later blocks the order request in
        // getPayListResult.
        mBeanCourseid = intent.getIntExtra("mBeanCourseid", 0);
        mPrice = intent.getStringExtra("price");
        mProductName = intent.getStringExtra("productName");
        mProductDetails = intent.getStringExtra("productDetails");
        // Passed on unchanged as the controller's last argument, where it is sent as hasProduct.
        mIsSelectGoods = intent.getBooleanExtra("isSelectGoods", false);
        product_subject.setText(mProductName);
        tv_product_content.setText(mProductDetails);
        mBillBean = (BillBean) intent.getSerializableExtra("billBean");
        LogUtils.e("xiao   课程id  mBeanCourseid-->",mBeanCourseid+"");
        LogUtils.e("xiao   价格  mPrice-->",mPrice+"");
        product_price.setText(mPrice + " 元");
        mZhiboPay = intent.getStringExtra("livePay");
    }

    /**
     * 支付宝支付业务
     *
     * @param v
     */
    public void pay(View v) {
        // Only the pay-way list is requested here; the order itself is requested once the Alipay
        // pay way is known.
        mController.sendAsyncMessage(137);
    }

    public void getPayListResult(GetPayListBean bean) {
        if (bean != null && bean.isSuccess()){
            JsonStrBean zfbStr = new JsonStrBean();
            if (!TextUtils.isEmpty(bean.getData())){
                // The list arrives as a string with escaped quotes; removing every backslash turns
                // [{\"description\":\"zfb\"}] into [{"description":"zfb"}] so Gson can read it as
                // a JSON array.
                String replaceAll = bean.getData().replaceAll("\\\\", "");
                Gson gson = new Gson();
                List<JsonStrBean> beanList = gson.fromJson(replaceAll,new TypeToken<List<JsonStrBean>>(){}.getType());

                // Only entries whose description is "zfb" are copied; if several match, the last
                // one wins, and if none match zfbStr keeps its initial values.
                for (int i=0;i<beanList.size();i++){
                    JsonStrBean jsonStrBean = beanList.get(i);
                    if ("zfb".equals(jsonStrBean.getDescription())){
                        zfbStr.setDescription(jsonStrBean.getDescription());
                        zfbStr.setPayWayID(jsonStrBean.getPayWayID());
                        zfbStr.setPayWayName(jsonStrBean.getPayWayName());
                    }
                }
                payWayID_ali = zfbStr.getPayWayID();
                payWayName_ali = zfbStr.getPayWayName();
                description_ali = zfbStr.getDescription();

                // The chosen entry must have a nonzero ID and a non-empty name and description
                // before an order is requested.
                if (payWayID_ali == 0 || TextUtils.isEmpty("" + payWayID_ali) || TextUtils.isEmpty(payWayName_ali) || TextUtils.isEmpty(description_ali)){
                    LogUtils.e("xiao -->", "获取支付方式失败");
                }else {
                    String masterid = SPUtils.getUserId(this);
                    // The order also needs a course ID, a price and a stored user ID; a missing
                    // one ends the flow with a toast.
                    if (mBeanCourseid == 0 || TextUtils.isEmpty(mPrice) || TextUtils.isEmpty(masterid)){
                        Toast.makeText(UIUtils.getContext(), "支付失败!", Toast.LENGTH_SHORT).show();
                    }else {
                        //支付宝后台需要的参数
                        if (mIsSelectGoods){
                            // Argument order must match the casts in the controller's case 138:
                            // pay-way ID, pay-way name, course ID, user ID, price, then two flags;
                            // the two calls differ only in the last flag, which equals
                            // mIsSelectGoods.
                            mController.sendAsyncMessage(138, payWayID_ali, payWayName_ali,mBeanCourseid,masterid, mPrice,true,true);
                        }else {
                            mController.sendAsyncMessage(138, payWayID_ali, payWayName_ali,mBeanCourseid,masterid, mPrice,true,false);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview_goback:
                finish();
                break;
        }
    }
}
