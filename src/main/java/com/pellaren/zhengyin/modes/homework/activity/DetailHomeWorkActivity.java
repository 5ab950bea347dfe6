/*
 * Runs a spoken homework session over a list of questions passed in the intent, in one of two
 * modes chosen by the "type" extra: an unfinished task lets the learner record answers, while a
 * finished task shows the stored results read-only. In unfinished mode, tapping the record button
 * asks for microphone and storage permission, and the grant callback plays the question audio with
 * mHandler. The messages mHandler receives open a dialog, start the DubRecordManager recording
 * into a new cache file, and run a countdown. The recorder's result keeps the best attempt on the
 * current question bean, and btn_down uploads it through the controller; handlerUIMessage receives
 * the result and moves to the next question or opens the average-score dialog that posts the
 * total. questionsNumber and dataBean always name the current question, and is_luyin keeps a
 * second listen-and-record round from starting while one is running.
 */
package com.pellaren.zhengyin.modes.homework.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.homework.controller.DetailHomeWorkActController;
import com.pellaren.zhengyin.modes.homework.fragment.DetailDialogFragment;
import com.pellaren.zhengyin.modes.homework.fragment.FinishHomeWorkDialogFragment;
import com.pellaren.zhengyin.pretest.bean.SubmitAnswerBean;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.MediaPlayerUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.image.CountDownView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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
 * The activity is the click listener for every button it wires, so onClick dispatches on the view
 * id.
 */
public class DetailHomeWorkActivity extends BaseActivityMy implements View.OnClickListener {
    private ViewGroup include_timu;
    private TextView tv_tit;
    private TextView tv_content_hint;
    private TextView tv_content_timu;
    private ImageView iv_luyin;
    private RelativeLayout rl_bofang;
    private ImageButton iv_bofang;
    private TextView tv_fengshu;
    private Button btn_up, btn_down;
    private CountDownView countDownView;
    /**
     * Index into dataBeans of the question on screen; it starts at 0 and changeSubject moves it
     * one step at a time, while canSubmitToTal disables whichever button would step past either
     * end.
     */
    private int questionsNumber = 0;
    private TextView tv_fengshu_detail;
    /**
     * The questions from the "data" extra; their beans are changed in place (score, submit flag,
     * recording paths) as the learner works through them.
     */
    private List<myTasekQuestionsBean.DataBean> dataBeans;
    /**
     * Always dataBeans.get(questionsNumber) once initData has run; changeSubject reassigns it
     * whenever the index moves.
     */
    private myTasekQuestionsBean.DataBean dataBean = null;
    /**
     * Path of the latest recording made for the current question; navigation sets it to "" so that
     * playMyRecord falls back to the stored best path.
     */
    private String tempMP3url = null;
    /**
     * Direction for changeSubject: btn_down sets it true (forward) and btn_up sets it false
     * (back).
     */
    private boolean isSubmitDown = false;
    /**
     * True for an unfinished task, where recording and uploading are allowed; false shows stored
     * results only.
     */
    private Boolean isUnFinishType;
    private TextView tv_title;
    private ImageView iv_help;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    /**
     * True while no listen-and-record round is running. getMultiYes starts a round only when it is
     * true and then clears it; the failure message, countdown finish, onError, doAfterRecord,
     * onStop and a refused start set it back.
     */
    private boolean is_luyin = true;
    /**
     * Truncated average written by isSubmitAvervalDialog and handed to the finish fragment after
     * the total is saved.
     */
    private String averScore;
    private ImageView goback;
    DetailDialogFragment dialog;
    /**
     * True while the countdown started by message 789 is running, and false once startPretest has
     * begun recording, so the countdown's finish stops the recorder only when it was timing a
     * recording.
     */
    private boolean isPlayMp3 ;
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Set only by the record button, so the grant that follows the permission request made in
     * onCreate does not start a round by itself.
     */
    private boolean is_permission = false;
    /**
     * The recording file of the current round; message 888 creates a new one each time, and
     * doAfterRecord reads its path.
     */
    private File mFile;
    /**
     * Highlight colours for the four word-score bands used by setViewTextColor; color2 and color3
     * come from the same resource.
     */
    int color1, color2, color3, color4;
    /**
     * JSON of the word results from the latest attempt, stored as the best answer when that
     * attempt wins.
     */
    String linResult;
    private DubRecordManager recordManager;
    /**
     * Passed to MediaPlayerUtil.play and to DetailDialogFragment, which post the codes handled
     * below; it is created while the activity is constructed, so it runs on the main thread and
     * may touch views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Ends the round: releases the is_luyin guard, stops audio, closes any dialog and
                // tells the learner the resource failed.
                case 666:
                    is_luyin = true;
                    isPlayMp3=false;
                    MediaPlayerUtil.stop();
                    if(dialog!=null){
                        dialog.dismiss();
                    }

                    Toast.makeText(getApplicationContext(), "资源出问题了", Toast.LENGTH_SHORT).show();

                    break;
                // Resets the countdown ring and shows a non-cancelable dialog that holds this
                // handler; a failure to show is only logged.
                case 777:
                    countDownView.mRoundProgress=0;
                    countDownView.stop();
                    countDownView.invalidate();
                    iv_luyin.setBackgroundResource(R.mipmap.button_speak);
                    try {
                        dialog = new DetailDialogFragment(mHandler);
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), "detailDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Starts recording: a fresh file, then a countdown of recordingtime seconds (for
                // example "15" gives 15000), or the previous countdown length when it is empty.
                case 888:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    mFile = getFile();
                    if(!TextUtils.isEmpty(dataBean.getRecordingtime())) {
                        int time= Integer.parseInt(dataBean.getRecordingtime());
                        LogUtils.e("录音的时间time-->"+time);
                        countDownView.setCountdownTime(time*1000);
                    }
                    countDownView.startCountdown();
                    MediaPlayerUtil.stop();
                    iv_luyin.setBackgroundResource(R.mipmap.button_speak);
                    // The recorder evaluates the speech against yunzhishencontent and writes the
                    // audio to the new file; its result comes back through createAudioRecord's
                    // listener.
                    startPretest(dataBean.getYunzhishencontent(), mFile.getAbsolutePath());
                    break;
                case 999:
                    Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
                    break;
                // msg.obj must be an Integer in the same unit as the 888 branch passes; isPlayMp3
                // keeps this countdown's finish from stopping the recorder.
                case 789:
                    countDownView.setCountdownTime((int) msg.obj);//设置倒计时总值
                    countDownView.startCountdown();          //开始倒计时
                    isPlayMp3=true;
                    break;
            }
        }
    };

    /**
     * initUI must run before initData, which writes into the views, and initEvent creates the
     * recorder last, before any click can start a round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailhomework);
        initPermission();
        initController();
        initUI();
        initData();
        initEvent();
    }


    /**
     * callback(this) routes the outcome for request code 101 to getMultiNo or getMultiYes; the
     * rationale hook shows the library's own dialog, which resumes the request.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.MICROPHONE,
                        Permission.STORAGE)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
// 這裡的對話框可以自定義，只要調用rationale.resume()就可以繼續申請。
                        AndPermission.rationaleDialog(DetailHomeWorkActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * A String in msg.obj marks a failed request and only raises a toast; a result bean goes on to
     * its handler, and a null obj is ignored.
     */
    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.POSTANSWER:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof SubmitAnswerBean) {
                        SubmitAnswerBean result = (SubmitAnswerBean) msg.obj;
                        SubmitAnswerResult(result);
                    }
                }
                break;
            case IDiyMessage.POSTTOTALANSWER:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ResultBean) {
                        ResultBean result = (ResultBean) msg.obj;
                        SaveTotalScoreResult(result);
                    }
                }
                break;
        }
    }
    /**
     * A denial that can still be asked again does nothing, so the learner must tap the record
     * button again to retry.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {
        // 申请权限失败。 Only a permanent denial ("never ask again") needs the way to the settings.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /**
     * Starts a round only when the request came from the record button and no round is running;
     * both flags are cleared before the question audio plays.
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> deniedPermissions) {
        if(is_permission){
            is_permission=false;
            if (is_luyin) {
                is_luyin = false;
                playURlByRawAudio(dataBean.getMp3address());
            }

        }
    }

    /**
     * On success with non-empty data, the finish fragment replaces the contents of include_timu,
     * taking the average and the question count, and the back button is hidden. On failure the
     * server message is shown, and the token error code clears the stored login flag and opens the
     * login screen.
     */
    private void SaveTotalScoreResult(ResultBean obj) {
        if (obj.isSuccess()) {
            String data = obj.getData();
            if(!TextUtils.isEmpty(data)){
                // 作业全部提交完成,显示完成的fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.include_timu, new FinishHomeWorkDialogFragment(averScore,dataBeans.size()+""), "dialogFragment")
                        .commitAllowingStateLoss();
                goback.setVisibility(View.INVISIBLE);
            }

        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode() == Constants.ERROR_CODE) { //非法的令牌
                // 清空本地记录的用户信息
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }
        }

    }

    /**
     * Marks the current question as submitted, then either opens the average dialog (last
     * question, unfinished task) or advances, since only btn_down sends this upload and it has set
     * isSubmitDown true. Failure handling matches SaveTotalScoreResult.
     */
    private void SubmitAnswerResult(SubmitAnswerBean obj) {
        if (obj.isSuccess()) {
            String data = obj.getData();
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e("保存成功!");
                dataBean.setSubmit(true);

                // With 3 questions the last index is 2, so an upload from question 2 opens the
                // dialog instead of moving on.
                if (questionsNumber == dataBeans.size() - 1) {
                   //TODO 如果是未完成,完成就显示平均分的dialog
                    if (isUnFinishType) {
                        isSubmitAvervalDialog();
                    }

                }else {
                    changeSubject();
                }

            }

        } else {
            if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            if (obj.getErrorCode() == Constants.ERROR_CODE) { //非法的令牌
                // 清空本地记录的用户信息
                SPUtils.deleData(this, "first_login");
                ActivityUtil.start(this, LoginActivity.class, true);
            }

        }
    }


    /**
     * Steps one question in the isSubmitDown direction, for example from 1 back to 0, and
     * reassigns dataBean before showChangeView reads it.
     */
    private void changeSubject() {
// 完成下一题的操作
        if (isSubmitDown) {
            questionsNumber++;

        } else {
            questionsNumber--;
        }
        dataBean = dataBeans.get(questionsNumber);
        showChangeView();
    }

    @Override
    protected void initController() {
        // Creates the controller on the inherited mController field that sends the upload
        // requests, with this activity as its listener.
        mController = new DetailHomeWorkActController(this);
        mController.setIModelChangeListener(this);
    }

    /**
     * The question views are looked up inside include_timu, the same container that
     * SaveTotalScoreResult later fills with the finish fragment.
     */
    @Override
    protected void initUI() {
        //xml的控件
        include_timu = (ViewGroup) findViewById(R.id.include_timu);
        tv_tit = (TextView) include_timu.findViewById(R.id.tv_tit);
        tv_content_hint = (TextView) include_timu.findViewById(R.id.tv_content_hint);
        tv_content_timu = (TextView) include_timu.findViewById(R.id.tv_content_timu);
        countDownView = (CountDownView) include_timu.findViewById(R.id.countDownView);
        iv_luyin = (ImageView) include_timu.findViewById(R.id.iv_luyin);
        rl_bofang = (RelativeLayout) include_timu.findViewById(R.id.rl_bofang);
        iv_bofang = (ImageButton) include_timu.findViewById(R.id.iv_bofang);
        tv_fengshu = (TextView) include_timu.findViewById(R.id.tv_fengshu);
        tv_fengshu_detail = (TextView) include_timu.findViewById(R.id.tv_fengshu_detail);
        btn_up = (Button) include_timu.findViewById(R.id.btn_up);
        btn_down = (Button) include_timu.findViewById(R.id.btn_down);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setOnClickListener(this);
        iv_bofang.setOnClickListener(this);
        color1 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_green);
        color2 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color3 = tv_content_timu.getContext().getResources().getColor(R.color.bg_big_black);
        color4 = tv_content_timu.getContext().getResources().getColor(R.color.bg_red);
        countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {

            public void start() {
            }

            // Called when the countdown runs out: releases the guard, and ends the recording only
            // if this countdown was timing one rather than the question audio.
            @Override
            public void finish() {
                countDownView.mRoundProgress = 0;
                is_luyin = true;
              if(!isPlayMp3){
                  stopPritest();
              }

            }
        });
    }

    /**
     * 读取传入的题目数据并初始化界面
     */
    private void initData() {
        // Reads the questions and the mode, then sets up question 0. In finished mode every bean
        // is marked submitted and gets its score from its record, recording is hidden, and the
        // first question's score and highlight are shown. In unfinished mode btn_down stays
        // disabled until an attempt exists.
        tv_title.setText("作业");
        Intent intent = getIntent();
        dataBeans = (List<myTasekQuestionsBean.DataBean>) intent.getSerializableExtra("data");
        isUnFinishType = intent.getBooleanExtra("type", false);
        if (dataBeans == null || dataBeans.size() == 0) {
            // finish() only schedules the close; onCreate still goes on to initEvent, which reads
            // no question data.
            finish();
            return;
        }
        // 初始时up按钮不可用
        btn_up.setEnabled(false);
        this.dataBean = dataBeans.get(questionsNumber);
        tv_tit.setText("1/" + dataBeans.size());
        tv_content_timu.setText(this.dataBean.getQuestioncontent());
        tv_content_hint.setText("读下面的句子,您还有" + this.dataBean.getQuestiontime() + "次机会");
        //TODO 如果是已完成,全部赋值一次标志,让下面一题的按钮可用
        if (!isUnFinishType) {
            for (int i = 0; i <= dataBeans.size() - 1; i++) {
                myTasekQuestionsBean.DataBean dataBean = dataBeans.get(i);
                dataBean.setSubmit(true);  //如果是已完成,全部赋值一次标志,让完成,让下面一题的按钮可以点击

                //把最好分数的结果保存到最高分
                dataBean.setScore(dataBean.getRecord());

            }
            iv_luyin.setVisibility(View.INVISIBLE);
            countDownView.setVisibility(View.INVISIBLE);

            //TODO 显示 0 页的数据,播放和分数及文本高亮----赋值
            myTasekQuestionsBean.DataBean dataBean1 = dataBeans.get(0);
            btn_down.setEnabled(true);
            // btn_down显示可用时的背景色
            btn_down.setBackgroundResource(R.drawable.circle_corner_bule_tint);

            // This also enables btn_down and, on the last question, labels it; the single-question
            // block below sets the final label.
            showBoFangAndFengShuView(dataBean1.getScore());

            // dataBean is question 0 here, the same bean as dataBean1, so the highlight matches
            // the score shown.
            List<WordResult> maxtheWordResults = changTextColor();
            setViewTextColor(tv_content_timu, maxtheWordResults, color1, color2, color3, color4);

        } else {
            // TODO 第一题未提交 ,让完成按钮不可用
            btn_down.setEnabled(false);

        }
        //TODO 当为一道题的时候进来,直接隐藏up键,触发的是回首页
        if (dataBeans.size() <= 1) {
            btn_up.setVisibility(View.INVISIBLE);
            if (isUnFinishType) {
                btn_up.setVisibility(View.INVISIBLE);
                btn_down.setText("提交");
            } else {
                btn_down.setText("返回");
            }
        }

    }

    /**
     * In an unfinished task the highlight comes from the best attempt kept in memory; in a
     * finished one it is parsed from answerdescription, the same list shape that doAfterRecord
     * serialises into linResult. Malformed JSON yields null, which setViewTextColor ignores.
     */
    private List<WordResult> changTextColor() {
        List<WordResult> maxtheWordResults = null;
        if (isUnFinishType) {
            maxtheWordResults = dataBean.getMaxWords();
        } else {
            Gson gson = new Gson();
            try {
                maxtheWordResults = gson.fromJson(dataBean.getAnswerdescription(), new TypeToken<List<WordResult>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return maxtheWordResults;
    }

    private void initEvent() {
        iv_luyin.setOnClickListener(this);
        rl_bofang.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        tv_fengshu.setOnClickListener(this);
        // The recorder is created here, so it exists before any click can lead to startPretest or
        // stopPritest.
        createAudioRecord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An answer that has not been uploaded is posted first, and SubmitAnswerResult does
            // the advancing or opens the dialog once the server replies. An answer already
            // uploaded moves on at once. On the last question a finished task just closes.
            case R.id.btn_down:
                //看最大的分数有没有提交,有的话就进入分数本地对比
                MediaPlayerUtil.stop();
                tempMP3url="";
                isSubmitDown = true;
                // 这时禁用掉倒计时的VIEW
                countDownView.setVisibility(View.INVISIBLE);
                if (questionsNumber == dataBeans.size() - 1) {
                    if (isUnFinishType) {
                        if (!dataBean.isSubmit()) {
                            // The upload carries the task id, question id, uploaded audio URL,
                            // best score and the best attempt's word JSON, in that order.
                            mController.sendAsyncMessage(IDiyMessage.POSTANSWER, dataBean.getTaskid(), dataBean.getQuestionid(), dataBean.getUpUrl(), dataBean.getScore(), dataBean.getBestlinResult());
                        } else {
//                            TODO 弹出平均分的对话框,让用户确认提交
                            isSubmitAvervalDialog();
                        }
                        // Refreshes the button states for the last question while the upload or
                        // the dialog is pending.
                        canSubmitToTal();

                    } else {
                        finish();
                    }


                } else {
                        if (!dataBean.isSubmit()) {
                            mController.sendAsyncMessage(IDiyMessage.POSTANSWER, dataBean.getTaskid(), dataBean.getQuestionid(), dataBean.getUpUrl(), dataBean.getScore(), dataBean.getBestlinResult());
                        } else {
                            //TODO 切换下一题
                            changeSubject();
                        }
                }


                break;
            // Going back uploads nothing; the best attempt stays on the bean until the learner
            // returns and presses btn_down.
            case R.id.btn_up:
                //TODO 切换上一题,直接切换
                MediaPlayerUtil.stop();
                tempMP3url="";
                isSubmitDown = false;
                changeSubject();
                countDownView.setVisibility(View.INVISIBLE);
                break;
            case R.id.goback:
                MediaPlayerUtil.stop();
                //TODO 返回原来的主页面
                finish();
                break;
            case R.id.iv_bofang:
            case R.id.rl_bofang:
                //TODO 播放我的录音
                playMyRecord();
                break;
            case R.id.iv_help:
                helpDialog();
                break;
            // Requesting again with is_permission set means getMultiYes, not this click, starts
            // the round once the permissions are granted.
            case R.id.iv_luyin:
                is_permission=true;
                initPermission();

                break;
            default:
                break;
        }
    }

    /**
     * mAlertDialog is assigned from show() before the confirm view can be tapped, so the listener
     * always has a dialog to dismiss.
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
     * A finished task plays the server URL. An unfinished one prefers the recording made since the
     * question was last entered, then the stored best path; a cleared tempMP3url names no existing
     * file, so the stored path is used after navigation.
     */
    private void playMyRecord() {
     //TODO 判断是最大的分数的还是已经完成的文件路径
        if (!isUnFinishType) {  //已完成
            if(!TextUtils.isEmpty(dataBean.getMp3url())) {
                MediaPlayerUtil.play(dataBean.getMp3url(), null);
            }else {
                Toast.makeText(this, "播放的文件不存在", Toast.LENGTH_SHORT).show();
            }
        } else {     //未完成
            File file =new File(tempMP3url);
           File nfile=null;
            if(dataBean!=null) {
                 nfile = new File(dataBean.getScorePath());
            }
            if(file.exists()) {
                MediaPlayerUtil.play(tempMP3url, null);
            }else if(nfile.exists()) {
                MediaPlayerUtil.play(nfile.getAbsolutePath(), null);
             } else {
                Toast.makeText(this, "播放的文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 弹出显示总平均分数的对话框,确认后提交作业
     */
    private void isSubmitAvervalDialog() {
        //1.创建不一个dialog的builder
        mBuilder = new AlertDialog.Builder(this);
        mBuilder.create();
//2.得到布局并设置给builder
        View mView = View.inflate(this, R.layout.dialog_is_submit1, null);
        mBuilder.setView(mView);    //把我们的自定义布局设置给dialog
//3.获取控件并设置监听和文字的显示
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        //平均分数计算
        double totalScore=0;
        String score1 = "";
        for (myTasekQuestionsBean.DataBean bean : dataBeans) {
            if(bean.getScore()==null ||""==bean.getScore()) {
                score1="";
            }else {
                score1=bean.getScore();
            }

            double aDouble=0;
            try {
                aDouble = Double.valueOf(score1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalScore+=aDouble;
        }
        int score = (int) (totalScore/dataBeans.size());
        averScore=""+score;
        //点击确定按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 请求网络,保存作业完成结果
                LogUtils.e("平均分数-->"+score);
                // The task id comes from the current question's bean, and the question count is
                // sent with the average.
                mController.sendAsyncMessage(IDiyMessage.POSTTOTALANSWER, dataBean.getTaskid(), String.valueOf(score), dataBeans.size());
                MediaPlayerUtil.stop();
                mAlertDialog.dismiss();
            }
        });
        //点击取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = mBuilder.show();
    }

    /**
     * Redraws the screen for dataBean: counter, navigation buttons, tries left, then one of three
     * states. A submitted question shows its score and highlight; one recorded but not uploaded
     * shows the best attempt from memory; an untouched one shows plain text with the score and
     * play button hidden.
     */
    private void showChangeView() {
        MediaPlayerUtil.stop();
        tv_tit.setText((questionsNumber + 1) + "/" + dataBeans.size());
        canSubmitToTal();
        int questiontime=0;
        try {
            // A non-numeric count stays at 0 and is shown as no tries left.
            questiontime = Integer.parseInt(dataBean.getQuestiontime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (questiontime <= 0) {
            tv_content_hint.setText("不能再次测试此题");

        } else {
            tv_content_hint.setText("读下面的句子,您还有" + dataBean.getQuestiontime() + "次机会");
        }
        // canSubmitToTal above already set btn_down's background from its enabled state; these
        // branches override only the background and leave enabled alone.
        if (dataBean.isSubmit()) {
            btn_down.setBackgroundResource(R.drawable.circle_corner_bule_tint);
            rl_bofang.setVisibility(View.VISIBLE);
            tv_fengshu.setVisibility(View.VISIBLE);
            tv_fengshu_detail.setVisibility(View.VISIBLE);     // 显示当前页完成的相关状态的按钮
            Double score_int = 0.0;
            // This test lets every value through; a null or non-numeric score ends in the catch
            // and shows 0.
            if (dataBean.getScore() != null || dataBean.getScore() != "") {
                try {
                    score_int = Double.valueOf(dataBean.getScore());
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
            // intValue truncates, so a score of "87.6" shows as 87.
            tv_fengshu.setText(score_int.intValue() + "");       //重新设置当前页的最大分数

            tv_content_timu.setText(dataBean.getQuestioncontent());

            List<WordResult> maxtheWordResults = changTextColor();
            setViewTextColor(tv_content_timu, maxtheWordResults, color1, color2, color3, color4);
        } else {
            // TODO 拆分----满足前测过的题, ----最高分文本高亮

            if (dataBean.getMaxWords() != null && dataBean.getMaxWords().size() != 0) {

                tv_content_timu.setText(dataBean.getQuestioncontent());

                setViewTextColor(tv_content_timu, dataBean.getMaxWords(), color1, color2, color3, color4);

                rl_bofang.setVisibility(View.VISIBLE);
                tv_fengshu.setVisibility(View.VISIBLE);
                tv_fengshu_detail.setVisibility(View.VISIBLE);     // 显示当前页完成的相关状态的按钮
                Double score_int = 0.0;
                if (dataBean.getScore() != null || dataBean.getScore() != "") {
                    try {
                        score_int = Double.valueOf(dataBean.getScore());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tv_fengshu.setText(score_int.intValue() + "");       //重新设置当前页的最大分数
                btn_down.setBackgroundResource(R.drawable.circle_corner_bule_tint);
            } else {
                //--------------------未前测过的题----------------
                // TODO  1.文本显示 2.分数隐藏 3.button的状态

                tv_content_timu.setText(dataBean.getQuestioncontent());
                rl_bofang.setVisibility(View.INVISIBLE);
                tv_fengshu.setVisibility(View.INVISIBLE);
                tv_fengshu_detail.setVisibility(View.INVISIBLE);    //初始化界面,隐藏播放按钮和分数
                btn_down.setBackgroundResource(R.drawable.circle_corner_gray);
            }
        }

    }

    /**
     * 判断提交按钮和前后提交的按钮状态
     */
    private void canSubmitToTal() {
        // 先判断最第一页,让btn_up不可用
        if (questionsNumber <= 0) {
            btn_up.setEnabled(false);
            btn_up.setBackgroundResource(R.drawable.circle_corner_gray);
        } else {
            // 不是最第一页,让btn_up可用
            btn_up.setEnabled(true);
            btn_up.setBackgroundResource(R.drawable.circle_corner_bule_tint);
        }

        //按钮数据的赋值,btn_down的状态及文字
        if (questionsNumber == dataBeans.size() - 1 && dataBeans.get(dataBeans.size() - 1).getMaxWords() != null) {
            btn_down.setEnabled(true);
// TODO 未完成任务的提交
            if (isUnFinishType) {
                btn_down.setText("提交");
            } else {
// TODO  已完成的变为返回主页面
                btn_down.setText("返回");
            }
        } else {
            btn_down.setEnabled(false);
            //最后一道题有逻辑,不能点亮,第一道题也有,还隐藏了,当为一道题的时候进来,直接让提交
            if (questionsNumber == dataBeans.size() - 1) {
                if (isUnFinishType) {
                    btn_down.setText("提交");
                } else {
                    // TODO 一页显示不能让返回按钮不可用
                    btn_down.setText("返回");
                    btn_down.setEnabled(true);
                }
            } else {
                // A question of an unfinished task moves on only once it has an answer to upload.
                btn_down.setEnabled(dataBean.isSubmit() || dataBean.getMaxWords() != null);
                btn_down.setText("下一题");
            }

        }
        if (btn_down.isEnabled()) {
            btn_down.setBackgroundResource(R.drawable.circle_corner_bule_tint);
        } else {
            btn_down.setBackgroundResource(R.drawable.circle_corner_gray);
        }

    }

    /**
     * With no tries left the round is refused and the guard released. Otherwise the countdown
     * appears, navigation is locked, and the handler drives the following steps from the question
     * audio.
     */
    private void playURlByRawAudio(String url) {
        if (Integer.parseInt(dataBean.getQuestiontime())<=0) {
            Toast.makeText(getApplicationContext(), "不能再次测试此题", Toast.LENGTH_SHORT).show();
            is_luyin = true;
            return;
        } else {
            countDownView.setVisibility(View.VISIBLE);
            TintUpDowmSubject();
            MediaPlayerUtil.play(url, mHandler);
        }

    }

    /**
     * Stopping first keeps earlier audio from overlapping the question audio. The locked buttons
     * and hidden score come back through showBoFangAndFengShuView after a result, or through
     * showChangeView after an error.
     */
    private void TintUpDowmSubject() {
        // 播放音频时,前后切换的按钮不可用
        MediaPlayerUtil.stop();
        iv_luyin.setBackgroundResource(R.mipmap.button_listen);
        btn_down.setEnabled(false);
        btn_up.setEnabled(false);
        btn_down.setBackgroundResource(R.drawable.circle_corner_gray);
        btn_up.setBackgroundResource(R.drawable.circle_corner_gray);
        // 让当前页面的播放和分数显示隐藏
        rl_bofang.setVisibility(View.INVISIBLE);
        tv_fengshu.setVisibility(View.INVISIBLE);
        tv_fengshu_detail.setVisibility(View.INVISIBLE);
    }

    /**
     * A random UUID name in the cache directory gives each round its own file, so the path of an
     * earlier best attempt is not overwritten. A failed createNewFile is only logged, and the file
     * object is still returned.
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
     * Both callbacks pass their view work to runOnUiThread, so the views are changed on the main
     * thread whatever thread the recorder calls from.
     */
    private void createAudioRecord() {
        recordManager = new DubRecordManager(this, new DubRecordListener() {
            @Override
            public void onError(final SDKError error, Object userdata) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        iv_luyin.setBackgroundResource(R.mipmap.button_listen);
                        countDownView.stop();
                        countDownView.invalidate();
                        countDownView.setVisibility(View.INVISIBLE);
                        // stop() does not call finish(), so the guard is released here, and the
                        // question's buttons and best score come back as they were before the round.
                        is_luyin = true;
                        showChangeView();
                    }
                });
                LogUtils.e("xiao --->前测失败");
            }

            @Override
            public void onSuccess(final LineResult line, Object userdata, int speakLevel, String audioURL, IOralEvalSDK.EndReason reason) {

                Log.e("recordManager", "onSuccess " + line);
                LogUtils.e("xiao --->前测结果:" + line.getScore());
                // 1.分数的显示，播放按钮的显示 ，只能录音一次，在动画当中，不可操作录音

                // 2.将line的文本给textView赋值
                runOnUiThread(new Runnable() {
                    public void run() {
                        // audioURL is the recorder's location for the uploaded audio; it is stored
                        // as upUrl only if this attempt becomes the best.
                        doAfterRecord(line, audioURL);
                    }
                });

            }
        });


    }

    /**
     * 录音后显示
     *
     * @param line
     */
    private void doAfterRecord(LineResult line, String audioURL) {
        Gson gson = new Gson();
        linResult = gson.toJson(line.getWords());
        showBoFangAndFengShuView(line.getScore() + "");
        iv_luyin.setBackgroundResource(R.mipmap.button_listen);
        // 文字次数减1,判断次数的问题
        // 保存本地录音结果
       int questiontime = 0;
        try {
             // "3" becomes 2. If the count does not parse, questiontime keeps its initial 0, so
             // "0" is stored and the hint says the question cannot be retried.
             questiontime=Integer.parseInt(dataBean.getQuestiontime())-1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataBean.setQuestiontime(questiontime + "");
       if (Integer.parseInt(dataBean.getQuestiontime()) < 0) {
            tv_content_hint.setText("不能再次测试此题");
        }else {
            is_luyin = true;
            double nowScore_Double = line.getScore();
            setViewTextColor(tv_content_timu, line.getWords(), color1, color2, color3, color4);
            Double pastScore_Double = 0.0;
            if (!TextUtils.isEmpty(dataBean.getScore())) {
                try {
                    pastScore_Double = Double.valueOf(dataBean.getScore());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
        }

        // The first attempt is always kept as the best, even at 0, so a recording and its path
        // exist for the play button and the upload. After that only a strictly higher score
        // replaces the stored best, so a tie keeps the earlier recording. Clearing the submit flag
        // makes btn_down upload the new best before moving on.
        if (nowScore_Double > pastScore_Double || TextUtils.isEmpty(dataBean.getScore())) {
            // 本地记录最高分

                dataBean.setBestlinResult(linResult);
                dataBean.setSubmit(false);
                dataBean.setScore(String.valueOf(nowScore_Double));
                dataBean.setScorePath(mFile.getAbsolutePath());
                dataBean.setUpUrl(audioURL);
                dataBean.setMaxWords(line.getWords());
            }

       // Set even when this attempt is not the best, so the play button plays the latest recording
       // until the learner navigates away.
       tempMP3url=mFile.getAbsolutePath();
     if (Integer.parseInt(dataBean.getQuestiontime()) <= 0) {
            tv_content_hint.setText("不能再次测试此题");
        } else {
           tv_content_hint.setText("读下面的句子,您还有" + dataBean.getQuestiontime() + "次机会");
                }

        }


    }

    /**
     * 开始前测
     *
     * @param contant
     */
    public void startPretest(String contant, String file) {
        try {
            recordManager.recording(contant, null, file);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        isPlayMp3=false;

    }



    /**
     * 停止前测
     */
    public void stopPritest() {
        try {
            recordManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaving the screen ends any round: the guard is released here because stopping the countdown
     * does not run its finish callback, and the recorder is stopped.
     */
    @Override
    protected void onStop() {
        // 停止录音,转盘修复
        is_luyin = true;
       countDownView.stop();    //停止已开启的倒计时
        stopPritest();

        super.onStop();
    }

    /**
     * Hides the countdown so a paused round does not leave the ring on screen; onStop then stops
     * the recording.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 停止音频
        MediaPlayerUtil.stop();
       countDownView.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onDestroy() {
        // Also removes this activity from the application's activity list before the base class
        // tears it down.
        MediaPlayerUtil.stop();
        MyApplication application = (MyApplication) getApplication();
        application.mActivityList.remove(this);
        super.onDestroy();
    }

    /**
     * Shows the score display and the play button and enables btn_down, labelling it "提交" on the
     * last question. On the first question btn_up only turns gray and its enabled state is left
     * unchanged.
     */
    public void showBoFangAndFengShuView(String score) {
        countDownView.setVisibility(View.INVISIBLE);
        //显示最高分数和播放按钮
        rl_bofang.setVisibility(View.VISIBLE);
        tv_fengshu.setVisibility(View.VISIBLE);
        tv_fengshu_detail.setVisibility(View.VISIBLE);

        //转化最大的分数是字符串去显示到固定的分数的控件上
        Double score_int = 0.0;
        // This test lets every value through; a null or non-numeric score is caught and shows 0.
        if (score != null || score != "") {
            try {
                score_int = Double.valueOf(score);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tv_fengshu.setText(score_int.intValue() + "");
        //        可以显示提交到总分
        btn_down.setEnabled(true);
        // btn_down显示可用时的背景色
        btn_down.setBackgroundResource(R.drawable.circle_corner_bule_tint);
        if (questionsNumber >= dataBeans.size() - 1) {
            btn_down.setText("提交");
        }

        if (questionsNumber <= 0) {
            btn_up.setBackgroundResource(R.drawable.circle_corner_gray);
        } else {
            btn_up.setEnabled(true);
            btn_up.setBackgroundResource(R.drawable.circle_corner_bule_tint);
        }
    }

    //TextView的高亮

    /**
     * TextView的分句高亮
     *
     * @param tvContent      控件
     * @param theWordResults line
     * @param s1
     * @param s2
     * @param s3
     * @param s4
     */
    public static void setViewTextColor(TextView tvContent, List<WordResult> theWordResults, int s1, int s2, int s3, int s4) {
        if (theWordResults != null && theWordResults.size() > 0) {
            // text and sp are built from the same trimmed string, so an index found in text marks
            // the same characters in sp.
            String text = tvContent.getText().toString().trim();
            SpannableString sp = new SpannableString(tvContent.getText().toString().trim());
            for (int i = 0; i < theWordResults.size(); i++) {
// 先将特殊停顿字符去掉
                if (theWordResults.get(i).getText().equals("sil")) {
                    continue;
                } else {

// 记住匹配到的哪个,后面的字母替换成#,防止多个一样的单词,分数颜色一直叠加
                    int start = text.indexOf(theWordResults.get(i).getText());
                    if (start != -1) {
                        int end = start + theWordResults.get(i).getText().length();
                        String replaceMent = createLengthString(end - start);
                        text = text.substring(0, start) + replaceMent + text.substring(end);

// 按单词的分数决定显示的颜色
                        if (theWordResults.get(i).getScore() >= 9) {
                            sp.setSpan(new ForegroundColorSpan(s1), start, end,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        } else if (theWordResults.get(i).getScore() >= 8) {
                            sp.setSpan(new ForegroundColorSpan(s2), start, end,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        } else if (theWordResults.get(i).getScore() >= 6) {

                            sp.setSpan(new ForegroundColorSpan(s3), start, end,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            sp.setSpan(new ForegroundColorSpan(s4), start, end,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }

                }
            }
            // The TextView now holds the trimmed spannable, and later calls search that text.
            tvContent.setText(sp);
        }
    }

    /**
     * Returns len '#' characters, for example 3 gives "###", so a masked span keeps its length and
     * later indices stay aligned; 0 gives an empty string.
     */
    public static String createLengthString(int len) {
        String str = "";
        for (int i = 0; i < len; i++) {
            str += "#";
        }
        return str;
    }



}
