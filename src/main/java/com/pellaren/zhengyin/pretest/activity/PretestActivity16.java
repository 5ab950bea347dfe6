/*
 * Last question screen in the chain: going forward opens no screen itself but averages all scores
 * and asks the controller to save the total asynchronously, while btn_up returns to
 * PretestActivity15 with the task list and mTestNumber.
 */
package com.pellaren.zhengyin.pretest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.pretest.bean.myTasekQuestionsBean;
import com.pellaren.zhengyin.uitls.LogUtils;

import java.io.Serializable;
import java.util.List;

public class PretestActivity16 extends PretestActivityBaseSecond {

	@Override
	protected void inNextActivity(List mData, int mTestNumber) {
		goNetwork(mData,mTestNumber);
	}
	/**
	 * Sums each score parsed as a double and divides by the list size, truncating toward zero: 80,
	 * 90 and 75 give 245 / 3 = 81.67, sent as "81" with the item count. A null or non-numeric
	 * score makes Double.valueOf throw, and mTestNumber must index the list because that item's
	 * task id goes with the message.
	 */
	private void goNetwork(List<myTasekQuestionsBean.DataBean> mData, int mTestNumber){
		//获得所有数据的平均分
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
		Intent mIntent = new Intent(PretestActivity16.this,PretestActivity15.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("taskList", (Serializable)mData);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("mTestNumber", mTestNumber);
		startActivity(mIntent);
		finish();
	}
	
	
}
