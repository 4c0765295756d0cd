/*
 * Plays one of five bundled raw sleep-help tracks when one of five rows is tapped, and saves the
 * chosen 0-based index under the key SLEEP_MUSIC_INDEX through PreferenceUtils. Playback goes
 * through static media methods on MainActivity rather than a player held here, so this screen and
 * MainActivity work on the same media state.
 */
package com.jx.sleep_shus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.PreferenceUtils;

public class MusicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Each row pairs a raw resource with its index, ll1 with sleep_help0 and 0 up to ll5 with
        // sleep_help4 and 4, so the two must be changed together.
        findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(R.raw.sleep_help0);
                PreferenceUtils.putInt("SLEEP_MUSIC_INDEX", 0);
            }
        });
        findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(R.raw.sleep_help1);
                PreferenceUtils.putInt("SLEEP_MUSIC_INDEX", 1);
            }
        });
        findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(R.raw.sleep_help2);
                PreferenceUtils.putInt("SLEEP_MUSIC_INDEX", 2);
            }
        });
        findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(R.raw.sleep_help3);
                PreferenceUtils.putInt("SLEEP_MUSIC_INDEX", 3);
            }
        });
        findViewById(R.id.ll5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(R.raw.sleep_help4);
                PreferenceUtils.putInt("SLEEP_MUSIC_INDEX", 4);
            }
        });
    }

    /**
     * Calls MainActivity in a fixed order: release the current media, initialise it with resId,
     * then play.
     */
    private void play(int resId) {
        MainActivity.releaseMedia();
        MainActivity.initMedia(resId);
        MainActivity.playMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the same release used before each new track, so media started from this screen is
        // released when the screen is destroyed.
        MainActivity.releaseMedia();
    }
}
