package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.ui.FdSleepActivity;
import com.jx.sleep_shus.ui.MainActivity;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WoDeGuanZhuFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private RecyclerView list;

    /** The rows as shown: nickname and shield icon of each. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView shield = row.findViewById(R.id.iv_fre_shield);
            rows.append(((TextView) row.findViewById(R.id.tv_fre_nickname)).getText()).append(':')
                    .append(main.getResources().getResourceEntryName(shadowOf(shield.getDrawable()).getCreatedFromResId()))
                    .append(' ');
        }
        return rows.toString();
    }

    private void tap(int row, int view) {
        list.getChildAt(row).findViewById(view).performClick();
    }

    private void waitForRows(final String expected) throws Exception {
        TestEnv.waitFor(() -> rows().equals(expected));
        assertEquals(expected, rows());
    }

    /** MainActivity's friends tab for account, signed in. */
    private void openFriends(String account) throws Exception {
        env.backend();
        PreferenceUtils.putString(Constance.USERNAME, account);
        PreferenceUtils.putString(Constance.USER_TOKEN, "token-" + account);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.tab_friends).performClick();
        list = main.findViewById(R.id.recyclerview);
    }

    private void delete(int row, int button) {
        tap(row, R.id.iv_fre_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Friends I follow, in MainActivity's friends tab, against the backend: list, view, shield, delete. */
    @Test
    public void friendsIFollow() throws Exception {
        openFriends("alice");
        // dave holds me at level -100: not listed.
        waitForRows("小波:follow_open carol:follow_close ");
        assertTrue(list.isShown());

        // My own list holds carol at -1: refused; bob at 0: his report opens.
        tap(1, R.id.tv_fre_see);
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("抱歉，暂时无法查看该好友睡眠报告", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(0, R.id.tv_fre_see);
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(FdSleepActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("bob", PreferenceUtils.getString(Constance.FRIEND_ACCOUNT));

        // Shield toggles my level in bob's list between 0 and -1.
        tap(0, R.id.iv_fre_shield);
        waitForRows("小波:follow_close carol:follow_close ");
        tap(0, R.id.iv_fre_shield);
        waitForRows("小波:follow_open carol:follow_close ");

        // Delete asks first; cancel keeps bob, confirm removes him.
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        String[] after = {"小波:follow_open carol:follow_close ", "carol:follow_close "};
        for (int i = 0; i < 2; i++) {
            delete(0, buttons[i]);
            waitForRows(after[i]);
        }
    }

    /** Deleting the only friend: the list comes back empty ("-1") and the row goes with it. */
    @Test
    public void deletingTheLastFriendEmptiesTheList() throws Exception {
        openFriends("bob");
        waitForRows("爱丽丝:follow_open ");
        delete(0, AlertDialog.BUTTON_POSITIVE);
        waitForRows("");
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.no_fd), ShadowToast.getTextOfLatestToast());
    }

    /** A pull down the list with the backend out of reach: the old rows go, the spinner stops, the user is told. */
    @Test
    public void failedRefreshStopsAndTells() throws Exception {
        openFriends("alice");
        waitForRows("小波:follow_open carol:follow_close ");
        System.setProperty("sleep_shus.server", "http://127.0.0.1:1");
        SwipeRefreshLayout pull = main.findViewById(R.id.srl_fre);
        // What a pull past the trigger does: spinner shown, then the layout's listener called.
        pull.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        assertEquals("", rows());
    }

    /** Replies that come after the user has left the screen: the report asked for opens, the empty list is told. */
    @Test
    public void repliesAfterLeavingTheScreen() throws Exception {
        openFriends("bob");
        waitForRows("爱丽丝:follow_open ");
        tap(0, R.id.tv_fre_see);
        screen.pause().stop().destroy();
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(FdSleepActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // dave is in no one's list; nothing idles the looper before he leaves.
        PreferenceUtils.putString(Constance.USERNAME, "dave");
        PreferenceUtils.putString(Constance.USER_TOKEN, "token-dave");
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.no_fd), ShadowToast.getTextOfLatestToast());
    }
}
