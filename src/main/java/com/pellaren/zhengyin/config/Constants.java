/*
 * Project-wide constants shared across the app: error codes and messages, key names for saved
 * values and passed data, on-device folder paths, API endpoint URLs and integer action codes. The
 * nested classes group these by use. URLS builds every endpoint from one base address, and
 * IDiyMessage supplies the action numbers that controllers switch on and report results under. All
 * path and URL strings are composed during class initialization, so their parts are fixed once the
 * class is loaded.
 */
package com.pellaren.zhengyin.config;

import android.os.Environment;

import java.io.File;

/**
 * 项目常量
 */
public class Constants {
    public static final int DEBUGLEVEL = 0;
    /* 表示请求失败的error_code */
    public static final int ERROR_CODE = 454;
    public static final int ERROR_OFF_LINE = 456;
    /* 表示请求失败的error_msg */
    public static final String ERROR_MSG = "999";
    /* 表示网络异常的信息 */
    public static final String ERROR_INFO = "网络异常,请检查网络...";

    public static final String HINT_STUDY = "请学完上个视频，再进行该视频学习";

    public static final String MOD_SUCCESS = "修改成功!";

    //请先选择地区提示
    public static final String SELECTADDRESS = "请先选择地区";

    // 是否是第一次登陆
    public static final String FIRST_LOGIN = "first_login";

    // 保存类型的Name
    public static final String USERPHONE = "userphone";
    public static final String CHARACTER = "character";
    /**
     * The string value, not the constant name, is the key, and string matching is case-sensitive,
     * so "Token" and "token" would be two different keys.
     */
    public static final String TOKEN = "Token";
    public static final String USERID = "Userid";
    public static final String PASSWORD = "passWord";
    public static final String EVALUATELEVEL = "evaluatelevel";
    /**
     * ORDER_ID has the same text, "orderID", as StringContent.orderID, so either constant reaches
     * the same entry.
     */
    public static final String ORDER_ID = "orderID";


    //购买低版本提示
    public static final String HINT_BUY = "请购买低版本课件";

    // 外部存储根目录
    public static String ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator;

    /**
     * ROOT_DIRECTORY above is not final, but folder_Root and the folders under it copy its value
     * once, when the class initializes. Assigning ROOT_DIRECTORY later does not move them. If
     * external storage were /sdcard, folder_Temp would be /sdcard/ZhengYin/Temp/ with a trailing
     * separator.
     */
    public static final String AppSuffix = "ZhengYin";

    // 文件夹根目录
    public static final String folder_Root = ROOT_DIRECTORY + AppSuffix + File.separator;

    // 课程目录
    public static final String folder_CourseWare = folder_Root + "CourseWare" + File.separator;
    // 临时目录
    public static final String folder_Temp = folder_Root + "Temp" + File.separator;

    /**
     * 1000 ms × 60 × 30 = 1,800,000 ms, which is thirty minutes. The product is computed in int
     * arithmetic, where it fits, and then widened to long.
     */
    public static final long PROTOCOLTIME = 1000 * 60 * 30;

    //SharePerences文件名称
    public static final String SPFILENAME = "config";

    // 微信开放平台AppID
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    /**
     * String keys and short messages grouped for passing between screens. Each constant's value,
     * not its name, is what gets matched.
     */
    public static class StringContent {
        public static final String orderID = "orderID";
        public static final String MineFragment = "MineFragment";
        public static final String HomeFragment = "HomeFragment";
        public static final String MyCourseFragment = "MyCourseFragment";
        public static final String HomeWorkFragment = "HomeWorkFragment";

        public static final String PROGRESS = "progress";
        public static final String MYCOURSE = "mycourse";

        public static final String MYCOURSE_LIVE = "live";
        public static final String MYCOURSE_LIVE_IN = "inLive";
        public static final String inLiveHint = "直播未开始,请稍后";
        public static final String inLiveEnd = "直播课已结束";

        public static final String quitApp = "quitApp";

        /**
         * Its value is "orderId" with a lowercase d, so it is a different key from orderID
         * ("orderID") above.
         */
        public static final String zhifubao_or_weixin_orderID = "orderId";
        public static final String zhifubaoOrderID = "zhifubaoOrderID";
        public static final String weixinOrderID = "weixinOrderID";
        public static final String isZhiFuBao = "isZhiFuBao";

        public static final String homeZhiBoKeFragment = "homeZhiBoKeFragment";
        public static final String homeWeiKeFragment = "homeWeiKeFragment";
        /**
         * The value "livePay" differs from the constant name, so code that matches on the text
         * must use "livePay".
         */
        public static final String zhibokePay = "livePay";
    }

    /**
     * Sent as a form field together with APPIP_VALUE in the login request. Other requests write
     * the same "appid"/"4" pair as literals, so changing these constants does not update those
     * requests.
     */
    public static final String APPIP_KEY = "appid";

    public static final String APPIP_VALUE = "4";

    /**
     * Each endpoint is the base address followed by a fixed path. The nested class initializes on
     * first use, so the base is read when the first URL constant is accessed.
     */
    public static class URLS {

        /**
         * Read once from the system property zhengyin.api, falling back to the given default. The
         * property must be set before URLS is first touched, or every endpoint below keeps the
         * default.
         */
        public static final String ZHENGYIN_BESE_URL = System.getProperty("zhengyin.api", "https://api.edu-platform.example/Api");

        public static final String LOGIN = ZHENGYIN_BESE_URL + "/api/Account/Login";// 登陆接口

        public static final String REGISTER = ZHENGYIN_BESE_URL + "/api/Account/Register";//注册接口

        public static final String RETRIEVEPASSWORD = ZHENGYIN_BESE_URL + "/api/Account/RetrievePassword";

        public static final String GETVERIFICATIONCODE = ZHENGYIN_BESE_URL + "/api/Account/GetVerificationCode";

        public static final String GETCOURSELIST = ZHENGYIN_BESE_URL + "/api/Course/GetCourseList";

        public static final String GETVERIFICATIONCODEPASSWORD = ZHENGYIN_BESE_URL + "/api/Account/GetVerificationCodePassword";

        public static final String UPDATEPASSWORD = ZHENGYIN_BESE_URL + "/api/Account/UpdatePassword";

        public static final String GETMYCOURSE = ZHENGYIN_BESE_URL + "/api/Course/GetMyCourse";

        public static final String GETCOURSECATALOG = ZHENGYIN_BESE_URL + "/api/Course/GetCourseCatalog";

        public static final String UPDATEWATCHRECORD = ZHENGYIN_BESE_URL + "/api/Course/UpdateWatchrecord";

        public static final String GETKONWLEDGE = ZHENGYIN_BESE_URL + "/api/Course/GetKonwledge";

        public static final String GETCOURSEDETAILS = ZHENGYIN_BESE_URL + "/api/Course/GetCourseDetails";

        public static final String GETUSERINFO = ZHENGYIN_BESE_URL + "/api/Account/GetUserInfo";

        public static final String MODIFYUSERINFO = ZHENGYIN_BESE_URL + "/api/Account/ModifyUserInfo";

        public static final String GETSCHOOLDATA = ZHENGYIN_BESE_URL + "/api/Pay/GetSchoolData";

        public static final String GETAREADATA = ZHENGYIN_BESE_URL + "/api/Pay/GetAreaData";

        public static final String GETPAYLIST = ZHENGYIN_BESE_URL + "/api/Pay/GetPayList";

        public static final String GETADDRESS = ZHENGYIN_BESE_URL + "/api/Pay/GetAddress";

        public static final String UPDATEADDRESS = ZHENGYIN_BESE_URL + "/api/Pay/UpdateAddress";

        public static final String ADDADDRESS = ZHENGYIN_BESE_URL + "/api/Pay/AddAddress";

        public static final String GETFEEDBACK = ZHENGYIN_BESE_URL + "/api/FeedBack/GetFeedBack";

        public static final String ADDFEEDBACK = ZHENGYIN_BESE_URL + "/api/FeedBack/SubmitFeedBack";

        public static final String GetDetailMyTask = ZHENGYIN_BESE_URL + "/api/Task/GetEntireTaskQuestions";

        /**
         * Same path as GETMYTASK further down, so the two names reach one endpoint. In the same
         * way, GetDetailMyTask matches GETENTIRETASKQUESTIONS, PostAnswer matches SUBMITANSWER,
         * and PostTotalAnswer matches SAVETOTALSCORE.
         */
        public static final String GetMyTask = ZHENGYIN_BESE_URL + "/api/Task/GetMyTask";

        public static final String PostAnswer = ZHENGYIN_BESE_URL + "/api/Task/SubmitAnswer";

        public static final String PostTotalAnswer = ZHENGYIN_BESE_URL + "/api/Task/SaveTotalScore";

        public static final String GETIMAGELIST = ZHENGYIN_BESE_URL + "/api/Image/GetImageList";

        public static final String GETORDERLIST = ZHENGYIN_BESE_URL + "/api/Pay/GetOrderList";

        public static final String GETMYTASK = ZHENGYIN_BESE_URL + "/api/Task/GetMyTask";

        public static final String GETENTIRETASKQUESTIONS = ZHENGYIN_BESE_URL + "/api/Task/GetEntireTaskQuestions";

        public static final String SUBMITANSWER = ZHENGYIN_BESE_URL + "/api/Task/SubmitAnswer";

        public static final String SAVETOTALSCORE = ZHENGYIN_BESE_URL + "/api/Task/SaveTotalScore";


        public static final String ADDINVOICE = ZHENGYIN_BESE_URL + "/api/Invoice/AddInvoice";

        public static final String GETCURRENTVERSION = ZHENGYIN_BESE_URL + "/api/Application/GetCurrentVersion";

        public static final String SYNORDERBYID = ZHENGYIN_BESE_URL + "/api/Pay/SynOrderByID";

        public static final String GETORDERID = ZHENGYIN_BESE_URL + "/api/Pay/GetOrderID";

        public static final String GETSERVICETIME = ZHENGYIN_BESE_URL + "/api/Course/GetServiceTime";

        public static final String GOTOCLASS = ZHENGYIN_BESE_URL + "/api/Course/GoToClass";

        public static final String PAYSUCCESS = ZHENGYIN_BESE_URL + "/api/Pay/PaySuccess";


    }

    /**
     * Key names whose exact text, including its spelling, is the key. Readers and writers must use
     * these constants so they agree.
     */
    public static class LoginStatus {
        public static final String TIME = "LoginTiem";
        public static final String COUNT = "LoginCount";
    }

    /**
     * Integer action codes that controllers switch on and that results are reported back under.
     * Values must stay distinct, because a switch cannot hold two equal case labels and a shared
     * code would send two results to the same handler. Codes run in blocks with gaps (101–106,
     * 111–159, 500–505).
     */
    public static class IDiyMessage {

        public static final int ACTION_COUNT_DOWN = 101;// 获取验证码倒计时
        public static final int ACTION_STOP_COUNT_DOWN = 102;// 获取验证码停止倒计时
        public static final int ACTION_GET_IDENTIFYING_CODE = 103;
        public static final int ACTION_REGISTER = 104;// 注册
        public static final int ACTION_LOGIN = 105;// 登陆
        /**
         * Despite its name, the password controller uses 106 to request the verification code. The
         * actual reset uses 111 on the next line.
         */
        public static final int ACTION_RETRIEVE_PASSWORD = 106;// 找回密码
        public static final int ACTION_RETRIEVEPASSWORD = 111;
        public static final int ACTION_GETMYCOURSE = 112;
        public static final int ACTION_INTRODUCE = 113;
        public static final int ACTION_GETCOURSELIST = 114;
        public static final int ACTION_GETCOURSELIST_LIVE = 157;// 直播课
        public static final int ACTION_GETCOURSEDETAILS = 115;
        public static final int ACTION_CLEAR_USERS = 116;
        public static final int ACTION_GETCOURSECATALOG = 117;
        public static final int ACTION_GETCOURSECATALOG_MY = 118;
        public static final int ACTION_GETKONWLEDGE = 119;


        public static final int PROVINCE_ACTION = 120;
        public static final int CITY_ACTION = 121;
        public static final int AREA_ACTION = 122;

        public static final int ACTION_GETUSERINFO = 123;
        public static final int ACTION_MODIFY_NAME = 124;

        public static final int USERADDRESS = 125;
        public static final int GETSCHOOLDATA = 126;
        public static final int ACTION_MODIFICATION_SCHOOL = 127;
        public static final int ACTION_MODIFICATION_GRADE = 128;
        public static final int ACTION_MODIFICATION_PASSWORD = 130;

        public static final int ACTION_GETFEEDBACK = 131;
        public static final int ACTION_ADDFEEDBACK = 132;

        public static final int ACTION_GETUSERINFO_MINE = 133;
        public static final int ACTION_GETIMAGELIST = 134;//获取图片
        public static final int ACTION_LOGIN_RETRIEVE = 135;

        public static final int ACTION_GETPRODUCT = 136;// 商品list

        public static final int ACITON_GETORDERID = 137;//获取订单号
        public static final int ACITON_GO_PAY = 138;//微信支付
        public static final int ACITON_PAYSUCCESS = 139;//支付成功
        public static final int ACTION_GETADDRESS = 140;//收货地址
        public static final int ACTION_ADDADDRESS = 141;//增加地址

        public static final int ACTION_UPDATEADDRESS = 142;//更新收货地址
        public static final int ACTION_GETORDERLIST = 143;//获取订单列表

        public static final int ACITON_AUTO_COMPLETE = 146;// 自动编辑
        public static final int ACTION_TASKQUESTIONS = 151;
        public static final int ACTION_STUDENT_TEACHER = 149;// 师生交流
        public static final int ACTION_MYTASK = 150;// 作业列表
        public static final int ACTION_SUBMITANSWER = 152;//提交答案
        public static final int ACTION_SAVETOTALSCORE = 153;
        public static final int ACTION_ADDINVOICE = 155;//增加发票
        /**
         * Declared after 155 but numbered 154. Only the numeric value matters, not where it is
         * declared.
         */
        public static final int ACTION_SYNORDERBYID = 154;
        public static final int ACTION_GETMYCOURSE_LIVE = 156;// 直播课


        public static final int ACTION_GETSERVICETIME = 159;//得到上课时间
        public static final int ACTION_GOTOCLASS = 158; //上课记录
        //获取作业
        public static final int GETUNFINISHHOMEWORK = 500;
        /**
         * Homework actions form a separate block from 500 to 505, apart from the 1xx codes above.
         */
        public static final int GETFINISHHOMEWORK = 501;
        public static final int GETDETAILUNFINISHHOMEWORK = 502;
        public static final int POSTANSWER = 503;
        public static final int POSTTOTALANSWER = 504;
        public static final int GETDETAILFINISHHOMEWORK = 505;
    }

    public static class Param {
        /**
         * Used as the field name for the phone number, both in form bodies and in JSON maps.
         */
        public static final String PHONE = "phone";
    }
}
