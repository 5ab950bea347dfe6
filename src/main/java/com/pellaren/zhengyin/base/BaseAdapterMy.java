/*
 * Keeps the row list for a ListView adapter. setDatas stores the list and redraws the view, and
 * the count, item and id methods all read from that list, so a subclass only has to build rows in
 * getView.
 */
package com.pellaren.zhengyin.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类: 持有数据集合, 子类只需实现 getView.
 */
public abstract class BaseAdapterMy<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseAdapterMy(Context c) {
        mContext = c;
    }

    /**
     * 设置数据并刷新列表
     */
    public void setDatas(List<T> datas) {
        // The list is stored by reference, so later changes to it only show after
        // notifyDataSetChanged is called again.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows before setDatas is called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
