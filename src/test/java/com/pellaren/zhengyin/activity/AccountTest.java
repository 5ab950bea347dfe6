/*
 * Robolectric tests of the sign-in flows run against the in-process stub server. Each test creates
 * its own user directly in the server's store, drives the screens by typing and tapping, then
 * checks the started activity, the toasts, the "config" shared preferences and what the server
 * kept. Reads and writes of the store are done under the store's lock, because the app's network
 * requests reach it from other threads while the test runs.
 */
package com.pellaren.zhengyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.okHttpUtils.BaseCallBack;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.Store;

/** Login, register, forgotten password, choosing a role and the login/register chooser. */
public class AccountTest extends AppTest {

    /** A user of this test alone, kept by the server; its phone. */
    static String newUser(int character, String level, String school) {
        // Phone and userid both come from one nextId value, so each call gets a distinct pair. For
        // example, id 12 gives userid 4000012 and phone 13640000012, with the id zero-padded to
        // seven digits. The password is always 123456.
        Store.User u = new Store.User();
        synchronized (SERVER.store()) {
            int id = SERVER.store().nextId();
            u.userid = String.valueOf(4000000 + id);
            u.phone = "1364" + String.format("%07d", id);
            u.password = "123456";
            u.character = character;
            u.evaluatelevel = level;
            u.userschoolname = school;
            SERVER.store().users.add(u);
        }
        return u.phone;
    }

    /**
     * Returns the store's own User object, so setting its fields, as
     * signingInWithoutTypingKeepsThePassword does, changes what the server checks.
     */
    static Store.User user(String phone) {
        synchronized (SERVER.store()) {
            return SERVER.store().userByPhone(phone);
        }
    }

    /**
     * The login screen keeps its session in these preferences: first_login, userphone, passWord,
     * character, Userid and Token, as the assertions below read them.
     */
    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    static void assertStarted(Class<?> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
    }

    /**
     * The tests treat a white text color on the login button as meaning the typed inputs are ready
     * to send.
     */
    private static int loginColor(Activity login) {
        return ((Button) login.findViewById(R.id.but_login)).getCurrentTextColor();
    }

    @Test
    public void loginKeepsTheSessionAndTheNextStartGoesStraightToMain() {
        String phone = newUser(2, "2", "实验小学");
        LoginActivity login = launch(LoginActivity.class, null);
        int white = login.getResources().getColor(R.color.white);
        // A 10-digit phone is not accepted even with a valid password, so the button stays
        // non-white.
        type(login, R.id.et_input_phonenumber, "1234567890");
        type(login, R.id.et_input_password, "123456");
        assertFalse(loginColor(login) == white);
        type(login, R.id.et_input_phonenumber, phone);
        // A 5-character password also keeps the button non-white, and the tap that follows sends
        // no request, which the last assertion of this test confirms.
        type(login, R.id.et_input_password, "12345");
        assertFalse(loginColor(login) == white);
        tap(login, R.id.but_login);
        type(login, R.id.et_input_password, "123456");
        assertEquals(white, loginColor(login));
        tap(login, R.id.but_login);
        assertStarted(MainActivity.class, waitForStarted(login));
        assertTrue(login.isFinishing());
        SharedPreferences sp = sp();
        assertTrue(sp.getBoolean("first_login", false));
        assertEquals(phone, sp.getString("userphone", null));
        assertEquals("123456", sp.getString("passWord", null));
        assertEquals("2", sp.getString("character", null));
        synchronized (SERVER.store()) {
            assertEquals(user(phone).userid, sp.getString("Userid", null));
            // The saved Token must map to this user in the server's token table, not just be
            // present.
            assertEquals(user(phone).userid, SERVER.store().tokens.get(sp.getString("Token", null)));
        }
        // the next start: splash, then login, which goes on to the main screen at once
        LaunchActivity launch = launch(LaunchActivity.class, null);
        // LaunchActivity opens LoginActivity, which starts MainActivity during its own setup. That
        // is why the next started intent can be read at once, without waiting.
        LoginActivity again = follow(waitForStarted(launch));
        assertStarted(MainActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        assertFalse(ShadowToast.showedToast("密码错误")); // the tap with a 5-character password sent nothing
    }

    @Test
    public void loginRoutesByRoleAndLevelAndShowsTheServerMessage() {
        // Character 0 (no role yet) leads to role choice; character 1 with level "0" leads to the
        // pretest.
        assertStarted(SelectRoleActivity.class, signIn(newUser(0, "0", ""), "123456"));
        sp().edit().clear().commit(); // signed out: the login screen stays
        assertStarted(PretestActivity0.class, signIn(newUser(1, "0", ""), "123456"));
        assertEquals("1", sp().getString("character", null));
        sp().edit().clear().commit();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_input_phonenumber, newUser(2, "2", ""));
        // With a wrong password the server's message is shown as a toast, the screen stays open
        // and first_login is not saved.
        type(login, R.id.et_input_password, "654321");
        tap(login, R.id.but_login);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(sp().getBoolean("first_login", false));
    }

    /** Signing in from the saved details (extra Token) or after a password change keeps the password for the next time. */
    @Test
    public void signingInWithoutTypingKeepsThePassword() {
        String phone = newUser(2, "2", "实验小学");
        signIn(phone, "123456");
        // Removed before each launch, so a first_login seen afterwards comes from this launch's
        // sign-in.
        sp().edit().remove("first_login").commit();
        String token = sp().getString("Token", null);
        // The Token extra makes the login screen sign in from the saved phone and password without
        // typing. A fresh token then replaces the old one.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("Token", "Token"));
        assertStarted(MainActivity.class, waitForStarted(login));
        assertFalse(token.equals(sp().getString("Token", null)));
        assertEquals("123456", sp().getString("passWord", null));
        // The password is changed in the store directly, so the sign-in only succeeds if the
        // newpassword extra carries the new value, and that value is what gets saved.
        user(phone).password = "654321";
        sp().edit().remove("first_login").commit();
        login = launch(LoginActivity.class, new Intent().putExtra("newpassword", "654321"));
        assertStarted(MainActivity.class, waitForStarted(login));
        assertEquals("654321", sp().getString("passWord", null));
    }

    /**
     * Waits for the toast that confirms the code was sent to this very phone.
     */
    private static void requestCode(Activity screen, String phone) {
        type(screen, R.id.et_input_phonenumber, phone);
        tap(screen, R.id.but_phone_yzm);
        waitForToast("验证码已发送到" + phone + ",请注意查收");
    }

    @Test
    public void registerWithTheTextedCodeThenLoginSignsTheNewUserIn() throws Exception {
        // Built like the phones from newUser, but no user is added, so this phone is not yet
        // registered.
        String phone = "1364" + String.format("%07d", SERVER.store().nextId());
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.but_register);
        Intent toRegister = waitForStarted(login);
        final RegisterActivity register = follow(toRegister);
        requestCode(register, phone);
        final Button code = (Button) register.findViewById(R.id.but_phone_yzm);
        // The code button is disabled while the 60-second countdown runs.
        assertFalse(code.isClickable());
        // The pattern matches 50s to 59s, that is, the countdown's first ten seconds.
        waitFor("countdown", () -> code.getText().toString().matches("5\\ds"));
        register.i = 1; // the last second of the 60
        // When the countdown ends, the button becomes clickable again and shows its original
        // label.
        waitFor("countdown end", () -> code.isClickable() && "获取验证码".equals(code.getText().toString()));
        type(register, R.id.et_input_password, "abc123");
        // A wrong code leaves the phone unregistered and shows the server's message.
        type(register, R.id.et_input_verification_code, "0000");
        tap(register, R.id.but_register);
        waitForToast("验证码错误");
        type(register, R.id.et_input_verification_code, SERVER.lastCode(phone));
        tap(register, R.id.but_register);
        waitForToast("注册成功了");
        assertTrue(register.isFinishing());
        assertEquals("abc123", user(phone).password);
        // The register screen's result is handed to the login screen explicitly; the login screen
        // then signs the new user in and, since the user has no role, opens role choice.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertStarted(SelectRoleActivity.class, waitForStarted(login));
        assertEquals(user(phone).userid, sp().getString("Userid", null));
        // the same phone again
        RegisterActivity second = launch(RegisterActivity.class, null);
        type(second, R.id.et_input_phonenumber, phone);
        tap(second, R.id.but_phone_yzm);
        // Requesting a code for a phone that is already registered is refused.
        waitForToast("该手机号已注册");
    }

    @Test
    public void forgottenPasswordIsResetAndLoginUsesTheNewOne() {
        String phone = newUser(2, "2", "实验小学");
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.tv_forget_password);
        Intent toForget = waitForStarted(login);
        ForgetPasswordOneAcitvity forget = follow(toForget);
        requestCode(forget, phone);
        // After a code is requested, the button stays disabled during its countdown, as on the
        // register screen.
        assertFalse(forget.findViewById(R.id.but_phone_yzm).isClickable());
        type(forget, R.id.et_input_password, "newpw1");
        type(forget, R.id.et_input_verification_code, "0000");
        tap(forget, R.id.but_next_step);
        waitForToast("验证码错误");
        type(forget, R.id.et_input_verification_code, SERVER.lastCode(phone));
        tap(forget, R.id.but_next_step);
        // Resetting the password closes the screen.
        waitForToast("修改密码成功");
        assertTrue(forget.isFinishing());
        forget.i = 1; // let the countdown thread end
        // Passing the result back makes the login screen sign in with the new password and store
        // it.
        shadowOf(login).receiveResult(toForget, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertStarted(MainActivity.class, waitForStarted(login));
        assertEquals("newpw1", sp().getString("passWord", null));
        // The old password is refused afterwards.
        LoginActivity old = launch(LoginActivity.class, null);
        type(old, R.id.et_input_phonenumber, phone);
        type(old, R.id.et_input_password, "123456");
        tap(old, R.id.but_login);
        waitForToast("密码错误");
    }

    @Test
    public void choosingTeacherSavesTheRoleAndOpensThePretest() {
        String phone = newUser(0, "0", "");
        SelectRoleActivity role = follow(signIn(phone, "123456"));
        tap(role, R.id.rl_teacher);
        tap(role, R.id.but_next_step);
        // Tapping next asks for confirmation in an alert dialog before anything is saved.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否确定选择老师角色", shadowOf(dialog).getMessage().toString());
        // Confirming saves character 1 both on the server and in the preferences.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertStarted(PretestActivity0.class, waitForStarted(role));
        assertEquals(1, user(phone).character);
        assertEquals("1", sp().getString("character", null));
    }

    @Test
    public void aRequestThatNeverReachesTheServerIsReportedAsFailed() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        int closed;
        // Binding port 0 picks a free port. Closing the socket leaves a port where nothing
        // listens, so a connection to it is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String[] got = new String[1];
        // Only the port part of the base URL is swapped. got is a one-slot array so that the
        // anonymous callback can write to it.
        OkhttpUtil.getInstance().doPostHeaderTojson(login, false, "0", SERVER.baseUrl().replace(":" + SERVER.port(), ":" + closed),
                new HashMap<String, String>(), new BaseCallBack() {
                    public void success(Object response) {
                        got[0] = "success";
                    }

                    public void failed(Object response) {
                        got[0] = "failed";
                    }
                });
        // Idles the main looper until either callback has run; the assertion then requires the
        // failed one.
        waitFor("the request's end", () -> got[0] != null);
        assertEquals("failed", got[0]);
    }

    @Test
    public void chooserLeadsToLoginAndRegister() {
        // Each button first shows a toast and then starts its screen.
        LoginAndRegisterAcitvity chooser = launch(LoginAndRegisterAcitvity.class, null);
        tap(chooser, R.id.but_login);
        assertTrue(ShadowToast.showedToast("去登陆"));
        assertStarted(LoginActivity.class, waitForStarted(chooser));
        tap(chooser, R.id.but_register);
        assertTrue(ShadowToast.showedToast("去注册"));
        assertStarted(RegisterActivity.class, waitForStarted(chooser));
    }
}
