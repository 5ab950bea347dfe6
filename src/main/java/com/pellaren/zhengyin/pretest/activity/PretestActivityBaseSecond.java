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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.UUID;

/**
 * Base screen for one pre-test question; subclasses decide only how to open the previous or the
 * next question, and all recording, scoring, playback and submission is handled here.
 */
public abstract class PretestActivityBaseSecond<T> extends BaseActivityMy implements View.OnClickListener {

    public String TAG = "PretestActivityBaseSecond";
    /**
     * 显示标题
     */
    private TextView tv_tit;
    /**
     * 显示提示语句
     */
    private TextView tv_content_hint;
    /**
     * 显示内容
     */
    private TextView tv_content_timu;
    /**
     * Its start and finish callbacks, registered in initUI, switch the button images, and finish
     * also stops the recorder and sets is_luyin back to true.
     */
    private CountDownView countDownView;
    /**
     * 开始录音
     */
    private ImageView iv_luyin;
    /**
     * 文字 播放
     */
    private TextView tv_bofang;
    /**
     * 播放按钮
     */
    private ImageView iv_bofang;
    /**
     * 分数
     */
    private TextView tv_fengshu;
    /**
     * 总分
     */
    private TextView tv_defen;
    /**
     * 上页
     */
    private Button btn_up;
    /**
     * 下页
     */
    private Button btn_down;
    /**
     * 第一页 按钮
     */
    private Button but_first_next;
    /**
     * Colors for the word-score bands in setViewTextColor: color1 for scores of 9 and up, color2
     * from 8, color3 from 6 and color4 below 6; they are resolved in initData.
     */
    private int color1;
    private int color2;
    private int color3;
    private int color4;
    /**
     * Question list read from the intent extra "taskList"; its beans are changed in place (score,
     * attempts, best recording) and the same list is handed to subclasses.
     */
    private List<myTasekQuestionsBean.DataBean> mData;
    /**
     * The help, finish and submit dialogs all share this builder and mAlertDialog, so a dismiss
     * call always acts on whichever dialog was shown last.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    /**
     * Set once in initData to the bean at the starting index; every read and write about the
     * current question goes through it.
     */
    private myTasekQuestionsBean.DataBean mTestBean;
    /**
     * 当前界面本次录音的文件路径
     */
    private String mCurrent_activity_FilePath;


    /**
     * One player at a time: a new one is created for each playback after the old one is released,
     * and onDestroy stops and releases the last one.
     */
    private MediaPlayer mPlayer = null;
    /**
     * 播放的动画
     */
    private AnimationDrawable mDrawable;
    private LinearLayout ll_up_down;
    private ImageView iv_help;
    /**
     * 是否是录音的标记
     */
    private boolean is_luyin = true;
    /**
     * 题目的条数
     */
    private int mTestNumber=0;
    /**
     * The record button only works while this is true; onRestart sets it to true again.
     */
    private boolean is_reStartActivity = true;
    /**
     * Cache file of the attempt in progress, created in getFile when recording starts; onSuccess
     * takes its path for playback and, if the score is a new best, for scorePath.
     */
    private File mFile;
    /**
     * Created in createAudioRecord during initEvent, so it exists before any record tap.
     */
    private DubRecordManager recordManager;
    /**
     * Set in onDestroy so that a result arriving later returns early from onSuccess; onRestart
     * clears it.
     */
    private boolean is_recordManager=false;

    /**
     * Replies are sent by action code: a String payload counts as a failed request and only shows
     * the network toast, a typed bean goes to its result handler, and a null payload is ignored.
     */
    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_SUBMITANSWER:
                if (msg.obj != null) {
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
            default:
                break;
        }
    }

    /**
     * Runs on a successful total-score save whose data (the recommendation text) is not empty. The
     * average is computed again from every bean's score, for example "80", "90" and "75" give 245
     * / 3 = 81.67, which is cut to 81.
     */
    private void SaveTotalScoreResult(ResultBean obj) {
        if (obj.isSuccess()) {
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {

                double aDouble = 0.0;
                for (myTasekQuestionsBean.DataBean bean : mData
                        ) {
                    String Score = bean.getScore();
                    double i = Double.valueOf(Score);
                    aDouble += i;
                }
                int score = (int) (aDouble / mData.size());
                // Character "1" goes straight to the main screen with evaluatelevel set; any other
                // value, and an empty one, shows the finish dialog with the average and the
                // recommendation.
                String mCharacter = SPUtils.getCharacter(this);
                if (!TextUtils.isEmpty(mCharacter)) {
                    if (1 == Integer.parseInt(mCharacter)) {
                        SPUtils.putBoolean(this, "evaluatelevel", true);
                        Intent intent = new Intent(PretestActivityBaseSecond.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (2 == Integer.parseInt(mCharacter)) {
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
            // This error code also removes the stored "first_login" value and opens the login
            // screen.
            if (obj.getErrorCode() == Constants.ERROR_CODE) {
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * A successful save moves on only when the reply data is not empty; on failure the error
     * message is shown, and the login code sends the user back to log in.
     */
    private void SubmitAnswerResult(SubmitAnswerBean obj) {
        if (obj.isSuccess()) {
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
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }
    }

    /**
     * On the last index (size - 1) the submit dialog is shown instead of advancing; for example,
     * with 5 questions index 4 opens the dialog, while index 2 becomes 3 and is handed to the
     * subclass.
     */
    private void inNextAnswer() {
        if (mTestNumber == mData.size() - 1) {
            isSubmitDialog();
        } else {
            mTestNumber++;
            if (mTestNumber < mData.size()) {
                inNextActivity(mData, mTestNumber);
            }
        }
    }


    /**
     * initUI must run before initEvent and initData, because both use the view fields it fills;
     * initEvent also creates the recorder before the first record tap can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretest1);
        MyApplication application = (MyApplication) getApplication();
        // Registered in the application-wide activity list; onDestroy removes it again.
        application.mActivityList.add(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, all entries of permissions are requested with request code 1.
            requestPermissions(permissions, 1);
        }
        //Controller 初始化
        initController();
        //View 的初始化
        initUI();
        //事件的处理
        initEvent();
        //Data 动画、获取数据等
        initData();
        //此类不需要网络请求
        initNetwork();
    }

    private void initNetwork() {
    }

    /**
     * Controller 初始化
     */
    @Override
    protected void initController() {
        // The controller gets this activity as its model-change listener; handlerUIMessage then
        // handles its replies by action code.
        mController = new PretestController1(this);
        mController.setIModelChangeListener(this);
    }

    /**
     * View 的初始化
     */
    @Override
    protected void initUI() {
        // Also run again from onRestart, which binds the view fields anew and registers the
        // countdown listener again.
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
        // This screen always uses the previous/next pair and keeps the single first-page button
        // hidden.
        ll_up_down.setVisibility(View.VISIBLE);
        but_first_next.setVisibility(View.GONE);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        // Score and playback views stay hidden until a score exists, either saved (initData) or
        // fresh (onSuccess).
        hideView();
        countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void start() {
                // While recording, both navigation buttons show the inactive image and the record
                // button shows the stop image.
                iv_luyin.setBackgroundResource(R.mipmap.buitton_stop);
                btn_up.setBackgroundResource(R.mipmap.button_last);
                btn_down.setBackgroundResource(R.mipmap.button_last);
            }

            @Override
            public void finish() {
                iv_luyin.setBackgroundResource(R.mipmap.button_speak);
                countDownView.setVisibility(View.INVISIBLE);
                // Stopping the recorder is what makes the scoring result arrive in the listener's
                // onSuccess or onError.
                stopPritest();
                is_luyin = true;

            }
        });
    }

    /**
     * The intent must carry "taskList"; "mTestNumber" defaults to 0, the first question.
     */
    private void initData() {
        // Starting, selecting frame 0 and stopping leaves the playback animation at rest on its
        // first frame.
        mDrawable = (AnimationDrawable) iv_bofang.getDrawable();
        mDrawable.start();
        mDrawable.selectDrawable(0);
        mDrawable.stop();
//为了得到一个int的颜色值
        color1 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_green);
        // color2 and color3 resolve to the same resource, so scores from 6 up to below 9 get one
        // color.
        color2 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color3 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color4 = tv_content_timu.getContext().getResources().getColor(R.color.bg_red);

        final Intent intent = getIntent();
        mTestNumber = intent.getIntExtra("mTestNumber", 0);
        LogUtils.e("传过来题目的索引--->" + mTestNumber);

        mData = (List<myTasekQuestionsBean.DataBean>) intent.getSerializableExtra("taskList");

        mTestBean = mData.get(mTestNumber);
        // On the last question the next button reads submit, matching inNextAnswer, which opens
        // the submit dialog at that index.
        if (mTestNumber == mData.size() - 1) {
            btn_down.setText("提交");
        }
        // questiontime is the number of attempts left: "0" shows the no-more-attempts text, any
        // other value shows the count, and an empty value leaves the hint unchanged.
        if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
            if (!("0".equals(mTestBean.getQuestiontime()))) {
                tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                LogUtils.e("次数-->" + mTestBean.getQuestiontime());
            } else {
                tv_content_hint.setText("不能再次测试此题");
            }
        }
        //录音时长
        if (!TextUtils.isEmpty(mTestBean.getRecordingtime())) {
            // recordingtime is in seconds and the countdown takes milliseconds, so "15" becomes
            // 15000.
            int time = Integer.parseInt(mTestBean.getRecordingtime());
            LogUtils.e("录音的时间time-->" + time);
            countDownView.setCountdownTime(time * 1000);

        }
        // upQuestion is set when the user left this question with the previous button; it picks
        // the active next image if a score existed then.
        if (mTestBean.isUpQuestion()) {
            btn_down.setBackgroundResource(R.mipmap.button_next);
        } else {
            btn_down.setBackgroundResource(R.mipmap.button_last);
        }
        // The title counts from 1, so index 2 of 5 questions shows "3/5".
        tv_tit.setText((mTestNumber + 1) + "/" + mData.size());
        tv_content_timu.setText(mTestBean.getQuestioncontent());
        // A revisited question shows the word colors of its best attempt.
        if (mTestBean.getMaxWords() != null) {
            setViewTextColor(tv_content_timu, mTestBean.getMaxWords(), color1, color2, color3, color4);
        }

//      展示是否有分数，以及获示记录
        String score = mTestBean.getScore();
        String scorePath = mTestBean.getScorePath();

        // The score views appear only when both a saved score and its recording path exist; a
        // score of "86.5" shows as 86.
        if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(scorePath)) {
            showView();
            //得分
            double aDouble = Double.valueOf(score);
            tv_fengshu.setText(String.valueOf((int) aDouble));
            btn_down.setBackgroundResource(R.mipmap.button_next);

        }
    }

    /**
     * Event 的初始化
     */
    private void initEvent() {
        // Clicks are handled in onClick by view id; the recorder is created last.
        iv_luyin.setOnClickListener(this);
        tv_bofang.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        tv_fengshu.setOnClickListener(this);
        but_first_next.setOnClickListener(this);
        iv_bofang.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        createAudioRecord();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bofang:
            case R.id.iv_bofang:
                Log.e("xiao -->", "点击播放");
//                播放本次录音的文件或者保存的最高分录音文件
                if (!TextUtils.isEmpty(mCurrent_activity_FilePath )) {
                    // A tap while audio is already playing does nothing.
                    if (null != mPlayer && mPlayer.isPlaying()) {

                    } else {
                        // 开始播放音乐
                        if (mPlayer != null) {
                            mPlayer.release();   // the previous playback's player
                        }
                        mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(mCurrent_activity_FilePath);
                            // prepare is blocking; if setting the source or preparing throws
                            // IOException, the animation is reset to frame 0.
                            mPlayer.prepare();
                            mPlayer.start();
                            LogUtils.e("xiao -->", "全局的录音文件 开始播放");
                            mDrawable.start();
                            // When playback ends the animation goes back to its first frame and
                            // stops.
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (mDrawable!=null){
                                        mDrawable.selectDrawable(0);
                                        mDrawable.stop();
                                    }

                                }
                            });
                        } catch (IOException e) {
                            LogUtils.e("xiao -->", "播放失败");
                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }
                            if (null != mPlayer)
                                mPlayer.stop();
                        }
                    }
                } else {
//                    当前界面没有数据  录音的文件
                    LogUtils.e("当前界面没有数据  录音的文件");
                    // The best-score recording saved on the bean, which may come from an earlier
                    // visit.
                    String scorePath = mTestBean.getScorePath();
                    if (!TextUtils.isEmpty(scorePath)) {

                        if (null != mPlayer && mPlayer.isPlaying()) {

                        } else {
                            // 开始播放音乐
                            if (mPlayer != null) {
                                mPlayer.release();   // the previous playback's player
                            }
                            mPlayer = new MediaPlayer();
                            try {
                                mPlayer.setDataSource(scorePath);
                                mPlayer.prepare();
                                mPlayer.start();
                                LogUtils.e("xiao -->", "开始播放");
                                mDrawable.start();
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (mDrawable!=null){
                                            mDrawable.selectDrawable(0);
                                            mDrawable.stop();
                                        }

                                    }
                                });
                            } catch (IOException e) {
                                LogUtils.e("xiao -->", "播放失败");
                                if (mDrawable != null) {
                                    mDrawable.selectDrawable(0);
                                    mDrawable.stop();
                                }
                                if (null != mPlayer)
                                    mPlayer.stop();
                            }
                        }
                    } else {
                        Toast.makeText(PretestActivityBaseSecond.this, "播放的文件是空的", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.iv_help:
                helpDialog();
                break;
            case R.id.btn_up:
                // Ignored while recording. upQuestion records whether this question had a score
                // when the user left it, which initData reads when the question is shown again.
                if (is_luyin) {
                    if (!TextUtils.isEmpty(mTestBean.getScore())) {
                        mTestBean.setUpQuestion(true);
                    } else {
                        mTestBean.setUpQuestion(false);
                    }
                    // 不管 播放 还是录音时 点击了上一页 下一页停止播放的动画已经播放的文件
                    if (null != mPlayer) {
                        mPlayer.stop();
                        // Resets the playback icon's background because playback is cut off here.
                        iv_bofang.setBackgroundResource(R.drawable.sound3);
                    }
                    // 播放的动画
                    if (mDrawable != null) {
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                    }
                    // Index 0 has no previous question, so only the button image changes.
                    if (mTestNumber > 0) {
                        mTestNumber--;
                        btn_up(mData,mTestNumber);
                    } else {
                        btn_up.setBackgroundResource(R.mipmap.button_last);
                    }
                }

                break;

            case R.id.btn_down:
                if (is_luyin) {
                    if (mTestBean != null) {
                        // Sending needs both the upload URL and a score, which onSuccess sets
                        // together; if either is missing the tap does nothing.
                        if (!TextUtils.isEmpty(mTestBean.getUpUrl()) && !TextUtils.isEmpty(mTestBean.getScore())) {
//                            测试文件上传到服务器中 进行
                            if (null != mPlayer) {
                                mPlayer.stop();
                            }
                            // 播放的动画
                            if (mDrawable != null) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }

                            // Sends task id, question id, upload URL and best score; a successful
                            // reply goes through SubmitAnswerResult to inNextAnswer.
                            mController.sendAsyncMessage(IDiyMessage.ACTION_SUBMITANSWER, mTestBean.getTaskid(), mTestBean.getQuestionid(), mTestBean.getUpUrl(), mTestBean.getScore());

                        }
                    } else {
                        Toast.makeText(UIUtils.getContext(), "没有题目", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_luyin:
//                题目已做过 不能再录音

                if (is_reStartActivity) {
                    if (is_luyin) {
//                        题目剩余次数为0时不能录音
                        if (!TextUtils.isEmpty(mTestBean.getQuestiontime())) {
                            // An attempt count of "0" or below blocks recording; an empty count
                            // sets no limit.
                            if (Integer.parseInt(mTestBean.getQuestiontime()) <= 0) {
                                LogUtils.e("次数机会用完了");
                                return;
                            }
                        }
                        LogUtils.e("开始录音次数:" + mTestBean.getQuestiontime());
                        hideView();
                        if (null != mPlayer) {
                            mPlayer.stop();
                        }

                        if (mDrawable != null) {
                            mDrawable.selectDrawable(0);
                            mDrawable.stop();
                        }
                        // Clearing is_luyin blocks navigation and further record taps until the
                        // countdown's finish callback sets it again.
                        is_luyin = false;
//                            获示路径名
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.startCountdown();

                        // A fresh cache file for each attempt keeps the best attempt's saved file
                        // from being overwritten.
                        mFile = getFile();
                        // Passes the bean's yunzhishencontent text as the text to evaluate and the
                        // new file as the output path.
                        startRecording(mTestBean.getYunzhishencontent(), mFile.getAbsolutePath());


                    }
                } else {
                    Toast.makeText(UIUtils.getContext(), "题目已经做过", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    private void createAudioRecord() {
        recordManager = new DubRecordManager(PretestActivityBaseSecond.this, new DubRecordListener() {
            @Override
            public void onError(SDKError sdkError, Object o) {
                LogUtils.e("xiao --->前测失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // 为了判断单击是上一题或者下一题
                        if (mTestNumber > 0) {
                            btn_up.setBackgroundResource(R.mipmap.button_next);
                        } else {
                            btn_up.setBackgroundResource(R.mipmap.button_last);
                        }
                        if (mTestBean.getScore() != null) {
                            btn_down.setBackgroundResource(R.mipmap.button_next);
                        } else {

                            btn_down.setBackgroundResource(R.mipmap.button_last);
                        }
                        Toast.makeText(UIUtils.getContext(), "评测失败,请检查网路", Toast.LENGTH_SHORT).show();
                    }
                });


            }

            @Override
            public void onSuccess(final LineResult lineResult, Object o, final int i, final String url, IOralEvalSDK.EndReason endReason) {
                if (is_recordManager) {
                    return;
                }
                LogUtils.e("xiao --->前测结果:" + lineResult.getScore());


                //最后一次得机会 上传的界面中会传过次数为0的数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each evaluation result uses up one attempt, for example "3" becomes "2".
                        // An empty count sets no limit, as the record button reads it: it stays
                        // empty and every result is shown. If the count drops below zero, the
                        // result is discarded and only the no-more-attempts text is shown.
                        boolean limited = !TextUtils.isEmpty(mTestBean.getQuestiontime());
                        if (limited) {
                            int questiontime = Integer.parseInt(mTestBean.getQuestiontime()) - 1;
                            mTestBean.setQuestiontime(String.valueOf(questiontime));
                        }
                        if (limited && Integer.parseInt(mTestBean.getQuestiontime()) < 0) {
                            tv_content_hint.setText("不能再次测试此题");
                            return;
                        } else {
                            showView();
                            //得分
                            double score = lineResult.getScore();
                            tv_fengshu.setText("" + (int) score);
                            // Playback now uses this attempt's file, even when it did not beat the
                            // stored best.
                            mCurrent_activity_FilePath = mFile.getAbsolutePath();
                            setViewTextColor(tv_content_timu, lineResult.getWords(), color1, color2, color3, color4);
//                    判断上次的提交的测试分数和提交过来的分数进行判断
                            if (!TextUtils.isEmpty(mTestBean.getScore())) {
                                Double aDouble = Double.valueOf(mTestBean.getScore());
                                if (score > aDouble) {
                                    mTestBean.setScore(String.valueOf(score));
                                    mTestBean.setScorePath(mFile.getAbsolutePath());
                                    mTestBean.setUpUrl(url);
                                    mTestBean.setMaxWords(lineResult.getWords());
                                }
                            } else {
                                mTestBean.setScore(String.valueOf(score));
                                mTestBean.setScorePath( mFile.getAbsolutePath());
                                mTestBean.setUpUrl(url);
                                mTestBean.setMaxWords(lineResult.getWords());
                            }
                            // After a result both navigation buttons show the active image.
                            btn_up.setBackgroundResource(R.mipmap.button_next);
                            btn_down.setBackgroundResource(R.mipmap.button_next);
                            // 如果次数用完后，显示不能再次进行测试此题
                            if (limited && Integer.parseInt(mTestBean.getQuestiontime()) <= 0) {
                                tv_content_hint.setText("不能再次测试此题");
                                //                        如果不为0,显示剩下的次数
                            } else if (limited) {
                                tv_content_hint.setText("读下面的句子,您还有" + mTestBean.getQuestiontime() + "次机会");
                            }
                        }
                    }
                });


            }


        });
        recordManager.setScoreAdjuest(0.6f);
    }
    /**
     * 开始录音
     */

    public void startRecording(String playText, String filePath) {
        // The second argument is passed as null; the recording goes to filePath.
        recordManager.recording(playText, null, filePath);
    }

    /**
     * 停止
     */
    public void stopPritest() {
        // Called from the countdown's finish callback; the result then comes back through the
        // listener.
        recordManager.stop();
    }

    /**
     * 根据分数 English改变颜色
     *

     */
    public static void setViewTextColor(TextView view, List<WordResult> words, int color1, int color2, int color3, int color4) {
        String value = null;

        if (words != null && words.size() >= 1) {
            String word_The = view.getText().toString().trim(); //校验单词做语句匹配
            SpannableString sp = new SpannableString(view.getText().toString().trim());
            for (int j = 0; j < words.size(); j++) {
                if (!words.get(j).getText().equals("sil")) {
                    int indexOf = 0;
                    indexOf = word_The.indexOf(words.get(j).getText());    //查找单词位置
                    if (indexOf != -1) {
                        int lastLenth = indexOf + words.get(j).getText().length();  //匹配到的单词长度
                        value = createLengthString(lastLenth - indexOf);           //创建共同长度的string
                        //从时语句中删除一个单词
                        word_The = word_The.substring(0, indexOf) + value + word_The.substring(lastLenth);


                        // The bands are checked from the top down, so 8.5 gets color2 and 5.9 gets
                        // color4.
                        if (words.get(j).getScore() >= 9) {
                            sp.setSpan(new ForegroundColorSpan(color1), indexOf, lastLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (words.get(j).getScore() >= 8) {
                            sp.setSpan(new ForegroundColorSpan(color2), indexOf, lastLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (words.get(j).getScore() >= 6) {
                            sp.setSpan(new ForegroundColorSpan(color3), indexOf, lastLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            sp.setSpan(new ForegroundColorSpan(color4), indexOf, lastLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // The view's text becomes the trimmed, spanned copy.
            view.setText(sp);
        }
    }

    /**
     * 创建指定长度的'#'字符串
     *
     * @param leng
     * @return
     */
    public static String createLengthString(int leng) {
        // Builds a run of '#' of the given length, for example 3 gives "###"; zero or a negative
        // length gives an empty string.
        String str = "";
        for (int i = 0; i < leng; i++) {
            str = str + "#";
        }
        return str;
    }

    /**
     * Uses a random UUID file name with the mp3 extension in the app cache directory and creates
     * an empty file there; if creation fails the trace is printed and the path is still returned.
     */
    public File getFile() {
        File path = new File(getCacheDir(), "/" + UUID.randomUUID().toString() + ".mp3");
        if (!path.exists()) {
            try {
                path.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;

    }

    /**
     * 给出帮助提示
     */
    private void helpDialog() {
        // The help dialog's confirm button dismisses it through mAlertDialog, which is assigned
        // when the dialog is shown.
        mBuilder = new AlertDialog.Builder(PretestActivityBaseSecond.this);
        View mView = View.inflate(PretestActivityBaseSecond.this, R.layout.dialog_hit_help, null);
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
     * 完成
     */
    private void finishDialog(String score, String data) {
        // Cancelling by back or outside tap does the same as confirm: it sets evaluatelevel and
        // opens the main screen, so both ways out of this dialog end the pre-test.
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.create();
        View mView = View.inflate(this, R.layout.dialog_end_pretest, null);
        mBuilder.setView(mView);
        //弹窗消失按钮的监听  因为作为模块弹出窗  所有弹出此弹窗时 不让弹窗消失  只能用以下的方式进行
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.e("Dialog-->取消");
                SPUtils.putBoolean(PretestActivityBaseSecond.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivityBaseSecond.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
        TextView tv_fenshu = (TextView) mView.findViewById(R.id.tv_fenshu);
        TextView tv_grade = (TextView) mView.findViewById(R.id.tv_grade);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        tv_fenshu.setText(score);
        //根据分数推荐不同的课程
        tv_grade.setText("系统给你推荐的课程为: "+data);
        tv_confirm.setText("我知道了");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("总成绩保存成功!");
                SPUtils.putBoolean(PretestActivityBaseSecond.this, "evaluatelevel", true);
                Intent intent = new Intent(PretestActivityBaseSecond.this, MainActivity.class);
                startActivity(intent);
                finish();
                // The dialog is dismissed after finish; otherwise it would remain attached to the
                // finishing activity.
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog = mBuilder.show();
    }

    //测评是否完成
    private void isSubmitDialog() {
        // Confirm averages the scores of all questions, so every bean must hold a numeric score
        // string; for example, four scores summing to 330 give 82. It sends task id, average and
        // question count, and the reply goes to SaveTotalScoreResult. Cancel only closes the
        // dialog, leaving the user on the last question.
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
                //                            传分数到服务器
                double aDouble = 0.0;
                for (myTasekQuestionsBean.DataBean bean : mData
                        ) {
                    String Score = bean.getScore();
                    double i = Double.valueOf(Score);
                    aDouble += i;
                }
                int score = (int) (aDouble / mData.size());
                LogUtils.e("平均分数-->" + score);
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
     * Receives the index already decremented, which is always 0 or more.
     */
    protected abstract void btn_up(List<myTasekQuestionsBean.DataBean> mData, int mTestNumber);

    /**
     * Receives the index already incremented, and only when it is still below the list size.
     */
    protected abstract void inNextActivity(List<myTasekQuestionsBean.DataBean> mData, int mTestNumber);

    /**
     * Hides the playback and score views; called on first display and at the start of each
     * recording.
     */
    public void hideView() {
        tv_bofang.setVisibility(View.INVISIBLE);
        iv_bofang.setVisibility(View.INVISIBLE);
        tv_defen.setVisibility(View.INVISIBLE);
        tv_fengshu.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides showing the views, it resets the playback animation to its first frame at rest.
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




    /**
     * Binds views and the countdown listener anew and accepts recorder results again; initData is
     * not called, so the displayed question and score remain.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initUI();
        is_reStartActivity = true;
        is_recordManager = false;
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * is_recordManager is set before the recorder is stopped, so any result that arrives after
     * that is dropped instead of touching a destroyed screen.
     */
    @Override
    protected void onDestroy() {

        if (null != mPlayer) {
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
        }
        MyApplication application = (MyApplication) getApplication();
        application.mActivityList.remove(this);
        is_luyin = true;
        countDownView.stop();
        is_recordManager=true;
        recordManager.stop();
        super.onDestroy();
    }


    /**
     * 安卓授权s
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


}
