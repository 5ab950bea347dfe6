/*
 * Performs the four server requests of the Alipay checkout driven by PayHappyWordActivity.
 * handlerMessage maps each action code to a request, unpacking the varargs by position, and each
 * request posts a form map and reports the reply through onModelChanged under the same code. A
 * parsed bean is reported on success and a String on failure, which the activity treats as a
 * network error. The invoice and confirmation requests first need a stored user ID and otherwise
 * send the user to the login screen.
 */
package com.alipay.sdk.pay.demo;

import com.pellaren.zhengyin.config.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.zhibubaobean.GetPayListBean;
import com.alipay.sdk.pay.demo.zhibubaobean.PayOkBean;
import com.alipay.sdk.pay.demo.zhibubaobean.ZhiFuBaoBean;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.bean.ResultBean;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class PayHappyWordConroller extends BaseControllerMy {

	public PayHappyWordConroller(Context c) {
		super(c);
	}

	@Override
	protected void handlerMessage(int action, Object... values) {
		switch (action){
			case 137:
				getTorderIdNetword();
				break;
			case 138:
				// Casts follow the argument order of the activity's 138 call; the Integer and
				// Boolean values are unboxed into int and boolean parameters, so a null there
				// throws before any request is sent.
				goPayNetword((Integer) values[0],(String) values[1],(Integer) values[2],(String) values[3],(String) values[4],(Boolean) values[5],(Boolean) values[6]);
				break;
			case 139:
				paySuccessNetword((String) values[0]);
				break;
			case 155:
				addInvoiceNetword((String) values[0],(Integer) values[1],(String) values[2],(String) values[3]);
				break;
		}
	}

	//添加发票
	private void addInvoiceNetword(String orderid, int invoicetype, String invoicehead, String taxpayer) {
		String userid = SPUtils.getUserId(mContext);
		// With no stored user ID, the "first_login" entry is removed, the login screen opens and
		// the calling activity is finished; nothing is reported under 155 in this case.
		if (TextUtils.isEmpty(userid)){
			LogUtils.e("xiao  addInvoiceNetword-->", "userid不存在");
			//从来都没有登陆过
			SPUtils.deleData(mContext, "first_login");
			Intent intent = new Intent(mContext, LoginActivity.class);//启动登陆页面
			mContext.startActivity(intent);
			if (mContext instanceof Activity){
				LogUtils.e("xiao -->", "addInvoiceNetword--->关闭我自己");
				((Activity) mContext).finish();
			}
		}else {
			HashMap<String, String> map = new HashMap<>();
			map.put("orderid",orderid);
			map.put("userid",userid);
			map.put("invoicetype",String.valueOf(invoicetype));
			map.put("invoicehead",invoicehead);
			map.put("taxpayer",taxpayer);
			// waybill is always sent empty from here.
			map.put("waybill","");
			map.put("appid","4");

			OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",Constants.URLS.ADDINVOICE, map, new JsonResponseCallBack<ResultBean>(ResultBean.class) {
				@Override
				public void onSuccess(ResultBean result) {
					if (result != null){
						onModelChanged(155,result);
					}
				}
				@Override
				public void onFailure(String msg) {
					// Failure reports the fixed String "999" rather than the message; the activity
					// only checks that the payload is a String.
					onModelChanged(155,"999");
				}
			});
		}
	}

	//支付成功通知
	private void paySuccessNetword(String orderID) {
		String userid = SPUtils.getUserId(mContext);
		// Same login redirect as addInvoiceNetword, so the payment screen closes without any 139
		// result.
		if (TextUtils.isEmpty(userid)){
			LogUtils.e("xiao  paySuccessNetword-->", "userid不存在");
			SPUtils.deleData(mContext, "first_login");
			//从来都没有登陆过
			Intent intent = new Intent(mContext, LoginActivity.class);//启动登陆页面
			mContext.startActivity(intent);
			if (mContext instanceof Activity){
				LogUtils.e("xiao -->", "paySuccessNetword--->关闭我自己");
				((Activity) mContext).finish();
			}
		}else {
			HashMap<String, String> map = new HashMap<>();
			map.put("orderID",orderID);
			map.put("userid",userid);
			map.put("isZhiFuBao","true");

			OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",Constants.URLS.PAYSUCCESS, map, new JsonResponseCallBack<PayOkBean>(PayOkBean.class) {
				@Override
				public void onSuccess(PayOkBean result) {
					if (result != null){
						onModelChanged(139,result);
					}
				}
				@Override
				public void onFailure(String msg) {
					// Here the failure message itself is reported; it still reaches the activity
					// as a String and is shown as a network error.
					onModelChanged(139,msg);
				}
			});
		}
	}

	private void goPayNetword(int paywayid,String paywayname,int goodsid,String userid,String money,boolean isapp,boolean inspeak) {
		LogUtils.e("xiao -->", "支付宝后台需要的");
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", "4");
		// Numbers and flags become strings by concatenation, e.g. isapp true is sent as "true" and
		// inspeak false as "false".
		map.put("payWayID",""+paywayid);
		map.put("payWay",paywayname);
		map.put("courseID",""+goodsid);
		map.put("userid",userid);
		map.put("amount",money);
		map.put("isZhiFuBao",""+isapp);
		map.put("hasProduct",""+inspeak);
		OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",Constants.URLS.GETORDERID, map, new JsonResponseCallBack<ZhiFuBaoBean>(ZhiFuBaoBean.class) {
			@Override
			public void onSuccess(ZhiFuBaoBean result) {
				// A null parsed result is not reported, so the activity then gets no 138 reply at
				// all.
				if (result != null){
					onModelChanged(138,result);
					LogUtils.e("xiao -->", "haha 支付数据获取");
				}
			}
			@Override
			public void onFailure(String msg) {
				onModelChanged(138,"999");
				LogUtils.e("xiao -->", "haha 支付数据获取");
			}
		});
	}

	public void getTorderIdNetword(){
		HashMap<String, String> map = new HashMap<>();
		// The pay-way list request carries only the app ID; the activity picks the Alipay entry
		// from the reply.
		map.put("appid", "4");
		OkhttpUtil.getInstance().doPostHeaderTojson(mContext, true, "0",Constants.URLS.GETPAYLIST, map, new JsonResponseCallBack<GetPayListBean>(GetPayListBean.class) {
			@Override
			public void onSuccess(GetPayListBean result) {
				if (result != null){
					onModelChanged(137,result);
					LogUtils.e("xiao  ->", "成功获取支付方式");
				}
			}
			@Override
			public void onFailure(String msg) {
				onModelChanged(137,"999");
			}
		});
	}


}
