/*
 * Shows the detail page of one live course and leads the user to buy it. onCreate reads the course
 * id from the Intent and opens the catalog tab, which asks the controller for the catalog; replies
 * reach handlerUIMessage and are routed by what code to a result method. The first catalog reply
 * also requests course info if none is loaded, and that reply fills the header, price, gift
 * products and HTML description. The purchase button requests user info, whose reply leads to role
 * selection, the pretest or PaymentActivity. Loaded replies are kept in fields shared by the tabs,
 * the price display and the payment Intent.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.modes.home.adapter.DirectoryLiveAdapter;
import com.pellaren.zhengyin.modes.home.adapter.MyRecyclerViewAdapter;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.home.bean.CourseIntroduceBean;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListBean;
import com.pellaren.zhengyin.modes.home.bean.GetcoursecatalogBean;
import com.pellaren.zhengyin.modes.home.bean.ProductBeanBoth;
import com.pellaren.zhengyin.modes.home.controller.CourseIntroduceController;
import com.pellaren.zhengyin.modes.mine.bean.GetUserInfoBean;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.HtmlFormat;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.image.GlideImgManager;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back arrow, both tabs, the purchase button, the gift
 * checkbox and both retry hints, and as item listener for the catalog list.
 */
public class CourseIntroduceLiveActivity extends BaseActivityMy implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ScrollView sv;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup.LayoutParams layoutParams2;
    private ListView lv_directory_listview;
    private RelativeLayout rl_small_tit_row;
    private RecyclerView mRecyclerView;
    /**
     * Gift products from the course-info reply; their prices are added to the shown price, and the
     * list goes to PaymentActivity when it is non-empty.
     */
    private List<CourseIntroduceBean.DataBean.ProductBean> mProductList;
    /**
     * True while the gifts are included in the purchase; starts true, is toggled by iv_is_select,
     * and is passed to PaymentActivity as isSelectGoods.
     */
    private boolean is_select_goods = true;
    /**
     * Course id from the launching Intent, used as the key for both the course-info and the
     * catalog requests; while it is zero initNetwork sends nothing.
     */
    private int mCourseid;
    /**
     * Course-only price from the server; showPrice adds the gift prices to it.
     */
    private double mCurrentprice;
    /**
     * Course id reported by the server; teacherPay does nothing while it is still zero, that is,
     * until course info has loaded with a non-zero id.
     */
    private int mBeanCourseid;
    /**
     * Text of the "time" extra, shown in tv_time and forwarded to PaymentActivity unchanged.
     */
    private String mTime;
    private ImageView iv_is_select;
    private RelativeLayout rl_network_hint;
    private RelativeLayout rl_network_hint_listview;
    private TextView tv_title;
    /**
     * Catalog entries from the last successful catalog reply; when null or empty, onClickData
     * requests them again.
     */
    private List<GetcoursecatalogBean.DataBean> mData;
    private ImageView iv_background;
    private TextView tv_course_title, tv_time, tv_frequency, tv_author;
    private TextView tv_introduce;
    private View view_introduce;
    private TextView tv_catalog;
    private View view_catalog;
    private GetCourseListBean.DataBean mGetCourse;
    private TextView tv_price, tv_already_buy, tv_purchased;
    /**
     * Set from the "buy" extra; when true the price is hidden, showPrice does nothing and the
     * button closes the page instead of starting a purchase.
     */
    private boolean is_buy = false;
    private Button but_purchase;
    /**
     * Course summary handed to the catalog adapter and to PaymentActivity; it stays null until
     * course info arrives.
     */
    private CourseInfoSerHome mInfoSer;
    private DirectoryLiveAdapter mDirectoryAdapter;
    private ViewGroup include_main_title, include_course_description, include_directory;
    private ImageView goback;
    /**
     * First course of the course-info reply; null means course info is not loaded yet, which
     * several handlers check before calling initNetwork.
     */
    private CourseIntroduceBean.DataBean.CourseBean mCourseBean;
    private RelativeLayout rl_time;
    private ViewGroup include_buy;
    /**
     * Class level of the course; studentPay lets a student continue only when their purchase level
     * is at least this value.
     */
    private int mClass2;
    private ViewGroup id_include_complimentary;
    private LinearLayoutManager mLayoutManager;
    private MyRecyclerViewAdapter mMyAdapter;
    private TextView tv_zhanwei;

    @Override
    protected void handlerUIMessage(Message msg) {

        // Each what code matches a request sent through mController: a String obj is treated as a
        // network failure, any other obj as the parsed reply.
        switch (msg.what) {
            case 115:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(CourseIntroduceLiveActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof CourseIntroduceBean) {
                        particularsResult((CourseIntroduceBean) msg.obj);
                    }
                }
                break;

            // Catalog failures show the retry hint inside the catalog section rather than the one
            // in the description section.
            case 117:

                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        rl_network_hint_listview.setVisibility(View.VISIBLE);
                        Toast.makeText(CourseIntroduceLiveActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetcoursecatalogBean) {
                        // Course info is fetched here once the catalog answers, unless it has
                        // already loaded through the description tab.
                        if (mCourseBean == null) {
                            initNetwork();
                        }
                        getcoursecatalogResult((GetcoursecatalogBean) (msg.obj));
                    }
                }
                break;
            case 123:
                if (msg.obj != null) {
                    if (msg.obj instanceof String)//报错
                    {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        getUserInfoResult((GetUserInfoBean) (msg.obj));

                    }
                }
                break;
        }
    }

    /**
     * Chooses where the purchase button leads: a character of zero or less opens role selection
     * and closes this page; an empty or "0" evaluation level stores the character and opens the
     * pretest; otherwise character 1 goes straight to payment and any other character goes through
     * the purchase-level check in studentPay.
     */
    private void getUserInfoResult(GetUserInfoBean mGetUserInfo) {
        if (mGetUserInfo != null) {
            if (mGetUserInfo.isSuccess()) {
                GetUserInfoBean.DataBean data = mGetUserInfo.getData();
                if (data != null) {
                    int character = data.getCharacter();
                    String evaluatelevel = data.getEvaluatelevel();
                    if (character <= 0) {
                        Intent intent = new Intent(this, SelectRoleActivity.class);
                        startActivity(intent);
                        this.finish();
                    } else if (!TextUtils.isEmpty(evaluatelevel)) {
                        if ("0".equals(evaluatelevel)) {
                            //跳转预评估
                            SPUtils.putString(this, "character", character + "");
                            ActivityUtil.start(CourseIntroduceLiveActivity.this, PretestActivity0.class, true);
                        } else {
                            if (1 == character) {
                                //跳老师购买界面
                                teacherPay();
                            } else {//跳学生购买界面
                                int purchaselevel = data.getPurchaselevel();
                                studentPay(purchaselevel);
                            }

                        }
                    } else {
                        //跳转预评估
                        SPUtils.putString(this, "character", character + "");
                        ActivityUtil.start(CourseIntroduceLiveActivity.this, PretestActivity0.class, true);
                    }
                }
            } else {//请求数据失败
                //请求数据失败:错误提示
                if (!TextUtils.isEmpty(mGetUserInfo.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), mGetUserInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                //登录失效跳登录界面
                int errorMsg = mGetUserInfo.getErrorCode();
                // Error code 454 removes the "first_login" entry and opens the login screen; every
                // result method in this class repeats this branch.
                if (errorMsg == 454) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }

        }
    }

    /**
     * Starts PaymentActivity with the course id, course summary, time and price; the gift list and
     * the selection flag are added only when gifts exist.
     */
    private void teacherPay() {
        if (mBeanCourseid != 0) {
            Intent intent = new Intent(CourseIntroduceLiveActivity.this, PaymentActivity.class);
            if (mProductList != null && mProductList.size() > 0) {
                intent.putExtra("livePay", "zhiboPay");
                intent.putExtra("mBeanCourseid", mBeanCourseid);
                intent.putExtra("isSelectGoods", is_select_goods);
                intent.putExtra("mInfoSer", mInfoSer);
                intent.putExtra("time", mTime);
                // The price text set in this class begins with "¥ ", so substring(2) leaves only
                // the number: "¥ 150.0" becomes "150.0".
                intent.putExtra("price", tv_price.getText().toString().substring(2));
                Bundle bundle = new Bundle();
                // The list is cast to Serializable to fit the Bundle, so the list object held in
                // mProductList must itself implement Serializable or the cast throws.
                bundle.putSerializable("mProductList", (Serializable) mProductList);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {//不需要实物商品 直接购买
                intent.putExtra("mBeanCourseid", mBeanCourseid);
                intent.putExtra("livePay", "zhiboPay");
                intent.putExtra("mInfoSer", mInfoSer);
                intent.putExtra("time", mTime);
                intent.putExtra("price", tv_price.getText().toString().substring(2));
                startActivity(intent);
            }
        }
    }

    /**
     * A purchase level of 3 with mClass2 of 2 goes on to payment; level 1 with mClass2 of 2 shows
     * a toast naming the level to buy first; a level of zero or less only logs.
     */
    private void studentPay(int purchaselevel) {
        if (purchaselevel > 0) {
            if (purchaselevel >= mClass2) {//大于等于就行
                teacherPay();
            } else {
                Toast.makeText(UIUtils.getContext(), "请先购买" + SPUtils.gradeClass(purchaselevel) + "课程进行学习", Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtils.e("购买等级 小于0 --> 没有评测");
        }
    }

    /**
     * Hides the retry hint for any non-null data list but fills the list only when it has entries;
     * a failed reply shows the hint so a tap can retry through onClickData.
     */
    private void getcoursecatalogResult(GetcoursecatalogBean dataBean) {
        if (dataBean != null) {
            if (dataBean.isSuccess()) {
                mData = dataBean.getData();
                if (mData != null) {
                    rl_network_hint_listview.setVisibility(View.GONE);
                    if (mData.size() > 0) {
                        showListViewData();
                    }
                }
            } else {//请求数据失败
                rl_network_hint_listview.setVisibility(View.VISIBLE);
                //请求数据失败 错误提示
                if (!TextUtils.isEmpty(dataBean.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), dataBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                //登录失效跳登录界面
                int errorMsg = dataBean.getErrorCode();
                if (errorMsg == 454) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * Reuses one adapter across calls and hands it the current catalog and course summary;
     * mInfoSer may still be null here, which particularsResult later updates.
     */
    private void showListViewData() {
        if (mDirectoryAdapter == null) {
            mDirectoryAdapter = new DirectoryLiveAdapter(this);
        }
        mDirectoryAdapter.setIs_firstPlay(false);
        mDirectoryAdapter.setDatas(mData);
        mDirectoryAdapter.setInfoer(mInfoSer);
        lv_directory_listview.setAdapter(mDirectoryAdapter);
        mDirectoryAdapter.notifyDataSetInvalidated();
        // Turning off focus on the list and scrolling back to the origin keep the page at its top
        // after the list has been filled.
        lv_directory_listview.setFocusable(false);
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Fills the page from the course-info reply: gifts first, then only the first course entry
     * drives the header, price, buyer count, cover and description.
     */
    private void particularsResult(CourseIntroduceBean courseInfo) {
        if (courseInfo != null) {
            if (courseInfo.isSuccess()) {
                CourseIntroduceBean.DataBean data = courseInfo.getData();
                LogUtils.e("实物商品-->" + data);
                if (data != null) {
                    rl_network_hint.setVisibility(View.GONE);
                    if (data.getProduct() != null) {
                        mProductList = data.getProduct();
                        if (mProductList != null && mProductList.size() > 0) {
                            //转成适配器要的数据。
                            ArrayList<ProductBeanBoth> productBeanBoths = convertList(mProductList);
                            id_include_complimentary.setVisibility(View.VISIBLE);
                            mMyAdapter = new MyRecyclerViewAdapter(CourseIntroduceLiveActivity.this, productBeanBoths);
                            mRecyclerView.setAdapter(mMyAdapter);
                            mLayoutManager = new GridLayoutManager(getApplicationContext(), 1, OrientationHelper.HORIZONTAL, false);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                        }
                    }
                    List<CourseIntroduceBean.DataBean.CourseBean> course = data.getCourse();
                    if (course != null && !course.isEmpty()) {
                        mCourseBean = course.get(0);
                        int courseid = mCourseBean.getCourseid();
                        mClass2 = mCourseBean.getClass2();
                        // A zero course id leaves mBeanCourseid unchanged, so payment stays
                        // blocked.
                        if (courseid != 0) {
                            mBeanCourseid = courseid;
                        }
                        // A new summary is built for each reply, so the adapter and
                        // PaymentActivity receive the latest values.
                        mInfoSer = new CourseInfoSerHome();
                        mInfoSer.setLessoncount("" + mCourseBean.getLessoncount());
                        mInfoSer.setSuitgrade(mCourseBean.getSuitgrade());
                        mInfoSer.setClass2(mCourseBean.getClass2());
                        mInfoSer.setTeachername(mCourseBean.getTeachername());
                        mInfoSer.setCourseid("" + mCourseBean.getCourseid());
                        tv_course_title.setText(mCourseBean.getCoursename());
                        mInfoSer.setCoursename(mCourseBean.getCoursename());
                        // The catalog may have come first and got a null course info.
                        if (mDirectoryAdapter != null) {
                            mDirectoryAdapter.setInfoer(mInfoSer);
                        }
                        tv_frequency.setText(mCourseBean.getLessoncount() + "课时");
                        tv_author.setText(mCourseBean.getTeachername());
                        mCurrentprice = mCourseBean.getCurrentprice();
                        // showPrice has to run after both mCurrentprice and mProductList above are
                        // set, since it reads both.
                        showPrice();
                        tv_already_buy.setText("已有" + mCourseBean.getBuynum() + "人使用");
                        if (!TextUtils.isEmpty(mCourseBean.getCoursecover())) {
                            // Spaces are removed from the cover URL; a cover made only of spaces
                            // counts as absent and hides the background image.
                            String coursecover = mCourseBean.getCoursecover().replaceAll(" ", "");
                            if (!TextUtils.isEmpty(coursecover)) {
                                iv_background.setVisibility(View.VISIBLE);
                                GlideImgManager.loadImageBlack(CourseIntroduceLiveActivity.this, coursecover, iv_background);
                                // With a cover image behind them, the header texts are switched to
                                // white.
                                tv_course_title.setTextColor(getResources().getColor(R.color.white));
                                tv_time.setTextColor(getResources().getColor(R.color.white));
                                tv_frequency.setTextColor(getResources().getColor(R.color.white));
                                tv_author.setTextColor(getResources().getColor(R.color.white));

                            } else {
                                iv_background.setVisibility(View.GONE);
                            }
                        } else {
                            iv_background.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(mCourseBean.getCoursedescript())) {
                            LogUtils.e("dev  直播课程html-->", mCourseBean.getCoursedescript());
                            // The description is made visible only here and loaded as HTML after
                            // reformatting by HtmlFormat.getNewContent, with no base URL.
                            WebView webview_textview = (WebView) findViewById(R.id.webview_textview);
                            webview_textview.setVisibility(View.VISIBLE);
                            // 对html进行加载
                            webview_textview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(mCourseBean.getCoursedescript()), "text/html", "utf-8", null);

                        }
                    }
                }

            } else {//请求数据失败
                rl_network_hint.setVisibility(View.VISIBLE);
                //请求数据失败 错误提示
                if (!TextUtils.isEmpty(courseInfo.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), courseInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                //登录失效跳登录界面
                int errorMsg = courseInfo.getErrorCode();
                if (errorMsg == 454) {
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the controller must exist before any request, views before their
        // listeners and data, and initData must set mCourseid before showCatlog sends the first
        // catalog request.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_introduce_live);
        initController();
        initUI();
        initEvent();
        initData();
        showCatlog();
    }

    /**
     * Opens the catalog tab on start and loads its data, whose reply in turn triggers the
     * course-info request.
     */
    private void showCatlog() {
        changeIndicator(tv_catalog, view_catalog);
        include_directory.setVisibility(View.VISIBLE);
        include_course_description.setVisibility(View.GONE);
        onClickData();
    }

    /**
     * Without a stored token the user is sent to login; with no course id it logs and returns
     * without sending anything.
     */
    private void initNetwork() {
        String Token = SPUtils.getToken(UIUtils.getContext());
        if (TextUtils.isEmpty(Token)) {
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            if (mCourseid == 0) {
                LogUtils.e("dev --->", "mCourseid 为0 没有数据");
                return;
            }
            // The reply arrives as what 115 in handlerUIMessage.
            mController.sendAsyncMessage(115, Token, mCourseid + "");
        }
    }

    @Override
    protected void initUI() {
        // Many views sit inside included layouts, so those lookups go through the parent group
        // rather than the activity.
        sv = (ScrollView) findViewById(R.id.sv_scrollview);
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        rl_small_tit_row = (RelativeLayout) findViewById(R.id.rl_small_tit_row);

        iv_background = (ImageView) findViewById(R.id.iv_background);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_course_title.getPaint().setFakeBoldText(true);//设置加粗
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tv_author = (TextView) findViewById(R.id.tv_author);

        id_include_complimentary = (ViewGroup) findViewById(R.id.id_include_complimentary);
        iv_is_select = (ImageView) id_include_complimentary.findViewById(R.id.iv_is_select);
        mRecyclerView = (RecyclerView) id_include_complimentary.findViewById(R.id.recyclerView);

        // A vertical linear layout is set first; particularsResult replaces it with a horizontal
        // grid once gifts arrive.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        findViewById(R.id.ll_introduce).setOnClickListener(this);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        view_introduce = findViewById(R.id.view_introduce);
        findViewById(R.id.ll_catalog).setOnClickListener(this);
        tv_catalog = (TextView) findViewById(R.id.tv_catalog);
        view_catalog = findViewById(R.id.view_catalog);
        include_course_description = (ViewGroup) findViewById(R.id.id_include_course_description);
        rl_network_hint = (RelativeLayout) include_course_description.findViewById(R.id.rl_network_hint);

        include_directory = (ViewGroup) findViewById(R.id.id_include_directory);
        lv_directory_listview = (ListView) include_directory.findViewById(R.id.lv_directory_listview);
        rl_network_hint_listview = (RelativeLayout) include_directory.findViewById(R.id.rl_network_hint_listview);
        include_buy = (ViewGroup) findViewById(R.id.id_include_buy);
        but_purchase = (Button) include_buy.findViewById(R.id.but_purchase);
        tv_price = (TextView) include_buy.findViewById(R.id.tv_price);
        tv_already_buy = (TextView) include_buy.findViewById(R.id.tv_already_buy);
        tv_purchased = (TextView) include_buy.findViewById(R.id.tv_purchased);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);

        tv_zhanwei = (TextView) findViewById(R.id.tv_zhanwei);

    }

    /**
     * 初始化Controller
     */
    @Override
    protected void initController() {
        // The activity registers itself to receive the controller's replies.
        mController = new CourseIntroduceController(this);
        mController.setIModelChangeListener(this);

    }

    /**
     * Reads the launch extras: "productisneed" 1 hides the gift checkbox, 2 shows it, and any
     * other value leaves it as laid out; a zero or absent course id finishes the page.
     */
    private void initData() {
        tv_title.setText("课程详情");
        Intent intent = getIntent();
        mTime = intent.getStringExtra("time");
        if (!TextUtils.isEmpty(mTime)) {
            tv_time.setText(mTime);
        }
        int productisneed = intent.getIntExtra("productisneed", 0);
        if (1 == productisneed) {
            iv_is_select.setVisibility(View.INVISIBLE);
        } else if (2 == productisneed) {
            iv_is_select.setVisibility(View.VISIBLE);
        }
        int courseid = intent.getIntExtra("courseid", 0);
        if (courseid != 0) {
            mCourseid = courseid;
        } else {
            finish();
        }
        // A "buy" extra of "buyLive" switches the bottom bar to the already-bought state and
        // relabels the button.
        if ("buyLive".equals(intent.getStringExtra("buy"))) {
            is_buy = true;
            but_purchase.setText("开始学习");
            iv_is_select.setVisibility(View.INVISIBLE);
            tv_already_buy.setVisibility(View.INVISIBLE);
            tv_price.setVisibility(View.INVISIBLE);
            tv_purchased.setVisibility(View.VISIBLE);
            tv_purchased.setText("您已购买该课程");
        }
    }

    private void initEvent() {
        goback.setOnClickListener(this);
        but_purchase.setOnClickListener(this);
        iv_is_select.setOnClickListener(this);
        rl_network_hint.setOnClickListener(this);
        rl_network_hint_listview.setOnClickListener(this);
        lv_directory_listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When bought, the button stores the "mycourse" and "live" entries and closes the
            // page; otherwise it asks for user info, whose reply decides the next screen in
            // getUserInfoResult.
            case R.id.but_purchase:
                if (is_buy) {
                    SPUtils.putString(this, "mycourse", "mycourse");
                    SPUtils.putString(this, "live", "live");
                    finish();
                } else {
                    mController.sendAsyncMessage(123);
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.iv_is_select:
                // Unchecking shows the course-only price; checking again restores the sum through
                // showPrice, so the shown price follows is_select_goods.
                if (is_select_goods) {
                    iv_is_select.setImageResource(R.mipmap.check);
                    tv_price.setText("¥ " + mCurrentprice);
                    is_select_goods = false;
                } else {
                    iv_is_select.setImageResource(R.mipmap.check_selected);
                    showPrice();
                    is_select_goods = true;
                }
                break;
            case R.id.ll_catalog:
                sv.smoothScrollTo(0, 0);
                changeIndicator(tv_catalog, view_catalog);
                include_directory.setVisibility(View.VISIBLE);
                include_course_description.setVisibility(View.GONE);
                onClickData();
                break;
            case R.id.ll_introduce:
                sv.smoothScrollTo(0, 0);
                changeIndicator(tv_introduce, view_introduce);
                include_course_description.setVisibility(View.VISIBLE);
                include_directory.setVisibility(View.GONE);
                // Course info is requested only if it has not been loaded yet.
                if (mCourseBean == null) {
                    initNetwork();
                }
                break;
            case R.id.rl_network_hint:
                if (mCourseBean == null) {
                    initNetwork();
                }
                break;
            case R.id.rl_network_hint_listview:
                // Retrying the catalog shows loaded data if present and otherwise sends a new
                // request.
                onClickData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows cached catalog data when it has entries, else requests it; null and empty are handled
     * the same way.
     */
    private void onClickData() {
        if (mData != null) {
            if (mData.size() > 0) {
                showListViewData();
            } else {
                inCatalog();
            }
        } else {
            inCatalog();
        }
    }

    /**
     * Same token check as initNetwork; the reply arrives as what 117 in handlerUIMessage.
     */
    private void inCatalog() {
        String Token = SPUtils.getToken(UIUtils.getContext());
        if (TextUtils.isEmpty(Token)) {
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            mController.sendAsyncMessage(117, Token, mCourseid + "");
        }
    }

    /**
     * Example: a current price of 100.0 with gifts priced 20.0 and 30.0 shows "¥ 150.0"; without
     * gifts it shows "¥ 100.0". Once bought, the price text is left untouched.
     */
    private void showPrice() {
        if (!is_buy) {
            tv_price.setText("¥ " + mCurrentprice);
            if (mProductList == null || mProductList.size() < 1) {
            } else {
                double sumPrice = 0.00;
                for (CourseIntroduceBean.DataBean.ProductBean productBean : mProductList) {

                    double productprice = productBean.getProductprice();
                    sumPrice += productprice;
                }
                tv_price.setText("¥ " + (mCurrentprice + sumPrice));
            }
        }
    }


    /**
     * Resets both tab labels and underlines to the muted color and hides both underlines, then
     * highlights the given label and shows its underline, so only the chosen tab is marked.
     */
    private void changeIndicator(TextView indicatorText, View indicatorView) {
        tv_introduce.setTextColor(Color.parseColor("#9e9e9f"));
        tv_catalog.setTextColor(Color.parseColor("#9e9e9f"));
        view_introduce.setBackgroundColor(Color.parseColor("#9e9e9f"));
        view_catalog.setBackgroundColor(Color.parseColor("#9e9e9f"));
        view_introduce.setVisibility(View.INVISIBLE);
        view_catalog.setVisibility(View.INVISIBLE);
        indicatorText.setTextColor(Color.parseColor("#ff922d"));
        indicatorView.setBackgroundColor(Color.parseColor("#ff922d"));
        indicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Loads a drawable from the first URL off the main thread, then sets it as the background of
     * rl_small_tit_row on the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            rl_small_tit_row.setBackgroundDrawable(result);
        }
    }

    /**
     * Returns null when the stream cannot be opened or decoded; the IOException is only logged.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(),  // 被下载的图片的url
                    null);
        } catch (IOException e) {
            Log.d("netimage", e.getMessage());
        }
        if (drawable == null) {
            Log.d("netimage", "null drawable");
        } else {
            Log.d("netimage", "not null drawable");
        }

        return drawable;
    }

    /**
     * 转换: 每两个商品组成一项(左、右)
     *
     * @param productList productList
     */
    private ArrayList<ProductBeanBoth> convertList(List<CourseIntroduceBean.DataBean.ProductBean> productList) {
        if (productList == null) {
            // A null input returns null rather than an empty list.
            return null;
        }
        ArrayList<ProductBeanBoth> list = new ArrayList<>();
        // For 5 products, length is 5 / 2 + 1 = 3, giving pairs (0,1), (2,3) and (4, none); for 4
        // products it is 4 / 2 = 2.
        int length = productList.size() % 2 == 0 ? productList.size() / 2 : (productList.size() / 2 + 1);
        for (int i = 0; i < length; i++) {
            ProductBeanBoth productBeanBoth = new ProductBeanBoth();
            // A null entry leaves that side of the pair unset, as does a missing right item when
            // the count is odd.
            if (productList.get(i * 2) != null) {
                productBeanBoth.setLeft_Result(productList.get(i * 2));
            }
            if ((i * 2 + 1) >= productList.size()) {
            } else {
                if (productList.get(i * 2 + 1) != null) {
                    productBeanBoth.setRight_Result(productList.get(i * 2 + 1));
                }
            }
            list.add(productBeanBoth);
        }
        return list;
    }


}
