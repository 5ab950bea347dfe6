/*
 * Runs the checkout screen for buying a course: it shows the course, price, optional gift
 * products, shipping address and invoice choice passed in by the launching Intent, then starts
 * payment by one of two routes. Network work goes through a PaymentController: each request is
 * sent with mController.sendAsyncMessage using a numeric code, and handlerUIMessage handles
 * replies under the same codes (133 user info, 140 address, 137 pay methods, 138 WeChat order, 155
 * invoice). The address arrives through a chain in which the user-info reply supplies an address
 * id and that id triggers the address request. The WeChat route chains 137 to 138 to the SDK call
 * and, when an invoice is wanted, on to 155, while the Alipay route hands everything to
 * PayHappyWordActivity. onCreate must run initUI and initController before initData, initEvent and
 * the first request, because those use the views and mController.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayHappyWordActivity;
import com.alipay.sdk.pay.demo.zhibubaobean.GetPayListBean;
import com.alipay.sdk.pay.demo.zhibubaobean.JsonStrBean;
import com.alipay.sdk.pay.demo.zhibubaobean.PayInfoBean;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.modes.home.adapter.MyRecyclerViewAdapter;
import com.pellaren.zhengyin.modes.home.bean.BillBean;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.home.bean.CourseIntroduceBean;
import com.pellaren.zhengyin.modes.home.bean.GetAddressBean;
import com.pellaren.zhengyin.modes.home.bean.ProductBeanBoth;
import com.pellaren.zhengyin.modes.home.controller.PaymentController;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.wxapi.WeiXinInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every tap wired in initEvent ends up in onClick,
 * which switches on the view id.
 */
public class PaymentActivity extends BaseActivityMy implements View.OnClickListener {

    private ViewGroup include_main_title;
    private ImageView goback;
    private TextView tv_title;
    private ViewGroup id_include_payment;
    private TextView tv_price;
    private TextView but_purchase;
    private LinearLayout ll_big_title;
    private TextView tv_course_title;
    private TextView tv_price_right;
    private ViewGroup id_long_title;
    private ImageView iv_time;
    private TextView tv_time;
    private TextView tv_frequency;
    private TextView tv_author;
    private TextView tv_zhanwei;
    private RelativeLayout rl_weixin_select;
    private RelativeLayout rl_zhifubao_select;
    private ImageView iv_weixin_select;
    private ImageView iv_alipay_select;
    private RelativeLayout rl_hint_address;
    private ViewGroup id_linclude_address;
    private ImageView iv_background;
    private RelativeLayout rl_add_address;
    private TextView tv_name;
    private TextView tv_phonenumber;
    private TextView tv_address;
    private ImageView iv_add_address;
    private ViewGroup id_include_complimentary;
    private ImageView iv_is_select;
    private RelativeLayout rl_time;
    /**
     * Chosen pay route: 0 means none yet, 1 sends buyAction to toAliPay and 2 sends it to
     * toWeChat. Only taps on the two pay rows change it.
     */
    private int click_choose = 0;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MyRecyclerViewAdapter mMyAdapter;
    private int payWayID_weixin;//微信支付的ID
    private String payWayName_weixin;//微信支付的名称
    private String description_weixin;//微信支付的描述
    private String mConsignee;//获得到收货人
    private String mMobile;//获得到手机号
    private String mPath;//获得到左边黄色框的几级地址
    private String mAddress;//获得到具体的地址
    private String mTime;
    /**
     * Holds the order parameters parsed from the most recent successful 138 reply; only
     * PayInfoResult reads it.
     */
    private WeiXinInfoBean mWeiXinInfoBean;
    private RelativeLayout rl_bill;
    //发票
    private int is_bill = 2;
    private ImageView iv_bill_in;
    private Intent mIntent;
    private String mPrice;
    /**
     * Comes from the "isSelectGoods" extra. When true, the address section stays visible and
     * buyAction demands a complete address. Both payment routes receive it.
     */
    private boolean mIsSelectGoods;
    /**
     * A non-empty value marks a live course. It is passed to the Alipay screen, and after a WeChat
     * order it is stored in preferences under "livePay".
     */
    private String mZhiboPay;
    /**
     * Default address id taken from the user-info reply; 0 means none is set. It is passed as a
     * string to the address screen.
     */
    private int mAddressid;
    private int mBeanCourseid;
    /**
     * Invoice type as returned by BillActivity. Together with mInvoicehead and mTaxpayer it forms
     * the BillBean sent to BillActivity and to the Alipay screen.
     */
    private int mInvoicetype;
    private String mInvoicehead;
    private String mTaxpayer;
    /**
     * Must be supplied by the launching Intent, because initData, showUserGrade and toAliPay read
     * it without a null check.
     */
    private CourseInfoSerHome mInfoSer;

    @Override
    protected void handlerUIMessage(Message msg) {
        // A String obj is shown as a network error toast, and an obj of any other unexpected type
        // is ignored. Cases 133 and 140 test for null first; the other cases rely on instanceof
        // being false for null.
        switch (msg.what) {
            //获取用户信息
            case 133:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        GetUserInfoBean userInfoBean = (GetUserInfoBean) msg.obj;
                        getUserInfoResult(userInfoBean);
                    }
                }
                break;
            //用户设置默认的收货地址的控制器
            case 140:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetAddressBean) {
                        GetAddressBean getAddressBean = (GetAddressBean) msg.obj;
                        getAddressResult(getAddressBean);
                    }
                }
                break;
            //微信支付的控制器
            case 138:
                if (msg.obj instanceof String) {
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();

                } else if (msg.obj instanceof PayInfoBean) {
                    PayInfoResult((PayInfoBean) msg.obj);
                }
                break;
            //主动获取支付方式
            case 137:
                if (msg.obj instanceof String) {
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                } else if (msg.obj instanceof GetPayListBean) {
                    getPayListResult((GetPayListBean) msg.obj);
                }
                break;
            //增加发票的
            case 155:
                if (msg.obj instanceof String) {
                    Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                } else if (msg.obj instanceof ResultBean) {
                    addInvoiceResult((ResultBean) msg.obj);
                }
                break;
        }
    }

    /**
     * Handles the 155 reply sent from PayInfoResult. On success the returned data is only logged;
     * on failure a non-empty error message is toasted. A null result does nothing.
     */
    private void addInvoiceResult(ResultBean result) {
        if (result != null) {
            if (result.isSuccess()) {
                String data = result.getData();
                LogUtils.e(data);
            } else {
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //用户设置默认的收货地址结果解析
    private void getAddressResult(GetAddressBean getAddressBean) {
        // Each field is copied to its TextView and to its cached m-field only when non-empty, so a
        // blank value leaves the earlier text and cache in place. buyAction later requires all
        // four caches. When data is null, iv_background, the tappable add-address image, is shown
        // instead of the details.
        if (getAddressBean != null) {
            if (getAddressBean.isSuccess()) {
                GetAddressBean.DataBean data1 = getAddressBean.getData();
                if (data1 != null) {
                    iv_background.setVisibility(View.GONE);
                    iv_add_address.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data1.getConsignee())) {
                        tv_name.setText(data1.getConsignee());
                        mConsignee = data1.getConsignee();
                    }
                    if (!TextUtils.isEmpty(data1.getMobile())) {
                        tv_phonenumber.setText(data1.getMobile());
                        mMobile = data1.getMobile();
                    }
                    if (!TextUtils.isEmpty(data1.getPath())) {
                        mPath = data1.getPath();
                        tv_address.setText(data1.getPath());
                    }
                    if (!TextUtils.isEmpty(data1.getAddress())) {
                        mAddress = data1.getAddress();
                        if (!TextUtils.isEmpty(data1.getPath())) {
                            // Path and detail are joined with one space, so path "P" and address
                            // "Q" show as "P Q". The path alone was set just above in case there
                            // is no detail.
                            tv_address.setText(data1.getPath() + " " + data1.getAddress());
                        } else {
                            tv_address.setText(data1.getAddress());
                        }
                    }
                } else {
                    iv_background.setVisibility(View.VISIBLE);
                    iv_add_address.setVisibility(View.GONE);
                }
            }
        }
    }

    //获取用户信息的结果解析
    private void getUserInfoResult(GetUserInfoBean userInfoBean) {
        // A successful reply's address id decides whether to chain the 140 address request; 0
        // means the user has no default address, so only a log follows. A failed reply toasts its
        // message, and error code 454 additionally clears "first_login" and sends the user to
        // login.
        if (userInfoBean != null) {
            if (userInfoBean.isSuccess()) {
                GetUserInfoBean.DataBean data = userInfoBean.getData();
                //收货地址的ID
                mAddressid = data.getAddressid();
                if (mAddressid != 0) {
                    String token1 = SPUtils.getString(UIUtils.getContext(), "Token");
                    if (TextUtils.isEmpty(token1)) {
                        SPUtils.deleData(PaymentActivity.this, "first_login");
                        ActivityUtil.start(PaymentActivity.this, LoginActivity.class, true);
                    } else {
                        // The id is sent as a string along with the token. The reply comes back
                        // under case 140 and fills the address views through getAddressResult.
                        mController.sendAsyncMessage(140, mAddressid + "", token1);
                    }
                } else {
                    LogUtils.e("用户没有设置个人地址");
                }
            } else {
                if (!TextUtils.isEmpty(userInfoBean.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), userInfoBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (userInfoBean.getErrorCode() == 454) {
                    SPUtils.deleData(PaymentActivity.this, "first_login");//清除第一次登录的状态值
                    ActivityUtil.start(PaymentActivity.this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * Handles the 138 reply, whose data holds the order parameters as an escaped JSON string. The
     * fields fill a PayReq with the fixed package value "Sign=WXPay" and a timestamp turned into a
     * String. The API object is registered with the app id before sendReq is called. A failed
     * reply or an empty payload does nothing.
     */
    private void PayInfoResult(PayInfoBean payInfoBean) {
        if (payInfoBean != null) {
            if (payInfoBean.isSuccess()) {
                //为了不让首尾出现 \" 这种我们不想要的东西,所以可以带有特殊字符 反斜扛 等有特殊含义的符号转意
                if (!TextUtils.isEmpty(payInfoBean.getData())) {
                    // The Java literal is the regex \\, which matches one backslash, so a payload
                    // such as {\"appid\":...} becomes plain JSON that Gson can read.
                    String replaceData = payInfoBean.getData().replaceAll("\\\\", "");
                    Gson gson = new Gson();
                    mWeiXinInfoBean = gson.fromJson(replaceData, WeiXinInfoBean.class);
                    PayReq request = new PayReq();
                    request.appId = mWeiXinInfoBean.getAppid();
                    request.partnerId = mWeiXinInfoBean.getPartnerid();
                    request.prepayId = mWeiXinInfoBean.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = mWeiXinInfoBean.getNoncestr();
                    request.timeStamp = mWeiXinInfoBean.getTimestamp() + "";
                    request.sign = mWeiXinInfoBean.getSign();
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, mWeiXinInfoBean.getAppid());
                    wxapi.registerApp(mWeiXinInfoBean.getAppid());
                    wxapi.sendReq(request);

                    //保存订单的ID
                    String orderID = mWeiXinInfoBean.getOrderid();
                    SPUtils.putString(this, "orderID", orderID);
                    //如果是直播的订单,那么就需要储存在本地
                    if (mZhiboPay != null) {
                        SPUtils.putString(this, "livePay", mZhiboPay);
                    }
                    LogUtils.e("微信支付的订单号为: " + orderID);
                    //要是添加发票，那么就需要把订单的ID 和 发票的信息 一块上传到服务器
                    //发票类型 0=不需要;1个人;2个单位
                    if (mInvoicetype != 0) {
                        if (!TextUtils.isEmpty(mInvoicehead)) {
                            if (!TextUtils.isEmpty(mTaxpayer)) {
                                //去获取发票的ID
                                mController.sendAsyncMessage(155, orderID, mInvoicetype, mInvoicehead, mTaxpayer);
                            } else {
                                mController.sendAsyncMessage(155, orderID, mInvoicetype, mInvoicehead, "");
                            }
                        }
                    }
                }
            }
        }
    }

    //主动获取支付方式的结果解析
    public void getPayListResult(GetPayListBean payListBean) {
        // Parses the 137 reply listing pay methods and keeps the entry whose description is "wx".
        // If several match, the last one wins; if none match, the fields keep what a fresh
        // JsonStrBean holds. With a non-zero id and a non-empty name and description, it requests
        // the WeChat order (138) for this course, user and price. A missing course id, price or
        // user id instead clears "first_login" and opens login.
        if (payListBean != null) {
            if (payListBean.isSuccess()) {
                JsonStrBean weixinStr = new JsonStrBean();
                if (payListBean.getData() != null) {
                    //为了不让首尾出现 \" 这种我们不想要的东西,所以可以带有特殊字符 反斜扛 等有特殊含义的符号转意
                    String replaceData = payListBean.getData().replaceAll("\\\\", "");
                    Gson gson = new Gson();
                    List<JsonStrBean> jsonStrBeanList = gson.fromJson(replaceData, new TypeToken<List<JsonStrBean>>() {
                    }.getType());
                    for (int i = 0; i < jsonStrBeanList.size(); i++) {
                        JsonStrBean bean = jsonStrBeanList.get(i);
                        if ("wx".equals(bean.getDescription())) {
                            weixinStr.setDescription(bean.getDescription());
                            weixinStr.setPayWayID(bean.getPayWayID());
                            weixinStr.setPayWayName(bean.getPayWayName());
                        }
                    }
                    payWayID_weixin = weixinStr.getPayWayID();
                    payWayName_weixin = weixinStr.getPayWayName();
                    description_weixin = weixinStr.getDescription();
                    if ((payWayID_weixin != 0) && (!TextUtils.isEmpty(payWayID_weixin + "")) && (!TextUtils.isEmpty(payWayName_weixin)) && (!TextUtils.isEmpty(description_weixin))) {
                        String masterid = SPUtils.getUserId(this);
                        if ((mBeanCourseid != 0) && (!TextUtils.isEmpty(mPrice)) && (!TextUtils.isEmpty(masterid))) {
                            if (mIsSelectGoods) {
                                // The two calls differ only in their last argument, which always
                                // equals mIsSelectGoods.
                                mController.sendAsyncMessage(138, payWayID_weixin, payWayName_weixin, mBeanCourseid, masterid, mPrice, false, true);
                            } else {
                                mController.sendAsyncMessage(138, payWayID_weixin, payWayName_weixin, mBeanCourseid, masterid, mPrice, false, false);
                            }
                        } else {
                            //重登
                            SPUtils.deleData(PaymentActivity.this, "first_login");//清除第一次登录的状态值
                            ActivityUtil.start(PaymentActivity.this, LoginActivity.class, true);
                        }
                    } else {
                        LogUtils.e("xiao -->", "获取支付方式失败");
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initUI();
        initController();
        initData();
        initEvent();
        // Both the user id and the token must be present in preferences to request user info
        // (133). Otherwise "first_login" is cleared and the login screen is started. onRestart
        // repeats this check.
        String masterID2 = SPUtils.getString(UIUtils.getContext(), "Userid");
        //token 作为每次请求的令牌
        String token = SPUtils.getString(UIUtils.getContext(), "Token");
        if (!TextUtils.isEmpty(masterID2) && !TextUtils.isEmpty(token)) {
            mController.sendAsyncMessage(133, masterID2, token);
        } else {
            SPUtils.deleData(PaymentActivity.this, "first_login"); // 清除第一次登录的状态值
            ActivityUtil.start(PaymentActivity.this, LoginActivity.class, true);
        }
    }

    @Override
    protected void initUI() {
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        id_include_payment = (ViewGroup) findViewById(R.id.id_include_payment);
        tv_price = (TextView) id_include_payment.findViewById(R.id.tv_price);
        but_purchase = (TextView) id_include_payment.findViewById(R.id.but_purchase);
        ll_big_title = (LinearLayout) findViewById(R.id.ll_big_title);
        //TextView for course title
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        //粗体
        tv_course_title.getPaint().setFakeBoldText(true);
        tv_price_right = (TextView) findViewById(R.id.tv_price_right);
        id_long_title = (ViewGroup) findViewById(R.id.id_long_title);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        iv_time = (ImageView) id_long_title.findViewById(R.id.iv_time);
        tv_time = (TextView) id_long_title.findViewById(R.id.tv_time);
        tv_frequency = (TextView) id_long_title.findViewById(R.id.tv_frequency);
        tv_author = (TextView) id_long_title.findViewById(R.id.tv_author);
        tv_zhanwei = (TextView) id_long_title.findViewById(R.id.tv_zhanwei);
        rl_weixin_select = (RelativeLayout) findViewById(R.id.rl_weixin_select);
        rl_zhifubao_select = (RelativeLayout) findViewById(R.id.rl_zhifubao_select);
        iv_weixin_select = (ImageView) findViewById(R.id.iv_weixin_select);
        iv_alipay_select = (ImageView) findViewById(R.id.iv_alipay_select);
        rl_hint_address = (RelativeLayout) findViewById(R.id.rl_hint_address);
        id_linclude_address = (ViewGroup) findViewById(R.id.id_linclude_address);
        iv_background = (ImageView) id_linclude_address.findViewById(R.id.iv_background);
        rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
        tv_name = (TextView) id_linclude_address.findViewById(R.id.tv_name);
        tv_phonenumber = (TextView) id_linclude_address.findViewById(R.id.tv_phonenumber);
        tv_address = (TextView) id_linclude_address.findViewById(R.id.tv_address);
        iv_add_address = (ImageView) id_linclude_address.findViewById(R.id.iv_add_address);
        id_include_complimentary = (ViewGroup) findViewById(R.id.id_include_complimentary);
        iv_is_select = (ImageView) id_include_complimentary.findViewById(R.id.iv_is_select);
        // Hidden here, and no code in this class shows it again.
        iv_is_select.setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView) id_include_complimentary.findViewById(R.id.recyclerView);
        // This is a vertical list by default. initData replaces it with a one-row horizontal grid
        // when products are passed in.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        //将布局管理器关联到recyclerView
        mRecyclerView.setLayoutManager(mLayoutManager);
//发票
        rl_bill = (RelativeLayout) findViewById(R.id.rl_bill);
        iv_bill_in = (ImageView) findViewById(R.id.iv_bill_in);


    }


    @Override
    protected void initController() {
        // mController is assigned only here, so this must run before any sendAsyncMessage call.
        mController = new PaymentController(this);
        mController.setIModelChangeListener(this);
    }

    private void initData() {
        tv_title.setText("付款");
        but_purchase.setText("确认支付");
        iv_add_address.setVisibility(View.INVISIBLE);
        // Extras read: "time", "mBeanCourseid" (default 0), "price", "isSelectGoods" (default
        // false), "mProductList", and below "mInfoSer" and "livePay".
        Intent intent = getIntent();
        //获取上个页面获取到的数据
        mTime = intent.getStringExtra("time");
        mBeanCourseid = intent.getIntExtra("mBeanCourseid", 0);
        mPrice = intent.getStringExtra("price");
        mIsSelectGoods = intent.getBooleanExtra("isSelectGoods", false);
        // 装在商品数据的集合
        List<CourseIntroduceBean.DataBean.ProductBean> productList = (List<CourseIntroduceBean.DataBean.ProductBean>) intent.getSerializableExtra("mProductList");

        //1如果是选中商品 2 则没有选中商品
        if (mIsSelectGoods) {
            //显示商品展示
            id_include_complimentary.setVisibility(View.VISIBLE);
            String character = SPUtils.getCharacter(PaymentActivity.this);
            if (character != null) {
                //1 =运营，显示发票入口
                if ("1".equals(character)) {
                    rl_bill.setVisibility(View.VISIBLE);
                } else {
                    //隐藏发票入口
                    rl_bill.setVisibility(View.GONE);
                }
            } else {
                rl_bill.setVisibility(View.GONE);
            }
            //1 如果集合不为空 ,则说明有商品
            if (productList != null && productList.size() > 0) {
                //对集合进行处理
                ArrayList<ProductBeanBoth> beanBoths = convertList(productList);
                id_include_complimentary.setVisibility(View.VISIBLE);
                mMyAdapter = new MyRecyclerViewAdapter(PaymentActivity.this, beanBoths);
                mRecyclerView.setAdapter(mMyAdapter);
                // With a span count of 1 and horizontal orientation, the grid is a single
                // scrolling row with one cell per ProductBeanBoth pair.
                mLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
            }
        } else {//购买的课程没有商品
            goneGoods();
        }
//2 设置课程的信息
        mInfoSer = (CourseInfoSerHome) intent.getSerializableExtra("mInfoSer");
        //设置课程名称
        tv_course_title.setText(mInfoSer.getCoursename());
        //如果是直播课程则传值直播课程
        mZhiboPay = intent.getStringExtra("livePay");
        String character = SPUtils.getCharacter(PaymentActivity.this);
        // For a live course, the header switches to white text on the background image, and the
        // time comes from the "time" extra when non-empty. Otherwise showUserGrade decides the
        // time row, which is why mInfoSer has to be set above this point.
        if (!TextUtils.isEmpty(mZhiboPay)) {
            //如果是直播课程,所有的图片,和文字都是变成白色
            ll_big_title.setBackgroundResource(R.mipmap.blackground);
            tv_course_title.setTextColor(getResources().getColor(R.color.white));
            tv_time.setTextColor(getResources().getColor(R.color.white));
            tv_frequency.setTextColor(getResources().getColor(R.color.white));
            tv_author.setTextColor(getResources().getColor(R.color.white));
            iv_time.setBackgroundResource(R.mipmap.icon_time);
            //如果是直播课程,时间的获取则是详情界面传递过来的
            if (!TextUtils.isEmpty(mTime)) {
                tv_time.setText(mTime);
            }
        } else {
            //如果是普通课程则需要验证用户是否是会员
            showUserGrade(character);
        }
//3 设置讲师的信息的
        tv_frequency.setText(mInfoSer.getLessoncount() + "课时");
        tv_author.setText(mInfoSer.getTeachername());
//4 设置结算的金额价格
        tv_price_right.setText("¥ " + mPrice);
        tv_price.setText("¥ " + mPrice);

    }

    private void goneGoods() {
        //隐藏地址和发票
        rl_hint_address.setVisibility(View.GONE);
        id_linclude_address.setVisibility(View.GONE);
        rl_bill.setVisibility(View.GONE);
    }

    //判断验证用户是否是会员
    private void showUserGrade(String character) {
        // "1" and "0" hide the time row and show the tv_zhanwei placeholder in its place. "2" puts
        // SPUtils.gradeClass of the course's class2 into tv_time. Any other value, or an empty
        // one, leaves the row as laid out.
        if (!TextUtils.isEmpty(character)) {
            //1 是运营 2 是会员 0 是普通用户
            //当用户为运营的时候 隐藏时间
            if ("1".equals(character)) {
                rl_time.setVisibility(View.GONE);
                tv_zhanwei.setVisibility(View.VISIBLE);
            } else if ("2".equals(character)) {
                //获取等级
                tv_time.setText(SPUtils.gradeClass(mInfoSer.getClass2()));
            } else
                //普通用户
                if ("0".equals(character)) {
                    rl_time.setVisibility(View.GONE);
                    tv_zhanwei.setVisibility(View.VISIBLE);
                }
        }
    }

    private void initEvent() {
        // rl_hint_address, rl_time and the product list get no listener here.
        goback.setOnClickListener(this);
        but_purchase.setOnClickListener(this);
        rl_weixin_select.setOnClickListener(this);
        rl_zhifubao_select.setOnClickListener(this);
        iv_background.setOnClickListener(this);
        rl_add_address.setOnClickListener(this);
//发票相关
        rl_bill.setOnClickListener(this);
        iv_bill_in.setOnClickListener(this);

    }

    //支付宝支付
    private void toAliPay() {
        // The Alipay screen receives everything it needs through extras, with a fixed product name
        // and the invoice as a BillBean. After startActivity, this screen does nothing more for
        // that route.
        Intent intent = new Intent(PaymentActivity.this, PayHappyWordActivity.class);
        //传递自身课程的的ID
        intent.putExtra("mBeanCourseid", mBeanCourseid);
        intent.putExtra("productName", "Lip 正音课程");
        intent.putExtra("productDetails", mInfoSer.getCoursename());
        intent.putExtra("price", mPrice);
        intent.putExtra("isSelectGoods", mIsSelectGoods);
        intent.putExtra("livePay", mZhiboPay);
//发票的信息
        BillBean mBillBean = new BillBean(mInvoicetype, mInvoicehead, mTaxpayer);
        intent.putExtra("billBean", mBillBean);
        startActivity(intent);
    }

    //微信支付
    private void toWeChat() {
        LogUtils.e("xiao -->", "使用微信支付开始");

        // Clearing "orderID" and "livePay" first means values from an earlier order cannot remain
        // if this one fails before PayInfoResult stores new ones. Request 137 takes no arguments,
        // and its reply goes to getPayListResult.
        SPUtils.deleData(this, "orderID");//清空缓存
        SPUtils.deleData(this, "livePay");//清空缓存
        mController.sendAsyncMessage(137);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_purchase:
                //1为开票 2为不开票
                ///如果开发票
                if (1 == is_bill) {
                    if (!TextUtils.isEmpty(mInvoicehead)) {
                        if (2 == mInvoicetype && TextUtils.isEmpty(mTaxpayer)) {
                            Toast.makeText(UIUtils.getContext(), "请填写识别号", Toast.LENGTH_SHORT).show();
                        } else {
                            buyAction();
                        }
                    } else {
                        Toast.makeText(UIUtils.getContext(), "请填写完整的发票信息", Toast.LENGTH_SHORT).show();
                    }
                } else if (2 == is_bill) {
                    //不开发票
                    mInvoicetype = 0;
                    mInvoicehead = "";
                    mTaxpayer = "";
                    buyAction();
                }


                break;
            case R.id.goback:
                finish();
                break;
            case R.id.rl_weixin_select:
                // A tap on rl_weixin_select sets click_choose to 2, the WeChat route in buyAction,
                // from either 0 or 1. A repeat tap changes nothing.
                if (1 == click_choose) {
                    click_choose = 2;
                    iv_weixin_select.setImageResource(R.mipmap.not_selected);
                    iv_alipay_select.setImageResource(R.mipmap.selected);
                } else if (2 == click_choose) {
                } else if (0 == click_choose) {
                    click_choose = 2;
                    iv_weixin_select.setImageResource(R.mipmap.not_selected);
                    iv_alipay_select.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.rl_zhifubao_select:
                // A tap on rl_zhifubao_select sets click_choose to 1, the Alipay route, from
                // either 0 or 2. A repeat tap changes nothing.
                if (1 == click_choose) {

                } else if (2 == click_choose) {
                    click_choose = 1;
                    iv_alipay_select.setImageResource(R.mipmap.not_selected);
                    iv_weixin_select.setImageResource(R.mipmap.selected);
                } else if (0 == click_choose) {
                    click_choose = 1;
                    iv_alipay_select.setImageResource(R.mipmap.not_selected);
                    iv_weixin_select.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.iv_background:
                // Both iv_background and rl_add_address open the address screen with the current
                // address id as a string. On return, onRestart fetches the address again.
                mIntent = new Intent(PaymentActivity.this, ConsigneeAddressActivity.class);
                mIntent.putExtra("mAddressid", mAddressid + "");
                startActivity(mIntent);
                break;
            //发票
            case R.id.iv_bill_in:
                // From 2, this sets 1 and opens BillActivity for a result with the current invoice
                // values. From 1, it sets 2 without clearing the invoice fields; the purchase tap
                // clears them later.
                if (1 == is_bill) {
                    is_bill = 2;
                    iv_bill_in.setImageResource(R.mipmap.selected);
                } else if (2 == is_bill) {
                    is_bill = 1;
                    iv_bill_in.setImageResource(R.mipmap.not_selected);
                    LogUtils.e("2 = is_bill-->进入发票界面");

                    //添加发票
                    mIntent = new Intent(PaymentActivity.this, BillActivity.class);
                    BillBean mBillBean = new BillBean(mInvoicetype, mInvoicehead, mTaxpayer);
                    mIntent.putExtra("billBean", mBillBean);
                    startActivityForResult(mIntent, 0);
                }


                break;
            case R.id.rl_bill:

                // rl_bill always opens BillActivity and leaves is_bill unchanged until a result
                // comes back.
                mIntent = new Intent(PaymentActivity.this, BillActivity.class);
                BillBean billBean = new BillBean(mInvoicetype, mInvoicehead, mTaxpayer);
                mIntent.putExtra("billBean", billBean);
                startActivityForResult(mIntent, 0);

                break;
            case R.id.rl_add_address:
                mIntent = new Intent(PaymentActivity.this, ConsigneeAddressActivity.class);
                mIntent.putExtra("mAddressid", mAddressid + "");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns after being stopped, for example from the address screen.
        // Requesting user info again chains to 140 and refreshes the shown address.
        String masterID = SPUtils.getString(UIUtils.getContext(), "Userid");
        //token 作为每次请求的令牌
        String token = SPUtils.getString(UIUtils.getContext(), "Token");
        if (!TextUtils.isEmpty(masterID) && !TextUtils.isEmpty(token)) {
            mController.sendAsyncMessage(133, masterID, token);
        } else {
            SPUtils.deleData(PaymentActivity.this, "first_login"); // 清除第一次登录的状态值
            ActivityUtil.start(PaymentActivity.this, LoginActivity.class, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any returned Intent updates the
        // invoice. Types 1 and 2 set is_bill to 1. A missing or 0 type leaves is_bill as it was,
        // while head and taxpayer are still overwritten, possibly with null.
        if (data != null) {
            mInvoicetype = data.getIntExtra("invoicetype", 0);
            if (mInvoicetype == 1) {
                is_bill = 1;
                iv_bill_in.setImageResource(R.mipmap.not_selected);
            } else if (mInvoicetype == 2) {
                is_bill = 1;
                iv_bill_in.setImageResource(R.mipmap.not_selected);
            }
            mInvoicehead = data.getStringExtra("invoicehead");
            mTaxpayer = data.getStringExtra("taxpayer");
        }
    }


    public void buyAction() {
        // 选择商品,所以要去验证地址
        if (mIsSelectGoods) {
            if (!TextUtils.isEmpty(mConsignee) && !TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mAddress) && !TextUtils.isEmpty(mPath)) {
                if (1 == click_choose) {
                    toAliPay();
                } else if (2 == click_choose) {
                    toWeChat();
                } else if (0 == click_choose) {
                    Toast.makeText(UIUtils.getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UIUtils.getContext(), "请填写收货地址", Toast.LENGTH_SHORT).show();
            }

        } else {
            // 未选择商品
            if (1 == click_choose) {
                toAliPay();
            } else if (2 == click_choose) {
                toWeChat();
            } else if (0 == click_choose) {
                Toast.makeText(UIUtils.getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private ArrayList<ProductBeanBoth> convertList(List<CourseIntroduceBean.DataBean.ProductBean> result_info) {
        // Packs products two per ProductBeanBoth, with index 2i on the left and 2i+1 on the right.
        // A null item leaves its side unset, a null list returns null, and an empty list returns
        // an empty one.
        if (result_info == null) {
            return null;
        }
        ArrayList<ProductBeanBoth> list = new ArrayList<ProductBeanBoth>();
        // This is the number of pairs rounded up. For example, 5 items give 5/2+1 = 3 pairs,
        // namely (0,1), (2,3) and (4,none), and 4 items give 2.
        int length = ((result_info.size() % 2) == 0 ? result_info.size() / 2 : result_info.size() / 2 + 1);
        for (int i = 0; i < length; i++) {
            ProductBeanBoth productBeanBoth = new ProductBeanBoth();
            if (result_info.get(i * 2) != null) {
                productBeanBoth.setLeft_Result(result_info.get(i * 2));
            }
            // The bounds test stops the last pair of an odd-sized list from reading past the end.
            if (((i * 2 + 1) < result_info.size()) && (result_info.get(i * 2 + 1) != null)) {
                productBeanBoth.setRight_Result(result_info.get(i * 2 + 1));
            }
            list.add(productBeanBoth);
        }
        return list;
    }
}
