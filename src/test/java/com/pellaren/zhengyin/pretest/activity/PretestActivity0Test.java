/*
 * Signs in a new teacher account and checks the pretest intro screen. The screen plays the teacher
 * clip through Robolectric's media player shadow, shows the next button once the clip completes,
 * and opens PretestActivity when tapped. The media info sets the clip's length to 3000 ms, so
 * idling the main looper for 3100 ms carries playback past its end.
 */
package com.pellaren.zhengyin.pretest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.TaskTest;
import com.pellaren.zhengyin.pretest.original.PretestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PretestActivity0Test extends TaskTest {

    @Test
    public void newTeacherHearsTheTeacherClipThenOpensThePretest() {
        newUser("13977000021", 1);
        DataSource teacher = DataSource.toDataSource("android.resource://com.pellaren.zhengyin/" + R.raw.teacher);
        ShadowMediaPlayer.addMediaInfo(teacher, new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each media player's shadow as it is created; the last one collected is the clip
        // the intro started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PretestActivity0 intro = follow(signIn("13977000021", "123456"));
        ShadowMediaPlayer clip = players.get(players.size() - 1);
        assertEquals(teacher, clip.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, clip.getState());
        // The second text stays hidden while the clip is still playing.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.tv_content2).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, clip.getState());
        assertEquals(R.mipmap.button_next, shadowOf(intro.findViewById(R.id.but_know).getBackground()).getCreatedFromResId());
        tap(intro, R.id.but_know);
        assertEquals(PretestActivity.class.getName(), next(intro).getComponent().getClassName());
    }
}
