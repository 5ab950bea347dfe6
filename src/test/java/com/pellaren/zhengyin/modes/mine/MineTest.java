package com.pellaren.zhengyin.modes.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import stubserver.Store;

/** Helpers of the mine tab's tests: a user of the test's own, and the way to the tab. */
public abstract class MineTest extends AppTest {

    /** Registers a new phone through the server (password 123456); the user then has chosen student and done the pretest. */
    protected static String newStudent(String name) {
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        post("Account/GetVerificationCode", "{\"phone\":\"" + phone + "\"}");
        post("Account/Register", "{\"phone\":\"" + phone + "\",\"password\":\"123456\",\"code\":\"" + SERVER.lastCode(phone) + "\"}");
        synchronized (SERVER.store()) {
            Store.User u = user(phone);
            u.character = 2;
            u.evaluatelevel = "1";
            u.usertruename = name;
        }
        return phone;
    }

    private static void post(String api, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/api/" + api).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("content-type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's record of this phone (read it under synchronized (SERVER.store())). */
    protected static Store.User user(String phone) {
        return SERVER.store().userByPhone(phone);
    }

    /** Signs in and opens the mine tab of MainActivity; waits for the user's name. */
    protected static MainActivity mineTab(String phone, final String name) {
        final MainActivity main = follow(signIn(phone, "123456"));
        tap(main, R.id.frag_mine_ll);
        waitFor("name on the mine tab", () -> main.findViewById(R.id.tv_name) != null && name.equals(text(main, R.id.tv_name)));
        return main;
    }

    /** Waits until no request of the app is running and the answers are handled. */
    protected static void settle() {
        okhttp3.Dispatcher calls = OkhttpUtil.getInstance().getOkHttpClient().dispatcher();
        waitFor("answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and starts the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id) {
        tap(from, id);
        return follow(waitForStarted(from));
    }

    /** Types into a field on the soft keyboard, letter by letter, as the field lets them through. */
    protected static void keys(Activity a, int id, String s) {
        TextView v = a.findViewById(id);
        v.requestFocus();
        InputConnection input = v.onCreateInputConnection(new EditorInfo());
        for (char c : s.toCharArray()) input.commitText(String.valueOf(c), 1);
    }
}
