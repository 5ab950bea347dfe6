package com.pellaren.zhengyin.modes.mycourse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Ways into the my-courses screens, and the server state these tests change, kept and put back. */
public abstract class CourseScreens extends AppTest {

    private final List<Object> kept = new ArrayList<Object>();

    @Before
    public void keepServerState() {
        Store s = SERVER.store();
        synchronized (s) {
            for (List<?> l : lists(s)) kept.add(new ArrayList<Object>(l));
            for (Store.Course c : s.courses) {
                kept.add(new long[]{c.start, c.end});
                for (Store.Lesson l : c.lessons) kept.add(new long[]{l.start, l.end});
            }
        }
    }

    @After
    @SuppressWarnings("unchecked")
    public void restoreServerState() {
        SERVER.setPaymentSide(null);
        Store s = SERVER.store();
        synchronized (s) {
            int i = 0;
            for (List l : lists(s)) {
                l.clear();
                l.addAll((List) kept.get(i++));
            }
            for (Store.Course c : s.courses) {
                long[] t = (long[]) kept.get(i++);
                c.start = t[0];
                c.end = t[1];
                for (Store.Lesson l : c.lessons) {
                    t = (long[]) kept.get(i++);
                    l.start = t[0];
                    l.end = t[1];
                }
            }
        }
    }

    private static List<?>[] lists(Store s) {
        return new List<?>[]{s.users, s.orders, s.watch, s.feedback, s.attendance};
    }

    /** Signs in on the login screen and opens the bottom bar's my-courses tab (its recorded courses, or none, shown). */
    protected static Activity myCourses(String phone) {
        SPUtils.deleData(RuntimeEnvironment.getApplication(), "first_login");  // signed out: the login screen stays
        Activity main = follow(signIn(phone, "123456"));
        tap(main, R.id.frag_category_ll);
        waitFor("recorded courses", () -> ((ListView) main.findViewById(R.id.lv_my_course)).getAdapter() != null
                || placeholder(main, R.id.lv_my_course).equals("暂无微课"));
        return main;
    }

    /** The placeholder of the tab that holds this list. */
    protected static String placeholder(Activity main, int list) {
        View v = main.findViewById(list);
        while (v.findViewById(R.id.tv_placeholder) == null) v = (View) v.getParent();
        return text(v, R.id.tv_placeholder);
    }

    /** A student of this learning level who has paid for these courses. */
    protected static void student(String phone, int learnlevel, int... courses) {
        Store s = SERVER.store();
        synchronized (s) {
            Store.User u = new Store.User();
            u.userid = "6" + phone.substring(phone.length() - 4);
            u.phone = phone;
            u.password = "123456";
            u.usertruename = "测试";
            u.character = 2;
            u.userdistrict = 440106;
            u.userschoolid = 1;
            u.usergrade = 7;
            u.userdistrictpath = "广东省 广州市 天河区";
            u.userschoolname = "天河区第一中学";
            u.usergradename = "初一";
            u.evaluatelevel = String.valueOf(Math.max(learnlevel, 1));
            u.purchaselevel = u.learnlevel = learnlevel;
            s.users.add(u);
            for (int c : courses) {
                Store.Order o = new Store.Order();
                o.orderid = "T" + u.userid + c;
                o.userid = u.userid;
                o.courseid = c;
                o.paid = true;
                o.buytime = Store.iso(System.currentTimeMillis());
                s.orders.add(o);
            }
        }
    }

    /** Moves a live lesson to start and end at these times (ms from now); its course follows. */
    protected static void move(int lessonid, long startIn, long endIn) {
        Store s = SERVER.store();
        synchronized (s) {
            long now = System.currentTimeMillis();
            Store.Lesson l = s.lesson(lessonid);
            l.start = now + startIn;
            l.end = now + endIn;
            Store.Course c = s.courseOfLesson(lessonid);
            c.start = Long.MAX_VALUE;
            c.end = 0;
            for (Store.Lesson x : c.lessons) {
                c.start = Math.min(c.start, x.start);
                c.end = Math.max(c.end, x.end);
            }
        }
    }

    /** Waits until the list shows at least this many rows. */
    protected static ListView list(final Activity a, final int id, final int rows) {
        waitFor("rows in list " + id, () -> {
            ListView l = a.findViewById(id);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() >= rows;
        });
        return a.findViewById(id);
    }

    protected static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row as laid out on the screen (what a tap on its parts needs). */
    protected static View shown(final ListView l, final int i) {
        waitFor("row " + i + " shown", () -> l.getChildCount() > i);
        return l.getChildAt(i);
    }

    /** Taps a row and starts the screen it opens. */
    protected static <T extends Activity> T open(Activity from, ListView l, int i) {
        l.performItemClick(row(l, i), i, i);
        return follow(waitForStarted(from));
    }

    /** Lets the main looper's clock run, e.g. while a video plays. */
    protected static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
