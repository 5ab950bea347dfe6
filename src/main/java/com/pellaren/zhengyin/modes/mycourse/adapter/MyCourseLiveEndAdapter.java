/*
 * Binds each purchased live course to an item_my_course_live_end row with title, time span and
 * lesson count, without a status label. Recycled rows reuse the ViewHolder kept in the view's tag.
 * A watch list set through setmWatch feeds getMaxSort, which finds the highest watched lessonsort
 * for a course.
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

public class MyCourseLiveEndAdapter extends BaseAdapterMy<GetMyCourseLiveBean.DataBean
        .PurchaseBean> {


    public MyCourseLiveEndAdapter(Context c) {
        super(c);
    }

    /**
     * Watch records whose lessonsort is text, parsed only when getMaxSort runs.
     */
    private List<GetMyCourseLiveBean.DataBean.WatchBean> mWatch;

    public void setmWatch(List<GetMyCourseLiveBean.DataBean.WatchBean> mWatch) {
        this.mWatch = mWatch;
    }

    /**
     * Scans every record, collects the parsed lessonsort of those whose courseid matches as text,
     * and returns the largest, or 0 for no match or no list. A non-numeric lessonsort throws
     * NumberFormatException.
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
        // A new row is inflated only when there is no view to recycle; its views are found once
        // and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_course_live_end, null);
            holder = new ViewHolder();

            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
            holder.tv_zhanwei = (TextView) convertView.findViewById(R.id.tv_zhanwei);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetMyCourseLiveBean.DataBean.PurchaseBean purchaseBean = mDatas.get(position);

        holder.tv_course_title.setText(purchaseBean.getCoursename());
        holder.tv_course_title.getPaint().setFakeBoldText(true);//显示粗体
        holder.tv_time.setText(purchaseBean.getTimequantum());
        // For a lesson count of 6 this shows "6课时".
        holder.tv_frequency.setText(purchaseBean.getLessoncount() + "课时");


        return convertView;
    }


    class ViewHolder {
        TextView tv_course_title;
        TextView tv_time;
        TextView tv_frequency;
        RelativeLayout rl_time;
        TextView tv_zhanwei;
    }


}
