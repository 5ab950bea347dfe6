/*
 * Drives MainActivity through AppTest's SERVER and the static helpers shared with AccountTest.
 * signIn gives the intent to the main screen, follow builds a fresh MainActivity from it, and
 * waitForStarted polls for the next activity it starts. Records and tokens are changed directly in
 * SERVER.store() under its lock, and the app then reacts to them. The tests cover where the main
 * screen routes a user, the selected tab, the SharedPreferences flags it consumes, and how a token
 * the server rejects is handled.
 */
package com.pellaren.zhengyin.activity;

import static com.pellaren.zhengyin.activity.AccountTest.assertStarted;
import static com.pellaren.zhengyin.activity.AccountTest.newUser;
import static com.pellaren.zhengyin.activity.AccountTest.sp;
import static com.pellaren.zhengyin.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.activity.SetAddressAndSchool;
import com.pellaren.zhengyin.modes.home.fragment.HomeFragment;
import com.pellaren.zhengyin.modes.homework.fragment.HomeWorkFragment;
import com.pellaren.zhengyin.modes.mine.fragment.MineFragment;
import com.pellaren.zhengyin.modes.mycourse.fragment.MyCourseFragment;
import com.pellaren.zhengyin.modes.mycourse.fragment.MyZhiboKeFragment;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubserver.Store;

/** The main screen: routing by the user's record, the tabs, their flags, the back key, signing in again. */
public class MainActivityTest extends AppTest {

    /**
     * The homework title the server returns for course 101. Seeing it on screen means the homework
     * request succeeded.
     */
    private static final String TASK = "第一单元作业：长短元音";

    /** A student with a school who bought course 101 (with its homework), signed in; the intent to the main screen. */
    private static Intent signedInStudent() {
        String phone = newUser(2, "2", "实验小学");
        buy(phone);
        return signIn(phone, "123456");
    }

    /**
     * Adds a paid order for course 101 straight into the store. The lock keeps it from racing the
     * server threads, and nextId makes each order id unique.
     */
    private static void buy(String phone) {
        synchronized (SERVER.store()) {
            Store.Order o = new Store.Order();
            o.orderid = "ZY4" + SERVER.store().nextId();
            o.userid = user(phone).userid;
            o.courseid = 101;
            o.paid = true;
            o.payWay = "支付宝";
            o.buytime = Store.iso(System.currentTimeMillis());
            SERVER.store().orders.add(o);
        }
    }

    /**
     * The fragment the manager currently holds under R.id.top_bar, which is the displayed tab.
     */
    private static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.top_bar);
    }

    /**
     * Waits until the displayed tab is of the given class, then checks the four bottom buttons:
     * the one passed in must be selected and the other three must not.
     */
    private static void assertTab(MainActivity main, int button, Class<?> fragment) {
        waitFor(fragment.getSimpleName(), () -> fragment.isInstance(tab(main)));
        for (int id : new int[]{R.id.frag_main_ll, R.id.frag_category_ll, R.id.frag_homework_ll, R.id.frag_mine_ll})
            assertEquals(id == button, main.findViewById(id).isSelected());
    }

    /**
     * Depth-first search through v's views for a TextView whose text matches exactly. It stops at
     * the first hit.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void userInfoSendsToRolePretestOrSchool() {
        String phone = newUser(2, "2", "实验小学");
        Intent toMain = signIn(phone, "123456");
        // Edits the stored record in place. Each follow of the same toMain intent starts a new
        // main screen that routes on the record as it stands at that moment.
        user(phone).character = 0;
        MainActivity main = follow(toMain);
        assertStarted(SelectRoleActivity.class, waitForStarted(main));
        assertTrue(main.isFinishing());
        user(phone).character = 2;
        user(phone).evaluatelevel = "0";
        // With role 2 and pretest level "0" the route is the pretest, and the role is saved to
        // preferences as "2".
        assertStarted(PretestActivity0.class, waitForStarted(follow(toMain)));
        assertEquals("2", sp().getString("character", null));
        user(phone).evaluatelevel = "2";
        user(phone).userschoolname = "";
        // With a purchase on record and an empty school name, the route is SetAddressAndSchool.
        buy(phone);
        main = follow(toMain);
        assertStarted(SetAddressAndSchool.class, waitForStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomBarSwitchesTheFourTabs() {
        MainActivity main = follow(signedInStudent());
        assertTab(main, R.id.frag_main_ll, HomeFragment.class);
        tap(main, R.id.frag_category_ll);
        assertTab(main, R.id.frag_category_ll, MyCourseFragment.class);
        tap(main, R.id.frag_homework_ll);
        assertTab(main, R.id.frag_homework_ll, HomeWorkFragment.class);
        tap(main, R.id.frag_mine_ll);
        assertTab(main, R.id.frag_mine_ll, MineFragment.class);
        tap(main, R.id.frag_main_ll);
        assertTab(main, R.id.frag_main_ll, HomeFragment.class);
    }

    @Test
    public void oneShotFlagsPickTheTab() {
        Intent toMain = signedInStudent();
        // Both flags are set before the activity exists, so its first start picks the course tab
        // and then its live sub-tab.
        sp().edit().putString("mycourse", "mycourse").putString("live", "live").commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertTab(c.get(), R.id.frag_category_ll, MyCourseFragment.class);
        waitFor("live courses", () -> tab(c.get()).getChildFragmentManager().findFragmentById(R.id.fl_my_course) instanceof MyZhiboKeFragment);
        // Each flag is used once: the main screen removes it after acting on it.
        assertFalse(sp().contains("mycourse") || sp().contains("live"));
        sp().edit().putString("quitApp", "quitApp").commit();
        // The restart cycle runs the start and resume callbacks again, which read the flags
        // afresh. "quitApp" brings back the home tab.
        c.pause().stop().restart().start().resume();
        assertTab(c.get(), R.id.frag_main_ll, HomeFragment.class);
        assertFalse(sp().contains("quitApp"));
        sp().edit().putString("mycourse", "mycourse").commit();
        c.pause().stop().restart().start().resume();
        assertTab(c.get(), R.id.frag_category_ll, MyCourseFragment.class);
        assertFalse(sp().contains("mycourse"));
    }

    @Test
    public void secondBackPressEndsTheProcess() {
        MainActivity main = follow(signedInStudent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first back press only shows the toast and keeps the activity open.
        assertTrue(ShadowToast.showedToast("再按一次退出Lip 动态正音"));
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Replaces the security manager for the second press only, so System.exit(0) throws
        // instead of ending the test JVM. The finally block puts the old manager back.
        System.setSecurityManager(new SecurityManager() { // stops System.exit; lets all else through
            public void checkPermission(Permission p) {
                if (p.getName().startsWith("exitVM")) throw new SecurityException(p.getName());
            }

            // Left empty so that context-based checks always pass.
            public void checkPermission(Permission p, Object context) {
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("the process goes on");
        } catch (SecurityException e) {
            // exitVM.0 shows that the exit status was 0.
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before the exit call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void staleTokenSignsInAgainAndRepeatsTheRequest() {
        MainActivity main = follow(signedInStudent());
        tap(main, R.id.frag_homework_ll);
        waitFor("homework", () -> shows(main.getWindow().getDecorView(), TASK));
        // Saved by sign-in. Removing it from the server's token map makes the next request answer
        // 454.
        String token = sp().getString("Token", null);
        synchronized (SERVER.store()) {
            SERVER.store().tokens.remove(token); // no longer the user's: 454
        }
        Fragment first = tab(main);
        tap(main, R.id.frag_homework_ll);
        // Waits for a new fragment instance showing the homework again. That is only possible
        // after the app signed in anew with the saved password and repeated the request.
        waitFor("homework again", () -> tab(main) != first && tab(main).getView() != null && shows(tab(main).getView(), TASK));
        String now = sp().getString("Token", null);
        assertFalse(token.equals(now));
        synchronized (SERVER.store()) {
            // The replacement token is registered on the server. Removing it sets up the next
            // rejection.
            assertNotNull(SERVER.store().tokens.get(now));
            SERVER.store().tokens.remove(now);
        }
        assertFalse(main.isFinishing());
        sp().edit().remove("passWord").commit(); // nothing to sign in with: the login screen
        tap(main, R.id.frag_homework_ll);
        Intent login = waitForStarted(main);
        assertStarted(LoginActivity.class, login);
        // With no saved password the app cannot sign in again, so it opens the login screen with
        // "Token" as the "Token" extra and finishes.
        assertEquals("Token", login.getStringExtra("Token"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tokenOfAnOlderSessionReturnsToLogin() {
        MainActivity main = follow(signedInStudent());
        tap(main, R.id.frag_homework_ll);
        waitFor("homework", () -> shows(main.getWindow().getDecorView(), TASK));
        synchronized (SERVER.store()) { // signed in elsewhere: 456
            String token = sp().getString("Token", null);
            // Moving the token into retired makes the server answer 456 rather than 454. The app
            // then goes straight to login, with no second sign-in, and clears first_login.
            SERVER.store().retired.put(token, SERVER.store().tokens.remove(token));
        }
        tap(main, R.id.frag_main_ll);
        assertStarted(LoginActivity.class, waitForStarted(main));
        assertTrue(main.isFinishing());
        assertFalse(sp().contains("first_login"));
    }
}
