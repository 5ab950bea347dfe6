/*
 * Second guide page: initView loads its layout, showNext opens Setup3Activity, and showPre just
 * finishes this page.
 */
package com.pellaren.zhengyin.modes.home.guide;

import android.content.Intent;

import com.pellaren.zhengyin.R;

/**
 * 引导页第二页, 左滑或点击"下一步"进入第三页
 */
public class Setup2Activity extends BaseSetupActivity {

    @Override
    protected void initView() {
        // "下一步"按钮在布局中用android:onClick="next"调用BaseSetupActivity.next
        setContentView(R.layout.activity_setup2);
    }

    @Override
    public void showNext() {
        // This page is not finished here, so pressing back from Setup3Activity returns to this
        // page.
        Intent intent = new Intent(this, Setup3Activity.class);
        startActivity(intent);
    }

    @Override
    public void showPre() {
        // 没有更前面的引导页, 回到打开本页的页面
        finish();
    }
}
