/*
 * Robolectric test of FdSleepActivity, which fetches a friend's last night from the test backend
 * and fills sixteen text views, eight for the left side and eight for the right. The friend
 * account stored in preferences picks whose report is requested. bob has a record and gets the
 * expected values, while carol has none, so every view stays empty and the server's message
 * appears as a toast.
 */
package com.jx.sleep_shus.ui;

import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FdSleepActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** The friend's last night from the backend, both sides; a friend with no record gets the server's word. */
    @Test
    public void showsTheFriendsReport() throws Exception {
        env.backend();
        // A user token is stored before the screen opens, for the request to carry.
        PreferenceUtils.putString(Constance.USER_TOKEN, "token-alice");
        int[] views = {R.id.tv_fd_score_l, R.id.tv_fd_heart_rate_l, R.id.tv_fd_breath_l, R.id.tv_fd_snore_l,
                R.id.tv_fd_in_bed_l, R.id.tv_fd_deep_l, R.id.tv_fd_light_l, R.id.tv_fd_sober_l,
                R.id.tv_fd_score_r, R.id.tv_fd_heart_rate_r, R.id.tv_fd_breath_r, R.id.tv_fd_snore_r,
                R.id.tv_fd_in_bed_r, R.id.tv_fd_deep_r, R.id.tv_fd_light_r, R.id.tv_fd_sober_r};
        String[] bob = {"81", "66", "16", "4次", "22:40", "2小时30分", "4小时35分", "0小时50分",
                "93", "58", "14", "1次", "21:55", "3小时20分", "5小时0分", "0小时30分"};
        for (String friend : new String[]{"bob", "carol"}) {
            PreferenceUtils.putString(Constance.FRIEND_ACCOUNT, friend);
            final FdSleepActivity fd = Robolectric.setupActivity(FdSleepActivity.class);
            final TextView score = fd.findViewById(R.id.tv_fd_score_l);
            // The wait ends once the left score is filled or any toast has appeared.
            TestEnv.waitFor(() -> score.length() > 0 || ShadowToast.getLatestToast() != null);
            for (int i = 0; i < views.length; i++) {
                String shown = ((TextView) fd.findViewById(views[i])).getText().toString();
                // For carol every one of the sixteen views must be empty.
                assertEquals(friend.equals("bob") ? bob[i] : "", shown);
            }
        }
        // The last toast is the one shown for carol.
        assertEquals("暂无睡眠数据", ShadowToast.getTextOfLatestToast());
    }
}
