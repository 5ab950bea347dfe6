/*
 * Records uncaught exceptions before passing them on. init stores the context and installs this
 * singleton in front of whatever default handler was set before. uncaughtException builds a text
 * report (time, thread, device, stack trace), logs it, writes it to a timestamped file under
 * crash/, and then hands the same exception to the saved handler. Without a context from init,
 * only the log entry is made.
 */
package com.pellaren.zhengyin.modes.homework;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理: 把崩溃信息写进日志和应用文件目录下的 crash/ 文件, 再交还给原来的处理器.
 * 自己不结束进程.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 设为默认的未捕获异常处理器 (重复调用只装一次)
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing with this stops a repeated init from saving this handler as its own
        // predecessor, which would make uncaughtException call itself without end. mContext is
        // still replaced on every call.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Throwable from building, logging or saving is caught here, so the earlier handler
        // below still receives the exception.
        try {
            String report = buildReport(thread, ex);
            Log.e(TAG, report);
            saveReport(report);
        } catch (Throwable t) {
            Log.e(TAG, "failed to record crash", t);
        }
        // When no handler was set before init, nothing further happens, and this class does not
        // end the process itself.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        pw.println("thread: " + thread.getName());
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
        // printStackTrace also writes the chain of causes, so the report ends with the full trace
        // after the three header lines.
        ex.printStackTrace(pw);
        pw.flush();
        return writer.toString();
    }

    private void saveReport(String report) throws Exception {
        if (mContext == null || mContext.getFilesDir() == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Names are exact only to the second, so two reports in the same second get the same file
        // name. The new FileOutputStream truncates, so the later report replaces the earlier one.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        // The charset is given explicitly so non-ASCII text in the report is encoded as UTF-8
        // whatever the platform default is.
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
        try {
            out.write(report);
        } finally {
            out.close();
        }
    }
}
