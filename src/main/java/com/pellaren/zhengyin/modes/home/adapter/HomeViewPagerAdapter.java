/*
 * Feeds the home carousel ViewPager. setDatas stores the image list. getCount reports
 * Integer.MAX_VALUE pages, so the pager can keep scrolling in one direction. instantiateItem maps
 * each page to an image by taking the position modulo the list size, then builds an ImageView that
 * Glide loads. Each page's ImageView also serves as its key object, which isViewFromObject and
 * destroyItem rely on.
 */
package com.pellaren.zhengyin.modes.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellaren.zhengyin.modes.home.bean.GetImageListBean;

import java.util.List;

/**
 * 首页轮播图适配器. 页数近似无限(Integer.MAX_VALUE), 第position页显示position % 图片数的图片
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<GetImageListBean.DataBean> mDatas;

    public HomeViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<GetImageListBean.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 没有图片时不能取模, 返回0页
        return mDatas == null || mDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images, page 7 shows image 7 % 3 = 1, the second one. The pager asks
        // for pages only while getCount is non-zero, so the size here is not 0.
        GetImageListBean.DataBean dataBean = mDatas.get(position % mDatas.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mContext).load(dataBean.getImageurl()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
