/*
 * Settings screen for the cache size and cache clearing, the app version, and logout. onCreate
 * sets up a SettingController that reports back to this activity, finds the views, fills in the
 * title, cache size and version name, and wires the clicks. The logout dialog asks the controller
 * for ACTION_CLEAR_USERS, and the result returns in handlerUIMessage. On a "000" reply it finishes
 * every activity the application has recorded, stores a "quitApp" preference and opens
 * LoginActivity. Cache figures come from DataCleanManager on getCacheDir() and are read again
 * after a clear, so the label stays current.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.MyApplication;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.modes.mine.controller.SettingController;
import com.pellaren.zhengyin.uitls.DataCleanManager;
import com.pellaren.zhengyin.uitls.SPUtils;

import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivityMy implements View.OnClickListener {

    private ViewGroup id_include_title_setting;
    private ImageView goback;
    private TextView tv_title;
    private RelativeLayout rl_version_number;
    /**
     * These defaults stay in place when the package lookup in getVersion fails, so the version
     * label then shows empty text.
     */
    private int mVersionCode = 1;
    private String mVersionName = "";
    private RelativeLayout rl_cache_clear;
    private TextView tv_cache_size;
    private TextView tv_version_number;
    private TextView tv_quit;
    private String mCacheSize;

    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            case IDiyMessage.ACTION_CLEAR_USERS:
                // Only the String "000" counts as success. Any other reply, or a non-String obj,
                // leaves the user on this screen with no feedback.
                if (msg.obj instanceof String) {
                    if (((String) msg.obj).equals("000")) {
                        //成功...
                        MyApplication application = (MyApplication) getApplication();
                        // Each recorded activity is finished, including this one if it is in the
                        // list. The explicit finish() below ends this screen either way.
                        List<Activity> mActivityList = application.mActivityList;
                        if (mActivityList != null && mActivityList.size() > 0) {
                            for (Activity activity : mActivityList) {
                                activity.finish();
                            }
                        }
                        // The "quitApp" flag is written before LoginActivity starts, so it is
                        // already stored when that screen opens.
                        SPUtils.putString(this, "quitApp", "quitApp");
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Here the controller is created before the views. Nothing in initUI needs it, but
        // initData and initEvent need the views that initUI finds.
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {
        mController = new SettingController(this);
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        id_include_title_setting = (ViewGroup) findViewById(R.id.id_include_title_setting);
        goback = id_include_title_setting.findViewById(R.id.goback);
        tv_title = id_include_title_setting.findViewById(R.id.tv_title);
        rl_cache_clear = (RelativeLayout) findViewById(R.id.rl_cache_clear);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        rl_version_number = (RelativeLayout) findViewById(R.id.rl_version_number);
        tv_version_number = (TextView) findViewById(R.id.tv_version_number);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
    }

    private void initData() {
        tv_title.setText("设置");
        getCache();
        // initData reads the mVersionName field set by this call, not the value it returns.
        getVersion();
        tv_version_number.setText(mVersionName);
    }

    private void initEvent() {
        goback.setOnClickListener(this);
        rl_cache_clear.setOnClickListener(this);
        rl_version_number.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.rl_cache_clear:
                showCacheDialog();
                break;

            case R.id.tv_quit:
                showQuitDialog();
                break;
        }
    }

    /**
     * Looks up this app's own package with no extra flags, stores versionCode and versionName in
     * the fields and returns the name. On any exception it returns "" and leaves the fields
     * unchanged.
     */
    public String getVersion() {
        try {

            PackageManager manager = this.getPackageManager();

            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

            mVersionCode = info.versionCode;

            mVersionName = info.versionName;
        } catch (Exception e) {

            e.printStackTrace();
            return "";
        }
        return mVersionName;
    }


    public void showCacheDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this); // 实例化
        normalDialog.setTitle("提示");
        // If the size lookup throws, the dialog still opens, only without a message.
        try {
            normalDialog.setMessage("当前缓存大小为:" + DataCleanManager.getCacheSize(getCacheDir())); // 内容
        } catch (Exception e) {
            e.printStackTrace();
        }

        normalDialog.setPositiveButton("清理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清除缓存
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                // Reads the size again after clearing, so the label on the screen matches the
                // emptied cache.
                getCache();
                Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示
        normalDialog.show();
    }

    /**
     * Writes the current cache size to tv_cache_size. On failure the label keeps whatever text it
     * already had.
     */
    public void getCache() {
        try {
            String cacheSize = DataCleanManager.getCacheSize(getCacheDir());
            tv_cache_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showQuitDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this); // 实例化
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定退出登录吗?");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout completes only when the controller's reply reaches handlerUIMessage; the
                // dialog closes here without waiting for it.
                mController.sendAsyncMessage(IDiyMessage.ACTION_CLEAR_USERS);
                dialog.dismiss();
            }
        });

        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示
        normalDialog.show();
    }
}
