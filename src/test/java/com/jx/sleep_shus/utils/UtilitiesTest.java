/*
 * Tests three helpers. It round-trips a bitmap through Base64Utils and checks its null case, and
 * checks LoadingUtil's dialog content and window attributes. It also times DoubleClickListener
 * against ViewConfiguration's double-tap timeout, with time advanced by TestEnv.idleFor.
 */
package com.jx.sleep_shus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jx.sleep_shus.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** A bitmap comes back from Base64Utils' round trip; LoadingUtil's dialog shows dialog_load. */
    @Test
    public void base64RoundTripAndLoadingDialog() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Bitmap back = Base64Utils.base64ToBitmap(Base64Utils.bitmapToBase64(bitmap));
        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        // The centre pixel is checked by channel ranges rather than exact equality.
        int pixel = back.getPixel(4, 3);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
        assertNull(Base64Utils.bitmapToBase64(null));

        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = LoadingUtil.getLoadingDialog(activity);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The first child of the window's content frame is the dialog's own layout, and its first
        // child must be a ProgressBar.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        assertEquals(0.1f, dialog.getWindow().getAttributes().dimAmount, 0.001f);
    }

    /** A single tap calls oneClick once the double-tap window ends; two taps within it call doubleClick only. */
    @Test
    public void doubleClickListenerTellsSingleFromDoubleTap() {
        // final so the anonymous callback can append to it; '1' marks a single tap and '2' a
        // double.
        final StringBuilder calls = new StringBuilder();
        View view = new View(TestEnv.app());
        view.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void oneClick() {
                calls.append('1');
            }

            @Override
            public void doubleClick() {
                calls.append('2');
            }
        }));
        // Timeline: a lone tap calls nothing at window − 50 ms and oneClick 100 ms later, once the
        // window has passed. Two taps half a window apart, followed by two windows of idling, add
        // only '2'. A later lone tap gives '1' again, so a double leaves nothing behind.
        int window = ViewConfiguration.getDoubleTapTimeout();
        view.performClick();
        TestEnv.idleFor(window - 50);
        assertEquals("", calls.toString());
        TestEnv.idleFor(100);
        assertEquals("1", calls.toString());
        view.performClick();
        TestEnv.idleFor(window / 2);
        view.performClick();
        TestEnv.idleFor(2 * window);
        assertEquals("12", calls.toString());
        // the next tap starts afresh
        view.performClick();
        TestEnv.idleFor(window + 50);
        assertEquals("121", calls.toString());
    }
}
