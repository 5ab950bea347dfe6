/*
 * Shows the completion page after a whole homework is submitted. The two-argument constructor puts
 * the score and count into the arguments, and onCreate reads them back. On first creation only,
 * onCreate also posts EventshowFinish on the default EventBus. onCreateView hides the container's
 * existing children before inflating, and onViewCreated fills the two texts and wires the button
 * that finishes the host activity.
 */
package com.pellaren.zhengyin.modes.homework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.homework.bean.EventshowFinish;

import org.greenrobot.eventbus.EventBus;

/**
 * 整份作业提交成功后盖在题目区域上的完成页: 显示平均分和题数, "完成"关闭作业页面
 */
public class FinishHomeWorkDialogFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_SCORE = "averScore";
    private static final String ARG_COUNT = "questionCount";

    private String mAverScore;
    private String mQuestionCount;

    /**
     * 系统重建时使用, 参数从arguments中恢复
     */
    public FinishHomeWorkDialogFragment() {
    }

    /**
     * The values go into the arguments bundle rather than only into fields, so they survive the
     * fragment being recreated through the empty constructor.
     */
    public FinishHomeWorkDialogFragment(String averScore, String questionCount) {
        Bundle args = new Bundle();
        args.putString(ARG_SCORE, averScore);
        args.putString(ARG_COUNT, questionCount);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAverScore = args.getString(ARG_SCORE);
            mQuestionCount = args.getString(ARG_COUNT);
        }
        // savedInstanceState is non-null when the fragment is recreated, so the event is posted
        // once per submission and not again after a rotation.
        if (savedInstanceState == null) {
            // 作业已提交, 通知作业列表切到"已完成"并刷新(返回键离开也能刷新)
            EventBus.getDefault().post(new EventshowFinish());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 隐藏容器里原有的题目控件, 只显示完成页
        if (container != null) {
            // Children are hidden, not removed, before the new page exists. The inflated view is
            // not attached here (attachToRoot is false), so the loop never hides the completion
            // page itself.
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.GONE);
            }
        }
        return inflater.inflate(R.layout.dialog_finish_homework, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_finish_score = (TextView) view.findViewById(R.id.tv_finish_score);
        TextView tv_finish_count = (TextView) view.findViewById(R.id.tv_finish_count);
        Button but_finish_ok = (Button) view.findViewById(R.id.but_finish_ok);
        // A null or empty value is shown as 0, so a missing count reads 共0题, 平均分.
        tv_finish_score.setText(TextUtils.isEmpty(mAverScore) ? "0" : mAverScore);
        tv_finish_count.setText("共" + (TextUtils.isEmpty(mQuestionCount) ? "0" : mQuestionCount) + "题, 平均分");
        but_finish_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish_ok:
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
