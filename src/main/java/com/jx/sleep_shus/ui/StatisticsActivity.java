/*
 * Shows sleep statistics as two fragments in one container, a left one and a right one, and swaps
 * between them from a two-position segment control. bindView either creates and loads both
 * fragments with the first one shown, or, on recreation, reuses the fragments the fragment manager
 * restored and sets the segment from whichever one is hidden. The listener records the visible
 * side in isLeft. The share menu action reads isLeft to choose which share screen opens and which
 * stored score it receives.
 */
package com.jx.sleep_shus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.fragment.LeftStatisticsFragment;
import com.jx.sleep_shus.fragment.RightStatisticsFragment;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.view.SegmentControl;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * * 项目名称：sleep_shus
 * * 类描述：统计
 */
public class StatisticsActivity extends BaseActivity {
    private SegmentControl segmentControl;
    /**
     * Index 0 holds the left fragment and index 1 the right, matching the segment positions 0 and
     * 1 that the listener handles.
     */
    private SupportFragment[] mFragment = new SupportFragment[2];
    /**
     * Starts true because index 0 is the fragment shown first; the share action reads it to pick
     * the side.
     */
    private boolean isLeft=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_statistics);
        setToolbarTitle(R.string.statistics_title);
        bindView();
    }

    @Override
    public void bindView() {
        segmentControl = findViewById(R.id.sc_statistic);
        segmentControl.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                // Any position other than 0 or 1 leaves both the shown fragment and isLeft as they
                // were.
                switch (newPos) {
                    case 0:
                        isLeft=true;
                        showHideFragment(mFragment[0]);
                        break;
                    case 1:
                        isLeft=false;
                        showHideFragment(mFragment[1]);
                        break;
                    default:
                        break;
                }
            }
        });
        // Null on a fresh start; after recreation from saved state the fragments already exist,
        // and loading new ones would add duplicates to the container.
        SupportFragment firstFragment = findFragment(LeftStatisticsFragment.class);
        if (firstFragment == null) {
            mFragment[0] = LeftStatisticsFragment.newInstance();
            mFragment[1] = RightStatisticsFragment.newInstance();
            // The 0 picks mFragment[0] as the fragment shown; the other is added hidden.
            loadMultipleRootFragment(R.id.statistic_container, 0, new ISupportFragment[]{mFragment[0], mFragment[1]});
        } else {
            mFragment[0] = firstFragment;
            mFragment[1] = findFragment(RightStatisticsFragment.class);
            // The segment and isLeft follow the restored fragment that is shown.
            segmentControl.setSelectedIndex(mFragment[0].isHidden() ? 1 : 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        MenuItem item = menu.findItem(R.id.action_do);
        item.setIcon(R.mipmap.ic_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.action_do){
            // Each share screen gets the score its side shows under the same extra key: the stored
            // one, or "0" where the side shows no report (a visitor, or no night saved yet).
            boolean noReport = PreferenceUtils.getBoolean(Constance.VISITOR_LOGIN)
                    || PreferenceUtils.getString(isLeft ? Constance.LEFT_INBED_TIME : Constance.RIGHT_INBED_TIME).isEmpty();
            if (isLeft){
                Intent intent =new Intent(StatisticsActivity.this,ShareActivity.class);
                intent.putExtra("com.sleepdg.sleepscores", noReport ? "0" : PreferenceUtils.getString(Constance.LEFT_SCORE));
                startActivity(intent);
            }else {
                Intent intent =new Intent(StatisticsActivity.this,RightShareActivity.class);
                intent.putExtra("com.sleepdg.sleepscores", noReport ? "0" : PreferenceUtils.getString(Constance.RIGHT_SCORE));
                startActivity(intent);
            }
        }
        // Every item, including the share action, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
