/*
 * Robolectric tests of LoginActivity against the test backend. login() builds the screen, fills
 * the account and password, taps login and waits for either a finish or a new toast.
 * assertOpensMain() then checks that MainActivity was launched and the login screen closed. The
 * tests cover a good sign-in and what it stores for UserInfoActivity, visitor entry clearing an
 * earlier account, and refusals for empty fields, a wrong password or an unreachable backend.
 */
package com.jx.sleep_shus.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Fills the two fields, taps the login button and waits for the answer (a new screen or a toast). */
    private LoginActivity login(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Counting the toasts before the tap makes the wait end only on a new toast, not on one
        // left by an earlier call in the same test.
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        TestEnv.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    private static void assertOpensMain(LoginActivity login) {
        // getNextStartedActivity consumes the started intent, so each login's launch is checked
        // only once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** A good account opens MainActivity, stores what the other screens read, and user info shows it. */
    @Test
    public void goodAccountSignsInAndUserInfoShowsIt() throws Exception {
        env.backend();
        // The visitor flag is set beforehand, so the later check shows that a real sign-in clears
        // it.
        PreferenceUtils.putBoolean(Constance.VISITOR_LOGIN, true);
        assertOpensMain(login("alice", "alice123"));
        assertEquals("alice", PreferenceUtils.getString(Constance.USERNAME));
        assertEquals("token-alice", PreferenceUtils.getString(Constance.USER_TOKEN));
        assertFalse(PreferenceUtils.getBoolean(Constance.VISITOR_LOGIN));
        assertEquals("爱丽丝", PreferenceUtils.getString(Constance.USER_NICK));
        // The loading dialog has been closed by the time the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // UserInfoActivity builds its account and nickname lines from the values that sign-in
        // stored.
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("账号：alice", ((TextView) info.findViewById(R.id.tv_user_account)).getText().toString());
        assertEquals("昵称：爱丽丝", ((TextView) info.findViewById(R.id.tv_user_nick)).getText().toString());
    }

    /** The visitor goes on without the account signed in before on this phone. */
    @Test
    public void visitorGoesOnWithoutAccount() {
        // Stored values from an earlier account, which visitor entry must clear.
        PreferenceUtils.putString(Constance.USERNAME, "carol");
        PreferenceUtils.putString(Constance.USER_TOKEN, "token-carol");
        PreferenceUtils.putString(Constance.USER_NICK, "carol");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_visitor).performClick();
        assertOpensMain(login);
        assertTrue(PreferenceUtils.getBoolean(Constance.VISITOR_LOGIN));
        for (String key : new String[]{Constance.USERNAME, Constance.USER_TOKEN, Constance.USER_NICK}) {
            // Each key is used as the assertion message, so a failure names the preference that
            // was left set.
            assertEquals(key, "", PreferenceUtils.getString(key));
        }
    }

    /** Empty fields send nothing; a wrong password or a backend out of reach shows why and stays here. */
    @Test
    public void refusalsStayOnLogin() throws Exception {
        // Each case holds the account, the password and the toast expected.
        String[][] cases = {{"", "alice123", "账号和密码不能为空"}, {"alice", "", "账号和密码不能为空"},
                {"alice", "wrong", "账号或密码错误"}, {"alice", "alice123", "网络请求失败，请稍后再试"}};
        for (String[] c : cases) {
            boolean empty = c[0].isEmpty() || c[1].isEmpty();
            if (c[2].startsWith("网络")) {
                // For the network case the backend is started and stopped at once, so the request
                // cannot reach it.
                env.backend().stop();
            } else if (!empty) {
                // The empty-field cases start no backend because no request may be sent.
                env.backend();
            }
            LoginActivity login = login(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            // No refusal stores a token.
            assertEquals("", PreferenceUtils.getString(Constance.USER_TOKEN));
            // The loading dialog shows only while a request runs.
            Dialog loading = ShadowDialog.getLatestDialog();
            // The empty cases run first, before any dialog exists, so the latest dialog is null;
            // later cases find a dialog that is no longer showing.
            assertTrue(empty ? loading == null : !loading.isShowing());
        }
    }
}
