// Stand-in for the Gensee live-classroom SDK's GenseeInvoke: not the real SDK. There is no
// live-classroom program here, so joining only names the classroom it would join, in a toast.
package com.gensee.invoke;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GenseeInvoke {

    private GenseeInvoke() {
    }

    /** Would join live room {@code number} on {@code domain} as {@code userName}; shows that room. */
    public static void goToGenseeStartLive(final Context context, String userName, String domain,
                                           String number, String joinPwd) {
        final String text = "加入直播教室 " + number + "（" + domain + "），学员：" + userName;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
