/*
 * Turns a list of lesson records into list rows, each showing a sort number, a bold lesson name, a
 * start-to-end time label, an optional teacher line and an enter-class button. getView inflates a
 * row only when there is none to recycle, and keeps that row's views in a ViewHoder stored as the
 * view tag. For rows with start, end and now strings, the three are parsed to milliseconds and
 * compared. The comparison decides whether the button and the opening hint appear, and which code
 * goes in the number field. inLive then binds a click handler that passes that code and the row
 * position to the listener given through setInLiveListener.
 */
package com.pellaren.zhengyin.modes.mycourse.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.listener.IInLiveListener;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Items come from the base class's mDatas and are read by position in getView.
 */
public class UnderwayCourseingAdapter extends BaseAdapterMy<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> {
    private IInLiveListener mIInLiveListener;
    private CourseInfoSerHome mCouseInfoSer;
    /**
     * Set while a row is bound and handed to that row's click listener: 1 means the class can be
     * entered now, 2 means it opens later. A finished lesson matches no time branch; its button
     * stays hidden.
     */
    private int number = 1;


    public UnderwayCourseingAdapter(Context c) {
        super(c);
    }

    /**
     * The click handler reads this field when tapped, not when bound, so a listener set after rows
     * are drawn still gets their clicks; until one is set, taps do nothing.
     */
    public void setInLiveListener(IInLiveListener inLiveListener) {
        mIInLiveListener = inLiveListener;
    }

    /**
     * Stores the given course info and returns the same reference.
     */
    public CourseInfoSerHome setInfoer(CourseInfoSerHome courseInfoSer) {
        mCouseInfoSer = courseInfoSer;
        return courseInfoSer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_underway_course_ing, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_number1 = convertView.findViewById(R.id.tv_number1);
            viewHoder.tv_describe_info1 = convertView.findViewById(R.id.tv_describe_info1);
            viewHoder.tv_describe_date1 = convertView.findViewById(R.id.tv_describe_date1);
            viewHoder.tv_describe_author1 = convertView.findViewById(R.id.tv_describe_author1);
            viewHoder.but_in = convertView.findViewById(R.id.but_in);
            viewHoder.tv_time_count_down = convertView.findViewById(R.id.tv_time_count_down);
            viewHoder.iv_file = convertView.findViewById(R.id.iv_file);
            viewHoder.tv_file_name = convertView.findViewById(R.id.tv_file_name);
            viewHoder.tv_file_size = convertView.findViewById(R.id.tv_file_size);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        //赋值
        GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean dataBean = mDatas.get(position);
        // Concatenating with an empty string turns the sort value into text before it is shown.
        viewHoder.tv_number1.setText("" + dataBean.getSort());
        viewHoder.tv_describe_info1.setText(dataBean.getLessonname());
        TextPaint tp = viewHoder.tv_describe_info1.getPaint();
        // Fake bold is drawn by the paint, so the lesson name appears bold without a bold
        // typeface.
        tp.setFakeBoldText(true);
        // All three times are needed; if any one is null, the else branch hides the button and the
        // hint.
        if ((dataBean.getStarttime() != null) && (dataBean.getEndtime() != null) && (dataBean.getNow() != null)) {
            // Every T becomes a space before DateUtils turns each string into epoch milliseconds
            // for the Date objects and the comparisons below.
            String StartDate = dataBean.getStarttime().replaceAll("T", " ");
            String endtime = dataBean.getEndtime().replaceAll("T", " ");
            String nowtime = dataBean.getNow().replaceAll("T", " ");
            long startLong = DateUtils.getStringToDate(StartDate);
            long endtimeLong = DateUtils.getStringToDate(endtime);
            long nowtimeLong = DateUtils.getStringToDate(nowtime);
            Date StartDate2 = new Date(startLong);
            Date endtDate = new Date(endtimeLong);
            Date nowDate = new Date(nowtimeLong);
            // Both formats use the device's default locale and time zone; the label shows the
            // start with its date, and only the hours and minutes of the end, joined by a hyphen.
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
            SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
            String startdate_str = sf1.format(StartDate2);
            String enddate_str = sf2.format(endtDate);
            // Button and hint start hidden, as a recycled row may still show them. When now is at
            // or after end, no branch runs and both stay hidden.
            viewHoder.tv_describe_date1.setText(startdate_str + "-" + enddate_str);
            viewHoder.but_in.setVisibility(View.INVISIBLE);
            viewHoder.tv_time_count_down.setVisibility(View.INVISIBLE);
            //做比较
            if (nowtimeLong < startLong) {
                //离直播课开始还有几分钟
                long fen = (startLong - nowtimeLong) / 1000 / 60;
                LogUtils.e("xiao -->", "离直播课课还有" + fen + "分钟");
                // Minutes are truncated. 630000 ms left gives 10 and opens the class, and so does
                // 30000 ms, which gives 0.
                if (fen >= 0 && fen <= 10) {
                    number = 1;
                    viewHoder.but_in.setVisibility(View.VISIBLE);
                    viewHoder.but_in.setText("进入课堂");
                    viewHoder.but_in.setTextColor(UIUtils.getContext().getResources().getColor(R.color.white));
                } else {
                    // More than ten minutes ahead: the button still shows, but code 2 tells the
                    // listener the class is not open yet, and the hint says when it opens; 11
                    // minutes before start gives fen 11 and lands here.
                    number = 2;
                    viewHoder.but_in.setVisibility(View.VISIBLE);
                    viewHoder.but_in.setText("进入课堂");
                    viewHoder.but_in.setTextColor(UIUtils.getContext().getResources().getColor(R.color.white));

                    viewHoder.tv_time_count_down.setVisibility(View.VISIBLE);
                    viewHoder.tv_time_count_down.setText("将于开课10分钟前开放");
                }
            } else if ((nowtimeLong >= startLong) && (nowtimeLong < endtimeLong)) {
                // 正在上课 并且没有结束
                number = 1;
                viewHoder.but_in.setVisibility(View.VISIBLE);
                viewHoder.but_in.setText("进入课堂");
                viewHoder.but_in.setTextColor(UIUtils.getContext().getResources().getColor(R.color.white));
            }
        } else {
            //开始、结束或当前时间为空
            viewHoder.but_in.setVisibility(View.INVISIBLE);
            viewHoder.tv_time_count_down.setVisibility(View.INVISIBLE);
        }

        //讲师
        if (!TextUtils.isEmpty(dataBean.getTeachername())) {
            viewHoder.tv_describe_author1.setVisibility(View.VISIBLE);
            viewHoder.tv_describe_author1.setText(dataBean.getTeachername());
        } else {
            viewHoder.tv_describe_author1.setVisibility(View.GONE);
        }

        // Runs on every bind, so it replaces any handler left on a recycled button with one
        // carrying this row's code and position.
        inLive(viewHoder.but_in, number, position);
        return convertView;
    }

    /**
     * number and position are copied into the handler when it is made, so a tap reports the values
     * from this bind, not the field's later value.
     */
    public void inLive(TextView view, final int number, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIInLiveListener != null) {
                    mIInLiveListener.onInlive(number, position);
                }
            }
        });
    }


    /**
     * Holds a row's views after one findViewById pass; getView keeps it in the row's tag.
     */
    static class ViewHoder {
        TextView tv_number1;//序号
        TextView tv_describe_info1;//课程名称
        TextView tv_describe_date1;//课程时间
        TextView tv_describe_author1;//老师
        TextView but_in;//进入课堂
        TextView tv_time_count_down;//将于开课10分钟前开放
        ImageView iv_file;//课件图标
        TextView tv_file_name;//课件名
        TextView tv_file_size;//课件大小


    }

}
