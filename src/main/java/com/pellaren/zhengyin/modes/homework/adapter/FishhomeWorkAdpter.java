/*
 * List adapter for finished homework. Each row shows the task name, a line with the question
 * count, and the task's total score as a whole number. A row is inflated only when there is no
 * view to reuse; its three TextViews are kept in a ViewHoder stored in the view's tag, so recycled
 * rows skip the lookups.
 */
package com.pellaren.zhengyin.modes.homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.homework.bean.HomeWorkBean;

import java.util.List;

public class FishhomeWorkAdpter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is held by reference, not copied. A null list shows zero rows, while
     * getItem and getView read from it directly.
     */
    private List<HomeWorkBean.DataBean> mHomeWorkBeans;

    public FishhomeWorkAdpter(Context context, List<HomeWorkBean.DataBean> data) {
        this.mContext = context;
        this.mHomeWorkBeans = data;
    }

    @Override
    public int getCount() {
        return mHomeWorkBeans == null ? 0 : mHomeWorkBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomeWorkBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // A null convertView means there is no row to reuse. Inflate one and cache its views in
        // the tag; later reuse reads them back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.homework_item_finish, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHoder.tv_title_detail = convertView.findViewById(R.id.tv_title_detail);
            viewHoder.tv_score = convertView.findViewById(R.id.tv_score);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        HomeWorkBean.DataBean dataBean = mHomeWorkBeans.get(position);
        viewHoder.tv_title.setText(dataBean.getTaskname());
        // For example, 5 questions gives 共5道题.
        String title_detail = "共" + dataBean.getQuestionNumber() + "道题";
        viewHoder.tv_title_detail.setText(title_detail);
        double score = 0;
        // The score arrives as text. If it cannot be parsed, the score stays 0. The cast cuts
        // toward zero, so "87.9" shows as 87.
        try {
            score = Double.valueOf(dataBean.getTotalrecord());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        viewHoder.tv_score.setText("" + (int) score);
        return convertView;
    }


    static class ViewHoder {
        TextView tv_title;
        TextView tv_title_detail;
        TextView tv_score;
    }
}
