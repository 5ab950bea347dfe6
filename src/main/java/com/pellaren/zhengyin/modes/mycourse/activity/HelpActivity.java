/*
 * Shows the message thread for one course and lets the user post to it. onCreate reads coursename,
 * teacherid and courseid from the Intent, then sends ACTION_GETFEEDBACK through HelpController.
 * The reply is handled in handlerUIMessage, where helpResult turns each record into a Msg and
 * showUI binds msgList to a new MsgAdapter. Tapping send posts ACTION_ADDFEEDBACK, and on success
 * shouEndUI requests the thread again. When the stored token or user id is missing, or a reply
 * carries Constants.ERROR_CODE, the saved first_login flag is deleted and LoginActivity is
 * started.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.adapter.MsgAdapter;
import com.pellaren.zhengyin.modes.mine.bean.AddFeedBackBean;
import com.pellaren.zhengyin.modes.mine.bean.HelpBean;
import com.pellaren.zhengyin.modes.mine.bean.Msg;
import com.pellaren.zhengyin.modes.mycourse.controller.HelpController;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivityMy implements View.OnClickListener {
    private ListView msgListView;//信息展示
    private EditText inputText;//输入框
    private Button send;//发送按钮
    private MsgAdapter adapter;//适配器
    /**
     * Shared by helpResult, which refills it, and showUI, which hands it to the adapter; each
     * entry is one record of the thread.
     */
    private List<Msg> msgList = new ArrayList<Msg>();//信息列表
    private ViewGroup id_include_help;//切换布局
    private ImageView goback;
    private TextView tv_title;
    /**
     * mCoursename, mTeacherid and mCourseid come from the Intent in initData; loading the thread
     * needs only mCourseid, while posting sends all three.
     */
    private String mCoursename;
    private String mTeacherid;
    private String mCourseid;
    /**
     * Text read from the input box on the last send tap, before it is checked for blank content.
     */
    private String mContentStr;

    @Override
    protected void handlerUIMessage(Message msg) {
        // A String obj is treated as a failure: it is ignored for a thread load but shows a
        // network toast for a post. Objects of any other unexpected type are dropped.
        switch (msg.what) {
            case IDiyMessage.ACTION_GETFEEDBACK://留言返回
                if (msg.obj != null) {
                    if (!(msg.obj instanceof String)) {
                        if (msg.obj instanceof HelpBean) {
                            helpResult((HelpBean) msg.obj);
                        }
                    }
                }
                break;

            case IDiyMessage.ACTION_ADDFEEDBACK://添加返回
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj instanceof AddFeedBackBean) {
                            addFeedBackResult((AddFeedBackBean) msg.obj);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to a post: on success the thread is reloaded, on failure the server's
     * error message is toasted when present.
     */
    private void addFeedBackResult(AddFeedBackBean obj) {
        if (obj != null) {
            if (obj.isSuccess()) {
                shouEndUI();
            } else {

                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT)
                            .show();
                }

                if (obj.getErrorCode() == Constants.ERROR_CODE) {//标示登录时间失效
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }


    //显示界面
    private void shouEndUI() {

        // Reloads the thread after a successful post, with the same token, user id and courseid
        // checks as initNetword; the input box is cleared later, in showUI, only once that reload
        // succeeds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();


        }
        String Token = SPUtils.getToken(this);
        String userid = SPUtils.getUserId(this);
        //两个参数缺一不可
        if (TextUtils.isEmpty(Token) || TextUtils.isEmpty(userid)) {
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            if (!TextUtils.isEmpty(mCourseid)) {


                mController.sendAsyncMessage(IDiyMessage.ACTION_GETFEEDBACK, Token, userid,
                        mCourseid);
            } else {

                // Without a course id there is no thread to load, so the screen closes.
                finish();
            }
        }
    }

    //返回帮助数据
    private void helpResult(HelpBean obj) {
        // Rebuilds msgList from the reply. Every record becomes one Msg, in order, even when its
        // usertype or context is empty. Usertype "2" fills backmessage, "1" fills content, and any
        // other value leaves the Msg blank. For example, records (1, "hi") and (2, "ok") give two
        // Msgs: the first with content "hi", the second with backmessage "ok".
        if (obj != null) {
            if (obj.isSuccess()) {

                List<HelpBean.DataBean> data = obj.getData();
                // If data is null the list is not cleared, so showUI rebinds whatever msgList held
                // before.
                if (data != null) {
                    msgList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        Msg msg = new Msg();
                        HelpBean.DataBean dataBean = data.get(i);
                        String usertype = dataBean.getUsertype();
                        String context = dataBean.getContext();
                        if (!TextUtils.isEmpty(usertype)) {
                            if ("2".equals(usertype)) {

                                if (!TextUtils.isEmpty(context)) {

                                    msg.setBackmessage(context);
                                }
                            } else if ("1".equals(usertype)) {
                                if (!TextUtils.isEmpty(context)) {

                                    msg.setContent(context);
                                }
                            }
                        }

                        msgList.add(msg);
                    }
                }
                showUI();
            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }

                if (obj.getErrorCode() == Constants.ERROR_CODE) {//标示登录时间失效
                    SPUtils.deleData(this, "first_login");
                    ActivityUtil.start(this, LoginActivity.class, true);
                }
            }
        }
    }

    //显示界面
    private void showUI() {
        // Clears the input, then builds a fresh adapter on every call so the list reflects the
        // current msgList.
        inputText.setText("");
        adapter = new MsgAdapter(this);
        adapter.setDatas(msgList);
        msgListView.setAdapter(adapter);


        // Always-scroll transcript mode plus stacking from the bottom keeps the newest message in
        // view, as in a chat.
        msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        msgListView.setStackFromBottom(true);
        if (adapter != null) {

            adapter.notifyDataSetChanged();


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initController creates mController, which initNetword uses; initUI finds
        // the views that initEvent wires; initData reads mCourseid before initNetword checks it. A
        // finish() in initData does not stop the later steps, so initNetword still runs and
        // finishes again when the course id is empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initController();
        initUI();
        initEvent();
        initData();
        initNetword();

    }

    private void initNetword() {
        String Token = SPUtils.getToken(this);
        String userid = SPUtils.getUserId(this);
        //两个参数缺一不可
        if (TextUtils.isEmpty(Token) || TextUtils.isEmpty(userid)) {
            SPUtils.deleData(this, "first_login");
            ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            if (!TextUtils.isEmpty(mCourseid)) {
                mController.sendAsyncMessage(IDiyMessage.ACTION_GETFEEDBACK, Token, userid,
                        mCourseid);
            } else {

                finish();
            }
        }
    }

    @Override
    protected void initController() {
        // Registers this activity as the controller's listener.
        mController = new HelpController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        id_include_help = (ViewGroup) findViewById(R.id.id_include_help);
        // goback and tv_title are looked up inside the included header layout, not the whole
        // content view.
        goback = (ImageView) id_include_help.findViewById(R.id.goback);
        tv_title = (TextView) id_include_help.findViewById(R.id.tv_title);
        msgListView = (ListView) findViewById(R.id.msg_list_view);
        inputText = (EditText) findViewById(R.id.input_text);
        send = (Button) findViewById(R.id.send);

    }

    private void initData() {
        tv_title.setText("留言");

        Intent intent = getIntent();
        mCoursename = intent.getStringExtra("coursename");
        mTeacherid = intent.getStringExtra("teacherid");
        mCourseid = intent.getStringExtra("courseid");
        // All three extras are required; if any one is missing, "找不到课程" is toasted and the screen
        // closes.
        if (TextUtils.isEmpty(mCoursename) || TextUtils.isEmpty(mTeacherid) ||
                TextUtils.isEmpty(mCourseid)) {
            Toast.makeText(this, "找不到课程", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    private void initEvent() {
        goback.setOnClickListener(this);
        send.setOnClickListener(this);

        SpannableString ss = new SpannableString("请输入留言");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, from 0 to its length, so only the hint shrinks to 13sp
        // while typed text keeps the EditText's own size.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        inputText.setHint(new SpannedString(ss));

        inputText.addTextChangedListener(inputText_watcher);

    }

    /**
     * Created at field initialisation, before onCreate, so it exists when initEvent registers it.
     */
    TextWatcher inputText_watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputText.getText().toString().length() > 0) {//s>0说明edittext有内容
                // Any character counts here, spaces included, so the button can show the ready
                // icon for text that onClick will not send.
                send.setBackgroundResource(R.mipmap.icon_send_ready);
            } else {
                send.setBackgroundResource(R.mipmap.icon_send);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.send:

                //留言
                mContentStr = inputText.getText().toString();
                // The trim check drops input made only of whitespace, so nothing is sent for it.
                if (!TextUtils.isEmpty(mContentStr) && !TextUtils.isEmpty(mContentStr.trim())) {
                    String Token = SPUtils.getToken(this);
                    String userid = SPUtils.getUserId(this);
                    // Only userid is checked here; Token is passed on as read.
                    if (TextUtils.isEmpty(userid)) {
                        SPUtils.deleData(this, "first_login");
                        ActivityUtil.start(this, LoginActivity.class, true);
                    } else {
                        // All three course fields must be set; otherwise "留言失败" is shown and
                        // nothing is sent.
                        if (TextUtils.isEmpty(mCoursename) || TextUtils.isEmpty(mTeacherid) || TextUtils
                                .isEmpty(mCourseid)) {
                            Toast.makeText(this, "留言失败", Toast.LENGTH_LONG).show();

                        } else {

                            // Argument order is token, user id, content, course name, teacher id,
                            // course id.
                            mController.sendAsyncMessage(IDiyMessage.ACTION_ADDFEEDBACK, Token,
                                    userid,
                                    mContentStr, mCoursename, mTeacherid, mCourseid);
                        }
                    }
                }
                break;

        }
    }


}
