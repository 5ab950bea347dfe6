/*
 * Builds a dialog for editing a name from the setname layout, with a back button and a save action
 * in its title bar; the dialog fills the window and is anchored to the top.
 */
package com.pellaren.zhengyin.uitls;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;

public class DialogUtils {
    /**
     * 修改姓名对话框
     */
    public static Dialog createWaitDialogName(Context context, String name, boolean cancelableFlag) {
        final Dialog dialog = new Dialog(context, R.style.shareDialog_style);
        View view = View.inflate(context, R.layout.activity_setname, null);
        ViewGroup titlebar = (ViewGroup) view.findViewById(R.id.titlebar);

        ImageView img_back_colllect = (ImageView) titlebar.findViewById(R.id.goback);
        TextView tv_title_collect = (TextView) titlebar.findViewById(R.id.tv_title);
        final EditText ed_name = (EditText) view.findViewById(R.id.ed_name);
        // Input is capped at 10 characters, and setText below also passes through this filter, so
        // a longer preset name is cut to its first 10.
        ed_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        ed_name.setHint("请输入姓名");
        ed_name.setText(name);
        final TextView right_tv = (TextView) titlebar.findViewById(R.id.tv_right);
        tv_title_collect.setText("修改姓名");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        img_back_colllect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save closes the dialog only when the field holds at least one character;
                // otherwise a toast asks for a name and the dialog stays open. This listener does
                // nothing with the text beyond checking its length.
                if (ed_name.getText().length() > 0) {
                    dialog.cancel();
                } else {
                    Toast.makeText(UIUtils.getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setContentView(view);
        // cancelableFlag controls cancelling with the system back key; the title-bar back button
        // calls cancel() directly and works either way.
        dialog.setCancelable(cancelableFlag);
        // MATCH_PARENT on both sides. This call replaces the content set above so the view
        // fills the window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }
}
