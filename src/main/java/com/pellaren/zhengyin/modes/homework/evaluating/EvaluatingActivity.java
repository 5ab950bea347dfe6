/*
 * Shows the activity_evaluating layout on top of BaseActivityMy's setup, with no further state or
 * behaviour of its own.
 */
package com.pellaren.zhengyin.modes.homework.evaluating;

import android.os.Bundle;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;

public class EvaluatingActivity extends BaseActivityMy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluating);
    }
}
