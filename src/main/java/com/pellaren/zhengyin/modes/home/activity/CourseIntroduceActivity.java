/*
 * Shows one course's detail screen. It takes a course id and an owned flag from the launching
 * Intent, asks the controller for course info (115), the catalog (117) and user info (123), and
 * gets each reply back as a Message in handlerUIMessage, which hands it to a result method that
 * fills the views. The course reply sets shared fields such as mCourseBean, mInfoSer,
 * mProductList, mClass2 and mCurrentprice, which the price display, the catalog adapter and the
 * purchase path read later. onCreate opens the catalog tab, so the catalog request goes out first;
 * a successful catalog reply then asks for course info if it is still missing. Tapping purchase
 * either closes the screen when the course is owned, or fetches user info, whose role and levels
 * decide between role selection, pretest, payment or a toast.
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
import com.pellaren.zhengyin.modes.home.adapter.DirectoryAdapter;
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
 * The activity is its own click and list-item listener, so every view registered in initUI and
 * initEvent is handled by view id in onClick.
 */
public class CourseIntroduceActivity extends BaseActivityMy implements View.OnClickListener, AdapterView.OnItemClickListener {

    //标题栏布局
    private ViewGroup include_main_title;
    private ImageView goback;
    private TextView tv_title;


    private ScrollView sv;   //滚动布局

    //课程图片 标题布局
    private RelativeLayout rl_small_tit_row;
    private ImageView iv_background;
    private TextView tv_course_title;
    private TextView tv_time;
    private TextView tv_frequency; //课时
    private TextView tv_author;
    //赠品布局
    private ViewGroup id_include_complimentary;
    private ImageView iv_is_select;
    private RecyclerView mRecyclerView;

    /**
     * True means the gift products are counted in the shown price; iv_is_select toggles it, and
     * teacherPay passes it on as "isSelectGoods".
     */
    private boolean is_select_goods = true;
    /**
     * Gift products from the last successful course reply; null until then. showPrice sums their
     * prices, and teacherPay passes the list to payment only when it is non-empty.
     */
    private List<CourseIntroduceBean.DataBean.ProductBean> mProductList;


    //课程介绍  目录布局
    private TextView tv_introduce;
    private View view_introduce;

    private TextView tv_catalog;
    private View view_catalog;

    //课程介绍布局
    private ViewGroup include_course_description;

    //目录布局
    private ViewGroup include_directory;

    //购买布局
    private ViewGroup include_buy;
    private Button but_purchase;
    private TextView tv_price;//价格
    private TextView tv_already_buy;//多少人使用

    //赠品适配器
    private MyRecyclerViewAdapter mMyAdapter;
    private LinearLayoutManager mLayoutManager;

    //目录的
    private DirectoryAdapter mDirectoryAdapter;
    /**
     * Catalog entries from the last successful catalog reply; null until one arrives. onClickData
     * reuses them instead of asking again, and onItemClick indexes into them.
     */
    private List<GetcoursecatalogBean.DataBean> mData;

    private ListView lv_directory_listview;

    //传过来
    private int mCourseid;

    //数据的
    private CourseInfoSerHome mInfoSer;

    //数据加载
    private RelativeLayout rl_network_hint;
    private RelativeLayout rl_network_hint_listview;
    private RelativeLayout rl_time;
    private TextView tv_zhanwei;


    /**
     * Id taken from the course reply; it stays 0 until a reply carries a non-zero id, and
     * teacherPay does nothing while it is 0.
     */
    private int mBeanCourseid;
    /**
     * First course of the last successful reply; null means course info has not loaded yet, which
     * the tab switch and the hint tap test before sending it again.
     */
    private CourseIntroduceBean.DataBean.CourseBean mCourseBean;
    /**
     * Level of the course, compared with the user's purchase level in studentPay.
     */
    private int mClass2;


    //是否购买
    private boolean is_buy = false;
    private TextView tv_purchased;
    /**
     * Course price without gifts; showPrice and the gift toggle build the displayed price from it.
     */
    private double mCurrentprice;
    private GetCourseListBean.DataBean mGetCourse;


    private ViewGroup.LayoutParams layoutParams2;
    private ViewGroup.LayoutParams layoutParams;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case 115:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        //显示缺省提示
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(CourseIntroduceActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof CourseIntroduceBean) {
                        CourseIntroduceBean bean = (CourseIntroduceBean) msg.obj;
                        particularsResult(bean);
                    }
                }
                break;
            case 117:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        //显示缺省提示
                        rl_network_hint_listview.setVisibility(View.VISIBLE);
                        //提示网络异常
                        Toast.makeText(CourseIntroduceActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetcoursecatalogBean) {
                        GetcoursecatalogBean bean = (GetcoursecatalogBean) msg.obj;
                        // The catalog can come back before course info, so a missing mCourseBean
                        // here sends the course request again.
                        if (mCourseBean == null) {
                            //目录请求成功时 课程介绍还没有数据就补请求一次
                            initNetwork();
                        }
                        getcoursecatalogResult(bean);
                    }
                }
                break;
            case 123:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof GetUserInfoBean) {
                        GetUserInfoBean bean = (GetUserInfoBean) msg.obj;
                        getUserInfoResult(bean);
                    }
                }
                break;
        }
    }

    /**
     * Routes the purchase tap by the user's role. A role of 0 or below opens role selection and
     * closes this screen. An empty or "0" evaluation level stores the role and opens the pretest,
     * even for a teacher, because that test runs before the teacher test. A teacher (1) goes to
     * payment, and anyone else goes through studentPay. Example: role 2, evaluation "2", purchase
     * level 1, course level 3 leads to studentPay and a toast.
     */
    private void getUserInfoResult(GetUserInfoBean bean) {
        if (bean != null) {
            if (bean.isSuccess()) {
                GetUserInfoBean.DataBean data = bean.getData();
                if (data != null) {
                    int character = data.getCharacter();
                    String evaluatelevel = data.getEvaluatelevel();
                    //0是未选择 1是老师 2是学生
                    if (character <= 0) {
                        //是游客 不是学习者
                        Intent intent = new Intent(CourseIntroduceActivity.this, SelectRoleActivity.class);
                        startActivity(intent);
                        finish();
                        //判断有没有评测 是不是老师
                    } else if (!TextUtils.isEmpty(evaluatelevel)) {

                        if ("0".equals(evaluatelevel)) {
                            //没有评测 学生需要评测
                            SPUtils.putString(this, "character", character + "");
                            ActivityUtil.start(CourseIntroduceActivity.this, PretestActivity0.class, true);
                        } else if (1 == character) {
                            //老师直接进入
                            teacherPay();
                        } else {
                            //判断是不是匹配得上 学生
                            int purchaselevel = data.getPurchaselevel();
                            studentPay(purchaselevel);
                        }
                    } else {

                        //没有评测 学生需要评测
                        SPUtils.putString(this, "character", character + "");
                        ActivityUtil.start(CourseIntroduceActivity.this, PretestActivity0.class, true);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                    //提示后台给的错误原因
                    Toast.makeText(UIUtils.getContext(), bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                // Error code 454 is handled as an expired token: the "first_login" entry is
                // deleted and the login screen is opened.
                if (bean.getErrorCode() == 454) {
                    //token失效需要 到登录页面
                    SPUtils.deleData(CourseIntroduceActivity.this, "first_login");
                    ActivityUtil.start(CourseIntroduceActivity.this, LoginActivity.class, true);
                }
            }
        }
    }

    /**
     * Opens PaymentActivity only after a course reply has set mBeanCourseid. Because the price
     * extra is the shown text with its first two characters dropped, it follows the toggle state;
     * "¥ 150.0" becomes "150.0". The gift flag and list are added only when gifts exist.
     */
    private void teacherPay() {
        //老师走这个支付页面，学生如果判断类级匹配上了走的也是这个支付页面

        if (mBeanCourseid != 0) {

            Intent intent = new Intent(CourseIntroduceActivity.this, PaymentActivity.class);
            if (mProductList != null && mProductList.size() > 0) {
                intent.putExtra("mBeanCourseid", mBeanCourseid);
                intent.putExtra("isSelectGoods", is_select_goods);
                intent.putExtra("mInfoSer", mInfoSer);

                intent.putExtra("price", tv_price.getText().toString().substring(2));

                Bundle bundle = new Bundle();
                bundle.putSerializable("mProductList", (Serializable) mProductList);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                intent.putExtra("mBeanCourseid", mBeanCourseid);
                intent.putExtra("mInfoSer", mInfoSer);

                intent.putExtra("price", tv_price.getText().toString().substring(2));
                startActivity(intent);
            }
        }
    }

    /**
     * A purchase level of 0 or below only logs. Otherwise the user may pay when their level is at
     * least the course level: level 3 for a course of level 2 goes to teacherPay, while level 1
     * for a course of level 3 shows a toast naming buyGrade(1).
     */
    private void studentPay(int purchaselevel) {
        if (purchaselevel > 0) {

            if (purchaselevel >= mClass2) {
                teacherPay();
            } else {
                Toast.makeText(CourseIntroduceActivity.this, "请先购买" + buyGrade(purchaselevel) + "课程进行学习", Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtils.e("购买等级 小于0 --> 没有评测");
        }
    }

    /**
     * Maps levels 1, 2 and 3 to their grade labels; any other value, 0 included, gets the same
     * label as 1.
     */
    public String buyGrade(int level) {
        String grade = "";
        switch (level) {
            case 1:
                grade = "初阶";
                break;
            case 2:
                grade = "中阶";
                break;
            case 3:
                grade = "高阶";
                break;
            default:
                grade = "初阶";
                break;
        }
        return grade;
    }

    /**
     * Success with a non-empty list hides the hint and fills the list. Success with an empty or
     * null list stores it in mData and leaves the hint as it was. Failure shows the hint and
     * reports the server's error.
     */
    private void getcoursecatalogResult(GetcoursecatalogBean result) {
        if (result != null) {
            if (result.isSuccess()) {
                //课程目录解析
                mData = result.getData();
                if (mData != null && mData.size() > 0) {

                    rl_network_hint_listview.setVisibility(View.GONE);
                    //接口调用成功数据解析
                    showListViewData();
                }
            } else {
                rl_network_hint_listview.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    //提示后台给的错误原因
                    Toast.makeText(UIUtils.getContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (result.getErrorCode() == 454) {
                    //token失效需要 到登录页面
                    SPUtils.deleData(CourseIntroduceActivity.this, "first_login");
                    ActivityUtil.start(CourseIntroduceActivity.this, LoginActivity.class, true);
                }
            }
        }
    }


    /**
     * The adapter is made once and reused, but data, mInfoSer and setAdapter are applied on every
     * call. mInfoSer may still be null here, which is why particularsResult pushes it into the
     * adapter again.
     */
    private void showListViewData() {
        //不为空 就直接刷新设置数据
        if (mDirectoryAdapter == null) {
            mDirectoryAdapter = new DirectoryAdapter(CourseIntroduceActivity.this);
        }
        mDirectoryAdapter.setDatas(mData);
        mDirectoryAdapter.setInfoer(mInfoSer);
        lv_directory_listview.setAdapter(mDirectoryAdapter);

        //刷新数据发生变化的
        mDirectoryAdapter.notifyDataSetInvalidated();

        //不使其获得焦点   保证listview里面的跳转需要的初始位置，不清楚为什么
        lv_directory_listview.setFocusable(false);


        /**
         * 刷新数据后滚动到顶部，避免listview数据变化把布局顶上去
         */
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Fills the header, gifts, price, cover and description from a course reply. On failure it
     * shows the retry hint, and on a 454 error it goes to login. Only the first course in the list
     * is used, and every course-related view is left unchanged when that list is empty.
     */
    private void particularsResult(CourseIntroduceBean result) {
        if (result != null) {
            if (result.isSuccess()) {

                CourseIntroduceBean.DataBean data = result.getData();
                LogUtils.e("实物商品-->" + data);
                if (data != null) {
                    //显示数据 隐藏缺省提示
                    rl_network_hint.setVisibility(View.GONE);
                    //赠品的
                    if (data.getProduct() != null) {
                        mProductList = data.getProduct();
                        if (mProductList != null && mProductList.size() > 0) {
                            //数据转换 两个一组
                            ArrayList<ProductBeanBoth> productBeanBothArrayList = convertList(mProductList);
                            id_include_complimentary.setVisibility(View.VISIBLE);
                            mMyAdapter = new MyRecyclerViewAdapter(this, productBeanBothArrayList);
                            mRecyclerView.setAdapter(mMyAdapter);

                            // Replaces the vertical manager set in initUI with a one-row
                            // horizontal grid, so the gift pairs scroll sideways.
                            mLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                        }
                    }
                    //课程的
                    List<CourseIntroduceBean.DataBean.CourseBean> course = data.getCourse();
                    if (course != null && course.size() > 0) {
                        mCourseBean = course.get(0);

                        //课程id
                        int courseid = mCourseBean.getCourseid();
                        //高低阶
                        mClass2 = mCourseBean.getClass2();
                        // A zero id keeps the value of any earlier reply.
                        if (courseid != 0) {
                            //课程id
                            mBeanCourseid = courseid;
                        }
                        // mInfoSer is rebuilt on every successful reply. The payment screen
                        // receives whatever instance exists at that moment, which is null before
                        // the first reply; a catalog adapter made before it is given it below.
                        mInfoSer = new CourseInfoSerHome();
                        mInfoSer.setLessoncount(mCourseBean.getLessoncount() + "");
                        mInfoSer.setSuitgrade(mCourseBean.getSuitgrade());
                        mInfoSer.setClass2(mCourseBean.getClass2());
                        mInfoSer.setTeachername(mCourseBean.getTeachername());
                        mInfoSer.setCourseid(mCourseBean.getCourseid() + "");
                        //课程名字
                        tv_course_title.setText(mCourseBean.getCoursename());
                        mInfoSer.setCoursename(mCourseBean.getCoursename());
                        if (mDirectoryAdapter != null) {
                            mDirectoryAdapter.setInfoer(mInfoSer);
                        }
                        //行课时间显示
                        String character = SPUtils.getCharacter(this);//游客0 老师1 学生2
                        //判断拿取成功没有不等于空
                        if (!TextUtils.isEmpty(character)) {
                            //等于字符串一的转成int
                            int i = Integer.parseInt(character);
                            //判断是不是 老师
                            if (i == 1) {
                                rl_time.setVisibility(View.GONE);
                                tv_zhanwei.setVisibility(View.VISIBLE);
                            } else if (i == 2) {
                                showStudent(mCourseBean);
                            }
                        } else {
                            //补充 游客看到的学习中心
                            showStudent(mCourseBean);
                        }

                        //显示课时
                        tv_frequency.setText(mCourseBean.getLessoncount() + "课时");
                        //显示老师
                        tv_author.setText(mCourseBean.getTeachername());
                        //显示价格
                        mCurrentprice = mCourseBean.getCurrentprice();
                        // Called after mCurrentprice and mProductList are set, so the shown price
                        // includes every gift price.
                        showPrice();
                        //购买的人数
                        tv_already_buy.setText("已有" + mCourseBean.getBuynum() + "人使用");
                        //课程图片
                        if (!TextUtils.isEmpty(mCourseBean.getCoursecover())) {

                            // Spaces are stripped from the cover address; if nothing but spaces
                            // was there, the image is hidden. When an image is loaded, the title
                            // texts turn white over it.
                            String coursecover = mCourseBean.getCoursecover().replaceAll(" ", "");

                            if (!TextUtils.isEmpty(coursecover)) {
                                LogUtils.e("xiao  (微课)给LinearLayou设置网络图片作为背景-->", coursecover);

                                iv_background.setVisibility(View.VISIBLE);
                                GlideImgManager.loadImageBlack(this, coursecover, iv_background);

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
                        //课程的介绍
                        String coursedescript = mCourseBean.getCoursedescript();
                        if (!TextUtils.isEmpty(coursedescript)) {
                            LogUtils.e("xiao  微课html-->", coursedescript);

                            WebView webview_textview = (WebView) findViewById(R.id.webview_textview);
                            webview_textview.setVisibility(View.VISIBLE);

                            // The description is passed through HtmlFormat.getNewContent and
                            // loaded as UTF-8 HTML with no base URL.
                            webview_textview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(coursedescript), "text/html", "utf-8", null);

                        }
                    }
                }
            } else {
                rl_network_hint.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    //提示后台给的错误原因
                    Toast.makeText(UIUtils.getContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (result.getErrorCode() == 454) {
                    //token失效需要 到登录页面
                    SPUtils.deleData(CourseIntroduceActivity.this, "first_login");
                    ActivityUtil.start(CourseIntroduceActivity.this, LoginActivity.class, true);
                }

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce);

        //解耦
        initController();

        //初始化ui
        initUI();

        //初始化事件
        initEvent();

        //初始化数据
        initData();

        //默认显示目录
        showCatlog();
    }

    /**
     * An empty token clears "first_login" and opens login. A zero course id only logs. Otherwise
     * it sends request 115 with the token and the id as a string.
     */
    private void initNetwork() {
        String Token = SPUtils.getToken(UIUtils.getContext());

        if (TextUtils.isEmpty(Token)) {
            //token失效需要 到登录页面
            SPUtils.deleData(CourseIntroduceActivity.this, "first_login");
            ActivityUtil.start(CourseIntroduceActivity.this, LoginActivity.class, true);
            return;
        }

        if (mCourseid == 0) {
            LogUtils.e("xiao --->", "mCourseid 为0 没有数据");
            return;
        }
        mController.sendAsyncMessage(115, Token, mCourseid + "");
    }

    /*
     * 方法说明：初始化ui布局
     */
    @Override
    protected void initUI() {
        sv = (ScrollView) findViewById(R.id.sv_scrollview);

        //标题栏布局
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);


        //类型布局
        rl_small_tit_row = (RelativeLayout) findViewById(R.id.rl_small_tit_row);
        //课程图片 标题布局
        iv_background = (ImageView) findViewById(R.id.iv_background);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_course_title.getPaint().setFakeBoldText(true);//字体加粗
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_frequency = (TextView) findViewById(R.id.tv_frequency);
        tv_author = (TextView) findViewById(R.id.tv_author);
        //赠品布局
        id_include_complimentary = (ViewGroup) findViewById(R.id.id_include_complimentary);
        iv_is_select = (ImageView) id_include_complimentary.findViewById(R.id.iv_is_select);
        mRecyclerView = (RecyclerView) id_include_complimentary.findViewById(R.id.recyclerView);
        // 布局管理
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);


        //课程介绍布局
        findViewById(R.id.ll_introduce).setOnClickListener(this);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        view_introduce = findViewById(R.id.view_introduce);


        //目录布局
        findViewById(R.id.ll_catalog).setOnClickListener(this);
        tv_catalog = (TextView) findViewById(R.id.tv_catalog);
        view_catalog = findViewById(R.id.view_catalog);


        //课程介绍布局
        include_course_description = (ViewGroup) findViewById(R.id.id_include_course_description);
        //缺省页面显示隐藏的
        rl_network_hint = (RelativeLayout) include_course_description.findViewById(R.id.rl_network_hint);

        //目录布局
        include_directory = (ViewGroup) findViewById(R.id.id_include_directory);
        lv_directory_listview = (ListView) include_directory.findViewById(R.id.lv_directory_listview);
        rl_network_hint_listview = (RelativeLayout) include_directory.findViewById(R.id.rl_network_hint_listview);

        //购买布局
        include_buy = (ViewGroup) findViewById(R.id.id_include_buy);
        but_purchase = (Button) include_buy.findViewById(R.id.but_purchase);
        tv_price = (TextView) include_buy.findViewById(R.id.tv_price);
        tv_already_buy = (TextView) include_buy.findViewById(R.id.tv_already_buy);
        tv_purchased = (TextView) include_buy.findViewById(R.id.tv_purchased);

        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_zhanwei = (TextView) findViewById(R.id.tv_zhanwei);
    }

    /*
     * 方法说明：解耦
     */
    @Override
    protected void initController() {
        mController = new CourseIntroduceController(this);
        mController.setIModelChangeListener(this);
    }

    /*
     * 方法说明：初始化数据
     */
    private void initData() {
        tv_title.setText("课程详情");

        Intent intent = getIntent();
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
        //已购买的课程显示开始学习
        if (intent.getStringExtra("buy").equals("buy")) {
            is_buy = true;
            //提示开始学习
            but_purchase.setText("开始学习");

            iv_is_select.setVisibility(View.INVISIBLE);
            tv_already_buy.setVisibility(View.INVISIBLE);
            tv_price.setVisibility(View.INVISIBLE);
            tv_purchased.setVisibility(View.VISIBLE);
            tv_purchased.setText("您已购买该课程");
        }


    }

    /*
     * 方法说明：初始化监听事件
     */
    private void initEvent() {
        goback.setOnClickListener(this);
        but_purchase.setOnClickListener(this);
        iv_is_select.setOnClickListener(this);
        rl_network_hint.setOnClickListener(this);
        rl_network_hint_listview.setOnClickListener(this);

        //listview单击事件
        lv_directory_listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.but_purchase:
                if (is_buy) {
                    // Stores the "mycourse" marker and closes the screen instead of paying.
                    SPUtils.putString(CourseIntroduceActivity.this, "mycourse", "mycourse");
                    finish();
                } else {
                    // Sends user-info request 123 with no arguments; the reply ends in
                    // getUserInfoResult, which decides where the user goes.
                    mController.sendAsyncMessage(123);
                }
                break;
            case R.id.ll_introduce:
                sv.smoothScrollTo(0, 0);
                changeIndicator(tv_introduce, view_introduce);

                include_course_description.setVisibility(View.VISIBLE);
                include_directory.setVisibility(View.GONE);

                //课程介绍还没有数据时重新请求
                if (mCourseBean == null) {
                    initNetwork();
                }
                break;
            case R.id.ll_catalog:
                showCatlog();
                break;
            case R.id.iv_is_select:
                // Turning gifts off shows only the base price, and turning them on adds the gifts
                // back through showPrice. With a price of 100 and gifts of 20 and 30, the text
                // reads "¥ 150.0" when selected and "¥ 100.0" when not.
                if (is_select_goods) {
                    iv_is_select.setImageResource(R.mipmap.check);
                    tv_price.setText("¥ " + mCurrentprice);
                    is_select_goods = false;
                } else {
                    iv_is_select.setImageResource(R.mipmap.check_selected);
                    //需要加上赠品的钱
                    showPrice();
                    is_select_goods = true;
                }
                break;
            case R.id.rl_network_hint:
                if (mCourseBean == null) {
                    initNetwork();
                }
                break;
            case R.id.rl_network_hint_listview:
                onClickData();
                break;
        }
    }

    /**
     * Reuses a non-empty cached catalog; a null or empty one triggers a fresh request.
     */
    private void onClickData() {
        if (mData != null) {
            if (mData.size() > 0) {
                //listview显示数据
                showListViewData();
            } else {
                inCatalog();
            }
        } else {
            //网络请求listview的数据
            inCatalog();
        }
    }

    /**
     * Switches the indicator and visible panel to the catalog, then loads it from cache or the
     * network.
     */
    private void showCatlog() {
        changeIndicator(tv_catalog, view_catalog);

        include_directory.setVisibility(View.VISIBLE);
        include_course_description.setVisibility(View.GONE);

        onClickData();
    }

    /*
     * 方法说明：网络请求listiew
     */
    private void inCatalog() {
        String Token = SPUtils.getToken(UIUtils.getContext());

        if (TextUtils.isEmpty(Token)) {
            //token失效需要 到登录页面
            SPUtils.deleData(CourseIntroduceActivity.this, "first_login");
            ActivityUtil.start(CourseIntroduceActivity.this, LoginActivity.class, true);
            return;
        }
        mController.sendAsyncMessage(117, Token, mCourseid + "");
    }

    /**
     * Ignores is_select_goods and always adds every gift price. For example, 100 plus gifts of 20
     * and 30 shows "¥ 150.0"; with no gifts it shows "¥ 100.0". The "¥ " prefix is the two
     * characters that teacherPay removes.
     */
    private void showPrice() {

        if (!is_buy) {
            tv_price.setText("¥ " + mCurrentprice);
            if (mProductList == null || mProductList.size() < 1) {
                return;
            }

            double dSum = 0;

            for (CourseIntroduceBean.DataBean.ProductBean productBean : mProductList) {
                double productprice = productBean.getProductprice();
                dSum += productprice;
            }

            tv_price.setText("¥ " + (mCurrentprice + dSum));
        }
    }

    /*
     * 方法说明：两个布局切换
     */
    private void changeIndicator(TextView textView, View view) {
        tv_introduce.setTextColor(Color.parseColor("#9e9e9f"));
        tv_catalog.setTextColor(Color.parseColor("#9e9e9f"));

        view_introduce.setBackgroundColor(Color.parseColor("#9e9e9f"));
        view_catalog.setBackgroundColor(Color.parseColor("#9e9e9f"));

        view_introduce.setVisibility(View.INVISIBLE);
        view_catalog.setVisibility(View.INVISIBLE);

        textView.setTextColor(Color.parseColor("#ff922d"));
        view.setBackgroundColor(Color.parseColor("#ff922d"));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 方法说明：listview单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {

            GetcoursecatalogBean.DataBean dataBean = mData.get(position);
            String lessonpath = dataBean.getLessonpath();
            String lessonname = dataBean.getLessonname();
            String lessonimg = dataBean.getLessonimg();
            if (!TextUtils.isEmpty(lessonpath)) {
                Intent intent = new Intent(this, TryAndSeeActivity.class);
                intent.putExtra("lessonpath", lessonpath);
                intent.putExtra("lessonname", lessonname);
                intent.putExtra("lessonimg", lessonimg);

                startActivity(intent);
            }
        }
    }

    //开启一个异步线程，请求网络得到一张图片，并显示到客户端
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            //加载一个网络图片
            Drawable drawable = loadImageFromNetwork(params[0]);
            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            //使用得到的图片
            rl_small_tit_row.setBackgroundDrawable(result);
        }
    }

    /**
     * Reads the whole stream in one blocking call, so it has to run off the main thread, as
     * doInBackground does. An IOException is logged and gives a null drawable.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), null);
        } catch (IOException e) {
            Log.d("imageloader", e.getMessage());
        }
        if (drawable == null) {
            Log.d("imageloader", "null drawable");
        } else {
            Log.d("imageloader", "not null drawable");
        }

        return drawable;
    }

    /**
     * Groups the list into pairs, rounding an odd count up: five items give pairs (0,1), (2,3) and
     * (4, none). A null list returns null.
     */
    private ArrayList<ProductBeanBoth> convertList(List<CourseIntroduceBean.DataBean.ProductBean> result_info) {
        if (result_info == null)
            return null;
        ArrayList<ProductBeanBoth> result = new ArrayList<>();
        int length;
        if (result_info.size() % 2 == 0) {
            length = result_info.size() / 2;
        } else {
            length = result_info.size() / 2 + 1;
        }
        for (int i = 0; i < length; i++) {
            ProductBeanBoth productBeanBoth = new ProductBeanBoth();
            // A null entry leaves that side of the pair unset.
            if (result_info.get(2 * i) != null) {
                productBeanBoth.setLeft_Result(result_info.get(2 * i));
            }
            if ((2 * i + 1) < result_info.size() && result_info.get(2 * i + 1) != null) {
                productBeanBoth.setRight_Result(result_info.get(2 * i + 1));
            }
            result.add(productBeanBoth);
        }
        return result;
    }

    /**
     * Writes the grade text from SPUtils.gradeClass for the course's level into the time view.
     */
    public void showStudent(CourseIntroduceBean.DataBean.CourseBean bean) {
        tv_time.setText(SPUtils.gradeClass(bean.getClass2()));
    }
}
