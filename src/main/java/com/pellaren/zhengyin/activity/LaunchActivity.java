/*
 * Shows the launch screen and has LaunchPresenterImpl check for an app update, acting as the
 * LaunchView the presenter calls back into. An offered update opens a non-cancellable dialog with
 * the version and description; its "later" option moves on to LoginActivity. Confirm starts a
 * download behind a progress dialog. The finished file is installed only when its MD5 matches
 * getUpdatemd5, otherwise the update dialog opens again, and a download error moves on to
 * LoginActivity.
 */
package com.pellaren.zhengyin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.bean.AppVersionInfo;
import com.pellaren.zhengyin.controller.LaunchPresenter;
import com.pellaren.zhengyin.controller.LaunchPresenterImpl;
import com.pellaren.zhengyin.uitls.DownloadCallBack;
import com.pellaren.zhengyin.uitls.FileOperate;
import com.pellaren.zhengyin.uitls.ToastUtils;
import com.pellaren.zhengyin.uitls.Utils;

import java.io.File;

/**
 * 欢迎界面，检查版本更新
 */
public class LaunchActivity extends Activity implements LaunchView {
    private AlertDialog appUpdateInfoDialog;
    private AlertDialog progressDialog;
    private Dialog loadingDialog;
    private LaunchPresenter launchPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once and no
        // update check or permission request runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            FileOperate.isGrantExternalRW(LaunchActivity.this);
            launchPresenter = new LaunchPresenterImpl(this);
            launchPresenter.checkAppUpdate();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Created once and reused; later calls only change the title.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setTitle(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showAppUpdateDialog(final AppVersionInfo appVersionInfo) {
        if (appVersionInfo != null) {
            // show() runs before setContentView at the end so the custom layout replaces the
            // dialog's default content after it is built.
            appUpdateInfoDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            appUpdateInfoDialog.setCanceledOnTouchOutside(false);
            appUpdateInfoDialog.setCancelable(false);
            appUpdateInfoDialog.show();
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_check_app_update, null, false);
            TextView version = (TextView) layout.findViewById(R.id.tv_version);
            TextView view = (TextView) layout.findViewById(R.id.tv_size);
            TextView tips = (TextView) layout.findViewById(R.id.tv_content);
            Button confirm = (Button) layout.findViewById(R.id.btn_confirm);
            TextView later = (TextView) layout.findViewById(R.id.tv_later);
            version.setText(getResources().getString(R.string.app_latest_version)
                    + getResources().getString(R.string.colon) + appVersionInfo.getAppVersion());
            tips.setText(appVersionInfo.getDescription());
            // An getIsupdate() of 0 offers "later"; any other value hides it, leaving only the
            // confirm button.
            if (appVersionInfo.getIsupdate() == 0) {
                later.setVisibility(View.VISIBLE);
            } else {
                later.setVisibility(View.INVISIBLE);
            }
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.cancelDialog(appUpdateInfoDialog);
                    startMainActivity();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap when Utils.isFastClick() reports true; the progress dialog
                    // opens before the update dialog is cancelled.
                    if (!Utils.isFastClick()) {
                        showDownloadProgressDialog(appVersionInfo);
                        Utils.cancelDialog(appUpdateInfoDialog);
                    }
                }
            });
            appUpdateInfoDialog.setContentView(layout);
        }
    }

    @Override
    public void showDownloadProgressDialog(final AppVersionInfo appVersionInfo) {
        if (appVersionInfo != null) {
            progressDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_app_update_download, null, false);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.pb_progress);
            // The presenter reports progress, errors and the downloaded file path through this
            // callback.
            launchPresenter.downloadApp(appVersionInfo, new DownloadCallBack() {
                @Override
                public void onLoading(int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onError(String errorMsg) {
                    Utils.cancelDialog(progressDialog);
                    showError(errorMsg);
                    startMainActivity();
                }

                @Override
                public void onFinish(String result) {
                    try {
                        File apkFile = new File(result);
                        // Compares the expected MD5 from the version info with the MD5 computed
                        // from the downloaded file before installing.
                        if (FileOperate.checkMd5(appVersionInfo.getUpdatemd5(), FileOperate.getFileMD5String(apkFile))) {
                            Utils.installApk(LaunchActivity.this, result);
                        } else {
                            showError("下载出错，请重新下载");
                            showAppUpdateDialog(appVersionInfo);
                        }
                    } catch (Exception e) {
                        showError("安装出错");
                        showAppUpdateDialog(appVersionInfo);
                        e.printStackTrace();
                    }
                    // Reached on every path, so the progress dialog closes whether installation
                    // started or the update dialog was reopened.
                    Utils.cancelDialog(progressDialog);
                }
            });
            progressDialog.setContentView(layout);
        }
    }

    @Override
    public void startMainActivity() {
        // Opens LoginActivity and finishes this screen so back does not return to it.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
