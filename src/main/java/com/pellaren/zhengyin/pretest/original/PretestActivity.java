/*
 * Runs a spoken pretest: it fetches the user's task, loads that task's questions, lets the user
 * record a reading of each sentence under a countdown, has the speech evaluator score it and keeps
 * the best attempt per question. Requests go out through mController.sendAsyncMessage. Their
 * replies come back to handlerUIMessage, which routes each by message code to a result method that
 * continues the chain: task, questions, per-question submit, then the averaged total. mTestNumber
 * and mTestBean select the question that the click handlers, the evaluator callbacks and the show
 * methods read and write. Record, previous and submit are gated by is_luyin while a recording
 * runs.
 */
package com.pellaren.zhengyin.pretest.original;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.pretest.bean.SubmitAnswerBean;
import com.pellaren.zhengyin.pretest.bean.myTasekBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.image.CountDownView;
import com.kingsun.evalvoice.DubRecordListener;
import com.kingsun.evalvoice.DubRecordManager;
import com.kingsun.evalvoice.entity.LineResult;
import com.kingsun.evalvoice.entity.WordResult;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Implements View.OnClickListener itself, so every view wired in initEvent lands in one onClick
 * switch keyed by view id.
 */
public class PretestActivity extends BaseActivityMy implements View.OnClickListener {


    public String TAG = "PretestActivity";
    private TextView tv_tit;
    private TextView tv_content_hint;
    private TextView tv_content_timu;
    private CountDownView countDownView;
    private ImageView iv_luyin;
    private TextView tv_bofang;
    private ImageView iv_bofang;
    private TextView tv_defen;
    private TextView tv_fengshu;
    private Button btn_down;
    private Button btn_up;
    /**
     * Index into mData of the question on screen; each place that changes it also reassigns
     * mTestBean to mData.get of the new index.
     */
    private int mTestNumber = 0;//本地题目的下标
    private MediaPlayer mPlayer = null;
    /**
     * Chosen by the play buttons: false plays the file of getCurrentResult, true plays the file of
     * getMaxResult. Going back sets it true; moving forward or a fresh score sets it false.
     */
    private boolean is_currentOrMax = false;//false:播放当前录音   true:播放最高分录音
    private AnimationDrawable mDrawable;
    /**
     * Questions of the loaded task, replaced whole on each questions reply; also the source of the
     * averaged total.
     */
    private List<myTasekQuestionsResultBean.DataBean> mData;//当前list所有数据
    private myTasekQuestionsResultBean.DataBean mTestBean;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private ImageView iv_help;
    private RelativeLayout rl_network_hint;
    private Button but_first_next;
    private LinearLayout ll_up_down;
    private DubRecordManager recordManager;
    /**
     * True while no recording runs. The record tap clears it and the countdown's finish sets it
     * again; record, previous and submit do nothing while it is false.
     */
    private boolean is_luyin = true;
    /**
     * Span colors for word-score bands, loaded in initData and passed to setViewTextColor.
     */
    private int color1, color2, color3, color4;
    /**
     * Set only in onDestroy; once true, onSuccess drops evaluator results, so a late callback does
     * not update views of a destroyed screen.
     */
    private boolean is_recordManager = false;

    //获取全部权限
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    /**
     * Request code given to the settings dialog opened from getMultiNo.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> grantedPermissions) {

    }

    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {

        // The settings dialog is shown when the denial is permanent ("never ask again"), as the
        // settings are then the only way left to grant it.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {

            // 用户拒绝权限，那么可以提示用户到设置中重新授权。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    //动态申请权限
    private void initPermission() {
        // Asks for microphone, storage and camera together. callback(this) routes the outcome to
        // the methods annotated with REQUEST_CODE_PERMISSION_MULTI, and the rationale listener
        // shows the library's explanation dialog when the library asks for it.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(
                        Permission.MICROPHONE,
                        Permission.STORAGE,
                        Permission.CAMERA)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(PretestActivity.this, rationale).show();
                    }
                }).start();
    }

    @Override
    protected void handlerUIMessage(Message msg) {
        // Each reply arrives with msg.what set to the request's action code. A String object marks
        // a failed request and a bean marks a reply to handle; a null object or any other type is
        // ignored.
        switch (msg.what) {
            case IDiyMessage.ACTION_MYTASK:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        // For the two loading steps the retry banner is shown; tapping it calls
                        // initNetwork, which restarts from the task request.
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof myTasekBean) {
                        myTasekResult((myTasekBean) msg.obj);
                    }
                }


                break;
            case IDiyMessage.ACTION_TASKQUESTIONS:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        rl_network_hint.setVisibility(View.VISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof myTasekQuestionsResultBean) {
                        myTasekQuestionsResult((myTasekQuestionsResultBean) msg.obj);
                    }
                }

                break;
            case IDiyMessage.ACTION_SUBMITANSWER:
                if (msg.obj != null) {
                    // Submit and total-score failures only toast; the user retries with the same
                    // button.
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof SubmitAnswerBean) {
                        SubmitAnswerResult((SubmitAnswerBean) msg.obj);
                    }
                }
                break;
            case IDiyMessage.ACTION_SAVETOTALSCORE:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ResultBean) {
                        SaveTotalScoreResult((ResultBean) msg.obj);
                    }
                }
                break;

        }
    }

    /**
     * Handles the question list. On success it replaces mData, points at the first question and
     * renders it. On failure it toasts the server message, and when the error code equals
     * Constants.ERROR_CODE it removes the stored first_login entry and starts LoginActivity.
     */
    private void myTasekQuestionsResult(myTasekQuestionsResultBean obj) {
        boolean success = obj.isSuccess();
        if (success) {
            //请求成功
            if (obj != null) {
                mData = obj.getData();
                if (mData != null) {
                    rl_network_hint.setVisibility(View.INVISIBLE);
                    // Restarting at index 0 drops any position from an earlier load, so a retry
                    // begins at question 1 of N.
                    mTestBean = mData.get(0);
                    mTestNumber = 0;
                    showData();//刷新UI

                } else {
                    LogUtils.e("xiao  -->", "没有数据");
                }
            }

        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {

                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            if (obj.getErrorCode() == Constants.ERROR_CODE) {

                SPUtils.deleData(this, "first_login");
                //重新登录
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * Handles the task list: only the first task's id is used, and it is sent straight on as the
     * ACTION_TASKQUESTIONS request, so the questions load as the second step of the startup chain.
     * Failures get the same toast and re-login handling as the other result methods.
     */
    private void myTasekResult(myTasekBean obj) {
        boolean success = obj.isSuccess();
        if (success) {
            //请求成功
            if (obj != null) {
                List<myTasekBean.DataBean> data = obj.getData();
                myTasekBean.DataBean dataBean = data.get(0);
                String taskid = dataBean.getTaskid();
                mController.sendAsyncMessage(IDiyMessage.ACTION_TASKQUESTIONS, taskid);

            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {

                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            if (obj.getErrorCode() == Constants.ERROR_CODE) {

                SPUtils.deleData(this, "first_login");
                //重新登录
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * Runs after the total score is saved. A non-empty data string counts as success and is passed
     * to the dialog as the recommended course; the score shown is recomputed locally in the same
     * way isSubmitDialog computed the one it sent.
     */
    private void SaveTotalScoreResult(ResultBean obj) {
        boolean success = obj.isSuccess();
        if (success) {
            //请求成功
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {
                // Averages the best scores and truncates: 80.0, 75.5 and 90.0 sum to 245.5,
                // divided by 3 gives 81.83, shown as 81.
                double aDouble = 0;//接收总成绩
                for (myTasekQuestionsResultBean.DataBean bean : mData) {
                    myTasekQuestionsResultBean.DataBean.PretestResult maxResult = bean.getMaxResult();
                    String score = maxResult.getScore();
                    double bDouble = Double.valueOf(score);
                    aDouble += bDouble;
                }
                int score = (int) (aDouble / mData.size());
                // The stored character value picks the dialog variant: "1" hides the
                // recommendation line, while "2", any other number or an empty value shows it.
                String character = SPUtils.getCharacter(this);
                if (!TextUtils.isEmpty(character)) {
                        if (1 == Integer.parseInt(character)) {
                            finishDialog(String.valueOf(score), data, 1);
                        } else if (2 == Integer.parseInt(character)) {
                            finishDialog(String.valueOf(score), data, 2);
                        } else {
                            //默认点读软件  跟点读软件显示一样
                            finishDialog(String.valueOf(score), data, 2);
                        }
                } else {
                    finishDialog(String.valueOf(score), data, 2);
                }
            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {

                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            if (obj.getErrorCode() == Constants.ERROR_CODE) {

                SPUtils.deleData(this, "first_login");
                //重新登录
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * Handles the per-question submit. A non-empty data string counts as saved and moves on
     * through inNextAnswer; an empty one leaves the user on the same question.
     */
    private void SubmitAnswerResult(SubmitAnswerBean obj) {
        boolean success = obj.isSuccess();
        if (success) {
            //请求成功
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e("保存成功!");
                inNextAnswer();
            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {

                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            if (obj.getErrorCode() == Constants.ERROR_CODE) {

                SPUtils.deleData(this, "first_login");
                //重新登录
                ActivityUtil.start(this, LoginActivity.class, true);

            }
        }
    }

    /**
     * 下一题
     */
    private void inNextAnswer() {
        // On the last question the index does not advance; the confirm dialog takes over and its
        // confirm button sends the averaged total.
        if (mTestNumber == mData.size() - 1) {
            isSubmitDialog();//提交

        } else {
            mTestNumber = mTestNumber + 1;
            if (mTestNumber < mData.size()) {
                mTestBean = mData.get(mTestNumber);
                // A question reached by moving forward plays its latest recording, not its best
                // one.
                is_currentOrMax = false;
                showData();//刷新UI
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretest);
        MyApplication application = (MyApplication) getApplication();
        // Registers in the application's activity list; onDestroy removes it again.
        application.mActivityList.add(this);
        //动态申请 录音和写入权限
        initPermission();
        //p的构建
        initController();
        // The controller built just above must exist before initNetwork sends through it, and
        // initUI must bind views before initData reads the play icon's drawable and initEvent
        // attaches listeners.
        initUI();
        initData();
        initEvent();
        //请求网络
        initNetwork();
    }

    private void initNetwork() {
        // First link of the load chain; the reply comes back to handlerUIMessage under
        // ACTION_MYTASK.
        mController.sendAsyncMessage(IDiyMessage.ACTION_MYTASK);
    }

    @Override
    protected void initController() {
        // The controller reports its replies to this activity through the listener set here.
        mController = new PretestController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        tv_tit = (TextView) findViewById(R.id.tv_tit);
        tv_content_hint = (TextView) findViewById(R.id.tv_content_hint);
        tv_content_timu = (TextView) findViewById(R.id.tv_content_timu);
        countDownView = (CountDownView) findViewById(R.id.countDownView);
        iv_luyin = (ImageView) findViewById(R.id.iv_luyin);
        tv_bofang = (TextView) findViewById(R.id.tv_bofang);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        tv_fengshu = (TextView) findViewById(R.id.tv_fengshu);
        tv_defen = (TextView) findViewById(R.id.tv_defen);
        but_first_next = (Button) findViewById(R.id.but_first_next);
        ll_up_down = (LinearLayout) findViewById(R.id.ll_up_down);
        btn_up = (Button) findViewById(R.id.btn_up);
        btn_down = (Button) findViewById(R.id.btn_down);
        // This screen uses the previous and submit pair; the layout's single next button stays
        // hidden.
        ll_up_down.setVisibility(View.VISIBLE);
        but_first_next.setVisibility(View.GONE);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        rl_network_hint = (RelativeLayout) findViewById(R.id.rl_network_hint);
        // Playback and score views stay hidden until a question with a score is shown.
        hideView();

        countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void start() {
                // While counting down, the record icon shows the stop image and both navigation
                // buttons take the button_last image; onError, onSuccess and the show methods set
                // them back.
                iv_luyin.setBackgroundResource(R.mipmap.buitton_stop);//停止
                btn_up.setBackgroundResource(R.mipmap.button_last);
                btn_down.setBackgroundResource(R.mipmap.button_last);

            }

            @Override
            public void finish() {
                iv_luyin.setBackgroundResource(R.mipmap.button_speak);//说话
                countDownView.setVisibility(View.INVISIBLE);
                // The countdown's end is what stops the evaluator; setting is_luyin afterwards
                // lets record, previous and submit work again.
                stopPritest();
                is_luyin = true;

            }
        });
    }

    private void initData() {
        // Binds mDrawable to the play icon's animation at frame 0; showView, called first in
        // showData, relies on it being set.
        drawableStartAndStop();//初始化Dawable
        //单词评分颜色
        color1 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_green);
        // color2 and color3 load the same resource, so the 8 and 6 score bands render alike.
        color2 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color3 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color4 = tv_content_timu.getContext().getResources().getColor(R.color.bg_red);

    }

    private void initEvent() {
        iv_luyin.setOnClickListener(this);
        tv_bofang.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        tv_fengshu.setOnClickListener(this);
        iv_bofang.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        rl_network_hint.setOnClickListener(this);
        // The evaluator is created here, so it exists before the first record tap and before
        // onDestroy stops it.
        createAudioRecord();//实例化点读前测的评测类
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_network_hint://网络提示
                initNetwork();
                break;
            case R.id.iv_help://帮助
                helpDialog();
                break;
            case R.id.iv_luyin://录音
                // Ignores taps while a recording is already running.
                if (is_luyin) {
                    // An empty attempt count means no limit; a count of 0 or below blocks the
                    // attempt before anything is stopped or recorded.
                    if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
                        int i = Integer.parseInt(mTestBean.getQuestiontime());
                        if (i <= 0) {
                            LogUtils.e("次数机会用完了");
                            Toast.makeText(UIUtils.getContext(), "不能再次测试此题", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //开启录音
                    LogUtils.e("开始录音次数:" + mTestBean.getQuestiontime());
                    // Before recording, the old score is hidden, any playback is stopped and the
                    // play animation is rewound.
                    hideView();
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                    if (mDrawable != null) {
                        drawableStartAndStop();//初始化Dawable
                    }
                    is_luyin = false;
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.startCountdown();
                    // Each attempt records to a new cache file. The path goes into the current
                    // result first, so onSuccess can copy it into the max result when the score is
                    // a new best.
                    mTestBean.getCurrentResult().setScorePath(getFile().getAbsolutePath());//保存文件路径
                    // The evaluator scores against getYunzhishencontent, not the displayed
                    // getQuestioncontent.
                    startRecording(mTestBean.getYunzhishencontent(), mTestBean.getCurrentResult().getScorePath());
                }

                break;
            case R.id.btn_up://上一题
                if (is_luyin) {
                    if (mTestNumber > 0) {
                        // Before the index moves, the current question is flagged with
                        // setUpQuestion according to whether it already has a best score.
                        if (!TextUtils.isEmpty(mTestBean.getMaxResult().getScore())) {
                            mTestBean.setUpQuestion(true);//标记为上一题
                        } else {
                            mTestBean.setUpQuestion(false);//下一题
                        }
                        if (mPlayer != null) {
                            mPlayer.stop();
                            iv_bofang.setImageResource(R.drawable.voice_animation);
                        }
                        if (mDrawable != null) {
                            drawableStartAndStop();//初始化Dawable
                        }
                        if (mTestNumber > 0) {
                            mTestNumber = mTestNumber - 1;
                            mTestBean = mData.get(mTestNumber);
                            // Going back shows the question's best attempt, so the play buttons
                            // switch to its recording.
                            is_currentOrMax = true;
                            showDataMaxScore();
                        } else {

                            btn_up.setBackgroundResource(R.mipmap.button_last);
                        }
                    }
                }
                break;
            case R.id.btn_down://提交
                if (is_luyin) {
                    if (mTestBean != null) {
                        // Submission needs both the best attempt's upload url and its score;
                        // without them the tap only logs.
                        if (!TextUtils.isEmpty(mTestBean.getMaxResult().getUpUrl()) && !TextUtils.isEmpty(mTestBean.getMaxResult().getScore())) {
                            if (mPlayer != null) {
                                mPlayer.stop();
                                iv_bofang.setImageResource(R.drawable.voice_animation);
                            }

                            if (mDrawable != null) {
                                drawableStartAndStop();//初始化Dawable
                            }
                            // Sends the best attempt, not the latest one; the reply goes to
                            // SubmitAnswerResult, which advances to the next question.
                            mController.sendAsyncMessage(IDiyMessage.ACTION_SUBMITANSWER, mTestBean.getTaskid(), mTestBean.getQuestionid(), mTestBean.getMaxResult().getUpUrl(), mTestBean.getMaxResult().getScore());
                        } else {
                            LogUtils.e("xiao -->", "找不到当前题目对象的 分数或是上传地址");
                        }
                    } else {
                        Toast.makeText(UIUtils.getContext(), "没有题目", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_bofang:
            case R.id.tv_bofang:
                Log.e("xiao -->", "点击播放");
                // Playback is not gated by is_luyin.
                if (is_currentOrMax) {
                    playMax();//播放最高分录音
                } else {
                    playCurren();//播放当前录音
                }
                break;
            default:
                break;
        }
    }


    /**
     * Creates the evaluator with one listener. Both callbacks post their work through
     * runOnUiThread before touching views or mTestBean.
     */
    private void createAudioRecord() {
        recordManager = new DubRecordManager(this, new DubRecordListener() {

            @Override
            public void onError(SDKError sdkError, Object extra) {
                LogUtils.e("xiao --->前测失败");
                PretestActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PretestActivity.this, "评测失败,请检查网络", Toast.LENGTH_SHORT).show();
                        // Restores the navigation images the countdown changed; the submit image
                        // returns to button_next only when an earlier attempt left a best score.
                        if (mTestNumber == 0) {
                            btn_up.setBackgroundResource(R.mipmap.button_last);
                        } else {
                            btn_up.setBackgroundResource(R.mipmap.button_next);
                        }
                        if (!TextUtils.isEmpty(mTestBean.getMaxResult().getScore())) {
                            btn_down.setBackgroundResource(R.mipmap.button_next);//提交
                        }

                    }
                });

            }

            @Override
            public void onSuccess(final LineResult lineResult, Object extra, int code, final String url, IOralEvalSDK.EndReason endReason) {
                // Results arriving after onDestroy are dropped here.
                if (!is_recordManager) {
                    LogUtils.e("xiao --->前测结果" +":"+ lineResult.getScore());
                    PretestActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // One attempt is used per scored result. For example, "3" becomes "2",
                            // and the hint then reads that two chances remain. An empty count sets
                            // no limit, as the record button reads it: it stays empty and every
                            // result is shown.
                            boolean limited = !TextUtils.isEmpty(mTestBean.getQuestiontime());
                            if (limited) {
                                int questiontime = Integer.parseInt(mTestBean.getQuestiontime());
                                int i = questiontime - 1;
                                mTestBean.setQuestiontime(String.valueOf(i));
                            }
                            // When the decremented count is below zero, the score is neither shown
                            // nor kept; only the hint changes.
                            if (limited && Integer.parseInt(mTestBean.getQuestiontime()) < 0) {
                                tv_content_hint.setText("不能再次测试此题");
                            } else {
                                showView();
                                is_currentOrMax = false;//录音分数显示
                                double score = lineResult.getScore();
                                // The shown score is truncated: 79.9 shows as 79.
                                tv_fengshu.setText("" + (int) score);
                                setViewTextColor(tv_content_timu, lineResult.getWords(), color1, color2, color3, color4);
                                // A new score replaces the best only when strictly higher. For
                                // example, with 72.5 stored, a new 80.0 replaces score, path, url
                                // and words, while an equal score keeps the earlier attempt.
                                // Scores are stored as String.valueOf(double), such as "80.0",
                                // which Double.valueOf reads back.
                                if (!TextUtils.isEmpty(mTestBean.getMaxResult().getScore())) {
                                    Double aDouble = Double.valueOf(mTestBean.getMaxResult().getScore());//记录最大分数
                                    if (score > aDouble) {
                                        mTestBean.getMaxResult().setScore(String.valueOf(score));
                                        mTestBean.getMaxResult().setScorePath(mTestBean.getCurrentResult().getScorePath());//最大路径
                                        mTestBean.getMaxResult().setUpUrl(url);//最大url
                                        mTestBean.getMaxResult().setWords(lineResult.getWords());//保存最大分数集合
                                    }
                                } else {
                                    mTestBean.getMaxResult().setScore(String.valueOf(score));
                                    mTestBean.getMaxResult().setScorePath(mTestBean.getCurrentResult().getScorePath());
                                    mTestBean.getMaxResult().setUpUrl(url);//最大url
                                    mTestBean.getMaxResult().setWords(lineResult.getWords());
                                }
                                if (mTestNumber == 0) {
                                    btn_up.setBackgroundResource(R.mipmap.button_last);
                                } else {
                                    btn_up.setBackgroundResource(R.mipmap.button_next);
                                }
                                btn_down.setBackgroundResource(R.mipmap.button_next);//提交
                                // The hint uses the count after this attempt: going from 1 to 0
                                // shows the no-more-tests text.
                                if (limited && Integer.parseInt(mTestBean.getQuestiontime()) <= 0) {
                                    tv_content_hint.setText("不能再次测试此题");
                                } else if (limited) {
                                    tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                                }


                            }
                        }
                    });
                }
            }
        });
        recordManager.setScoreAdjuest(0.6f);
    }

    /**
     * Called from the record tap right after the countdown starts, so the countdown's finish is
     * what later stops it through stopPritest.
     */
    public void startRecording(String text, String path) {

        recordManager.recording(text, null, path);

    }

    /**
     * 结束点读前测
     */
    public void stopPritest() {
        // Also called from onDestroy, after is_recordManager is set.
        recordManager.stop();
    }

    /**
     * Colors each scored word in the question text by its score: 9 and up gets color1, 8 up to 9
     * color2, 6 up to 8 color3, below 6 color4. Words the trimmed text does not contain stay
     * uncolored, and a null or empty list leaves the text untouched.
     */
    public static void setViewTextColor(TextView tv_timu, List<WordResult> wordResults, int color1, int color2, int color3, int color4) {
        if (wordResults == null || wordResults.size() < 1) {
            return;
        }

        int start;
        int end;
        int size = wordResults.size();
        String testContent = tv_timu.getText().toString().trim();
        SpannableString sp = new SpannableString(tv_timu.getText().toString().trim());
        for (int i = 0; i < size; i++) {
            //过滤静音
            if (wordResults.get(i).getText().equals("sil")) {
                continue;
            }
            start = testContent.indexOf(wordResults.get(i).getText());
            if (start != -1) {
                end = start + wordResults.get(i).getText().length();
                //sp没有修改，所以要修改string
                String replaceMent = createLengthString(end - start);
                // Equal-length replacement keeps the indices of testContent aligned with sp, as
                // both start from the same trimmed text.
                testContent = testContent.substring(0, start) + replaceMent + testContent.substring(end);

                if (wordResults.get(i).getScore() >= 9) {
                    sp.setSpan(new ForegroundColorSpan(color1), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (wordResults.get(i).getScore() >= 8) {
                    sp.setSpan(new ForegroundColorSpan(color2), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (wordResults.get(i).getScore() >= 6) {
                    sp.setSpan(new ForegroundColorSpan(color3), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    sp.setSpan(new ForegroundColorSpan(color4), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }


            }

        }

        // Setting the SpannableString replaces the view's text with a trimmed, colored copy.
        tv_timu.setText(sp);

    }

    /**
     * Builds a run of '#' of the given length: 3 gives "###", while 0 or less gives an empty
     * string.
     */
    public static String createLengthString(int length) {
        String replaceMent = "";
        for (int j = 0; j < length; j++) {
            replaceMent = replaceMent + "#";
        }
        return replaceMent;
    }

    /**
     * Returns a new file in the cache directory named by a random UUID with an .mp3 extension. If
     * creation throws, the error is only printed and the File is still returned.
     */
    public File getFile() {
        //创建录音文件,mp3格式
        File file = new File(getCacheDir(), "/"
                + UUID.randomUUID().toString() + ".mp3");
        //createNewFile创建文件
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //返回文件对象
        return file;
    }

    /**
     * The confirm button dismisses whatever mAlertDialog holds at click time, which is this dialog
     * because it is assigned from show() below.
     */
    private void helpDialog() {
        mBuilder = new AlertDialog.Builder(this);
        View mView = View.inflate(this, R.layout.dialog_hit_help, null);
        mBuilder.setView(mView);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlertDialog.dismiss();

            }
        });
        mAlertDialog = mBuilder.show();

    }

    /**
     * 点读前测答完题目的的dialog
     */
    private void finishDialog(String scoreText, String data, int character) {
        // Result dialog for the finished test. Closing it by cancel or by the confirm button
        // stores evaluatelevel as true, opens MainActivity and finishes this screen.
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.create();
        View mView = View.inflate(this, R.layout.dialog_end_pretest, null);
        mBuilder.setView(mView);
        //取消监听
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.e("Dialog-->取消");
                SPUtils.putBoolean(PretestActivity.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        TextView tv_fenshu = (TextView) mView.findViewById(R.id.tv_fenshu);
        TextView tv_grade = (TextView) mView.findViewById(R.id.tv_grade);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        tv_fenshu.setText(scoreText);

        // Character 1 hides the recommendation and 2 shows data as the recommended course; other
        // values leave the line as laid out, though SaveTotalScoreResult passes only 1 or 2.
        if (1 == character) {
            tv_grade.setVisibility(View.INVISIBLE);
        } else if (2 == character) {
            tv_grade.setText("系统给你推荐的课程为: " + data);
        }


        tv_confirm.setText("我知道了");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("总成绩保存成功!");
                SPUtils.putBoolean(PretestActivity.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                mAlertDialog.dismiss();

            }
        });
        mAlertDialog = mBuilder.show();

    }

    /**
     * Confirmation on the last question. Confirm averages every question's best score and sends it
     * as ACTION_SAVETOTALSCORE with the task id and question count; cancel only closes, leaving
     * the user on the last question.
     */
    private void isSubmitDialog() {
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.create();
        View mView = View.inflate(this, R.layout.dialog_is_submit, null);
        mBuilder.setView(mView);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("PretestActivity1 没有下一题");
                //提交考试
                double aDouble = 0;//接收总成绩
                for (myTasekQuestionsResultBean.DataBean bean : mData) {
                    myTasekQuestionsResultBean.DataBean.PretestResult maxResult = bean.getMaxResult();
                    String score = maxResult.getScore();
                    double bDouble = Double.valueOf(score);
                    aDouble += bDouble;
                }
                // Truncated average: 60.0 and 85.0 give 72.5, sent as "72".
                int score = (int) (aDouble / mData.size());
                LogUtils.e("平均分数-->" + score);
                // Uses the current question's task id; the questions were loaded for the one task
                // id sent in myTasekResult.
                mController.sendAsyncMessage(IDiyMessage.ACTION_SAVETOTALSCORE, mTestBean.getTaskid(), String.valueOf(score), mData.size());
                mAlertDialog.dismiss();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlertDialog.dismiss();

            }
        });
        mAlertDialog = mBuilder.show();

    }

    /**
     * Hides playback and score views; used before a recording starts and when a question has no
     * best score yet.
     */
    public void hideView() {
        tv_bofang.setVisibility(View.INVISIBLE);
        iv_bofang.setVisibility(View.INVISIBLE);
        tv_defen.setVisibility(View.INVISIBLE);
        tv_fengshu.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows them and rewinds the play animation to frame 0; it needs mDrawable, which initData
     * sets before any question is shown.
     */
    public void showView() {
        tv_bofang.setVisibility(View.VISIBLE);
        iv_bofang.setVisibility(View.VISIBLE);
        mDrawable.start();
        mDrawable.selectDrawable(0);
        mDrawable.stop();
        tv_defen.setVisibility(View.VISIBLE);
        tv_fengshu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Teardown: release the player, stop the countdown, silence and stop the evaluator, then
        // leave the application's activity list.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        is_luyin = true;
        countDownView.stop();
        // Set before stop() so a result delivered as the evaluator stops is ignored.
        is_recordManager = true;
        recordManager.stop();

        MyApplication application = (MyApplication) getApplication();
        application.mActivityList.remove(this);
        super.onDestroy();
    }

    /**
     * Plays the latest attempt's recording. Taps are ignored while something plays; otherwise the
     * old player is released and a new one is prepared synchronously from the file before
     * starting. An empty path does nothing.
     */
    public void playCurren() {
        String scorePath = mTestBean.getCurrentResult().getScorePath();
        if (!TextUtils.isEmpty(scorePath)) {
            if (mPlayer == null || !mPlayer.isPlaying()) {
                drawableStartAndStop();//初始化
                if (mPlayer != null) {
                    mPlayer.release();   // the previous playback's player
                }
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(mTestBean.getCurrentResult().getScorePath());
                    mPlayer.prepare();
                    LogUtils.e("xiao -->", "全局的录音文件 开始播放");
                    mDrawable.start();
                    // On completion the animation returns to frame 0; the player is kept until the
                    // next play or onDestroy.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }
                        }
                    });
                    mPlayer.start();
                } catch (IOException e) {
                    // If loading fails, the animation is rewound and nothing plays.
                    LogUtils.e("xiao -->", "播放失败");
                    if (mDrawable != null) {
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                    }
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                }
            }
        }
    }

    /**
     * Same flow as playCurren but for the best attempt's file, except that a missing path shows a
     * toast.
     */
    public void playMax() {
        String scorePath = mTestBean.getMaxResult().getScorePath();
        if (!TextUtils.isEmpty(scorePath)) {
            if (mPlayer == null || !mPlayer.isPlaying()) {
                drawableStartAndStop();//初始化
                if (mPlayer != null) {
                    mPlayer.release();   // the previous playback's player
                }
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(scorePath);
                    mPlayer.prepare();
                    LogUtils.e("xiao -->", "开始播放");
                    mDrawable.start();
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }
                        }
                    });
                    mPlayer.start();
                } catch (IOException e) {
                    LogUtils.e("xiao -->", "播放失败");
                    if (mDrawable != null) {
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                    }
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                }
            }
        } else {
            Toast.makeText(this, "播放的文件是空的", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewinds the play icon: it re-reads the icon's drawable as an AnimationDrawable, and start,
     * select frame 0 and stop leave it idle on its first frame. The cast needs the image to be an
     * AnimationDrawable, which the stop branches restore with voice_animation.
     */
    private void drawableStartAndStop() {
        mDrawable = ((AnimationDrawable) iv_bofang.getDrawable());
        mDrawable.start();
        mDrawable.selectDrawable(0);
        mDrawable.stop();
    }

    /**
     * Renders mTestBean on the first load and on each move forward.
     */
    private void showData() {
        showView();

        // On the last question, the submit button is labelled as submit.
        if (mTestNumber == mData.size() - 1) {
            btn_down.setText("提交");
        }

        //判断是否是第一题还是最后一题,动态显示角度
        if (mTestNumber == 0) {
            btn_up.setBackgroundResource(R.mipmap.button_last);
        } else {
            btn_up.setBackgroundResource(R.mipmap.button_next);
        }

        // On a first visit it creates empty current and max results, which the record tap and
        // onSuccess write into. If only one is missing, both are replaced.
        if(mTestBean.getCurrentResult()==null || mTestBean.getMaxResult()==null){
            myTasekQuestionsResultBean.DataBean.PretestResult currentResult = new myTasekQuestionsResultBean.DataBean.PretestResult();
            myTasekQuestionsResultBean.DataBean.PretestResult maxResult = new myTasekQuestionsResultBean.DataBean.PretestResult();
            mTestBean.setCurrentResult(currentResult);
            mTestBean.setMaxResult(maxResult);
        }


        // A count of "0" means no attempts left; any other non-empty count, such as "3", is shown
        // as the remaining chances.
        if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
            if ("0".equals(mTestBean.getQuestiontime())) {
                tv_content_hint.setText("不能再次测试此题");
            } else {
                tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
            }
            LogUtils.e("xiao--  次数--->", "" + mTestBean.getQuestiontime());
        }


        if (!TextUtils.isEmpty(mTestBean.getRecordingtime())) {
            // Recording time is given in seconds: "15" sets a 15000 ms countdown.
            int time = Integer.parseInt(mTestBean.getRecordingtime());
            LogUtils.e("录音的时间time-->" + time);
            countDownView.setCountdownTime(time * 1000);
        }


        // Position is 1-based: index 2 of 5 shows "3/5".
        tv_tit.setText(mTestNumber + 1 + "/" + mData.size());
        tv_content_timu.setText(mTestBean.getQuestioncontent());
        // A best score shows as a truncated integer and gives submit the button_next image;
        // without one the score views are hidden.
        if (mTestBean.getMaxResult().getScore() != null) {
            double aDouble = Double.valueOf(mTestBean.getMaxResult().getScore());
            tv_fengshu.setText("" + (int) aDouble);
            btn_down.setBackgroundResource(R.mipmap.button_next);
        } else {
            btn_down.setBackgroundResource(R.mipmap.button_last);
            hideView();
        }

        // Recolors the newly set question text from the stored best words.
        if (mTestBean.getMaxResult().getWords() != null) {
            setViewTextColor(tv_content_timu, mTestBean.getMaxResult().getWords(), color1, color2, color3, color4);
        }
    }

    //显示最高分数
    private void showDataMaxScore() {

        // Renders a question reached by going back. It was shown earlier through showData, so its
        // result objects already exist and are not created here. Away from the last question the
        // submit button is labelled as next question.
        showView();
        if (mTestNumber != mData.size() - 1) {
            btn_down.setText("下一题");
        }

        //判断是否是第一题还是最后一题,动态显示角度
        if (mTestNumber == 0) {
            btn_up.setBackgroundResource(R.mipmap.button_last);
        } else {
            btn_up.setBackgroundResource(R.mipmap.button_next);
        }

        if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
            if ("0".equals(mTestBean.getQuestiontime())) {
                tv_content_hint.setText("不能再次测试此题");
            } else {
                tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
            }
            LogUtils.e("xiao--  次数--->", "" + mTestBean.getQuestiontime());
        }

        if (!TextUtils.isEmpty(mTestBean.getRecordingtime())) {
            int time = Integer.parseInt(mTestBean.getRecordingtime());
            LogUtils.e("录音的时间time-->" + time);
            countDownView.setCountdownTime(time * 1000);
        }


        tv_tit.setText(mTestNumber + 1 + "/" + mData.size());
        tv_content_timu.setText(mTestBean.getQuestioncontent());

        if (mTestBean.getMaxResult().getScore() != null) {
            double aDouble = Double.valueOf(mTestBean.getMaxResult().getScore());
            tv_fengshu.setText("" + (int) aDouble);
            btn_down.setBackgroundResource(R.mipmap.button_next);
        } else {
            btn_down.setBackgroundResource(R.mipmap.button_last);
            hideView();
        }

        if (mTestBean.getMaxResult().getWords() != null) {
            setViewTextColor(tv_content_timu, mTestBean.getMaxResult().getWords(), color1, color2, color3, color4);
        }


    }

}
