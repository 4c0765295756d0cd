package com.jx.sleep_shus.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.base.BaseApplication;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.fragment.DeviceLiftMainFragment;
import com.jx.sleep_shus.fragment.DeviceTempFragment;
import com.jx.sleep_shus.fragment.LeftSectionFragment;
import com.jx.sleep_shus.fragment.RightSectionFragment;
import com.jx.sleep_shus.fragment.WoDeGuanZhuFragment;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * * 项目名称：sleep_shus
 * * 类描述：主界面. Hosts the five root fragments (lift, left zone, right zone, heating, friends),
 * one shown at a time and switched by the tab row, and the media player MusicActivity shares.
 */
public class MainActivity extends BaseActivity {
    /**
     * Slot order follows the tab row: 0 lift, 1 left zone, 2 right zone, 3 heating, 4 friends.
     */
    private SupportFragment[] mFragment = new SupportFragment[5];
    private View[] tabs = new View[5];

    /**
     * One player for the whole app, loaded with the application's context: MusicActivity uses it
     * also when this screen has not been created.
     */
    private static MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindView();

        // 连接上次保存的床
        String mac = PreferenceUtils.getString(Constance.MAC);
        if (!mac.isEmpty()) {
            BleUtils.connect(getApplicationContext(), mac);
        }
    }

    @Override
    public void bindView() {
        tabs[0] = findViewById(R.id.tab_lift);
        tabs[1] = findViewById(R.id.tab_left_section);
        tabs[2] = findViewById(R.id.tab_right_section);
        tabs[3] = findViewById(R.id.tab_temp);
        tabs[4] = findViewById(R.id.tab_friends);
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }

        // After recreation the fragment manager restores the roots itself, so they are built and
        // loaded only when none is found; otherwise only the references are looked up.
        SupportFragment firstFragment = findFragment(DeviceLiftMainFragment.class);
        if (firstFragment == null) {
            mFragment[0] = DeviceLiftMainFragment.newInstance();
            mFragment[1] = LeftSectionFragment.newInstance();
            mFragment[2] = RightSectionFragment.newInstance();
            mFragment[3] = DeviceTempFragment.newInstance();
            mFragment[4] = WoDeGuanZhuFragment.newInstance();
            // Slot 0 is shown first, the other four are added hidden.
            loadMultipleRootFragment(R.id.main_container, 0, new ISupportFragment[]{mFragment[0],
                    mFragment[1], mFragment[2], mFragment[3], mFragment[4]});
            selectTab(0);
        } else {
            mFragment[0] = firstFragment;
            mFragment[1] = findFragment(LeftSectionFragment.class);
            mFragment[2] = findFragment(RightSectionFragment.class);
            mFragment[3] = findFragment(DeviceTempFragment.class);
            mFragment[4] = findFragment(WoDeGuanZhuFragment.class);
            for (int i = 0; i < mFragment.length; i++) {
                if (!mFragment[i].isHidden()) {
                    selectTab(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_lift:
                showTab(0);
                break;
            case R.id.tab_left_section:
                showTab(1);
                break;
            case R.id.tab_right_section:
                showTab(2);
                break;
            case R.id.tab_temp:
                showTab(3);
                break;
            case R.id.tab_friends:
                showTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the chosen root fragment and hides the other loaded roots.
     */
    private void showTab(int index) {
        showHideFragment(mFragment[index]);
        selectTab(index);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Stops and frees the shared player, if one is loaded.
     */
    public static void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Loads a raw resource (R.raw.sleep_help0..4) into the shared player. MediaPlayer.create
     * gives null when the track cannot be prepared; playMedia then does nothing.
     */
    public static void initMedia(int rawResId) {
        mediaPlayer = MediaPlayer.create(BaseApplication.getInstance(), rawResId);
    }

    public static void playMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
