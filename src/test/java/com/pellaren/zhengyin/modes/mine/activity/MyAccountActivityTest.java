/*
 * Drives the profile screen opened from the mine tab and checks each change both on its row and in
 * the stub server's store. The name is edited in a dialog, and the area is picked through a popup
 * of three lists for province, city and district. School and grade are chosen on screens started
 * for a result, and the password row is opened last. The static helpers profile, row, pick,
 * forResult and saved are shared with the password test, which starts from profile. forResult
 * starts the child, lets a callback act on it, then passes the child's result code and intent back
 * to the profile through Robolectric shadows.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.mine.MineTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyAccountActivityTest extends MineTest {

    /** Signs a new student in and opens my profile from the mine tab, once the profile has loaded. */
    static MyAccountActivity profile(final String phone) {
        final MyAccountActivity account = open(mineTab(phone, "小明"), R.id.iv_head_portrait);
        // The phone row is filled only once the server's profile answer is on screen, so waiting
        // for it means the screen is ready.
        waitFor("profile", () -> phone.equals(row(account, R.id.id_include_phonenumber)));
        return account;
    }

    static String row(Activity a, int id) {
        // Each profile row includes a shared layout; its value sits in that layout's tv_content,
        // so the lookup goes through the row's own view first.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the row showing this text once the list holds it. */
    static void pick(final ListView list, final String name) {
        // A one-element array lets the lambda record the index; -1 means not found yet. The scan
        // runs again on each poll, since the adapter may be null or still filling, and if the name
        // appears twice the last index wins.
        final int[] at = {-1};
        waitFor(name, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (name.equals(list.getAdapter().getItem(i))) at[0] = i;
            return at[0] >= 0;
        });
        // Clicks with no view, passing the found index as both position and id.
        list.performItemClick(null, at[0], at[0]);
    }

    /** Opens the screen a row starts for a result, lets the user act there, and hands the result back. */
    static Activity forResult(Activity account, int row, java.util.function.Consumer<Activity> act) {
        tap(account, row);
        Intent asked = waitForStarted(account);
        Activity child = follow(asked);
        act.accept(child);
        // The child must have finished itself, so its result code and intent are the final ones.
        assertTrue(child.isFinishing());
        // Delivers the child's result to the profile through the shadow, as the system would for
        // an activity started for a result.
        shadowOf(account).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    static void saved(final String what, final Activity a, final int row, final String shown) {
        waitFor(what, () -> shown.equals(row(a, row)));
    }

    @Test
    public void changesNameAreaSchoolGradeAndOpensPassword() {
        final String phone = newStudent("小明");
        final MyAccountActivity account = profile(phone);

        tap(account, R.id.id_include_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_name)).setText("王小明同学的名字很长了");  // the field keeps 10 characters
        d.findViewById(R.id.tv_right).performClick();
        waitFor("name saved", () -> { synchronized (SERVER.store()) { return "王小明同学的名字很长".equals(user(phone).usertruename); } });
        assertEquals("王小明同学的名字很长", row(account, R.id.id_include_name));

        tap(account, R.id.id_include_address);
        // The address row opens a popup window, not an activity, so it is found through the
        // application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick((ListView) pop.getContentView().findViewById(R.id.province_lv), "广东省");
        pick((ListView) pop.getContentView().findViewById(R.id.city_lv), "广州市");
        pick((ListView) pop.getContentView().findViewById(R.id.area_lv), "天河区");
        // The row joins province, city and district with single spaces, and the popup has closed
        // after the third pick.
        saved("area", account, R.id.id_include_address, "广东省 广州市 天河区");
        assertFalse(pop.isShowing());

        Activity school = forResult(account, R.id.id_include_school, s -> pick((ListView) s.findViewById(R.id.lv_school), "天河区华景小学"));
        // The school screen is given the chosen district's id as mAreaId, the same 440106 the
        // store later holds as userdistrict.
        assertEquals("440106", school.getIntent().getStringExtra("mAreaId"));
        saved("school", account, R.id.id_include_school, "天河区华景小学");

        forResult(account, R.id.id_include_grade, g -> {
            // Grade button 8 is saved as usergrade 8 and shown as 初二.
            tap(g, R.id.but_grade8);
            tap(g, R.id.tv_right);
        });
        saved("grade", account, R.id.id_include_grade, "初二");
        synchronized (SERVER.store()) {
            assertEquals(440106, user(phone).userdistrict);
            assertEquals("广东省 广州市 天河区", user(phone).userdistrictpath);
            // 2 is the store's id for the school picked from the list.
            assertEquals(2, user(phone).userschoolid);
            assertEquals(8, user(phone).usergrade);
        }

        tap(account, R.id.id_include_recompose_password);
        assertEquals(ModificationPasswordActivity.class.getName(), waitForStarted(account).getComponent().getClassName());
    }

    /** The name's answer comes back under its own code (124): a name the server refuses shows its message. */
    @Test
    public void refusedNameShowsServersMessage() {
        String phone = newStudent("小明");
        MyAccountActivity account = profile(phone);
        tap(account, R.id.id_include_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_name)).setText("   ");
        d.findViewById(R.id.tv_right).performClick();
        waitForToast("姓名须为1-10个字");
        synchronized (SERVER.store()) {
            assertEquals("小明", user(phone).usertruename);
        }
    }

    @Test
    public void schoolWaitsForAnArea() {
        MyAccountActivity account = profile(newStudent("小明"));
        tap(account, R.id.id_include_school);
        waitForToast("请先选择地区");
        // With no area chosen the school row only shows a toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Grade: saving without a choice is refused; a choice goes back as the grade. */
    @Test
    public void gradeRefusesNoChoiceAndReturnsTheChoice() {
        MyAccountActivity account = profile(newStudent("小明"));
        tap(account, R.id.id_include_grade);
        GradeActivity grade = follow(waitForStarted(account));
        assertEquals("一年级", text(grade, R.id.but_grade1));
        assertEquals("九年级", text(grade, R.id.but_grade9));
        // Saving before any grade is chosen.
        tap(grade, R.id.tv_right);
        waitForToast("请选择年级");
        assertFalse(grade.isFinishing());
        tap(grade, R.id.but_grade3);
        tap(grade, R.id.tv_right);
        assertTrue(grade.isFinishing());
        // The chosen grade goes back as the int extra "grade"; 0 would mean the extra was missing.
        assertEquals(3, shadowOf(grade).getResultIntent().getIntExtra("grade", 0));
    }
}
