/*
 * Shows the home page: onCreate runs the base-class setup and then inflates activity_homepage,
 * with no other logic.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.os.Bundle;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;

public class HomePageActivity extends BaseActivityMy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homepage);


    }
}
