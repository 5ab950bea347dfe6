/*
 * Binds each purchased live course to an item_my_course_live row showing title, time span, live
 * status label and lesson count. Rows are recycled through a ViewHolder stored as the view's tag.
 * A watch list can be set through setmWatch, and getMaxSort reads the highest watched lessonsort
 * per course from it.
 */
package com.pellaren.zhengyin.modes.mycourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyCourseLiveAdapter extends BaseAdapterMy<GetMyCourseLiveBean.DataBean.PurchaseBean> {



    public MyCourseLiveAdapter(Context c) {
        super(c);
    }
    /**
     * Watch records whose lessonsort arrives as text.
     */
    private List<GetMyCourseLiveBean.DataBean.WatchBean> mWatch;
    public void setmWatch(List<GetMyCourseLiveBean.DataBean.WatchBean> mWatch) {
        this.mWatch = mWatch;
    }

    /**
     * Same lookup as in MyCourseAdapter, except lessonsort is parsed with Integer.parseInt, which
     * throws NumberFormatException on a non-numeric or null value. For records (course 4, "3") and
     * (course 4, "8") it returns 8; with no match it returns 0.
     */
    private int getMaxSort(int mCourseid) {

        int maxLessonsort = 0;
        String courseIdStr = "" + mCourseid;
        if (mWatch != null) {
            ArrayList<Integer> list = new ArrayList<Integer>();

            if (maxLessonsort == 0) {
                for (GetMyCourseLiveBean.DataBean.WatchBean bean : mWatch) {
                    if (!TextUtils.isEmpty(courseIdStr) && courseIdStr.equals("" + bean
                            .getCourseid())) {
                        list.add(Integer.parseInt(bean.getLessonsort()));
                        maxLessonsort = Collections.max(list);
                    }
                }
            }
        }
        return maxLessonsort;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_course_live, null);
            holder = new ViewHolder();

            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.tv_live = (TextView) convertView.findViewById(R.id.tv_live);
            holder.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
            holder.tv_zhanwei = (TextView) convertView.findViewById(R.id.tv_zhanwei);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mDatas is the item list held by BaseAdapterMy, and position indexes into it.
        GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean = mDatas.get(position);

        holder.tv_course_title.setText(purchaseBean.getCoursename());
        holder.tv_course_title.getPaint().setFakeBoldText(true);//显示粗体
        // timequantum is shown exactly as received, with no formatting.
        holder.tv_time.setText(purchaseBean.getTimequantum());
        // Status "1" shows the label as "正在直播", "2" as "已结束". "3", any other value and empty
        // hide it with INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(purchaseBean.getStatus())) {
            if ("1".equals(purchaseBean.getStatus())) {
                //正在直播
                holder.tv_live.setVisibility(View.VISIBLE);
                holder.tv_live.setText("正在直播");

            } else if ("2".equals(purchaseBean.getStatus())) {
                holder.tv_live.setVisibility(View.VISIBLE);
                holder.tv_live.setText("已结束");

            } else if ("3".equals(purchaseBean.getStatus())) {

                holder.tv_live.setVisibility(View.INVISIBLE);
            } else {

                holder.tv_live.setVisibility(View.INVISIBLE);


            }
        } else {

            holder.tv_live.setVisibility(View.INVISIBLE);
        }

        // The lesson count is joined to "课时", so 8 shows "8课时".
        holder.tv_frequency.setText(purchaseBean.getLessoncount() + "课时");


        return convertView;
    }


    /**
     * rl_time and tv_zhanwei are looked up, but getView leaves their visibility as the layout sets
     * it.
     */
    class ViewHolder {
        TextView tv_course_title;
        TextView tv_time;
        TextView tv_frequency;
        TextView tv_live;
        RelativeLayout rl_time;
        TextView tv_zhanwei;
    }


}
