/*
 * Lists finished homework handed in by the parent fragment and opens the detail screen for a
 * tapped item. A tap sends request 502 with the item through a FinishOrUnHomeWorkController, and
 * the reply comes back to handleUIMessage. A String reply gets a network toast; a bean goes to
 * getDetailHomeWorkResult. That method starts DetailHomeWorkActivity with the question list and
 * type false, or reports the error and may send the user to login. Views, controller and list are
 * set up in onViewCreated.
 */
package com.pellaren.zhengyin.modes.homework.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseFragmentMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.homework.activity.DetailHomeWorkActivity;
import com.pellaren.zhengyin.modes.homework.adapter.FishhomeWorkAdpter;
import com.pellaren.zhengyin.modes.homework.bean.HomeWorkBean;
import com.pellaren.zhengyin.modes.homework.controller.FinishOrUnHomeWorkController;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.io.Serializable;
import java.util.List;

public class FinishHomeWorkFragment extends BaseFragmentMy implements AdapterView.OnItemClickListener {
    private View mView;
    private ListView lv_homework;
    private TextView placehodler;//占位符
    private Context mContext;
    private List<HomeWorkBean.DataBean> mData;
    private FishhomeWorkAdpter mFishhomeWorkAdpter;


    public FinishHomeWorkFragment() {

    }

    /**
     * Takes the context for the controller and adapter and the list to show; the no-argument
     * constructor leaves both null, so such an instance shows only the placeholder.
     */
    public FinishHomeWorkFragment(Context activity, List<HomeWorkBean.DataBean> data) {

        this.mContext = activity;
        mData = data;


    }

    @Override
    protected void handleUIMessage(Message msg) {
        switch (msg.what) {
            case 502://获取完成的作业的详情
                if (msg.obj != null) {

                    // A String reply stands for a failed request, so only a network toast is
                    // shown.
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof myTasekQuestionsBean) {
                        getDetailHomeWorkResult((myTasekQuestionsBean) msg.obj);

                    }
                }
                break;

            default:
                break;
        }
    }

    private void getDetailHomeWorkResult(myTasekQuestionsBean obj) {

        if (obj != null) {
            // On success the question list goes to the detail screen with type false; the
            // unfinished list sends true for the same extra.
            if (obj.isSuccess()) {

                List<myTasekQuestionsBean.DataBean> mData = obj.getData();
                if (mData != null) {
                    Intent intent = new Intent(getActivity(), DetailHomeWorkActivity.class);
                    intent.putExtra("data", (Serializable) mData);
                    intent.putExtra("type", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                    Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                // ERROR_CODE clears first_login and moves to LoginActivity so the user signs in
                // again, after any server message has been toasted.
                if (obj.getErrorCode() == Constants.ERROR_CODE) {
                    SPUtils.deleData(getActivity(), "first_login");
                    ActivityUtil.start(getActivity(), LoginActivity.class, true);
                }
            }
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_finishorun_homework, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller comes first and the views before initData, since initData fills
        // lv_homework and placehodler and the click path uses mController.
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {
        mController = new FinishOrUnHomeWorkController(mContext);
        mController.setIModelChangeListener(this);
    }

    private void initEvent() {

    }

    private void initData() {
        // With no list, only the placeholder is shown and no adapter or click listener is set, so
        // onItemClick never runs against a null list.
        if (mData == null) {
            placehodler.setVisibility(View.VISIBLE);
        } else {
            mFishhomeWorkAdpter = new FishhomeWorkAdpter(mContext, mData);
            lv_homework.setAdapter(mFishhomeWorkAdpter);
            lv_homework.setOnItemClickListener(this);

        }
    }

    private void initUI() {
        lv_homework = (ListView) mView.findViewById(R.id.lv_homework);
        placehodler = (TextView) mView.findViewById(R.id.tv_placeholder);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //做详情

        mController.sendAsyncMessage(502, mData.get(position));
    }
}
