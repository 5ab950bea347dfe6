/*
 * Binds a list of ProductBeanBoth rows to a RecyclerView, where each row shows up to two products
 * side by side, left and right, inflated from item_product. onCreateViewHolder builds a MyHolder
 * that looks up every child view once, and onBindViewHolder then fills the left and right halves
 * from the row's two ProductBean values, hiding any half whose product is null. The list and the
 * Context are taken in the constructor and held by reference. The Context is reused for every
 * Picasso image load, and a click listener can be stored through setOnItemClickListener.
 */
package com.pellaren.zhengyin.modes.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.bean.CourseIntroduceBean;
import com.pellaren.zhengyin.modes.home.bean.ProductBeanBoth;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Held for callers that register through setOnItemClickListener; it stays null until one is
     * set.
     */
    private OnItemClickListener mClickListener;

    /**
     * Context passed to Picasso.with when loading product images during binding.
     */
    private Context mContext;
    //课本信息
    List<ProductBeanBoth> productBeanBoths;

    /**
     * The list is kept as given, not copied, so later changes to it show up on the next bind or
     * count; a null list yields zero items.
     */
    public MyRecyclerViewAdapter(Context context, List<ProductBeanBoth> productBeanBoths) {
        mContext = context;
        this.productBeanBoths = productBeanBoths;
    }

    /**
     * 利用回调的形式，实现RecycleView的点击事件，对外使用
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the adapter position of its row.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView add the view itself, while passing the
     * parent still applies the layout params of item_product.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);
        // Every holder is a MyHolder, which is what keeps the casts in onBindViewHolder valid.
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    /**
     * Holders are recycled, so the four price1 views are hidden first on every bind, and each half
     * is then set VISIBLE or INVISIBLE depending on whether its product is null. INVISIBLE keeps
     * the half's space in the layout, so a row with only a left product still leaves the right
     * half's area empty instead of removing it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((MyHolder) holder).tv_price1_lift.setVisibility(View.INVISIBLE);
        ((MyHolder) holder).tv_price1_value_lift.setVisibility(View.INVISIBLE);
        ((MyHolder) holder).tv_price1_right.setVisibility(View.INVISIBLE);
        ((MyHolder) holder).tv_price1_value_right.setVisibility(View.INVISIBLE);
        // RecyclerView passes a position in 0..getItemCount()-1, so get stays in range while the
        // list is unchanged.
        ProductBeanBoth productBeanBoth = productBeanBoths.get(position);
        // Either half may be null; a null half is hidden below instead of being filled.
        CourseIntroduceBean.DataBean.ProductBean left_result = productBeanBoth.getLeft_Result();
        CourseIntroduceBean.DataBean.ProductBean right_result = productBeanBoth.getRight_Result();

        if (left_result != null) {
            ((MyHolder) holder).ll_goods_lift.setVisibility(View.VISIBLE);

            // An empty or null image URL skips the Picasso load; otherwise Picasso fetches the
            // image off the main thread and sets it into the ImageView when ready.
            String pic = left_result.getProductimg();
            if (!TextUtils.isEmpty(pic))
                Picasso.with(mContext).load(pic).into(((MyHolder) holder).iv_book_lift);

            // The name text is only set when it is non-empty.
            String prodname = left_result.getProductname();
            if (!TextUtils.isEmpty(prodname))
                ((MyHolder) holder).tv_context_lift.setText(prodname);

            ((MyHolder) holder).tv_price3_lift.setVisibility(View.INVISIBLE);
            ((MyHolder) holder).tv_price3_lift.setText("¥ " + left_result.getProductprice());

        } else {
            ((MyHolder) holder).ll_goods_lift.setVisibility(View.INVISIBLE);
        }

        // Same steps as the left half, using the right-hand views.
        if (right_result != null) {
            ((MyHolder) holder).ll_goods_right.setVisibility(View.VISIBLE);
            String pic1 = right_result.getProductimg();
            if (!TextUtils.isEmpty(pic1))
                Picasso.with(mContext).load(pic1).into(((MyHolder) holder).iv_book_right);
            String prodname1 = right_result.getProductname();
            if (!TextUtils.isEmpty(prodname1))
                ((MyHolder) holder).tv_context_right.setText(prodname1);
            ((MyHolder) holder).tv_price3_right.setVisibility(View.INVISIBLE);
            ((MyHolder) holder).tv_price3_right.setText("¥ " + right_result.getProductprice());
        } else ((MyHolder) holder).ll_goods_right.setVisibility(View.INVISIBLE);


        ((MyHolder) holder).ll_goods_lift.setOnClickListener((View v) -> {
        });

        ((MyHolder) holder).ll_goods_right.setOnClickListener((View v) -> {
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing; a list of 3 rows shows at most 6
        // products.
        return productBeanBoths != null ? productBeanBoths.size() : 0;
    }

    /**
     * Caches the child views of one item_product row so binding does not search the view tree each
     * time.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        /**
         * Containers for the left and right product; their visibility shows or hides a whole half
         * at once.
         */
        public ViewGroup ll_goods_lift;
        public ViewGroup ll_goods_right;
        //书籍
        //左边
        public ImageView iv_book_lift;
        public TextView tv_context_lift;
        public TextView tv_price1_lift;
        public TextView tv_price1_value_lift;
        public TextView tv_price2_lift;
        public TextView tv_price3_lift;

        //右边
        public ImageView iv_book_right;
        public TextView tv_context_right;
        public TextView tv_price1_right;
        public TextView tv_price1_value_right;
        public TextView tv_price2_right;
        public TextView tv_price3_right;

        /**
         * Looks up every view by id once; an id missing from item_product leaves its field null,
         * and binding would then throw when it uses that field.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ll_goods_lift = itemView.findViewById(R.id.ll_goods_lift);
            ll_goods_right = itemView.findViewById(R.id.ll_goods_right);

            //左边
            iv_book_lift = itemView.findViewById(R.id.iv_book_lift);
            tv_context_lift = itemView.findViewById(R.id.tv_context_lift);
            tv_price1_lift = itemView.findViewById(R.id.tv_price1_lift);
            tv_price1_value_lift = itemView.findViewById(R.id.tv_price1_value_lift);
            tv_price2_lift = itemView.findViewById(R.id.tv_price2_lift);
            tv_price3_lift = itemView.findViewById(R.id.tv_price3_lift);

            //右边
            iv_book_right = itemView.findViewById(R.id.iv_book_right);
            tv_context_right = itemView.findViewById(R.id.tv_context_right);
            tv_price1_right = itemView.findViewById(R.id.tv_price1_right);
            tv_price1_value_right = itemView.findViewById(R.id.tv_price1_value_right);
            tv_price2_right = itemView.findViewById(R.id.tv_price2_right);
            tv_price3_right = itemView.findViewById(R.id.tv_price3_right);

        }

    }
}
