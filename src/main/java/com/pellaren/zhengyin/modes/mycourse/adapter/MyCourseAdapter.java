/*
 * Binds each purchased course to an item_my_course row with a progress ring, title, grade class
 * line, lesson count and teacher name. Progress comes from the watch list given through setmWatch:
 * getMaxSort finds the highest lessonsort watched for the row's course, and getView divides it by
 * the course's lesson count. Whether the grade class row shows depends on both the course's class2
 * and the character value stored in SPUtils.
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
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;
import com.pellaren.zhengyin.myview.view.RoundProgressBarWidthNumber;
import com.pellaren.zhengyin.uitls.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyCourseAdapter extends BaseAdapterMy<GetMyCourseBean.DataBean.PurchaseBean> {



    public MyCourseAdapter(Context c) {
        super(c);
    }
    /**
     * Watch records for all courses; while this is null, every row shows zero progress.
     */
    private List<GetMyCourseBean.DataBean.WatchBean> mWatch;
    public void setmWatch(List<GetMyCourseBean.DataBean.WatchBean> mWatch) {
        this.mWatch = mWatch;
    }

    /**
     * Returns the largest lessonsort among watch records whose courseid, compared as text, matches
     * the given id, or 0 when none match or no list is set. For example, records for course 7 with
     * lessonsort 2 and 5 give 5.
     */
    private int getMaxSort(int mCourseid) {

        int maxLessonsort = 0;
        String courseIdStr = "" + mCourseid;
        if (mWatch != null) {
            ArrayList<Integer> list = new ArrayList<Integer>();

            if (maxLessonsort == 0) {
                for (GetMyCourseBean.DataBean.WatchBean bean : mWatch) {
                    if (!TextUtils.isEmpty(courseIdStr) && courseIdStr.equals("" + bean
                            .getCourseid())) {
                        list.add(bean.getLessonsort());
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
            convertView = View.inflate(mContext, R.layout.item_my_course, null);
            holder = new ViewHolder();

            holder.go_jindu = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.go_jindu);
            holder.tv_study = (TextView) convertView.findViewById(R.id.tv_study);
            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
            holder.tv_zhanwei = (TextView) convertView.findViewById(R.id.tv_zhanwei);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mDatas is the item list held by BaseAdapterMy, and position indexes into it.
        GetMyCourseBean.DataBean.PurchaseBean purchaseBean = mDatas.get(position);

        // The float cast makes this a real division, and the int cast below truncates: 5 lessons
        // watched of 10 gives the ring 50, and 1 of 3 gives 33.
        float jindu = (float) getMaxSort(purchaseBean.getCourseid()) / purchaseBean
                .getLessoncount();
        holder.go_jindu.setProgress((int) (jindu * 100));
        holder.tv_study.setText("学习进度");
        holder.tv_course_title.setText(purchaseBean.getCoursename());
        holder.tv_course_title.getPaint().setFakeBoldText(true);//显示粗体

        String class2 = purchaseBean.getClass2();

        // The character value decides the time row. "1" hides it even when class2 is set. "2"
        // shows the grade class. Both character and class2 must parse as ints, or parseInt throws.
        // The row starts shown, as a recycled row may have been hidden.
        holder.rl_time.setVisibility(View.VISIBLE);
        holder.tv_zhanwei.setVisibility(View.GONE);
        String character = SPUtils.getCharacter(mContext);
        // An empty class2 always hides the time row and shows the placeholder, whatever character
        // holds. With no character stored, class2 is shown through gradeClass.
        if(!TextUtils.isEmpty(class2)){
            if(!TextUtils.isEmpty(character)) {

                if (Integer.parseInt(character) == 1) {
                    holder.rl_time.setVisibility(View.GONE);
                    holder.tv_zhanwei.setVisibility(View.VISIBLE);

                } else if (Integer.parseInt(character) == 2) {
                    if (!TextUtils.isEmpty(class2)) {
                        holder.tv_time.setText(SPUtils.gradeClass(Integer.parseInt(class2)));

                    } else {//没有值
                        holder.rl_time.setVisibility(View.GONE);
                        holder.tv_zhanwei.setVisibility(View.VISIBLE);
                    }
                }

            }else {

                if (!TextUtils.isEmpty(class2)) {
                    holder.tv_time.setText(SPUtils.gradeClass(Integer.parseInt(class2)));

                } else {//没有值
                    holder.rl_time.setVisibility(View.GONE);
                    holder.tv_zhanwei.setVisibility(View.VISIBLE);
                }
            }
        }else {//没有值
            holder.rl_time.setVisibility(View.GONE);
            holder.tv_zhanwei.setVisibility(View.VISIBLE);
        }

        // For example, a lesson count of 12 shows "12课时".
        holder.tv_frequency.setText(purchaseBean.getLessoncount() + "课时");
        holder.tv_author.setText(purchaseBean.getTeachername());


        return convertView;
    }


    /**
     * Holds the views found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        RoundProgressBarWidthNumber go_jindu;
        TextView tv_study;
        TextView tv_course_title;
        TextView tv_time;
        TextView tv_frequency;
        TextView tv_author;
        RelativeLayout rl_time;
        TextView tv_zhanwei;
    }


}
