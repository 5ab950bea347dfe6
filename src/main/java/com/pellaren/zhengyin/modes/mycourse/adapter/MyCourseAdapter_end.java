/*
 * Inflates the item_my_course row for each GetMyCourseBean.DataBean, reusing recycled rows through
 * a ViewHolder kept in the view's tag. Per row, getView sets only the study label to INVISIBLE.
 */
package com.pellaren.zhengyin.modes.mycourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;

public class MyCourseAdapter_end extends BaseAdapterMy<GetMyCourseBean.DataBean> {


    public MyCourseAdapter_end(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_course, null);
            holder = new ViewHolder();

            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_time = (TextView) convertView.findViewById
                    (R.id.tv_time);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            // tv_plan holds the view with id tv_study, the same label that MyCourseAdapter fills
            // with "学习进度".
            holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_study);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the label's space, so the rest of the row does not
        // shift.
        holder.tv_plan.setVisibility(View.INVISIBLE);//隐藏学习计画
        return convertView;
    }


    class ViewHolder {
        TextView tv_course_title;
        TextView tv_time;
        TextView tv_frequency;
        TextView but_now_playing;
        TextView tv_grade;
        TextView tv_author;
        TextView tv_plan;
        TextView tv_number;
    }

}
