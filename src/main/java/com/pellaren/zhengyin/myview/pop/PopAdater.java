/*
 * Backs one column of the area picker. Row texts come from BaseAdapterMy's mDatas, and mIs holds a
 * parallel selected flag per row. setIs resets the flags to all false for a new list, and
 * onItemClick leaves only the tapped row true. getView builds or reuses a padded, centred TextView
 * and colours it by that flag. Subclasses pass their own normal and selected backgrounds through
 * the protected constructor.
 */
package com.pellaren.zhengyin.myview.pop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pellaren.zhengyin.base.BaseAdapterMy;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择列表的适配器: 每行显示一个名称, 点中的一行高亮
 */
public class PopAdater extends BaseAdapterMy<String> {

    /**
     * 每行是否选中, 与mDatas一一对应
     */
    private List<Boolean> mIs = new ArrayList<>();
    private final int mNormalBg;
    private final int mSelectedBg;

    public PopAdater(Context c) {
        this(c, Color.parseColor("#f5f5f5"), Color.WHITE);
    }

    protected PopAdater(Context c, int normalBg, int selectedBg) {
        super(c);
        mNormalBg = normalBg;
        mSelectedBg = selectedBg;
    }

    /**
     * 按list的条数建立选中状态, 全部未选中
     */
    public void setIs(List<String> list) {
        // setIs only sizes the flags; the rows shown still come from mDatas, so the flags line up
        // only when it gets the same list. A null list leaves mIs empty, and every row then draws
        // as unselected.
        mIs = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                mIs.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 只选中position这一行
     */
    public void onItemClick(int position) {
        for (int i = 0; i < mIs.size(); i++) {
            // A position outside 0..size-1 clears every flag; for example, -1 on a three-row list
            // gives false, false, false.
            mIs.set(i, i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled TextView keeps the padding, gravity, text size and layout params set when it
        // was created, so only its text and colours are updated below.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tv.setText(mDatas.get(position));
        // The bound check treats rows beyond mIs as unselected. If mDatas has 5 rows but setIs got
        // 3, rows 3 and 4 use the normal background.
        boolean selected = position < mIs.size() && mIs.get(position);
        tv.setBackgroundColor(selected ? mSelectedBg : mNormalBg);
        tv.setTextColor(selected ? Color.parseColor("#009fe8") : Color.parseColor("#333333"));
        return tv;
    }
}
