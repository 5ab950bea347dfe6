/*
 * Adapter that draws one order per row: course name, product, paid amount, purchase time and
 * tracking number. getView reuses rows through a ViewHoder kept in the row's tag and reads the
 * order at the same position from mDatas. Every field is set on every bind, so a recycled row
 * never keeps data from the order it showed before.
 */
package com.pellaren.zhengyin.modes.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.modes.mine.bean.MyOrderBean;
import com.pellaren.zhengyin.uitls.DateUtils;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapterMy<MyOrderBean.DataBean> {

    public MyOrderAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_order, null);

            viewHoder = new ViewHoder();
            viewHoder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewHoder.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            viewHoder.tv_feeamount = (TextView) convertView.findViewById(R.id.tv_feeamount);
            viewHoder.tv_tracking_time = (TextView) convertView.findViewById(R.id.tv_tracking_time );
            viewHoder.tv_tracking_number =(TextView) convertView.findViewById(R.id.tv_tracking_number );
            convertView.setTag(viewHoder);

        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        MyOrderBean.DataBean dataBean = mDatas.get(position);
        viewHoder.tv_course_name.setText(dataBean.getCoursename());
        // INVISIBLE rather than GONE keeps the line's space, so rows with and without a product
        // stay the same height. The tracking number below follows the same rule.
        if (!TextUtils.isEmpty(dataBean.getProduct())) {
            viewHoder.tv_product.setVisibility(View.VISIBLE);
            viewHoder.tv_product.setText("商品: "+dataBean.getProduct());
        } else {
            viewHoder.tv_product.setVisibility(View.INVISIBLE);
        }
        // Appending "" turns the amount into text; for example, an amount of 99 shows as "¥ 99".
        viewHoder.tv_feeamount.setText("¥ " +dataBean.getPayamount()+"");
        if (!TextUtils.isEmpty(dataBean.getBuydatetime())) {
            viewHoder.tv_tracking_time.setText(DateUtils.getNianYueRi_shiFeng(dataBean.getBuydatetime()));
        } else {
            // The time is cleared explicitly because a recycled row would otherwise keep the time
            // of the order it showed before.
            viewHoder.tv_tracking_time.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getExpressnumber())) {
            viewHoder.tv_tracking_number.setVisibility(View.VISIBLE);
            viewHoder.tv_tracking_number.setText("运单号:" +dataBean.getExpressnumber());
        } else {
            viewHoder.tv_tracking_number.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    static class ViewHoder {

        TextView tv_course_name;
        TextView tv_product;
        TextView tv_feeamount;
        TextView tv_tracking_time;
        TextView tv_tracking_number;
    }

}
