/*
 * Third question screen: inNextActivity opens PretestActivity4 and btn_up returns to
 * PretestActivity2, each passing the task list under taskList plus mTestNumber and finishing this
 * screen. goNetwork holds a score-averaging save request; inNextActivity here does navigation
 * only.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity3 extends PretestActivityBaseSecond {

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
			LogUtils.e(TAG," 进入下一题");
			Intent mIntent=new Intent(PretestActivity3.this, PretestActivity4.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("taskList", (Serializable)mData);
			mIntent.putExtras(mBundle);
			mIntent.putExtra("mTestNumber", mTestNumber);
			startActivity(mIntent);
			finish();
	}
	/**
	 * Adds every parsed score as a double and truncates the mean to int, e.g. 60, 70 and 95 give
	 * 225 / 3 = 75. It then sends ACTION_SAVETOTALSCORE through mController with the task id of
	 * the item at mTestNumber, the average as a string and the item count; a null or non-numeric
	 * score makes Double.valueOf throw.
	 */
	private void goNetwork(List<myTasekQuestionsBean.DataBean> mData, int mTestNumber){
//		获得所有数据的平均分
		double pingjun=0;
		for (myTasekQuestionsBean.DataBean dataBean : mData) {
			String score = dataBean.getScore();
			double dou =Double.valueOf(score).doubleValue();
			pingjun=pingjun + dou;
		}

		int fenshu=(int) (pingjun/mData.size());
		LogUtils.e("平均分数-->"+fenshu);
		myTasekQuestionsBean.DataBean mTestBean=mData.get(mTestNumber);
		mController.sendAsyncMessage(IDiyMessage.ACTION_SAVETOTALSCORE,mTestBean.getTaskid(),String.valueOf(fenshu),mData.size());
		
		}
	@Override
	protected void btn_up(List mData, int mTestNumber) {
		Intent mIntent=new Intent(PretestActivity3.this,PretestActivity2.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();

	}
}
