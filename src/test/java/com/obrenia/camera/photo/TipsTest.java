/*
 * Drives the tips page end to end under Robolectric. It selects the third tab, checks that the
 * list switches from getVideos to getVideos1 when the radio group changes, and then taps the first
 * video. Robolectric only records the activity start, so the test builds SimplePlayer from the
 * recorded intent itself. The video's URL is registered with ShadowMediaPlayer so that the player
 * can prepare it. Back is then pressed twice: the first press must only leave full screen, and the
 * second must finish the activity.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrenia.camera.photo.activity.SimplePlayer;
import com.obrenia.camera.photo.entity.VideoModel;
import com.obrenia.camera.photo.fragment.TabFrament;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 技巧 tab lists the tips videos; a tap plays one in SimplePlayer, whose back leaves full screen first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipsTest {

    @Test
    public void tapPlaysVideoAndBackLeavesFullScreenFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        // Runs the tasks posted on the main looper, so the fragment change caused by selecting the
        // tab has happened before the fragments are searched.
        ShadowLooper.idleMainLooper();
        TabFrament page = (TabFrament) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabFrament).findFirst().orElse(null);
        assertNotNull(page);
        View root = page.getView();
        RecyclerView list = root.findViewById(R.id.recycler_video);
        // Before the radio group changes, the list holds getVideos().
        assertEquals(VideoModel.getVideos().size(), list.getAdapter().getItemCount());
        ((RadioGroup) root.findViewById(R.id.rg_group)).check(R.id.rb_group2);
        ShadowLooper.idleMainLooper();
        assertEquals(VideoModel.getVideos1().size(), list.getAdapter().getItemCount());
        VideoModel video = VideoModel.getVideos1().get(0);
        // getChildAt(0) is the first item only because the list is laid out and not scrolled.
        assertEquals(video.title, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Registers a duration of 60000 ms and a preparation delay of 0, so preparation finishes
        // as soon as the main looper is next idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        list.getChildAt(0).performClick();
        // Robolectric records the start instead of running SimplePlayer, so the player is built
        // below from this intent and gets whatever the intent carries.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), started.getComponent().getClassName());
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, started).setup().get();
        // Lets the player's prepared callback run, which starts playback.
        ShadowLooper.idleMainLooper();
        QMUITopBarLayout topBar = player.findViewById(R.id.topbar);
        assertEquals(video.title, topBar.getTitleView().getText().toString());
        NiceVideoPlayer videoPlayer = player.findViewById(R.id.video_player);
        // Only the URL registered above prepares, so playing shows it reached the player.
        assertTrue(videoPlayer.isPlaying());
        assertTrue(hasText(videoPlayer, video.title));

        // The full-screen button is found by its text; if no such text shows, findText gives null
        // and the click throws.
        findText(videoPlayer, "全屏").performClick();
        assertTrue(videoPlayer.isFullScreen());
        player.onBackPressed();
        assertFalse(videoPlayer.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * the given text, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
