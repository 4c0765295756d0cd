package com.jx.sleep_shus.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Row 0 is the left side and row 1 the right. Columns follow the order of each row in the
     * expected arrays: awake, light, deep, total, snore, heart rate, breath, in-bed time and
     * score, then the chart. Columns 0 to 8 are read as TextViews and column 9 is drawn as a
     * chart. Column 0 doubles as the visibility probe and column 8 as the score shown beside the
     * share action.
     */
    private static final int[][] VIEWS = {
            {R.id.tv_statistic_awake_l, R.id.tv_statistic_lightSleep_l, R.id.tv_statistic_deepSleep_l,
                    R.id.tv_statistic_total_l, R.id.tv_statistic_snore_l, R.id.tv_xinlv_left_fl,
                    R.id.tv_huxi_left_fl, R.id.tv_statistic_inBed_l, R.id.tv_sleep_score_fl, R.id.bar_chat_fl},
            {R.id.tv_statistic_awake_r, R.id.tv_statistic_lightSleep_r, R.id.tv_statistic_deepSleep_r,
                    R.id.tv_statistic_total_r, R.id.tv_statistic_snore_r, R.id.tv_xinlv_right_fr,
                    R.id.tv_huxi_right_fr, R.id.tv_statistic_inBed_r, R.id.tv_sleep_score_fr, R.id.bar_chat_fr}};

    /**
     * Fills fields in a fixed order: sober, light, deep, outbed, heartRate, breath, snore,
     * inBedHour, inBedMinute, score. v needs at least ten values or indexing throws.
     */
    private static void report(BedStandIn.SleepReport r, int... v) {
        r.sober = v[0]; r.light = v[1]; r.deep = v[2]; r.outbed = v[3]; r.heartRate = v[4]; r.breath = v[5];
        r.snore = v[6]; r.inBedHour = v[7]; r.inBedMinute = v[8]; r.score = v[9];
    }

    /** The bed's report, saved, shows on both sides; the segment switches sides. */
    @Test
    public void bothSidesShowTheBedsReport() {
        BedStandIn bed = env.connectBed();
        report(bed.leftReport, 45, 280, 180, 10, 63, 15, 2, 22, 30, 88);
        report(bed.rightReport, 60, 290, 100, 20, 70, 17, 6, 23, 15, 72);
        // The reports are sent and the looper drained before the activity starts, so the screen
        // opens after the bed's data has been delivered.
        bed.sendSleepReport();
        TestEnv.idle();
        // Expected values traced from the left report: sober 45 gives "0小时45分", light 280 gives
        // "4小时40分", and the total 7h40 is light plus deep (280+180=460). The chart shows rounded
        // shares of sober+light+deep+outbed: 45, 280, 180 and 10 of 515 give 9, 54, 35 and 2. On
        // the right, 60, 290, 100 and 20 of 470 give 13, 62, 21 and 4.
        String[][] shown = {
                {"0小时45分", "4小时40分", "3小时0分", "7小时40分", "2次", "63", "15", "22:30", "88",
                        "9 清醒 54 浅睡 35 深睡 2 离床 "},
                {"1小时0分", "4小时50分", "1小时40分", "6小时30分", "6次", "70", "17", "23:15", "72",
                        "13 清醒 62 浅睡 21 深睡 4 离床 "}};
        StatisticsActivity stats = Robolectric.setupActivity(StatisticsActivity.class);
        ViewGroup segments = stats.findViewById(R.id.sc_statistic);
        for (int side = 0; side < 2; side++) {
            // Segment child 0 selects the left side and child 1 the right. The 1.5 s of looper
            // time lets posted work from the switch finish before the views are read.
            segments.getChildAt(side).performClick();
            TestEnv.idleFor(1500);
            for (int i = 0; i < 9; i++) {
                assertEquals(shown[side][i], ((TextView) stats.findViewById(VIEWS[side][i])).getText().toString());
            }
            assertEquals(shown[side][9], chart(stats.findViewById(VIEWS[side][9])));
            // Only the selected side's views may be on screen; the other side's awake text must be
            // hidden.
            assertTrue(stats.findViewById(VIEWS[side][0]).isShown());
            assertFalse(stats.findViewById(VIEWS[1 - side][0]).isShown());
        }
    }

    /** The chart's drawn texts: each bar's percent and its label. */
    private static String chart(View chart) {
        // Draws into a bare Canvas so Robolectric's ShadowCanvas records every drawText call in
        // order. Each text is followed by a space, which is why the expected chart strings end
        // with one.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.append(drawn.getDrawnTextEvent(i).text).append(' ');
        }
        return texts.toString();
    }

    /** Signed in before the bed sent any report: both sides keep their zero texts. */
    @Test
    public void noReportYetKeepsZeros() {
        // A saved username makes the screen open as signed in, but no bed is connected here, so no
        // report exists.
        PreferenceUtils.putString(Constance.USERNAME, "alice");
        StatisticsActivity stats = Robolectric.setupActivity(StatisticsActivity.class);
        for (int side = 0; side < 2; side++) {
            assertEquals("00:00", ((TextView) stats.findViewById(VIEWS[side][7])).getText().toString());
        }
    }

    /**
     * Each side's share item opens that side's share screen with the score the
     * side shows, which it shows and shares: 0 before the bed's report, the night the bed sent on
     * connecting once signed in, and 0 again for a visitor, who sees no report.
     */
    @Test
    public void shareItemOpensTheSidesShareScreen() {
        PreferenceUtils.putString(Constance.USERNAME, "carol");
        sharedScoresAre("0", "0");
        BedStandIn bed = env.connectBed();
        sharedScoresAre(String.valueOf(bed.leftReport.score), String.valueOf(bed.rightReport.score));
        Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btn_visitor).performClick();
        sharedScoresAre("0", "0");
    }

    /**
     * For each side this selects the segment, fires the toolbar's action_do item and takes the
     * started intent. It checks that the intent targets the side's share screen and carries the
     * shown score. It then builds that share screen from the same intent and checks its score text
     * and the ACTION_SEND text wrapped in a chooser.
     */
    private static void sharedScoresAre(String... scores) {
        StatisticsActivity stats = Robolectric.setupActivity(StatisticsActivity.class);
        Class<?>[] screens = {ShareActivity.class, RightShareActivity.class};
        for (int side = 0; side < 2; side++) {
            ((ViewGroup) stats.findViewById(R.id.sc_statistic)).getChildAt(side).performClick();
            TestEnv.idleFor(1500);
            ((Toolbar) stats.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_do, 0);
            // getNextStartedActivity removes the intent it returns, so each side's loop reads only
            // the intent its own click started.
            Intent open = shadowOf(stats).getNextStartedActivity();
            assertEquals(screens[side].getName(), open.getComponent().getClassName());
            String score = open.getStringExtra("com.sleepdg.sleepscores");
            assertEquals(scores[side], score);
            assertEquals(score, ((TextView) stats.findViewById(VIEWS[side][8])).getText().toString());

            // asSubclass is needed because the screens array is typed Class<?>; the intent from
            // the statistics screen is passed in, so the share screen reads the same extras.
            Activity share = Robolectric.buildActivity(screens[side].asSubclass(Activity.class), open).setup().get();
            assertEquals(score, ((TextView) share.findViewById(R.id.tv_share_score)).getText().toString());
            share.findViewById(R.id.btn_share).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("我昨晚的睡眠评分是" + score + "分", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
