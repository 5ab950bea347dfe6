/*
 * Binds the lesson rows of a purchased course into a list. Each row shows the lesson's sort number
 * and bold title, turns the title orange when it is the selected row, offers the first courseware
 * file as a link, and shows a watched badge. Selection and watched state live in two Boolean lists
 * indexed by row position. Callers must size both lists with setIs and setIsHasWatchData before
 * the list renders, because getView reads both at every position. onItemClick and sethasWatched
 * flip entries and refresh the list.
 */
package com.pellaren.zhengyin.modes.mycourse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;
import com.pellaren.zhengyin.myview.view.RoundProgressBarWidthNumber;
import com.pellaren.zhengyin.uitls.OpenFiles;
import com.pellaren.zhengyin.uitls.StringUtils;
import com.pellaren.zhengyin.uitls.ToastUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;
import com.pellaren.zhengyin.uitls.okHttpUtils.downfile.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课时
 */
public class PlayAdapter extends BaseAdapterMy<GetMyCourseBean.DataBean.PurchaseBean.LessonListBean> {
    private boolean is_next;
    /**
     * Selection flag per row, at the same index as the data list. onItemClick keeps at most one
     * entry true, and getView paints that row's title orange.
     */
    public  List<Boolean> mIsCheckeds= new ArrayList<>();
    /**
     * Watched flags recorded locally per row. getView shows the badge when either this flag or the
     * bean's own flag is true.
     */
    public  List<Boolean> mIsHasWatched= new ArrayList<>();

    public PlayAdapter(Context c) {
        super(c);
    }

    public void setIs_next(boolean is_next) {
        this.is_next = is_next;
    }

    /**
     * Appends one false per element of list, so the flags line up with the data only if this list
     * starts empty. A second call grows the list instead of resetting it.
     */
    public void setIs(List list) {
        if (list!=null){
        for (int i=0;i< list.size();i++){
            mIsCheckeds.add(false);
        }
        }
    }

    /**
     * Same sizing rule as setIs, for the watched flags: one false is appended per element, and the
     * list must cover every row before getView runs.
     */
    public void setIsHasWatchData(List list) {
        if (list!=null){
            for (int i=0;i< list.size();i++){
                mIsHasWatched.add(false);
            }
        }
    }
    public void sethasWatched(int postion) {
            // Marks the row watched without changing the bean, and the refresh makes the badge
            // appear at once. A position outside the list throws IndexOutOfBoundsException.
            mIsHasWatched.set(postion,true);
        notifyDataSetChanged();
    }

    /**
     * 标记被点击的课时
     */
    public void onItemClick(int postion) {
        if (mIsCheckeds!=null){
             // Clears every flag first so only the clicked row stays highlighted. For example,
             // clicking row 2 after row 0 turns row 0 back to black.
             for (int i=0;i<mIsCheckeds.size();i++){
                 mIsCheckeds.set(i,false);
             }
            mIsCheckeds.set(postion,true);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_keshi, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHoder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHoder.tv_is_look = (TextView) convertView.findViewById(R.id.tv_is_look);
            viewHoder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);

            viewHoder.rl_jindu = (RelativeLayout) convertView.findViewById(R.id.rl_jindu);
            viewHoder.go_jindu = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.go_jindu);
            viewHoder.tv_study = (TextView) convertView.findViewById(R.id.tv_study);

            // Hidden only when a row is first inflated. Nothing in getView shows them again, so
            // recycled rows keep them hidden.
            viewHoder.rl_jindu.setVisibility(View.INVISIBLE);
            viewHoder.tv_study.setVisibility(View.INVISIBLE);

            viewHoder.iv_file = (ImageView) convertView.findViewById(R.id.iv_file);
            viewHoder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHoder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHoder.tv_has_watched = (TextView) convertView.findViewById(R.id.tv_has_watched);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }

        //数据
        final GetMyCourseBean.DataBean.PurchaseBean.LessonListBean lessonListBean = mDatas.get(position);
        if (mIsCheckeds!=null){
        // Unboxes the entry at this position, so setIs must already have been called with at least
        // as many elements as there are rows.
        Boolean aBoolean = mIsCheckeds.get(position);
        if (aBoolean){
            viewHoder.tv_course_title.setTextColor(UIUtils.getContext().getResources().getColor(R.color.bg_orange));
        }else {
            viewHoder.tv_course_title.setTextColor(UIUtils.getContext().getResources().getColor(R.color.bg_big_black));
        }
        }

            viewHoder.tv_is_look.setText("试看");
        viewHoder.tv_study.setText("学习进度");
        //标题
        viewHoder.tv_course_title.setText(lessonListBean.getLessonname());
        viewHoder.tv_course_title.getPaint().setFakeBoldText(true);
        //处理课程序号
        viewHoder.tv_number.setText(lessonListBean.getSort() + "");
        //课件
        if (lessonListBean.getLessonWare() != null && lessonListBean.getLessonWare().size() > 0) {
              /*是否课件处理*/
            viewHoder.iv_file.setVisibility(View.VISIBLE);
            viewHoder.tv_file_name.setText(lessonListBean.getLessonWare().get(0).getCoursewarename());//设置文件名称
            viewHoder.tv_file_name.setVisibility(View.VISIBLE);
            final String coursewarepath = lessonListBean.getLessonWare().get(0).getCoursewarepath();
            final String coursewarename = lessonListBean.getLessonWare().get(0).getCoursewarename();
            // Saves the file under a folder per course id, using only the last path element of the
            // courseware name. For example, name "docs/ch1.pdf" in course 12 is saved to
            // folder_CourseWare + "12/ch1.pdf". A null name becomes the file name "null" through
            // String.valueOf.
            final String coursewareSavepath = Constants.folder_CourseWare + lessonListBean.getCourseid() + File.separator+new File(String.valueOf(coursewarename)).getName();
            // A ware may have no path; the link and icon are then hidden, overriding the
            // visibility set just above.
            if (StringUtils.isNull(coursewarepath)) {
                viewHoder.tv_file_name.setVisibility(View.INVISIBLE);
                viewHoder.iv_file.setVisibility(View.INVISIBLE);
            } else {
                viewHoder.tv_file_name.setVisibility(View.VISIBLE);
                viewHoder.iv_file.setVisibility(View.VISIBLE);
            }
            viewHoder.tv_file_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            viewHoder.tv_file_name.getPaint().setAntiAlias(true);//抗锯齿

            viewHoder.tv_file_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A file already present at the save path is opened directly, so it is not
                    // downloaded again.
                    File fileSD = new File(coursewareSavepath);
                    if (fileSD.exists()) {
                        OpenFiles.startFileIntent(mContext, coursewareSavepath);
                    } else {
                        OkhttpUtil.getInstance().download(mContext,coursewarepath,coursewareSavepath, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                // View.post moves the toast and the file opening onto the UI
                                // thread, whatever thread the callback runs on.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(mContext,"下载成功");
                                        OpenFiles.startFileIntent(mContext, coursewareSavepath);
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadFailed() {
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(mContext,"下载失败，请重试");
                                    }
                                });
                            }
                        });
                    }
                }
            });
            // Final copy of the holder so the anonymous listener can capture it. The icon forwards
            // its tap to the name, so both run the same open-or-download logic.
            final ViewHoder hoder = viewHoder;
            viewHoder.iv_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hoder.tv_file_name.performClick();
                }
            });
        } else {
            viewHoder.iv_file.setVisibility(View.INVISIBLE);
            viewHoder.tv_file_name.setVisibility(View.INVISIBLE);
        }

        //是否已看完
        int courseid = lessonListBean.getCourseid();
        int lessonid = lessonListBean.getLessonid();
        String keyshiProgress=courseid+"progress"+lessonid;
        boolean hasWatched = lessonListBean.isHasWatched();
        boolean isWatched = mIsHasWatched.get(position);
        // Either the server flag or the local flag shows the badge. Rows with neither hide it, so
        // a recycled row drops a badge left from its previous lesson.
        if (hasWatched||isWatched){
            viewHoder.tv_has_watched.setVisibility(View.VISIBLE);
        }else {
            viewHoder.tv_has_watched.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHoder {
        TextView tv_number, tv_course_title, tv_is_look, tv_study;
        ImageView iv_look;
        RelativeLayout rl_jindu;
        RoundProgressBarWidthNumber go_jindu;
        ImageView iv_file;
        TextView tv_file_name, tv_file_size;
        TextView tv_has_watched; //试看结束是否看完
    }
}
