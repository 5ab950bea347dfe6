/*
 * Shows a list of live-course summaries in rows of R.layout.item_home_live: bold title, a date
 * range, lesson count, teacher, cover image, buyer count, prices and a bought marker. The list
 * given to the constructor is used directly by getCount, getItem and getView. Each row's children
 * are found once, cached in a ViewHoder tag and fully rebound on each getView call. The date range
 * comes from DateUtils.getTimeQuantum applied to the course's start and end dates. The list passed
 * to setStatus is checked on each bind, matching it against the course id as a string.
 */
package com.pellaren.zhengyin.modes.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.bean.GetCourseListLiveBean;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeListViewLiveAdapter extends BaseAdapter {
    /**
     * Stored by setIsHideFirst and defaults to false.
     */
    boolean mIs_hide_first = false;
    List<GetCourseListLiveBean.DataBean.CourseBean> mDatas;
    Context context;
    private List<String> mStatus;

    /**
     * Keeps the caller's list reference, so edits to that list are seen after
     * notifyDataSetChanged. A null list fails in getCount.
     */
    public HomeListViewLiveAdapter(List<GetCourseListLiveBean.DataBean.CourseBean> dates, Context context) {
        mDatas = dates;
        this.context = context;
    }

    /**
     * Stores the flag and returns the same value.
     */
    public boolean setIsHideFirst(boolean is_hide_first) {
        mIs_hide_first = is_hide_first;
        return is_hide_first;
    }

    /**
     * Holds course ids as strings, compared with courseid + "" on each bind. With null, no row
     * shows the bought marker.
     */
    public List<String> setStatus(List<String> status) {
        mStatus = status;
        return status;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the row's place, not the course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_live, null);
            viewHoder = new ViewHoder();
            viewHoder.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
            viewHoder.tv_zhanwei = (TextView) convertView.findViewById(R.id.tv_zhanwei);
            viewHoder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHoder.iv_plot = (ImageView) convertView.findViewById(R.id.iv_plot);
            viewHoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            viewHoder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            viewHoder.tv_previous_price = (TextView) convertView.findViewById(R.id.tv_previous_price);
            // Applied once when the row is inflated. It carries over to every course later bound
            // to the same reused TextView.
            viewHoder.tv_previous_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
            viewHoder.tv_actual_price = (TextView) convertView.findViewById(R.id.tv_actual_price);
            viewHoder.tv_buyer_quantity = (TextView) convertView.findViewById(R.id.tv_buyer_quantity);
            viewHoder.tv_bought = (TextView) convertView.findViewById(R.id.tv_bought);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        GetCourseListLiveBean.DataBean.CourseBean dataBean = mDatas.get(position);

        viewHoder.tv_course_title.setText(dataBean.getCoursename());
        viewHoder.tv_course_title.getPaint().setFakeBoldText(true);

        // The date range is shown only when both dates are non-empty and DateUtils.getTimeQuantum
        // returns non-empty text. Otherwise tv_time stays empty, so a recycled row drops the
        // previous course's range.
        viewHoder.tv_time.setText("");
        if (!TextUtils.isEmpty(dataBean.getCoursestartdate()) && !TextUtils.isEmpty(dataBean.getCourseenddate())) {
            String startdate = dataBean.getCoursestartdate();
            String enddate = dataBean.getCourseenddate();

            // getTimeQuantum receives the raw start and end strings unchanged. Its text is shown
            // only when non-empty.
            String timeQuantum = DateUtils.getTimeQuantum(startdate, enddate);
            if (!TextUtils.isEmpty(timeQuantum)) {
                viewHoder.tv_time.setText(timeQuantum);
            }
        }

        // Appends a fixed suffix to the lesson count, so 8 becomes "8课时".
        viewHoder.tv_frequency.setText(dataBean.getLessoncount() + "课时");

        viewHoder.tv_author.setText(dataBean.getTeachername());

        // Spaces are removed from the cover URL before loading, so "x y.png" becomes "xy.png". A
        // cover made only of spaces counts as empty and hides the image.
        if (!TextUtils.isEmpty(dataBean.getCoursecover())) {
            String coursecover = dataBean.getCoursecover().replaceAll(" ", "");
            if (!TextUtils.isEmpty(coursecover)) {
                viewHoder.iv_plot.setVisibility(View.VISIBLE);
                LogUtils.e("xiao  直播课(首页)图片地址-->", dataBean.getCoursecover());
                WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(viewHoder.iv_plot);
                ImageView target = imageViewWeakReference.get();
                if (target != null) {
                    // Glide binds the load to the context's lifecycle. into(target) cancels any
                    // earlier load on this recycled ImageView before starting the new one.
                    Glide.with(context)
                            .load(coursecover)
                            .into(target);
                }
            } else {
                viewHoder.iv_plot.setVisibility(View.GONE);
            }
        } else {
            viewHoder.iv_plot.setVisibility(View.GONE);
        }

        if (mStatus != null) {
            // The course id is turned into a string for the lookup: id 7 matches the entry "7".
            if (mStatus.contains(dataBean.getCourseid() + "")) {
                viewHoder.tv_bought.setVisibility(View.VISIBLE);
                viewHoder.tv_previous_price.setVisibility(View.INVISIBLE);
                viewHoder.tv_actual_price.setVisibility(View.INVISIBLE);
            } else {
                viewHoder.tv_bought.setVisibility(View.GONE);
                viewHoder.tv_previous_price.setVisibility(View.VISIBLE);
                viewHoder.tv_actual_price.setVisibility(View.VISIBLE);
            }
        } else {
            viewHoder.tv_bought.setVisibility(View.GONE);
            viewHoder.tv_previous_price.setVisibility(View.VISIBLE);
            viewHoder.tv_actual_price.setVisibility(View.VISIBLE);
        }

        // The buyer count is wrapped in a fixed prefix and suffix.
        viewHoder.tv_buyer_quantity.setText("已有" + dataBean.getBuynum() + "人使用");

        // The original price is written only when non-empty. The current price is always written,
        // and a null value shows as "¥ null".
        if (!TextUtils.isEmpty(dataBean.getOriginalprice())) {
            viewHoder.tv_previous_price.setText("¥ " + dataBean.getOriginalprice());
        }
        viewHoder.tv_actual_price.setText("¥ " + dataBean.getCurrentprice());

        viewHoder.tv_actual_price.setVisibility(View.INVISIBLE);
        viewHoder.tv_previous_price.setVisibility(View.INVISIBLE);
        return convertView;
    }


    /**
     * Caches the row's children found at inflation, so recycled rows skip findViewById.
     */
    static class ViewHoder {
        RelativeLayout rl_time;
        TextView tv_zhanwei;
        TextView tv_course_title;
        TextView tv_frequency;
        TextView tv_time;
        TextView tv_author;
        TextView tv_previous_price;
        TextView tv_actual_price;
        ImageView iv_plot;
        TextView tv_buyer_quantity;
        TextView tv_bought;
    }
}
