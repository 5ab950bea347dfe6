package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.uitls.MD5Utils;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class TryAndSeeTest extends AppTest {

    private static long position(TryAndSeeActivity a) throws Exception {
        java.lang.reflect.Field f = TryAndSeeActivity.class.getDeclaredField("exoPlayerManager");
        f.setAccessible(true);
        return ((ManualPlayer) f.get(a)).getCurrentPosition();
    }

    @Test
    public void firstLessonPlaysAndItsPositionIsKept() throws Exception {
        signIn("13800000001", "123456");
        CourseIntroduceActivity course = CourseIntroduceTest.open(CourseIntroduceActivity.class, 102, "noBuy", 2);
        ListView catalogue = (ListView) course.findViewById(R.id.lv_directory_listview);
        catalogue.performItemClick(catalogue.getChildAt(1), 1, 1);   // only the first lesson is a trial
        catalogue.performItemClick(catalogue.getChildAt(0), 0, 0);
        Intent trial = waitForStarted(course);
        String path = SERVER.baseUrl() + "/files/video/1021.mp4";
        assertEquals(path, trial.getStringExtra("lessonpath"));
        assertEquals("辅音连元音", trial.getStringExtra("lessonname"));

        ActivityController<TryAndSeeActivity> c = Robolectric.buildActivity(TryAndSeeActivity.class, trial).setup();
        VideoPlayerView player = (VideoPlayerView) c.get().findViewById(R.id.exo_play_context_id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, player.getReplayLayout().getVisibility());
        c.pause().stop().destroy();
        String key = MD5Utils.Md5Utils("13800000001" + path);
        long kept = SPUtils.getlong(RuntimeEnvironment.getApplication(), key);
        assertTrue(kept >= 1200 && kept < 3000);

        c = Robolectric.buildActivity(TryAndSeeActivity.class, trial).setup();
        long at = position(c.get());
        assertTrue(at >= kept && at < kept + 500);   // resumes where it stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, ((VideoPlayerView) c.get().findViewById(R.id.exo_play_context_id)).getReplayLayout().getVisibility());
        c.get().onBackPressed();
        assertEquals(kept + ManualPlayer.PLAY_MILLIS, SPUtils.getlong(RuntimeEnvironment.getApplication(), key));
    }
}
