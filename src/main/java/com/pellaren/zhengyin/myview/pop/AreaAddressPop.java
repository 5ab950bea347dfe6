/*
 * Shows a full-screen popup with three lists that step from province to city to district, fetching
 * each level through SettleAddressController and reporting the chosen beans and an id to an
 * IAreaSeleteListener. The constructor builds the controller and the view and asks for provinces
 * at once. Replies come back through onModelChanged, are posted to mHandler, and reach isNull,
 * which stores the list and rebuilds that level's column. Tapping a province requests its cities,
 * tapping a city requests its districts, and tapping a district reports the selection and
 * dismisses. A missing token or a server error code is passed to the IcloseActivity listener, if
 * one is set.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.listener.IModelChangeListener;
import com.pellaren.zhengyin.modes.home.bean.ProvincesCityAreaBean;
import com.pellaren.zhengyin.modes.home.listener.IAreaSeleteListener;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaAddressPop implements IPopProtocal, View.OnClickListener, IModelChangeListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mProvinceLv;
    private ListView mCityLv;
    private ListView mAreaLv;
    private IAreaSeleteListener mListener;
    private SettleAddressController mController;
    private List<ProvincesCityAreaBean.DataBean> mProvinces;
    /**
     * Current choices, set by row taps and passed to the listener: a province tap clears the city
     * and district, and a city tap with a non-empty id clears the district.
     */
    public ProvincesCityAreaBean.DataBean mProvinceBean;
    public ProvincesCityAreaBean.DataBean mCityBean;
    public ProvincesCityAreaBean.DataBean mAreaBean;
    /**
     * Beans behind the rows now shown in each column, in row order, so a tapped position indexes
     * them directly.
     */
    private List<ProvincesCityAreaBean.DataBean> mAreas;
    private List<ProvincesCityAreaBean.DataBean> mCities;
    private IcloseActivity mIcloseActivity;
    /**
     * Id reported to the listener. It holds the tapped city's id until a district is tapped, then
     * that district's id; tapping a province clears it.
     */
    private String areaId;
    /**
     * Kept so the click handlers can forward the tapped position. Each is null until its column is
     * first built, which is also when its rows first appear.
     */
    private PopAdater1 popAdater1;
    private PopAdater2 popAdater2;
    private PopAdater3 popAdater3;


    /**
     * mHandler is a field initializer, so it exists before this body runs. initController must
     * come before initUI because initUI sends the province request through mController. No
     * listener can be set yet, so a missing token here only skips that request.
     */
    public AreaAddressPop(Context c) {
        mContext = c;
        initController(c);
        initUI(c);

    }

    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs the
     * pop and handles every reply there. msg.obj is the first value from onModelChanged: any
     * String means the request failed, whatever its text, and a ProvincesCityAreaBean is a server
     * reply; null is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDiyMessage.PROVINCE_ACTION:
                    if (msg.obj != null) {
                        if (msg.obj instanceof String) {
                            Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof ProvincesCityAreaBean) {
                            provincesResult((ProvincesCityAreaBean) msg.obj);
                        }
                    }
                    break;
                case IDiyMessage.CITY_ACTION:
                    if (msg.obj != null) {
                        if (msg.obj instanceof String) {
                            Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof ProvincesCityAreaBean) {
                            handleCities((ProvincesCityAreaBean) msg.obj);
                        }
                    }
                    break;
                case IDiyMessage.AREA_ACTION:
                    if (msg.obj != null) {
                        if (msg.obj instanceof String) {
                            Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof ProvincesCityAreaBean) {
                            handleAreas((ProvincesCityAreaBean) msg.obj);
                        }
                    }
                    break;
            }
        }

        // Level 3 handler: a success hands the data to isNull. A failure shows the server's
        // message if there is one and, when the code equals Constants.ERROR_CODE, asks the close
        // listener to end the activity.
        private void handleAreas(ProvincesCityAreaBean obj) {
            if (obj != null)
                if (obj.isSuccess()) {
                    List<ProvincesCityAreaBean.DataBean> AreasDate = obj.getData();
                    isNull(AreasDate, 3);
                } else {
                    if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                        Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (obj.getErrorCode() == Constants.ERROR_CODE) {
                        if (mIcloseActivity != null)
                            mIcloseActivity.closeActivity();
                    }
                }
        }

        // Level 2 counterpart of handleAreas.
        private void handleCities(ProvincesCityAreaBean obj) {
            if (obj != null)
                if (obj.isSuccess()) {
                    List<ProvincesCityAreaBean.DataBean> cityDate = obj.getData();
                    isNull(cityDate, 2);
                } else {
                    if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                        Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (obj.getErrorCode() == Constants.ERROR_CODE) {
                        if (mIcloseActivity != null)
                            mIcloseActivity.closeActivity();
                    }
                }
        }

        // Level 1 counterpart of handleAreas.
        private void provincesResult(ProvincesCityAreaBean obj) {
            if (obj != null)
                if (obj.isSuccess()) {
                    List<ProvincesCityAreaBean.DataBean> provinceDate = obj.getData();
                    isNull(provinceDate, 1);
                } else {
                    if (!TextUtils.isEmpty(obj.getErrorMsg())) {
                        Toast.makeText(UIUtils.getContext(), obj.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (obj.getErrorCode() == Constants.ERROR_CODE) {
                        if (mIcloseActivity != null)
                            mIcloseActivity.closeActivity();
                    }
                }


        }

    };

    /**
     * Stores a fetched list and rebuilds one column: 1 is provinces, 2 cities, 3 districts; other
     * values do nothing. An empty list still rebuilds the column, with no rows. A null list ends
     * the selection with what is chosen so far. For example, after a city tap whose district reply
     * has null data, the listener gets the city's id as areaId with mAreaBean null, and the pop
     * closes.
     */
    public void isNull(List<ProvincesCityAreaBean.DataBean> list, int i) {

        if (list != null) {
            switch (i) {
                case 1:
                    mProvinces = list;
                    initEachLv1(mProvinceLv, list);
                    break;
                case 2:
                    mCities = list;
                    initEachLv2(mCityLv, list);
                    break;
                case 3:
                    mAreas = list;
                    initEachLv3(mAreaLv, list);
                    break;
            }
        } else {
            Toast.makeText(UIUtils.getContext(), "没有数据", Toast.LENGTH_SHORT).show();
            LogUtils.e("dev -->", "没有数据");
            if (mListener != null)
                mListener.onAreaSelected(areaId, mProvinceBean, mCityBean, mAreaBean);
            onDismiss();

        }
    }

    public void setAreaListener(IAreaSeleteListener listener) {
        this.mListener = listener;
    }

    public void setCloseListener(IcloseActivity icloseActivity) {
        this.mIcloseActivity = icloseActivity;
    }

    /**
     * Builds a plain PopAdater from the beans' code names without keeping a reference to it.
     */
    private void initEachLv(ListView lv, List<ProvincesCityAreaBean.DataBean> datas) {

        List<String> content = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            content.add(datas.get(i).getCodeName());
        }
        PopAdater popAdater = new PopAdater(mContext);
        popAdater.setDatas(content);
        popAdater.setIs(content);
        lv.setAdapter(popAdater);

    }

    /**
     * Row i shows datas.get(i).getCodeName(), so a tapped position matches the bean at the same
     * index. The adapter is kept in popAdater1 for the province click handler.
     */
    private void initEachLv1(ListView lv, List<ProvincesCityAreaBean.DataBean> datas) {
        List<String> content = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            content.add(datas.get(i).getCodeName());
        }
         popAdater1 = new PopAdater1(mContext);
        popAdater1.setDatas(content);
        popAdater1.setIs(content);
        lv.setAdapter(popAdater1);
    }

    /**
     * City counterpart of initEachLv1, kept in popAdater2.
     */
    private void initEachLv2(ListView lv, List<ProvincesCityAreaBean.DataBean> datas) {

        List<String> content = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            content.add(datas.get(i).getCodeName());
        }
         popAdater2 = new PopAdater2(mContext);
        popAdater2.setDatas(content);
        popAdater2.setIs(content);
        lv.setAdapter(popAdater2);

    }

    /**
     * Also called with an empty list on a province tap to blank the district column. mAreas keeps
     * its old beans, but with no rows they cannot be tapped.
     */
    private void initEachLv3(ListView lv, List<ProvincesCityAreaBean.DataBean> datas) {

        List<String> content = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            content.add(datas.get(i).getCodeName());
        }
         popAdater3 = new PopAdater3(mContext);
        popAdater3.setDatas(content);
        popAdater3.setIs(content);
        lv.setAdapter(popAdater3);

    }

    /**
     * Registers this pop as the controller's model listener, which is how fetched lists come back
     * through onModelChanged.
     */
    private void initController(Context c) {
        mController = new SettleAddressController(c);
        mController.setIModelChangeListener(this);
    }

    @Override
    public void initUI(Context c) {
        View contentView = LayoutInflater.from(c).inflate(R.layout.address_pop_view, null);
        // Tapping this part of the layout dismisses the pop through onClick.
        View empty_v = contentView.findViewById(R.id.left_v);
        empty_v.setOnClickListener(this);
        TextView submit_tv = (TextView) contentView.findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        // Hidden, because a selection finishes when a district is tapped.
        submit_tv.setVisibility(View.GONE);

        mProvinceLv = (ListView) contentView.findViewById(R.id.province_lv);
        mProvinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isNull fills mProvinces and popAdater1 together before any province row exists,
                // so both are set by the time a row can be tapped.
                popAdater1.onItemClick(position);
                mProvinceBean = mProvinces.get(position);

                // The token is read again on each tap. If it is empty, the close listener is asked
                // to end the activity and nothing is requested or cleared.
                String Token = SPUtils.getToken(UIUtils.getContext());
                if (TextUtils.isEmpty(Token)) {
                    if (mIcloseActivity != null)
                        mIcloseActivity.closeActivity();
                } else {
                    // A new province asks for its cities, empties the district list and forgets
                    // any earlier city and district, and their id. The city list keeps its old
                    // rows until the reply arrives.
                    mController.sendAsyncMessage(IDiyMessage.CITY_ACTION, Token, mProvinceBean.getID());
                    initEachLv3(mAreaLv, new ArrayList<ProvincesCityAreaBean.DataBean>());
                    mCityBean = null;
                    mAreaBean = null;
                    areaId = null;
                }
            }
        });
        mCityLv = (ListView) contentView.findViewById(R.id.city_lv);
        mCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popAdater2.onItemClick(position);

                // mCities matches the rows now shown. While a reply for a newly tapped province is
                // pending, these are still the previous province's cities.
                mCityBean = mCities.get(position);

                String Token = SPUtils.getToken(UIUtils.getContext());
                if (TextUtils.isEmpty(Token)) {
                    if (mIcloseActivity != null)
                        mIcloseActivity.closeActivity();
                } else {
                    // An empty city id sends nothing and leaves areaId and the district column as
                    // they were.
                    if (!TextUtils.isEmpty(mCityBean.getID())) {
                        // areaId takes the city id now, so a null district reply makes isNull
                        // report the city as the selection.
                        areaId = mCityBean.getID();
                        LogUtils.e("dev  cityId-->" + areaId);
                        mController.sendAsyncMessage(IDiyMessage.AREA_ACTION, Token, mCityBean.getID());
                        mAreaBean = null;
                    }
                }
            }
        });
        mAreaLv = (ListView) contentView.findViewById(R.id.area_lv);
        mAreaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popAdater3.onItemClick(position);

                // Replaces the city id in areaId with the district's id before reporting.
                mAreaBean = mAreas.get(position);
                areaId = mAreaBean.getID();
                LogUtils.e("dev  areaId-->" + areaId);

                // Checks run in order province, city, district. The first one missing shows a tip
                // and keeps the pop open.
                if (mProvinceBean == null)
                    ActivityUtil.showTip(mContext, "请选择省!");
                else if (mCityBean == null)
                    ActivityUtil.showTip(mContext, "请选择市!");
                else if (mAreaBean == null)
                    ActivityUtil.showTip(mContext, "请选择区!");
                else {
                    if (mListener != null) {
                        mListener.onAreaSelected(areaId, mProvinceBean, mCityBean, mAreaBean);
                    }
                    onDismiss();
                }

            }
        });
        // Same token rule as the row taps, applied to the first request.
        String Token = SPUtils.getToken(mContext);
        if (TextUtils.isEmpty(Token)) {
            if (mIcloseActivity != null)
                mIcloseActivity.closeActivity();
        } else {
            mController.sendAsyncMessage(IDiyMessage.PROVINCE_ACTION, Token, 0);
        }
        // Fills the screen, takes focus and accepts outside touches, with a non-null background
        // set.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();

    }

    @Override
    public void onShow(View parent) {
        if (mPopupWindow != null) {
            // Centered over the window that holds parent, with no offset. Does nothing if initUI
            // has not built the window.
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        }
    }

    @Override
    public void onDismiss() {
        // Acts only on a showing window, so calling it before onShow, or twice, has no effect.
        // isNull and the district handler both end with it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_v:
                onDismiss();
                break;
        }
    }

    @Override
    public void onModelChanged(int action, Object... values) {
        // Called from the controller's network callbacks. Only values[0] is forwarded, posted to
        // mHandler with the action as msg.what so the reply is handled on the handler's looper.
        // Callers must pass at least one value.
        mHandler.obtainMessage(action, values[0]).sendToTarget();
    }
}
