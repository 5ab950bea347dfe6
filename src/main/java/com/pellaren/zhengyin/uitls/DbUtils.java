/*
 * Copies a file bundled in the app's assets into the app's private files directory on a background
 * thread, skipping the copy when a non-empty file of that name is already there.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbUtils {

    private       File mFile;
    private void  copyDB(final Context context, final String name){
        new Thread(){
            @Override
            public void run() {
                try {
                    mFile = new File(context.getFilesDir(),name);
                    // An existing but empty file counts as absent and is overwritten; a non-empty
                    // one only triggers a toast, whose cast requires the context to be a
                    // FragmentActivity.
                    if (mFile.exists()&&mFile.length()>0){
                        ToastUtls.showToast((FragmentActivity) context,"数据库存在");
                        return;
                    }
                    // 从 assets 复制数据库到应用文件目录
                    InputStream is = context.getAssets().open(name);
                    FileOutputStream fos = new FileOutputStream(mFile);
                    // Copies in 1 KB chunks, writing only the len bytes each read actually
                    // returned, so the last partial chunk is not padded.
                    byte [] buffer = new byte[1024];
                    int len;
                    while ((len=is.read(buffer))!=-1){
                        fos.write(buffer,0,len);
                    }
                    is.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
}
