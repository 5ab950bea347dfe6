/*
 * Callback for a three-level area pick: the chosen area code plus its province, city and district
 * entries.
 */
package com.pellaren.zhengyin.modes.home.listener;

import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;

public interface IAreaSeleteListener {

	/**
	 * 拿到关心的三级结点.
	 */
	public void onAreaSelected(String areaCode, ProvincesCityAreaBean.DataBean provinceData,
							   ProvincesCityAreaBean.DataBean cityData, ProvincesCityAreaBean.DataBean districtData);
}
