/*
 * Fetches province, city and district lists for AreaAddressPop from one endpoint that takes a
 * parent id, and reports each reply under the action that asked for it. handlerMessage unpacks the
 * token and the parent id and calls one fetch method. Each fetch posts the parent id and answers
 * through onModelChanged: a ProvincesCityAreaBean on success, or the text "999" on failure, which
 * the pop shows as a network error.
 */
package com.pellaren.zhengyin.myview.pop;

import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import android.content.Context;

import com.pellaren.zhengyin.base.BaseControllerMy;
import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.util.HashMap;

public class SettleAddressController extends BaseControllerMy {

    public SettleAddressController(Context c) {
        super(c);
    }

    @Override
    protected void handlerMessage(int action, Object... values) {
        switch (action) {
            case IDiyMessage.PROVINCE_ACTION:
                // Provinces use parent id 0, which AreaAddressPop sends as an int boxed to
                // Integer, so this cast matches. Cities and districts pass the parent bean's
                // String id. values[0] is the token in every case, and a value of another type
                // throws ClassCastException here.
                getProvinces((String) values[0],(Integer) values[1]);
                break;
            case IDiyMessage.CITY_ACTION:
                getCities((String) values[0], (String) values[1]);
                break;
            case IDiyMessage.AREA_ACTION:
                getAreas((String) values[0],(String) values[1]);
                break;
        }
    }

    /**
     * The parent id is a city id, and the reply lists that city's districts. A null result reports
     * nothing, so the pop keeps its current column.
     */
    private void getAreas(String Token,String parentID) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenation sends the id as text, and a null id becomes "null".
        map.put("parentID", ""+parentID);
        OkhttpUtil
                .getInstance()
                .doPostHeaderTojson(
                        mContext,
                        true,
                        "0",
                        Constants.URLS.GETAREADATA,
                        map,
                        new JsonResponseCallBack<ProvincesCityAreaBean>(ProvincesCityAreaBean.class) {
                            @Override
                            public void onSuccess(ProvincesCityAreaBean result) {
                                if (result != null) {
                                    onModelChanged(IDiyMessage.AREA_ACTION, result);

                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // The String payload marks failure; the pop checks only its type,
                                // not its content.
                                onModelChanged(IDiyMessage.AREA_ACTION, "999");
                            }
                        });

    }

    /**
     * Same request as getAreas with a province id as the parent. Replies go back as CITY_ACTION.
     */
    private void getCities(String Token,String parentID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentID", ""+parentID);
        OkhttpUtil
                .getInstance()
                .doPostHeaderTojson(
                        mContext,
                        true,
                        "0",
                        Constants.URLS.GETAREADATA,
                        map,
                        new JsonResponseCallBack<ProvincesCityAreaBean>(ProvincesCityAreaBean.class) {
                            @Override
                            public void onSuccess(ProvincesCityAreaBean result) {
                                if (result != null) {
                                    onModelChanged(IDiyMessage.CITY_ACTION, result);

                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                onModelChanged(IDiyMessage.CITY_ACTION, "999");
                            }
                        });

    }

    /**
     * Same request with parent id 0, which returns the top-level list. Replies go back as
     * PROVINCE_ACTION.
     */
    private void getProvinces(String Token, int parentID) {
        HashMap<String, String> map = new HashMap<String, String>();
        // For provinces this puts "0" in the map.
        map.put("parentID", ""+parentID);
        OkhttpUtil
                .getInstance()
                .doPostHeaderTojson(
                        mContext,
                        true,
                        "0",
                        Constants.URLS.GETAREADATA,
                        map,
                        new JsonResponseCallBack<ProvincesCityAreaBean>(ProvincesCityAreaBean.class) {
                            @Override
                            public void onSuccess(ProvincesCityAreaBean result) {
                                if (result != null) {
                                    onModelChanged(IDiyMessage.PROVINCE_ACTION, result);

                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                onModelChanged(IDiyMessage.PROVINCE_ACTION, "999");
                            }
                        });

    }



}
