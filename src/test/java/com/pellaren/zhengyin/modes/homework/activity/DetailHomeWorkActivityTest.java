/*
 * Robolectric tests of the homework screen opened from the homework tab: three recording chances
 * per question with the best score kept, handing in with the average, a failed evaluation, a
 * question added in the middle, turning the phone during the count-in, and reviewing finished
 * homework. Scores come from ShadowDubRecordManager.speak, whose queued values show up ten times
 * larger, so speak(9, 6) gives 90 and then 60. The stub server's store and the shared
 * MediaPlayerUtil.INSTANCE outlive a test, so restore stops the player and drops user 10001's
 * result for task 2 after each one.
 */
package com.pellaren.zhengyin.modes.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.ShadowDubRecordManager;
import com.pellaren.zhengyin.TaskTest;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.homework.adapter.FishhomeWorkAdpter;
import com.pellaren.zhengyin.uitls.MediaPlayerUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.Store;

public class DetailHomeWorkActivityTest extends TaskTest {

    /**
     * Colours expected on the question text's first coloured span: green after a score of 90,
     * black when reviewing a stored 88.
     */
    private static final int GREEN = 0xFF2DB84C, BLACK = 0xFF333333;

    @After
    public void restore() {
        MediaPlayerUtil.stop();
        synchronized (SERVER.store()) {
            SERVER.store().results.remove(SERVER.store().result("10001", "2", false));
        }
    }

    /**
     * Registers the server's clip with the media shadow as 2000 ms long with a 100 ms preparation
     * delay, so the app's player can prepare it.
     */
    private static void audio(String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER.baseUrl() + "/files/audio/" + file),
                new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    /** Opens the first homework of the homework tab's unfinished list, or of the finished one. */
    private static DetailHomeWorkActivity open(MainActivity main, boolean finished) {
        tap(main, R.id.frag_homework_ll);
        ListView lv = list(main, 2);
        if (finished) {
            tap(main, R.id.tv_title_do);
            lv = list(main, 1);
        }
        // Clicks position 0 without a row view, which opens the first homework of the chosen list.
        lv.performItemClick(null, 0, 0);
        return follow(next(main));
    }

    private static int colour(Activity a) {
        Spanned s = (Spanned) ((TextView) a.findViewById(R.id.tv_content_timu)).getText();
        // Reads the colour of the first foreground span; a question text without one makes this
        // throw.
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static void waitForTitle(final Activity a, final String title) {
        waitFor(title, () -> text(a, R.id.tv_tit).equals(title));
    }

    @Test
    public void answerKeepsBestAttemptsAndHandsTheHomeworkIn() {
        audio("21.mp3");
        audio("22.mp3");
        // Queues 90, 60 and 80 for three attempts on the first question, then 70 for the second.
        ShadowDubRecordManager.speak(9, 6, 8, 7);
        MainActivity main = follow(signIn("13800000001", "123456"));
        final DetailHomeWorkActivity d = open(main, false);
        assertEquals("1/2", text(d, R.id.tv_tit));
        assertEquals("读下面的句子,您还有3次机会", text(d, R.id.tv_content_hint));
        tap(d, R.id.iv_luyin);   // the prompt, the 3-2-1 dialog, then the recording
        // The first tap plays the question's model clip 21.mp3 before any recording.
        assertEquals(DataSource.toDataSource(SERVER.baseUrl() + "/files/audio/21.mp3"),
                shadowOf(MediaPlayerUtil.INSTANCE).getDataSource());
        advanceUntil("3-2-1", () -> shown(R.id.tred));
        advanceUntil("scored", () -> text(d, R.id.tv_content_hint).contains("您还有2次机会"));
        assertEquals("90", text(d, R.id.tv_fengshu));
        assertEquals(GREEN, colour(d));
        record(d, "您还有1次机会");
        assertEquals("60", text(d, R.id.tv_fengshu));
        // The third attempt uses the last chance, so a further tap only brings a toast.
        record(d, "不能再次测试此题");
        tap(d, R.id.iv_luyin);
        waitForToast("不能再次测试此题");

        tap(d, R.id.btn_down);
        waitForTitle(d, "2/2");
        // Back on question 1 the score is 90, its best attempt, not the later 60 or 80.
        tap(d, R.id.btn_up);
        assertEquals("1/2", text(d, R.id.tv_tit));
        assertEquals("90", text(d, R.id.tv_fengshu));
        tap(d, R.id.btn_down);
        assertEquals("2/2", text(d, R.id.tv_tit));
        record(d, "您还有2次机会");
        assertEquals("提交", text(d, R.id.btn_down));
        tap(d, R.id.btn_down);
        // Handing in opens a dialog with cancel and confirm; confirming leads to the finish page.
        Dialog average = dialogWith(R.id.tv_cancel);
        average.findViewById(R.id.tv_confirm).performClick();
        waitFor("finish page", () -> d.findViewById(R.id.tv_finish_score) != null);
        // The total is the mean of each question's best: (90 + 70) / 2 = 80, the value the server
        // stores alongside answers of 90 and 70.
        assertEquals("80", text(d, R.id.tv_finish_score));
        tap(d, R.id.but_finish_ok);
        assertTrue(d.isFinishing());
        waitFor("finished tab", () -> ((ListView) main.findViewById(R.id.lv_homework)).getAdapter() instanceof FishhomeWorkAdpter);
        assertEquals("80", row(list(main, 2), 1, R.id.tv_score));
        synchronized (SERVER.store()) {
            Store.TaskResult r = result("10001", "2");
            assertEquals(80.0, r.totalrecord, 0);
            assertEquals(90, r.answers.get(0).record);
            assertEquals(70, r.answers.get(1).record);
        }
    }

    @Test
    public void failedEvaluationKeepsTheBestAndLetsTheUserRecordAgainOrMoveOn() throws Exception {
        audio("21.mp3");
        ShadowDubRecordManager.speak(9, 6);
        final DetailHomeWorkActivity d = open(follow(signIn("13800000001", "123456")), false);
        record(d, "您还有2次机会");
        File cache = d.getCacheDir(), away = new File(cache.getPath() + "-away");
        // The cache directory is moved aside and a plain file takes its name; both steps must
        // succeed before the failing attempt.
        assertTrue(cache.renameTo(away) && cache.createNewFile());   // nowhere to record
        tap(d, R.id.iv_luyin);
        // The countdown view has to appear and then hide again, which ends the failed attempt.
        for (final int shown : new int[]{View.VISIBLE, View.INVISIBLE}) {
            advanceUntil("countdown " + shown, () -> d.findViewById(R.id.countDownView).getVisibility() == shown);
        }
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_fengshu).getVisibility());
        assertEquals("90", text(d, R.id.tv_fengshu));
        assertTrue(d.findViewById(R.id.btn_down).isEnabled());
        // With the directory back, the next attempt scores 60 and leaves one chance, so the failed
        // attempt cost no chance.
        assertTrue(cache.delete() && away.renameTo(cache));
        record(d, "您还有1次机会");
        assertEquals("60", text(d, R.id.tv_fengshu));
    }

    @Test
    public void middleQuestionWaitsForItsRecordingAndAZeroScoreIsKeptAndPlays() {
        // A third question with its own text, clip and timings goes in at index 1; the finally
        // block removes it so other tests see the two-question task.
        Store.Question extra = new Store.Question();
        extra.questionid = "23";
        extra.questioncontent = extra.yunzhishencontent = "Ten men met";
        extra.mp3address = "audio/22.mp3";
        extra.recordingtime = 8;
        extra.questiontime = 3;
        synchronized (SERVER.store()) {
            SERVER.store().task("2").questions.add(1, extra);   // a third question, in the middle
        }
        try {
            // Every data source, the local recording included, gets a 2000 ms clip, so the user's
            // own file can play.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 100));
            ShadowDubRecordManager.speak(9, 0);
            final DetailHomeWorkActivity d = open(follow(signIn("13800000001", "123456")), false);
            record(d, "您还有2次机会");
            tap(d, R.id.btn_down);
            waitForTitle(d, "2/3");
            assertFalse(d.findViewById(R.id.btn_down).isEnabled());   // nothing to hand in yet
            record(d, "您还有2次机会");
            assertEquals("0", text(d, R.id.tv_fengshu));
            tap(d, R.id.iv_bofang);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertTrue(MediaPlayerUtil.INSTANCE.isPlaying());
            DataSource heard = shadowOf(MediaPlayerUtil.INSTANCE).getDataSource();
            boolean recording = false;
            // The played source must match some file in the cache directory, so it is the user's
            // recording that plays.
            for (File f : d.getCacheDir().listFiles()) recording |= DataSource.toDataSource(f.getAbsolutePath()).equals(heard);
            assertTrue(recording);
            tap(d, R.id.btn_down);
            waitForTitle(d, "3/3");
            synchronized (SERVER.store()) {
                // Moving on has stored an answer for question 23 at index 1 with a score of 0 and
                // an mp3 link, so a zero still counts as an answer.
                Store.Answer zero = result("10001", "2").answers.get(1);
                assertEquals("23", zero.questionid);
                assertEquals(0, zero.record);
                assertTrue(zero.mp3url.endsWith(".mp3"));
            }
        } finally {
            synchronized (SERVER.store()) {
                SERVER.store().task("2").questions.remove(extra);
            }
        }
    }

    @Test
    public void turningThePhoneDuringTheCountInKeepsTheScreen() {
        audio("21.mp3");
        ShadowDubRecordManager.speak(9);
        MainActivity main = follow(signIn("13800000001", "123456"));
        tap(main, R.id.frag_homework_ll);
        list(main, 2).performItemClick(null, 0, 0);
        // The controller is built here so the screen can be recreated in the middle of the
        // count-in.
        ActivityController<DetailHomeWorkActivity> c = Robolectric.buildActivity(DetailHomeWorkActivity.class, next(main)).setup();
        tap(c.get(), R.id.iv_luyin);
        advanceUntil("3-2-1", () -> shown(R.id.tred));
        final DetailHomeWorkActivity d = c.recreate().get();   // the phone is turned
        // Four seconds after recreating, the 3-2-1 dialog is gone and the hint still offers 3
        // chances, so the interrupted attempt was not counted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(false, shown(R.id.tred));
        assertEquals("读下面的句子,您还有3次机会", text(d, R.id.tv_content_hint));
        record(d, "您还有2次机会");
        assertEquals("90", text(d, R.id.tv_fengshu));
    }

    @Test
    public void reviewShowsStoredScoresAndPlaysTheRecording() {
        audio("recording.mp3");
        // The first finished homework has three questions, the first two with stored scores 88 and
        // 82.
        DetailHomeWorkActivity d = open(follow(signIn("13800000001", "123456")), true);
        assertEquals("1/3", text(d, R.id.tv_tit));
        assertEquals("88", text(d, R.id.tv_fengshu));
        assertEquals(BLACK, colour(d));
        // The record button is hidden, so a finished homework takes no new attempts.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.iv_luyin).getVisibility());
        tap(d, R.id.iv_bofang);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(MediaPlayerUtil.INSTANCE.isPlaying());
        assertEquals(DataSource.toDataSource(SERVER.baseUrl() + "/files/audio/recording.mp3"),
                shadowOf(MediaPlayerUtil.INSTANCE).getDataSource());
        tap(d, R.id.btn_down);
        assertEquals("82", text(d, R.id.tv_fengshu));
        tap(d, R.id.btn_down);
        assertEquals("3/3", text(d, R.id.tv_tit));
        // On the last question the button reads back and closes the screen.
        assertEquals("返回", text(d, R.id.btn_down));
        tap(d, R.id.btn_down);
        assertTrue(d.isFinishing());
    }
}
