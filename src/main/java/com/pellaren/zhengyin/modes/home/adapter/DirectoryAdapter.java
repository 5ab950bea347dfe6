/*
 * Binds each catalog lesson of a course to a row of R.layout.item_directory, showing a 1-based row
 * number, the bold lesson title, a preview badge on the first row and the courseware name when
 * there is one. getView inflates a row only when no recycled view is offered, caches its children
 * in a ViewHoder stored as the view tag, and on every call rebinds that holder from the item at
 * the given position. Because rows are reused, each visibility has to be set on both branches of
 * every condition. setIs_firstPlay only changes the field, so the caller must refresh the list for
 * the badge to change.
 */
package com.pellaren.zhengyin.modes.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.home.bean.GetcoursecatalogBean;
import com.pellaren.zhengyin.uitls.StringUtils;

import java.io.File;

public class DirectoryAdapter extends BaseAdapterMy<GetcoursecatalogBean.DataBean> {
    /**
     * Starts true, so row 0 shows the preview badge until setIs_firstPlay(false) is called.
     */
    private boolean is_firstPlay = true;
    private CourseInfoSerHome mCouseInfoSer;

    public void setIs_firstPlay(boolean is_firstPlay) {
        this.is_firstPlay = is_firstPlay;
    }

    public DirectoryAdapter(Context c) {
        super(c);
    }

    /**
     * Keeps the given course info and returns the same reference, so a caller can store it and
     * pass it on in one expression.
     */
    public CourseInfoSerHome setInfoer(CourseInfoSerHome couse_info_ser) {
        mCouseInfoSer = couse_info_ser;
        return couse_info_ser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // Only this branch creates views, so every recycled convertView already carries a
        // ViewHoder tag and the cast below cannot meet another type.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_directory, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHoder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHoder.tv_is_look = (TextView) convertView.findViewById(R.id.tv_is_look);
            viewHoder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
            viewHoder.iv_file = (ImageView) convertView.findViewById(R.id.iv_file);
            viewHoder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHoder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        // The position indexes the list held by BaseAdapterMy, so an index beyond its size throws.
        GetcoursecatalogBean.DataBean dataBean = mDatas.get(position);

          // Only the first row gets the preview label and icon, and only while is_firstPlay is
          // true. A recycled row hides them again.
          if (is_firstPlay&&position==0){
               viewHoder.tv_is_look.setVisibility(View.VISIBLE);
               viewHoder.iv_look.setVisibility(View.VISIBLE);
          } else {
               viewHoder.tv_is_look.setVisibility(View.GONE);
               viewHoder.iv_look.setVisibility(View.GONE);
          }

        viewHoder.tv_is_look.setText("试看");
        viewHoder.tv_course_title.setText(dataBean.getLessonname());
        viewHoder.tv_course_title.getPaint().setFakeBoldText(true);
        // Numbers start at 1: position 0 shows "1" and position 4 shows "5".
        viewHoder.tv_number.setText((position + 1) + "");


        // TextUtils.isEmpty treats null and "" alike. With a name, the label reads "[资料] "
        // followed by the name. Without one, the name, icon and size are set to INVISIBLE rather
        // than GONE, so they keep their space and the row height does not change.
        if (!TextUtils.isEmpty(dataBean.getCoursewarename())) {
            viewHoder.tv_file_name.setVisibility(View.VISIBLE);
            viewHoder.iv_file.setVisibility(View.VISIBLE);
            viewHoder.tv_file_name.setText("[资料] " + dataBean.getCoursewarename());
        } else {
            viewHoder.tv_file_name.setVisibility(View.INVISIBLE);
            viewHoder.iv_file.setVisibility(View.INVISIBLE);
            viewHoder.tv_file_size.setVisibility(View.INVISIBLE);
        }

        //课件文件地址
        String coursewarepath = dataBean.getCoursewarepath();
        //课件文件名
        String coursewarename = dataBean.getCoursewarename();
        //课件文件下载存放地址
        String loadUrl = Constants.folder_CourseWare + dataBean.getCourseid() + File.separator + coursewarename;

        // This check runs after the name check, so the path has the final say on tv_file_name's
        // visibility. The file icon keeps whatever the name check gave it.
        if (StringUtils.isNull(coursewarepath)) {
            viewHoder.tv_file_name.setVisibility(View.INVISIBLE);
        } else {
            viewHoder.tv_file_name.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Holds the children found once at inflation, so rebinding a recycled row skips findViewById.
     */
    static class ViewHoder {
        TextView tv_number;
        TextView tv_course_title;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_is_look;
        ImageView iv_look;
        ImageView iv_file;
    }
}
