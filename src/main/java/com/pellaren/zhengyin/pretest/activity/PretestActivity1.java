/*
 * Runs the first question of a spoken pre-test. It gets the question list from the intent extras,
 * or by requesting the user's task and then that task's questions. It records the user reading the
 * sentence, has the take scored, and keeps the best score, recording path and upload reference on
 * the question bean. Controller results come back through handlerUIMessage, keyed by IDiyMessage
 * codes, and each result handler updates the screen, chains the next request or sends an expired
 * session to login. Submitting an answer opens the next question's screen with the shared list, or
 * on the last question asks for confirmation and saves the averaged total score.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.pretest.bean.SubmitAnswerBean;
import com.pellaren.zhengyin.pretest.bean.myTasekBean;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.pretest.controller.PretestController1;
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

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * One onClick handles every clickable view by switching on its id; the countdown view's listener
 * and the recording manager's callbacks drive the rest of the recording cycle.
 */
public class PretestActivity1 extends BaseActivityMy implements View.OnClickListener{
    /**
     * Passed to requestPermissions in onCreate on API 23 and above; RECORD_AUDIO is the one the
     * recorder needs and the storage entries cover the recording files.
     */
    public static final String[] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TextView tv_tit, tv_content_hint, tv_content_timu, tv_bofang, tv_fengshu, tv_defen;
    private CountDownView countDownView;
    private ImageView iv_luyin, iv_bofang,iv_help;
    private Button but_first_next, btn_up, btn_down;
    private LinearLayout ll_up_down;
    private RelativeLayout rl_network_hint;
    private DubRecordManager recordManager;

    /**
     * File of the take in progress, made by getFile when recording starts; the success callback
     * reads its path for playback and for the best-score path, so it must be set before a result
     * arrives.
     */
    private File mFile;
    /**
     * Reused for playback clicks; a player that is not playing is released and replaced before
     * each new playback, and onDestroy releases the last one.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Speaker animation taken from iv_bofang in initData; showView and the playback code use it,
     * so initData has to run before either.
     */
    private AnimationDrawable mDrawable;
    /**
     * Question list shared across the pre-test screens as a Serializable extra; scores saved on
     * its beans are what the final average is computed from.
     */
    private List<myTasekQuestionsBean.DataBean> mData;
    /**
     * The question this screen shows, taken from mData at index 0.
     */
    private myTasekQuestionsBean.DataBean mTestBean;
    private int mTestNumber = 0;//开始传递的 题目参数
    /**
     * Text colors for the score bands used by setViewTextColor: color1 for 9 and up, color2 for 8
     * to below 9, color3 for 6 to below 8, color4 below 6.
     */
    private int color1, color2, color3, color4;
    /**
     * True while no take is running; cleared when recording starts and set again when the
     * countdown finishes and in onStop and onRestart. The record and next buttons ignore clicks
     * while it is false.
     */
    private boolean is_luyin = true;
    /**
     * Path of the latest successful take on this screen; playback prefers it over the saved
     * best-score path, even when this take scored lower.
     */
    private String mCurrent_activity_FilePath;
    /**
     * Shared by the help, finish and submit dialogs; each button listener dismisses mAlertDialog,
     * which holds whichever dialog was shown last.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;

    @Override
    protected void handlerUIMessage(Message msg) {
        // In each case a String payload marks a failed request and only shows a network toast,
        // while a bean payload is the parsed response handed to its result method; a null payload
        // is ignored.
        switch (msg.what) {
            case IDiyMessage.ACTION_MYTASK:
                //测试任务接口 请求 返回结果
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        // The retry overlay covers the screen and hides the next button until
                        // questions load; clicking the overlay sends ACTION_MYTASK again.
                        rl_network_hint.setVisibility(View.VISIBLE);
                        but_first_next.setVisibility(View.INVISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof myTasekBean) {
                        myTasekResult((myTasekBean) msg.obj);
                    }
                }
                break;

            case IDiyMessage.ACTION_TASKQUESTIONS:
                //查询测试题目 列表 返回结果
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        rl_network_hint.setVisibility(View.VISIBLE);
                        but_first_next.setVisibility(View.INVISIBLE);
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof myTasekQuestionsBean) {
                        myTasekQuestionsResult((myTasekQuestionsBean) msg.obj);
                    }
                }
                break;

            case IDiyMessage.ACTION_SUBMITANSWER:
                //提交题目 返回结果
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof SubmitAnswerBean) {
                        SubmitAnswerResult((SubmitAnswerBean) msg.obj);
                    }
                }
                break;

            case IDiyMessage.ACTION_SAVETOTALSCORE:
                //总成绩 返回结果
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ResultBean) {
                        SaveTotalScoreResult((ResultBean) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the total score is saved. On success with a non-empty data string, which the
     * dialog shows as the recommended course, it recomputes the average from mData. A stored
     * character of "1" then marks the pre-test done and goes straight to MainActivity, and any
     * other or empty value shows the finish dialog. On failure it shows the server message and
     * handles an expired session.
     */
    private void SaveTotalScoreResult(ResultBean obj) {
        if (obj.isSuccess()) {
            //请求成功
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e("总成绩保存成功!");
                //获得总成绩 为整数
                double aDouble = 0;
                for (myTasekQuestionsBean.DataBean bean : mData) {
                    String score = bean.getScore();
                    double bDouble = Double.valueOf(score);
                    aDouble = aDouble + bDouble;
                }
                // The cast truncates toward zero: scores "80.5", "90.0" and "75.0" sum to 245.5,
                // and 245.5 / 3 = 81.83 gives 81.
                int score = (int) (aDouble / mData.size());
                //弹出dialog 提示 分数 和 推荐课程
                //character 为1时不弹出dialog 直接跳到MainActivity
                String character = SPUtils.getCharacter(this);
                if (!TextUtils.isEmpty(character)) {
                    if (1 == Integer.parseInt(character)) {
                        SPUtils.putBoolean(this, "evaluatelevel", true);
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (2 == Integer.parseInt(character)) {
                        finishDialog(String.valueOf(score), data);

                    } else {
                        finishDialog(String.valueOf(score), data);
                    }
                } else {
                    finishDialog(String.valueOf(score), data);
                }
            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            // When the server reports Constants.ERROR_CODE, the stored first_login flag is deleted
            // and the login screen is opened; the other result handlers do the same.
            if (obj.getErrorCode() == Constants.ERROR_CODE) {
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * The screen advances only when the submit succeeds and returns a non-empty data string; an
     * empty string leaves the user on this question with nothing shown.
     */
    private void SubmitAnswerResult(SubmitAnswerBean obj) {
        if (obj.isSuccess()) {
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {

                //进入下一题
                inNextAnswer();
            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            if (obj.getErrorCode() == Constants.ERROR_CODE) {
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * On the last index it asks for confirmation before saving the total. Otherwise it increments
     * the index and opens PretestActivity2 with the whole list, including scores kept so far, and
     * the new index, finishing this screen. For a list of 5 at index 0, the next screen gets index
     * 1 and the same 5 beans.
     */
    private void inNextAnswer() {


        if (mTestNumber == mData.size() - 1) {//提交最后一问//弹出确认是否提交dialog

            isSubmitDialog();

        } else {
            mTestNumber++;
            if (mTestNumber < mData.size()) {
                LogUtils.e("PretestActivity1 进入下一题");
                Intent intent = new Intent(PretestActivity1.this, PretestActivity2.class);
                Bundle bundle = new Bundle();//传递List集合
                // The list and its beans travel in the Bundle as one Serializable, so both must
                // serialize for the extra to be written.
                bundle.putSerializable("taskList", (Serializable) mData);
                intent.putExtras(bundle);
                intent.putExtra("mTestNumber", mTestNumber);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Stores the fetched list and fills the screen from its first question, hides the retry
     * overlay and shows the next button. The title is built from a fixed "1" because this screen
     * only shows the first question.
     */
    private void myTasekQuestionsResult(myTasekQuestionsBean obj) {
        if (obj.isSuccess()) {
            //请求成功
            if (obj != null) {
                mData = obj.getData();

                if (mData != null) {
                    rl_network_hint.setVisibility(View.INVISIBLE);
                    but_first_next.setVisibility(View.VISIBLE);
                    mTestBean = mData.get(0);
                    if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
                        // A count of "0" still shows the question but says it cannot be tested
                        // again; the record button enforces that limit.
                        if (!"0".equals(mTestBean.getQuestiontime())) {
                            tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                        } else {
                            tv_content_hint.setText("不能再次测试此题");
                        }
                        LogUtils.e("dev--  次数--->", "" + mTestBean.getQuestiontime());
                    }

                    //录音时间
                    if (!TextUtils.isEmpty(mTestBean.getRecordingtime())) {
                        int time = Integer.parseInt(mTestBean.getRecordingtime());
                        LogUtils.e("录音的时间time-->" + time);
                        // The server gives seconds and the countdown takes milliseconds: "15"
                        // becomes 15000.
                        countDownView.setCountdownTime(time * 1000);

                    }
                    tv_tit.setText("1" + "/" + mData.size());
                    tv_content_timu.setText(mTestBean.getQuestioncontent());
                } else {
                    LogUtils.e("dev  -->", "没有数据");
                }
            }
        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode() == Constants.ERROR_CODE) {
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * Takes the task id from the first task in the response and requests that task's questions, so
     * the list arrives in a second message handled by myTasekQuestionsResult.
     */
    private void myTasekResult(myTasekBean obj) {
        if (obj.isSuccess()) {
            //请求数据 处理
            if (obj != null) {
                List<myTasekBean.DataBean> data = obj.getData();
                myTasekBean.DataBean dataBean = data.get(0);
                String taskid = dataBean.getTaskid();
                mController.sendAsyncMessage(IDiyMessage.ACTION_TASKQUESTIONS, taskid);
            }

        } else {
            //请求失败
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode() == Constants.ERROR_CODE) {
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * The order matters: the controller must exist before initData may send a request, and the
     * views must be found before initEvent attaches listeners and initData fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretest1);
        // Runtime permission prompts exist only from API 23; older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
            requestPermissions(permissions, 1); // 申请权限
        }
        initController();
        initUI();
        initEvent();
        initData();
    }

    @Override
    protected void initController() {
        // Requests go out through mController with IDiyMessage codes, and handlerUIMessage
        // switches on the same codes to handle the results.
        mController = new PretestController1(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        // Also called from onRestart, so it finds the views again, hides the result views and sets
        // the countdown listener again.
        tv_tit = (TextView) findViewById(R.id.tv_tit);//标题计数
        tv_content_hint = (TextView) findViewById(R.id.tv_content_hint);//提示读下面的句子
        tv_content_timu = (TextView) findViewById(R.id.tv_content_timu);//前测题目
        countDownView = (CountDownView) findViewById(R.id.countDownView);//计时器
        iv_luyin = (ImageView) findViewById(R.id.iv_luyin);
        iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
        tv_bofang = (TextView) findViewById(R.id.tv_bofang);
        tv_fengshu = (TextView) findViewById(R.id.tv_fengshu);
        tv_defen = (TextView) findViewById(R.id.tv_defen);
        but_first_next = (Button) findViewById(R.id.but_first_next);//无录音、有录音下一题
        ll_up_down = (LinearLayout) findViewById(R.id.ll_up_down);
        btn_up = (Button) findViewById(R.id.btn_up);
        btn_down = (Button) findViewById(R.id.btn_down);
        rl_network_hint = (RelativeLayout) findViewById(R.id.rl_network_hint);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        hideView();


        //设置计时器监听 结束时停止录音
        countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void start() {
                //只要开始录音 按钮会有变化
                but_first_next.setBackgroundResource(R.mipmap.button_last);
                iv_luyin.setBackgroundResource(R.mipmap.buitton_stop);
            }

            @Override
            public void finish() {
                //录音结束需要隐藏
                countDownView.setVisibility(View.INVISIBLE);
                iv_luyin.setBackgroundResource(R.mipmap.button_speak);
                // Stops the recording manager, which ends the take; the score then comes back
                // through the DubRecordListener set in createAudioRecord.
                stopPritest();

                is_luyin = true;
            }
        });
    }

    /**
     * Hides the playback and score views so that no result is shown before a take is scored.
     */
    public void hideView() {
        tv_bofang.setVisibility(View.INVISIBLE);
        iv_bofang.setVisibility(View.INVISIBLE);

        tv_defen.setVisibility(View.INVISIBLE);
        tv_fengshu.setVisibility(View.INVISIBLE);
    }

    /**
     * start, selectDrawable(0) and stop leave the speaker on its first frame and not animating,
     * ready for the next playback; this needs mDrawable from initData.
     */
    public void showView() {
        tv_bofang.setVisibility(View.VISIBLE);
        iv_bofang.setVisibility(View.VISIBLE);
        //初始化喇叭图片
        mDrawable.start();
        mDrawable.selectDrawable(0);
        mDrawable.stop();

        tv_defen.setVisibility(View.VISIBLE);
        tv_fengshu.setVisibility(View.VISIBLE);
    }

    /**
     * With a list from the intent and index 0, the screen is filled from the bean, including any
     * saved best score and colored words from an earlier visit. With no list, or with a nonzero
     * index, the task is requested from the network.
     */
    private void initData() {
        // The cast needs iv_bofang's drawable to be an AnimationDrawable.
        mDrawable = (AnimationDrawable) iv_bofang.getDrawable();
        //初始化喇叭图片
        mDrawable.start();
        mDrawable.selectDrawable(0);
        mDrawable.stop();

        color1 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_green);// 绿色
        color2 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);// 黑色
        color3 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);// 黑色
        color4 = tv_content_timu.getContext().getResources().getColor(R.color.bg_red);// 红色
        Intent intent = getIntent();
        // Unchecked cast of the extra written by the pre-test screens; it is null when the
        // activity is started without one.
        mData = (List<myTasekQuestionsBean.DataBean>) intent.getSerializableExtra("taskList");
        if (mData != null) {
            mTestNumber = intent.getIntExtra("mTestNumber", 0);
            LogUtils.e("第一题前测 传过来题目的索引--->" + mTestNumber);
            if (mTestNumber == 0) {//拿到当前的测试对象
                mTestBean = mData.get(mTestNumber);
                if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
                    if (!"0".equals(mTestBean.getQuestiontime())) {
                        tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                        LogUtils.e("次数-->" + mTestBean.getQuestiontime());
                    } else {
                        tv_content_hint.setText("不能再次测试此题");
                    }
                }


                //录音时间
                if (!TextUtils.isEmpty(mTestBean.getRecordingtime())) {
                    int time = Integer.parseInt(mTestBean.getRecordingtime());
                    LogUtils.e("录音的时间time-->" + time);
                    countDownView.setCountdownTime(time * 1000);

                }
                // The int addition runs before the string is joined: index 0 with 5 questions
                // gives 0 + 1 = 1 and then "1/5".
                tv_tit.setText(mTestNumber + 1 + "/" + mData.size());
                tv_content_timu.setText(mTestBean.getQuestioncontent());
                but_first_next.setBackgroundResource(R.mipmap.button_next);
                // Colors the words from the saved best take so a returning user sees how that take
                // was judged.
                if (mTestBean.getMaxWords() != null) {

                    setViewTextColor(tv_content_timu, mTestBean.getMaxWords(), color1, color2, color3, color4);
                }
                String score = mTestBean.getScore();
                String scorePath = mTestBean.getScorePath();
                // The score panel is shown only when both a score and its recording path exist; a
                // score of "87.6" is shown as 87.
                if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(scorePath)) {
                    showView();
                    double aDouble = Double.valueOf(score);
                    tv_fengshu.setText(String.valueOf((int) aDouble));
                }
            } else {
                LogUtils.e("前测第一题 重新请求网络");
                mController.sendAsyncMessage(IDiyMessage.ACTION_MYTASK);
            }
        } else {
            //重新请求网络
            mController.sendAsyncMessage(IDiyMessage.ACTION_MYTASK);
        }
    }

    //页面中的监听事件
    private void initEvent() {
        // Every listener routes to onClick. createAudioRecord runs here so the recorder exists
        // before the first record click.
        iv_luyin.setOnClickListener(this);//录音
        tv_bofang.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        tv_fengshu.setOnClickListener(this);
        but_first_next.setOnClickListener(this);//提交
        rl_network_hint.setOnClickListener(this);//重新点击
        iv_bofang.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        createAudioRecord();//创建录音管理

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help:

                helpDialog();

                break;

            // Playback uses this screen's latest take if there is one, otherwise the saved
            // best-score recording. A click while already playing is ignored. Otherwise a fresh
            // MediaPlayer is made, because a player that has already played cannot take a new data
            // source without a reset.
            case R.id.iv_bofang:
            case R.id.tv_bofang:

                Log.e("dev -->", "点击播放");

                //播放当前录音
                if (!TextUtils.isEmpty(mCurrent_activity_FilePath)) {
                    if (mPlayer == null || !mPlayer.isPlaying()) {
                        if (mPlayer != null) {
                            mPlayer.release();   // the previous playback's player
                        }
                        mPlayer = new MediaPlayer();
                    } else {
                        return;
                    }
                    try {
                        mPlayer.setDataSource(mCurrent_activity_FilePath);
                        // prepare is synchronous, so a bad path surfaces here as an IOException;
                        // the catch puts the speaker back on its first frame.
                        mPlayer.prepare();
                        mPlayer.start();
                        LogUtils.e("dev -->", "全局的录音文件  开始播放");
                        mDrawable.start();
                        // When playback completes, the speaker goes back to its first frame.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (mDrawable != null) {
                                    mDrawable.selectDrawable(0);
                                    mDrawable.stop();
                                }
                            }
                        });
                    } catch (IOException e1) {
                        LogUtils.e("dev -->", "播放失败");
                        if (mDrawable != null) {
                            mDrawable.selectDrawable(0);
                            mDrawable.stop();
                        }
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                    }
                } else {
                    //播放保存的最高分录音
                    LogUtils.e("当前界面没有数据  录音的文件");
                    // With no take yet on this screen, playback falls back to the path of the
                    // best-scoring take saved on the bean.
                    String scorePath = mTestBean.getScorePath();
                    if (!TextUtils.isEmpty(scorePath)) {
                        if (mPlayer == null || !mPlayer.isPlaying()) {
                            if (mPlayer != null) {
                                mPlayer.release();   // the previous playback's player
                            }
                            mPlayer = new MediaPlayer();
                        } else {
                            return;
                        }
                        try {
                            mPlayer.setDataSource(scorePath);
                            mPlayer.prepare();
                            mPlayer.start();
                            LogUtils.e("dev -->", "开始播放");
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
                        } catch (IOException e) {
                            LogUtils.e("dev -->", "播放失败");
                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }
                            if (mPlayer != null) {
                                mPlayer.stop();
                            }
                        }
                    } else {
                        Toast.makeText(this, "播放的文件是空的", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.iv_luyin:
                // A new take starts only when none is running. A count of "0" or below blocks
                // recording, "2" allows it, and an empty count sets no limit; after the check it
                // stops playback, hides old results and starts the countdown.
                if (is_luyin) {
                    //录音 0次机会可以答题  但不可以录音
                    if (!TextUtils.isEmpty(mTestBean.getQuestiontime()) && Integer.parseInt(mTestBean.getQuestiontime()) <= 0) {
                        LogUtils.e("次数机会用完了");
                        break;
                    } else {
                        LogUtils.e("开始录音次数:" + mTestBean.getQuestiontime());

                    }


                    hideView();

                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                    if (mDrawable != null) {
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                    }
                    // Cleared before the countdown starts so repeated taps do nothing until the
                    // countdown finishes.
                    is_luyin = false;
                    //开始倒计时
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.startCountdown();
                    if (mTestBean != null) {
                        //有录音文件目录
                        mFile = getFile();
                        //开始录音
                        startRecording(mTestBean.getYunzhishencontent(), mFile.getAbsolutePath());
                    } else {
                        Toast.makeText(this, "题目数据", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.but_first_next:
                // Only acts when no take is running and the bean holds both an upload reference
                // and a score, which a successful evaluation or an earlier screen sets. The result
                // comes back as ACTION_SUBMITANSWER.
                if (is_luyin) {

                    if (mTestBean != null) {
                        //有录音和分数才提交
                        if (!TextUtils.isEmpty(mTestBean.getUpUrl()) && !TextUtils.isEmpty(mTestBean.getScore())) {
                            if (mPlayer != null) {
                                mPlayer.stop();
                            }
                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }
                            //有录音提交
                            mController.sendAsyncMessage(IDiyMessage.ACTION_SUBMITANSWER, mTestBean.getTaskid(), mTestBean.getQuestionid(), mTestBean.getUpUrl(), mTestBean.getScore());

                        }
                    } else {
                        Toast.makeText(this, "没有题目", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.rl_network_hint:
                mController.sendAsyncMessage(IDiyMessage.ACTION_MYTASK);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the recording manager with callbacks for failed and scored takes; both callbacks go
     * through runOnUiThread before touching views or the bean.
     */
    private void createAudioRecord() {

        recordManager = new DubRecordManager(this, new DubRecordListener() {
            @Override
            public void onError(final SDKError sdkError, Object o) {
                LogUtils.e("dev --->前测失败");
                PretestActivity1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the next button image depends on whether the question already
                        // has a saved score from an earlier take.
                        if (mTestBean.getScore() != null) {
                            but_first_next.setBackgroundResource(R.mipmap.button_next);
                        } else {
                            but_first_next.setBackgroundResource(R.mipmap.button_last);
                        }
                        Toast.makeText(UIUtils.getContext(), "评测失败,请检查网路", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(final LineResult lineResult, Object o, int i, final String s, IOralEvalSDK.EndReason endReason) {
                LogUtils.e("dev --->前测结果:" + lineResult.getScore());
                PretestActivity1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful evaluation uses up one attempt. An empty count sets no
                        // limit, as the record button reads it: it stays empty and every result is
                        // shown.
                        boolean limited = !TextUtils.isEmpty(mTestBean.getQuestiontime());
                        if (limited) {
                            int questiontime = Integer.parseInt(mTestBean.getQuestiontime()) - 1;
                            mTestBean.setQuestiontime(String.valueOf(questiontime));
                        }
                        // A count that was "0" before this result becomes -1 here, and the result
                        // is neither shown nor stored; "1" becomes "0", and the result is still
                        // kept.
                        if (limited && Integer.parseInt(mTestBean.getQuestiontime()) < 0) {
                            tv_content_hint.setText("不能再次测试此题");
                        } else {
                            showView();
                            double score = lineResult.getScore();
                            tv_fengshu.setText("" + (int) score);
                            //设置当前全局试听文件
                            mCurrent_activity_FilePath = mFile.getAbsolutePath();
                            setViewTextColor(tv_content_timu, lineResult.getWords(), color1, color2, color3, color4);
                            //设置分数
                            if (!TextUtils.isEmpty(mTestBean.getScore())) {
                                double aDouble = Double.valueOf(mTestBean.getScore());

                                // Only a strictly higher score replaces the saved one: with "82.0"
                                // stored, a new 82.0 keeps the earlier file and reference, while
                                // 85.5 replaces the score, path, upload reference and word
                                // results.
                                if (score > aDouble) {
                                    //分数相同 录音文件不用变
                                    mTestBean.setScore(String.valueOf(score));
                                    mTestBean.setScorePath(mFile.getAbsolutePath());
                                    mTestBean.setUpUrl(s);
                                    mTestBean.setMaxWords(lineResult.getWords());
                                }
                            } else {
                                mTestBean.setScore(String.valueOf(score));
                                mTestBean.setScorePath(mFile.getAbsolutePath());
                                mTestBean.setUpUrl(s);
                                mTestBean.setMaxWords(lineResult.getWords());
                            }

                            but_first_next.setBackgroundResource(R.mipmap.button_next);
                            // After the decrement, "0" shows the no-more-attempts hint, and 2
                            // shows that two chances remain.
                            if (limited && Integer.parseInt(mTestBean.getQuestiontime()) <= 0) {
                                tv_content_hint.setText("不能再次测试此题");
                            } else if (limited) {
                                tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                            }
                        }
                    }
                });
            }
        });
        //降低分
        recordManager.setScoreAdjuest(0.6f);
    }

    /**
     * Starts recording the given reference text into the file at path; the result is delivered to
     * the listener from createAudioRecord.
     */
    public void startRecording(final String content, final String path) {
        recordManager.recording(content, null, path);

    }

    public void stopPritest() {
        recordManager.stop();
    }

    /**
     * Recolors the sentence by per-word score. Empty or null words leave the view unchanged, "sil"
     * entries are skipped, and a word not found in the text is skipped. The text is trimmed before
     * the spans are applied, so the view ends up holding the trimmed text. For example, 9.2 gets
     * color1, 8.5 color2, 7 color3 and 5 color4.
     */
    public static void setViewTextColor(TextView textView, List<WordResult> words, int color1, int color2, int color3, int color4) {
        if (words == null || words.size() < 1) {
            return;
        }
        String totalContent = textView.getText().toString().trim();
        SpannableString sp = new SpannableString(textView.getText().toString().trim());

        for (int i = 0; i < words.size(); i++) {
            if (!words.get(i).getText().equals("sil")) {
                int indexOf = totalContent.indexOf(words.get(i).getText());
                if (indexOf == -1) {
                    continue;
                } else {
                    int endindex = indexOf + words.get(i).getText().length();
                    //已着色的词用#占位 避免重复匹配
                    final String cStr = createLengthString(endindex - indexOf);
                    // The matched word is overwritten, at the offset found, with the same number of
                    // '#' characters. This keeps later offsets lined up and sends a repeated word
                    // to its next occurrence. For example, in "a cat a dog" the first "a" colors
                    // offset 0 and the second "a" then colors offset 6.
                    totalContent = totalContent.substring(0, indexOf) + cStr + totalContent.substring(endindex);
                    // Bands are checked from the top down, so each score gets the first band it
                    // reaches; setSpan replaces no earlier span, so masking keeps offsets from
                    // overlapping.
                    if (words.get(i).getScore() >= 9) {
                        sp.setSpan(new ForegroundColorSpan(color1), indexOf, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (words.get(i).getScore() >= 8) {
                        sp.setSpan(new ForegroundColorSpan(color2), indexOf, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (words.get(i).getScore() >= 6) {
                        sp.setSpan(new ForegroundColorSpan(color3), indexOf, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        sp.setSpan(new ForegroundColorSpan(color4), indexOf, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        textView.setText(sp);
    }

    /**
     * Builds a string of len '#' characters; 3 gives "###" and 0 gives an empty string.
     */
    public static String createLengthString(int len) {
        String cStr = "";
        for (int i = 0; i < len; i++) {
            cStr += "#";
        }
        return cStr;
    }

    /**
     * Gives each take a unique .mp3 file in the app cache directory; if creating it fails, the
     * error is only printed and the File is returned anyway.
     */
    public File getFile() {
        File file = new File(getCacheDir(), "/" + UUID.randomUUID().toString() + ".mp3");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * mAlertDialog is assigned from show() before the user can click, so the confirm listener
     * dismisses this dialog.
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
     * Shows the average score and recommended course. Tapping the confirm button or cancelling the
     * dialog both mark the pre-test done in preferences and go to MainActivity, so the user cannot
     * return to the test.
     */
    private void finishDialog(String str, String data) {
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.create();
        View mView = View.inflate(this, R.layout.dialog_end_pretest, null);
        mBuilder.setView(mView);
        //点击dialog外部取消的回调
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.e("Dialog-->取消");
                //保存 前测完成状态 并跳转
                SPUtils.putBoolean(PretestActivity1.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivity1.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        TextView tv_fenshu = (TextView) mView.findViewById(R.id.tv_fenshu);
        TextView tv_grade = (TextView) mView.findViewById(R.id.tv_grade);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        tv_fenshu.setText(str);
        tv_grade.setText("系统给你推荐的课程为: " + data);
        tv_confirm.setText("我知道了");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("总成绩保存成功!");
                //保存 前测完成状态 并跳转
                SPUtils.putBoolean(PretestActivity1.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivity1.this, MainActivity.class);
                startActivity(intent);
                finish();
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog = mBuilder.show();
    }

    /**
     * Confirming averages the bean scores the same way SaveTotalScoreResult does and sends the
     * task id, that average and the question count. The reply arrives as ACTION_SAVETOTALSCORE;
     * cancelling just closes the dialog and leaves the user on the question.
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
                double aDouble = 0;
                for (myTasekQuestionsBean.DataBean bean : mData) {
                    String score = bean.getScore();
                    double bDouble = Double.valueOf(score);
                    aDouble = aDouble + bDouble;

                }
                int score = (int) (aDouble / mData.size());
                LogUtils.e("平均分数-->" + score);
                mController.sendAsyncMessage(IDiyMessage.ACTION_SAVETOTALSCORE, mTestBean.getTaskid(), String.valueOf(score), mData.size());

                mAlertDialog.dismiss();

            }
        });
        // 设置监听，取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        // Builder创建AlertDialog，且显示出来
        mAlertDialog = mBuilder.show();

    }

    /**
     * Rebuilds the view state when the screen comes back from being stopped, and resets the index
     * and the recording flag so the record button works again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initUI();
        mTestNumber = 0;
        is_luyin = true;
    }

    /**
     * Stops the countdown when the screen is hidden and marks no take as running, so recording can
     * start again on return.
     */
    @Override
    protected void onStop() {
        super.onStop();

        is_luyin = true;
        countDownView.stop();
    }

    /**
     * Releases the player so its resources are freed; it is stopped first only if it is still
     * playing.
     */
    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        super.onDestroy();
    }

}
