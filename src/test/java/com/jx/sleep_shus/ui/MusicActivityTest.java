/*
 * Robolectric test of MusicActivity's five rows, each tied to one raw sleep track. A create
 * listener records every shadow media player as it is made, and each track is registered with
 * ShadowMediaPlayer so its player can start. Tapping a row must start a new player on that row's
 * track and store the row's index. Destroying the screen must leave every player created in the
 * END state.
 */
package com.jx.sleep_shus.ui;

import android.media.MediaPlayer;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Each row plays its own track through MainActivity's media, before MainActivity ever ran. */
    @Test
    public void eachRowPlaysItsTrackAndStoresItsIndex() {
        int[] rows = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5};
        int[] tracks = {R.raw.sleep_help0, R.raw.sleep_help1, R.raw.sleep_help2, R.raw.sleep_help3, R.raw.sleep_help4};
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects the shadow of each player as it is created, so the newest one is
        // always the last in the list.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        for (int track : tracks) {
            // ShadowMediaPlayer needs media info for a data source before a player on it can
            // prepare and start; each track is given 60 000 ms.
            ShadowMediaPlayer.addMediaInfo(source(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class).setup();
        // Rows are tapped from last to first, so the stored index changes on every tap and cannot
        // match by chance from the tap before.
        for (int i = rows.length - 1; i >= 0; i--) {
            music.get().findViewById(rows[i]).performClick();
            // The newest player belongs to the row just tapped.
            ShadowMediaPlayer player = players.get(players.size() - 1);
            assertEquals(source(tracks[i]), player.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            // The stored index is the row's zero-based position.
            assertEquals(i, PreferenceUtils.getInt("SLEEP_MUSIC_INDEX"));
        }
        // Only one track plays at a time, and leaving the screen stops the last one.
        music.destroy();
        // Every player created, not only the last, must have reached END.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static DataSource source(int track) {
        return DataSource.toDataSource("android.resource://" + TestEnv.app().getPackageName() + "/" + track);
    }
}
