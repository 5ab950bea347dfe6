/*
 * Loads a network image into an ImageView as a darkened, center-cropped background. A fixed
 * half-transparent black filter goes on the view first, then Glide fills the view, showing black
 * while the image loads or when it fails.
 */
package com.pellaren.zhengyin.uitls.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellaren.zhengyin.uitls.LogUtils;

/**
 * Glide 图片加载
 */
public class GlideImgManager {

    /** 盖在图片上的半透明黑色, 让上面的白色文字看得清 */
    private static final int DARK_MASK = Color.argb(0x80, 0, 0, 0);

    /**
     * 加载网络图片作为压暗的背景图: 加载中和失败时为黑色, 图片上叠一层半透明黑色
     */
    public static void loadImageBlack(Context context, String url, ImageView imageView) {
        // The filter is set before the load and left on the view, so it also darkens any later
        // image shown in this view. SRC_ATOP paints the mask only over the image's own pixels and
        // leaves transparent areas clear.
        imageView.setColorFilter(DARK_MASK, PorterDuff.Mode.SRC_ATOP);
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .error(new ColorDrawable(Color.BLACK))
                    .centerCrop()
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            // 页面已销毁时 Glide 拒绝加载, 不必再显示
            LogUtils.e("GlideImgManager", "load " + url + " skipped: " + e.getMessage());
        }
    }
}
