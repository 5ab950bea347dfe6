/*
 * Adapter for a two-sided message list. A Msg with back-message text is drawn on the left with its
 * image, and one with only content is drawn on the right with its image. getView reuses recycled
 * rows through a ViewHolder stored in the row's tag, so the six child views are looked up once per
 * inflated row and not on every bind.
 */
package com.pellaren.zhengyin.modes.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseAdapterMy;
import com.pellaren.zhengyin.modes.mine.bean.Msg;

public class MsgAdapter extends BaseAdapterMy<Msg> {

    public MsgAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The item is fetched before the new-or-recycled check, because both paths bind the same
        // message afterwards.
        Msg msg = (Msg) getItem(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.msg_item, null);

            viewHolder = new ViewHolder();
            viewHolder.leftLayout = convertView.findViewById(R.id.left_layout);
            viewHolder.rightLayout = convertView.findViewById(R.id.right_Layout);
            viewHolder.leftMsg = convertView.findViewById(R.id.left_msg);
            viewHolder.rightMsg = convertView.findViewById(R.id.right_msg);
            viewHolder.leftImageView = convertView.findViewById(R.id.iv_left);
            viewHolder.rightImageView = convertView.findViewById(R.id.iv_right);
            // The holder is kept in the tag so that a recycled row skips the findViewById calls on
            // its next bind.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // backmessage wins when both texts are set. Each branch hides the other side, and a message
        // with neither text hides both, because a recycled row keeps the visibility of the message
        // it last showed.
        if (!TextUtils.isEmpty(msg.getBackmessage())) {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.leftImageView.setVisibility(View.VISIBLE);
            viewHolder.rightLayout.setVisibility(View.GONE);
            viewHolder.rightImageView.setVisibility(View.GONE);
            viewHolder.leftMsg.setText(msg.getBackmessage());
        } else if (!TextUtils.isEmpty(msg.getContent())) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightImageView.setVisibility(View.VISIBLE);
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.leftImageView.setVisibility(View.GONE);
            viewHolder.rightMsg.setText(msg.getContent());
        } else {
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.leftImageView.setVisibility(View.GONE);
            viewHolder.rightLayout.setVisibility(View.GONE);
            viewHolder.rightImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's left and right bubbles, the text inside each and the image beside each.
     */
    static class ViewHolder {

        FrameLayout leftLayout;
        FrameLayout rightLayout;
        TextView leftMsg;
        TextView rightMsg;
        ImageView leftImageView;
        ImageView rightImageView;
    }
}
