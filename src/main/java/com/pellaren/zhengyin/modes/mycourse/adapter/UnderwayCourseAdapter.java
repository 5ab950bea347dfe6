/*
 * Binds a purchased course's live lessons into a list and requests entry to a live class. getView
 * shows each lesson's sort number, bold title and start-to-end time. It reveals the enter button
 * only while the current time lies inside the lesson's window. It also offers the first courseware
 * file as a link that opens a saved copy or downloads it first. getGoToclassNetwork is independent
 * of row binding: with no stored user id it sends the user to login, otherwise it posts the lesson
 * and user ids to the go-to-class endpoint.
 */
package com.pellaren.zhengyin.modes.mycourse.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseLiveBean;
import com.pellaren.zhengyin.modes.mycourse.bean.GoToClassBean;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.OpenFiles;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.StringUtils;
import com.pellaren.zhengyin.uitls.ToastUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.JsonResponseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;
import com.pellaren.zhengyin.uitls.okHttpUtils.downfile.DownloadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 进行中的直播
 */
public class UnderwayCourseAdapter extends BaseAdapterMy<GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean> {
    private CourseInfoSerHome mCouseInfoSer;

    public UnderwayCourseAdapter(Context c) {
        super(c);
    }

    /**
     * Stores the given object and returns the same reference, so the call can sit inside an
     * assignment.
     */
    public CourseInfoSerHome setInfoer(CourseInfoSerHome inforSer) {
        mCouseInfoSer = inforSer;
        return inforSer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder ;
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.item_underway_course,null);
            viewHoder=new ViewHoder();
            viewHoder.tv_number1= (TextView) convertView.findViewById(R.id.tv_number1);
            viewHoder.tv_describe_info1= (TextView) convertView.findViewById(R.id.tv_describe_info1);//进行标题
            viewHoder.tv_describe_date1= (TextView) convertView.findViewById(R.id.tv_describe_date1);
            viewHoder.tv_describe_author1= (TextView) convertView.findViewById(R.id.tv_describe_author1);//讲师
            viewHoder.but_in= (TextView) convertView.findViewById(R.id.but_in);
            viewHoder.tv_time_count_down= (TextView) convertView.findViewById(R.id.tv_time_count_down);

            viewHoder.iv_file= (ImageView) convertView.findViewById(R.id.iv_file);
            viewHoder.tv_file_name= (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHoder.tv_file_size= (TextView) convertView.findViewById(R.id.tv_file_size);

            convertView.setTag(viewHoder);
        }else{
            viewHoder = (ViewHoder) convertView.getTag();
        }

        //数据
        final GetMyCourseLiveBean.DataBean.PurchaseBean.LessonListBean my_course = mDatas.get(position);

        viewHoder.tv_number1.setText("" + my_course.getSort());
        viewHoder.tv_describe_info1.setText(my_course.getLessonname());
        TextPaint tp = viewHoder.tv_describe_info1.getPaint();
        tp.setFakeBoldText(true);
        // Hidden unless the lesson is running, as a recycled row may still show it.
        viewHoder.but_in.setVisibility(View.INVISIBLE);
        //时间处理
        if (my_course.getStarttime()!=null&&my_course.getEndtime()!=null){
            // Replaces the 'T' between date and time with a space before parsing, so
            // '<date>T19:00:00' becomes '<date> 19:00:00'.
            String StartDate = my_course.getStarttime().replaceAll("T", " ");
            String endtime = my_course.getEndtime().replaceAll("T", " ");

                    long  startLong = DateUtils.getStringToDate(StartDate);
                    long endtimeLong= DateUtils.getStringToDate(endtime);
                    // The current time is formatted and parsed back through the same helpers, so
                    // it compares with start and end on one scale.
                    long nowtimeLong = DateUtils.getStringToDate(DateUtils.getCurrentDate());
             // The Date constructor treats the parsed values as epoch milliseconds.
             Date startDate = new Date(startLong);
             Date endtDate = new Date(endtimeLong);
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
            SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
            String startdate_str = sf1.format(startDate);
            // The end shows only hours and minutes. A lesson from 19:00 to 20:30 reads as its
            // start date, two spaces, then 19:00-20:30, and an end on a later day still shows only
            // its time.
            String enddate_str = sf2.format(endtDate);
            viewHoder.tv_describe_date1.setText(startdate_str+"-"+enddate_str);

                    // Only the window start <= now < end shows the button. Before the start, or at
                    // exactly the end time, the button stays hidden from the reset above.
                    if (nowtimeLong<startLong){
                        long fen=(nowtimeLong-startLong)/1000/60;

                    }else if (nowtimeLong>=startLong&&nowtimeLong<endtimeLong){
                        viewHoder.but_in.setVisibility(View.VISIBLE);
                        viewHoder.but_in.setText("进入课堂");
                        viewHoder.but_in.setTextColor(UIUtils.getContext().getResources().getColor(R.color.white));

                    }
        } else {
            // Clears date text that a recycled row may still hold when either time is missing.
            viewHoder.tv_describe_date1.setText("");
        }

        if (my_course.getLessonWare() != null && my_course.getLessonWare().size()>0) {
            viewHoder.iv_file.setVisibility(View.VISIBLE);
            viewHoder.tv_file_name.setText(my_course.getLessonWare().get(0).getCoursewarename());//设置文件名称
            viewHoder.tv_file_name.setVisibility(View.VISIBLE);
            final String coursewarepath = my_course.getLessonWare().get(0).getCoursewarepath();
            final  String coursewarename = my_course.getLessonWare().get(0).getCoursewarename();
            // Saves the file under a folder per course id, using only the last path element of the
            // ware name. For example, "docs/ch1.pdf" in course 12 goes to folder_CourseWare +
            // "12/ch1.pdf". A null name yields the file name "null".
            final String  coursewareSavepath = Constants.folder_CourseWare + my_course.getCourseid() + File.separator+new File(String.valueOf(coursewarename)).getName();
            // A ware without a path hides both the link and the icon, overriding the visibility
            // set just above.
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
                    File fileSD = new File(coursewareSavepath);
                    // A file already present at the save path opens directly, with no download.
                    if (fileSD.exists()) {
                        OpenFiles.startFileIntent(mContext, coursewareSavepath);
                    } else {
                        OkhttpUtil.getInstance().download(mContext,coursewarepath,coursewareSavepath, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                // Both callbacks post to the clicked view, so the toast and the
                                // file opening run on the UI thread.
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
            // Final copy so the anonymous listener can capture the holder. The icon forwards its
            // tap to the name, so both share one open-or-download path.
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

        return convertView;
    }


    /**
     * Cached in the row's tag so recycled rows skip findViewById. Each field is rebound or reset
     * in getView wherever its content depends on the lesson.
     */
    static class ViewHoder{
        TextView tv_number1;
        TextView tv_describe_info1;
        TextView tv_describe_date1;
        TextView tv_describe_author1;
        TextView  tv_time_count_down;//课程倒计时
        TextView but_in;
        ImageView iv_file;
        TextView tv_file_name,tv_file_size;
    }

    /*
    * 进入直播课堂
    * */
    public void getGoToclassNetwork(final String lessonid) {
        // Without a stored user id no request is sent. The first_login entry is removed and the
        // login screen started. The host is finished when the context is an Activity, so going
        // back does not return to it.
        String userId = SPUtils.getUserId(mContext);
        if (TextUtils.isEmpty(userId)){
            LogUtils.e("dev  getGoToclassNetwork-->","userId不存在");
            SPUtils.deleData(mContext,"first_login");
            Intent intent=new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity){
                LogUtils.e("dev -->","getGoToclassNetwork--->关闭我自己");
                ((Activity) mContext).finish();
            }
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("lessonid",lessonid);
            map.put("userid",userId);
            // The request body carries only the lesson id and the user id. The result is parsed
            // into GoToClassBean before onSuccess runs.
            OkhttpUtil.getInstance().doPostHeaderTojson(
                    mContext, true,"0", Constants.URLS.GOTOCLASS,
                    map, new JsonResponseCallBack<GoToClassBean>(GoToClassBean.class) {
                @Override
                public void onSuccess(GoToClassBean result) {
                    // Fields are read only when the response exists and reports success. Which log
                    // line is written depends on whether the returned name is empty.
                    if (result != null){
                        LogUtils.e("dev -->","进入直播课堂成功");
                        if(result.isSuccess()){
                            GoToClassBean.DataBean data = result.getData();
                            String usertruename = data.getUsertruename();//用户名字
                            String domian = data.getDomian();
                            String number = data.getNumber();//编号
                            String joinPwd = data.getJoinPwd();
                            if (!TextUtils.isEmpty(usertruename)){
                                try {
                                    LogUtils.e("dev -->","进入直播课堂成功111111");
                                }catch (Exception e){
                                    LogUtils.e("dev -->","进入直播课堂成功--->但是进入去");

                                }
                            }else {
                                try {
                                    LogUtils.e("dev -->","进入直播课堂成功22222");
                                }catch (Exception e){
                                    LogUtils.e("dev -->","进入直播课堂成功--->但是进入去");
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failure is only logged; no message is shown to the user.
                    LogUtils.e("dev -->","进入直播课堂失败");
                }
            });
        }
    }
}
