/*
 * Reads ANDROID_ID through the held Context and maps null or empty to an empty string, so callers
 * never receive null.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class MachineManager {

    private final Context mContext;

    public MachineManager(Context context) {
        mContext = context;
    }

    /**
     * 设备标识: 系统的 ANDROID_ID (无需电话权限), 取不到时为 ""
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
