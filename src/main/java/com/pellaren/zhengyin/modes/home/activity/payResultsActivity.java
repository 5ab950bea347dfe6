/*
 * Shows a payment result taken from the "pay_succeed_or_fail" intent extra and makes follow-up
 * requests through PayResultsController, whose replies come back to handlerUIMessage by message
 * code. On failure with an order id and a channel marker, it sends 139 with the order id and
 * "true" or "false" for the channel; a String reply or an unsuccessful PayOkBean stores the order
 * id and channel in SPUtils. On success, the button or the back key sends 123 to fetch user info:
 * an empty school name opens SetAddressAndSchool, otherwise 154 is sent with the order id. A
 * successful 154 reply with data sets the "mycourse" flag (and "live" when livePay was given) and
 * opens MainActivity.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.modes.home.controller.PayResultsController;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

public class payResultsActivity extends BaseActivityMy implements View.OnClickListener {

    private ViewGroup id_include_pay_results;
    private ImageView goback;
    private TextView tv_title;
    private ImageView iv_play_succeed_or_fail;
    private TextView tv_pay_result;
    private Button but_in_mycourse;
    /**
     * Compared with "pay_succeed" and "pay_fail" in initData, onClick and onKeyDown; any other
     * value shows neither result.
     */
    private String mPay_succeed_or_fail;
    private String mOrderID;
    /**
     * Only whether it is null is checked, both for setting the "live" flag and when it is passed
     * on to SetAddressAndSchool.
     */
    private String mZhiboPay;
    /**
     * Set in initData from the channel marker and stored as the string "true" or "false" next to
     * the order id.
     */
    private boolean isZhiFuBao = false;


    @Override
    protected void handlerUIMessage(Message uiMsg) {
        // The codes are the ones this class sends through mController.sendAsyncMessage; in every
        // case a String obj is treated as a network error and only a toast is shown.
        switch (uiMsg.what) {
            // 确认支付结果
            case 139:
                if (uiMsg.obj instanceof String) {
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    // On a network error the order id and channel are kept in SPUtils under
                    // "orderID" and "isZhiFuBao", the same keys used for an unsuccessful result.
                    SPUtils.putString(UIUtils.getContext(), "orderID", mOrderID);
                    SPUtils.putString(UIUtils.getContext(), "isZhiFuBao", isZhiFuBao + "");
                } else if (uiMsg.obj instanceof PayOkBean) {
                    successResult((PayOkBean) uiMsg.obj);
                }
                break;
            case 123:
                if (uiMsg.obj != null) {
                    if (uiMsg.obj instanceof String) {
                        Toast.makeText(payResultsActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();

                    } else if (uiMsg.obj instanceof GetUserInfoBean) {
                        getUserResult((GetUserInfoBean) uiMsg.obj);
                    }
                }
                break;
            case 154:
                if (uiMsg.obj != null) {
                    if (uiMsg.obj instanceof String) {
                        Toast.makeText(payResultsActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();

                    } else if (uiMsg.obj instanceof ResultBean) {
                        Result((ResultBean) uiMsg.obj);
                    }
                }
                break;

        }
    }
    /**
     * A confirmed success only logs; only a failed confirmation stores the order id and channel.
     */
    private void successResult(PayOkBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                LogUtils.e("xiao  支付结果界面-->", " 确认支付成功");

            } else {
                SPUtils.putString(UIUtils.getContext(), "orderID", mOrderID);
                SPUtils.putString(UIUtils.getContext(), "isZhiFuBao", isZhiFuBao + "");

            }
        }
    }
    /**
     * Moves on only when the reply succeeds and carries non-empty data; otherwise nothing happens
     * and the user stays on this screen.
     */
    private void Result(ResultBean obj) {

        if (obj != null) {
            if (obj.isSuccess()) {
                String data = obj.getData();
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = new Intent(payResultsActivity.this, MainActivity.class);
                    // The flags are written before MainActivity starts; "live" is added only when
                    // livePay was present.
                    SPUtils.putString(payResultsActivity.this, "mycourse", "mycourse");
//                    跳转 我的直播 提前  用来判断
                    if (mZhiboPay!=null) {
                        SPUtils.putString(payResultsActivity.this, "live", "live");

                    }
                    startActivity(intent);
                    finish();
                }
            }
        }

    }

    private void getUserResult(GetUserInfoBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                GetUserInfoBean.DataBean data = obj.getData();
                String mschoolid = String.valueOf(data.getUserschoolid());
                String schoolname = data.getUserschoolname();

                // With no school name the user is sent to SetAddressAndSchool with livePay passed
                // along, and this activity stays open; 154 is not sent on this path.
                if (TextUtils.isEmpty(data.getUserschoolname())) {
                    Intent intent = new Intent(payResultsActivity.this, SetAddressAndSchool.class);
                    intent.putExtra("livePay", mZhiboPay);
                    startActivity(intent);

                } else {
                    // 154 is sent only when an order id came with the intent.
                    if (!TextUtils.isEmpty(mOrderID)) {
                        mController.sendAsyncMessage(154, mOrderID);
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_results);
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {
        mController = new PayResultsController(this);
        mController.setIModelChangeListener(this);
    }


    @Override
    protected void initUI() {
        id_include_pay_results = (ViewGroup) findViewById(R.id.id_include_pay_results);
        goback = (ImageView) id_include_pay_results.findViewById(R.id.goback);
        tv_title = (TextView) id_include_pay_results.findViewById(R.id.tv_title);
        iv_play_succeed_or_fail = (ImageView) findViewById(R.id.iv_play_succeed_or_fail);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        but_in_mycourse = (Button) findViewById(R.id.but_in_mycourse);
    }

    private void initData() {

        tv_title.setText("支付结果");
        // Back is hidden by default and shown only on failure, so on success the way out is the
        // button or the back key.
        goback.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        mPay_succeed_or_fail = intent.getStringExtra("pay_succeed_or_fail");//支付成功或失败
        mOrderID = intent.getStringExtra("orderID");
        mZhiboPay = intent.getStringExtra("livePay");

        if (mPay_succeed_or_fail.equals("pay_fail")) {
            iv_play_succeed_or_fail.setImageResource(R.mipmap.failure);
            tv_pay_result.setText("支付失败");
            tv_pay_result.setTextColor(getResources().getColor(R.color.bg_red));
            goback.setVisibility(View.VISIBLE);
//        只有支付失败才要调

            String zhifubao_or_weixin_orderID = intent.getStringExtra("orderId");
            String zhifubaoOrderID = "zhifubaoOrderID";
            String weixinOrderID = "weixinOrderID";
            // Both the order id and the marker are needed; a marker matching neither constant
            // sends nothing and leaves isZhiFuBao false.
            if (!TextUtils.isEmpty(mOrderID)) {
                if (!TextUtils.isEmpty(zhifubao_or_weixin_orderID)) {
                    //        判断是是支付宝 还是微信的 调用成功的接口
                    if (zhifubaoOrderID.equals(zhifubao_or_weixin_orderID)) {
                        isZhiFuBao = true;
//                  支付宝时候的成功接口
                        mController.sendAsyncMessage(139, mOrderID, "true");
                    } else if (weixinOrderID.equals(zhifubao_or_weixin_orderID)) {
                        isZhiFuBao = false;
//                     微信的成功支付调用成功的接口
                        mController.sendAsyncMessage(139, mOrderID, "false");
                    }
                }
            }
        }
        // A separate check rather than an else; the two values cannot both match, so at most one
        // branch runs.
        if (mPay_succeed_or_fail.equals("pay_succeed")) {
            iv_play_succeed_or_fail.setImageResource(R.mipmap.successful);
            tv_pay_result.setText("支付成功");
            tv_pay_result.setTextColor(getResources().getColor(R.color.bg_big_green));//绿色
            but_in_mycourse.setVisibility(View.VISIBLE);
        }

    }


    private void initEvent() {
        //        注册监听
        but_in_mycourse.setOnClickListener(this);
        goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_in_mycourse:  //进入我的课程

                // The button is visible only on success, and the check here repeats that condition
                // before requesting user info.
                if (mPay_succeed_or_fail.equals("pay_succeed")) {
                    LogUtils.e("  进入我的课程  后面有判断");
                    mController.sendAsyncMessage(123);
                }
                break;
            case R.id.goback:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on back only. On success it requests user info, as the button does, and the event
        // still reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPay_succeed_or_fail.equals("pay_succeed")) {
            mController.sendAsyncMessage(123);
        }
        // On failure the back key finishes directly; the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPay_succeed_or_fail.equals("pay_fail")) {
            finish();
        }


        return super.onKeyDown(keyCode, event);

    }
}
