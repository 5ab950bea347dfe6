/*
 * Binds catalog lessons of a live course to rows of R.layout.item_directory_live. Each row shows a
 * 1-based number, the bold title, a preview badge on the first row, the courseware name and a
 * schedule line built from the lesson's start and end times. Rows are reused through a ViewHoder
 * kept in the view tag, and getView rebinds every field on each call. To build the schedule, each
 * timestamp has every 'T' replaced by a space, is turned into milliseconds by
 * DateUtils.getStringToDate, and is formatted into a month-day part and hour:minute parts. The
 * status and week fields then choose one of four text shapes.
 */
package com.pellaren.zhengyin.modes.home.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.home.bean.GetcoursecatalogBean;
import com.pellaren.zhengyin.uitls.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DirectoryLiveAdapter extends BaseAdapterMy<GetcoursecatalogBean.DataBean> {

    /**
     * Starts true, so position 0 shows the preview badge until setIs_firstPlay(false) is called
     * and the list is refreshed.
     */
    private boolean is_firstPlay = true;
    private CourseInfoSerHome mCouseInfoSer;

    public void setIs_firstPlay(boolean is_firstPlay) {
        this.is_firstPlay = is_firstPlay;
    }

    public DirectoryLiveAdapter(Context c) {
        super(c);
    }

    /**
     * Stores the course info and returns the same reference, so the call can sit inside an
     * assignment.
     */
    public CourseInfoSerHome setInfoer(CourseInfoSerHome couse_info_ser) {
        mCouseInfoSer = couse_info_ser;
        return couse_info_ser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // Inflates and looks up the children only for a new row. Later binds of that row read the
        // cached holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_directory_live, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHoder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHoder.tv_is_look = (TextView) convertView.findViewById(R.id.tv_is_look);
            viewHoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
            viewHoder.iv_file = (ImageView) convertView.findViewById(R.id.iv_file);
            viewHoder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHoder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        // Reads the lesson from the list held by BaseAdapterMy, so the position must be within its
        // size.
        GetcoursecatalogBean.DataBean dataBean = mDatas.get(position);

        // The schedule line is built only when both start and end times are non-null. Otherwise
        // tv_time stays empty, so a recycled row drops the previous lesson's schedule.
        viewHoder.tv_time.setText("");
        if (dataBean.getStarttime() != null && dataBean.getEndtime() != null) {
            // replaceAll takes a regular expression, and "T" matches every capital T in the
            // string, not just the first one.
            String StartDate = dataBean.getStarttime().replaceAll("T", " ");
            String endtime = dataBean.getEndtime().replaceAll("T", " ");

            long startLong = DateUtils.getStringToDate(StartDate);
            long endtimeLong = DateUtils.getStringToDate(endtime);
            //当前日期
            long current = DateUtils.getStringToDate(DateUtils.getCurrentDate());

            Date startDate = new Date(startLong);
            Date endtDate = new Date(endtimeLong);

            SimpleDateFormat sf;
            SimpleDateFormat sf1;
            SimpleDateFormat sf2;

            // These formatters use the device's default locale and time zone. sf gives a two-digit
            // month and day followed by a trailing space, and sf1 and sf2 give 24-hour times, so a
            // lesson from 9:05 to 10:30 shows "09:05-10:30".
            sf = new SimpleDateFormat("MM月dd日 ");
            sf1 = new SimpleDateFormat("HH:mm");
            sf2 = new SimpleDateFormat("HH:mm");

            String date_str = sf.format(startDate);
            String startdate_str = sf1.format(startDate);
            String enddate_str = sf2.format(endtDate);

            // A null, empty or non-"2" status produces the same text; only "2" adds " [已结束]". A
            // non-empty week W goes between the date and the times. Because date_str already ends
            // in a space, the result reads date_str, a space, W, a space, then start-end, which
            // puts two spaces before W.
            if (!TextUtils.isEmpty(dataBean.getStatus())) {
                if ("2".equals(dataBean.getStatus())) {
                    if (!TextUtils.isEmpty(dataBean.getWeek())) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(date_str).append(" ").append(dataBean.getWeek()).append(" ").append(startdate_str).append("-").append(enddate_str).append(" [已结束]");

                        viewHoder.tv_time.setText(sb.toString());
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(date_str).append(" ").append(startdate_str).append("-").append(enddate_str).append(" [已结束]");

                        viewHoder.tv_time.setText(sb.toString());
                    }
                } else {
                    if (!TextUtils.isEmpty(dataBean.getWeek())) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(date_str).append(" ").append(dataBean.getWeek()).append(" ").append(startdate_str).append("-").append(enddate_str);

                        viewHoder.tv_time.setText(sb.toString());
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(date_str).append(" ").append(startdate_str).append("-").append(enddate_str);

                        viewHoder.tv_time.setText(sb.toString());
                    }
                }
            } else {
                if (!TextUtils.isEmpty(dataBean.getWeek())) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(date_str).append(" ").append(dataBean.getWeek()).append(" ").append(startdate_str).append("-").append(enddate_str);

                    viewHoder.tv_time.setText(sb.toString());
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(date_str).append(" ").append(startdate_str).append("-").append(enddate_str);

                    viewHoder.tv_time.setText(sb.toString());
                }
            }
        }
        // Only position 0 shows the badge, and only while is_firstPlay holds. Every other row sets
        // it to GONE, so a recycled first row loses it.
        if (is_firstPlay && position == 0) {
            viewHoder.tv_is_look.setVisibility(View.VISIBLE);
            viewHoder.iv_look.setVisibility(View.VISIBLE);
        } else {
            viewHoder.tv_is_look.setVisibility(View.GONE);
            viewHoder.iv_look.setVisibility(View.GONE);
        }

        viewHoder.tv_is_look.setText("试看");
        viewHoder.tv_course_title.setText(dataBean.getLessonname());
        TextPaint tp = viewHoder.tv_course_title.getPaint();
        tp.setFakeBoldText(true);
        // The number is position plus one, turned into text by concatenating with "".
        viewHoder.tv_number.setText((position + 1) + "");


        // An empty or null name hides the name, icon and size as INVISIBLE, which keeps the row
        // height steady across rows.
        if (!TextUtils.isEmpty(dataBean.getCoursewarename())) {
            viewHoder.tv_file_name.setVisibility(View.VISIBLE);
            viewHoder.iv_file.setVisibility(View.VISIBLE);
            viewHoder.tv_file_name.setText("[资料] " + dataBean.getCoursewarename());
        } else {
            viewHoder.tv_file_name.setVisibility(View.INVISIBLE);
            viewHoder.iv_file.setVisibility(View.INVISIBLE);
            viewHoder.tv_file_size.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * Same as the plain catalog holder, plus tv_time for the schedule line.
     */
    static class ViewHoder {
        TextView tv_number;
        TextView tv_course_title;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_is_look;
        TextView tv_time;
        ImageView iv_look;
        ImageView iv_file;
    }
}
