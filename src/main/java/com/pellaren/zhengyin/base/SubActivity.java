/*
 * Activities extending this can bind goBack to a view to finish themselves.
 */
package com.pellaren.zhengyin.base;

import android.view.View;

public abstract class SubActivity extends BaseActivityMy{

	public void goBack(View v){
		finish();
	}
}
