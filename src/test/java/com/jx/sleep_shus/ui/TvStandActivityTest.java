package com.jx.sleep_shus.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TvStandActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Set by each test before swipe or hold is used.
     */
    private Activity activity;

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger on the picture, moved steps times by (dx, dy) from where it came down, then lifted. */
    private void swipe(int steps, float dx, float dy) {
        View image = activity.findViewById(R.id.riv_avatar);
        // Every MOVE reports the same offset from (80, 80), so steps is how many times that offset
        // is seen. For example, swipe(3, 10, 10) moves only 10 px, under the 25 px threshold, so
        // neither gear changes (checked after it).
        touch(image, MotionEvent.ACTION_DOWN, 80, 80);
        for (int i = 0; i < steps; i++) {
            touch(image, MotionEvent.ACTION_MOVE, 80 + dx, 80 + dy);
        }
        touch(image, MotionEvent.ACTION_UP, 80 + dx, 80 + dy);
        TestEnv.idleFor(500);
    }

    /** Holds an arrow until its timer thread has turned the picture a few steps, then lets go. */
    private void hold(int id) throws InterruptedException {
        View arrow = activity.findViewById(id);
        View image = activity.findViewById(R.id.riv_avatar);
        touch(arrow, MotionEvent.ACTION_DOWN, 5, 5);
        // Stops after four observed turns or 100 polls, about 5 s of sleeping. The animation is
        // read before each sleep and compared after the idle.
        for (int steps = 0, i = 0; steps < 4 && i < 100; i++) {
            Animation turn = image.getAnimation();
            Thread.sleep(50);
            TestEnv.idle();
            steps += image.getAnimation() != turn ? 1 : 0;
        }
        touch(arrow, MotionEvent.ACTION_UP, 5, 5);
        TestEnv.idle();
    }

    @Test
    public void swipesArrowsAndHeightBarSendGears() throws Exception {
        BedStandIn bed = env.bed();
        // The height gear is set before connecting. The bar then reads 60, twice the gear,
        // matching the gear = (progress + 1) / 2 rule asserted at the end.
        bed.threeLevel = 30;
        env.connectBed();
        activity = Robolectric.buildActivity(TvStandActivity.class).setup().get();
        SeekBar height = activity.findViewById(R.id.sbRight);
        assertEquals(60, height.getProgress());

        // Each move past 25 px turns the picture one degree; 90 degrees span gears 0..50.
        swipe(10, 0, 100);
        assertEquals(30, bed.oneLevel);
        swipe(5, 100, 0);
        assertEquals(28, bed.twoLevel);
        swipe(3, 10, 10);
        assertEquals(30, bed.oneLevel);
        assertEquals(28, bed.twoLevel);

        // Up lowers oneLevel, down raises it, right raises twoLevel and left lowers it; threeLevel
        // must be untouched by all four.
        hold(R.id.iv_up);
        assertTrue(bed.oneLevel < 30);
        int one = bed.oneLevel;
        hold(R.id.iv_down);
        assertTrue(bed.oneLevel > one);
        hold(R.id.iv_right);
        assertTrue(bed.twoLevel > 28);
        int two = bed.twoLevel;
        hold(R.id.iv_left);
        assertTrue(bed.twoLevel < two);
        assertEquals(30, bed.threeLevel);

        // A tap at 20% of the bar's width must pull progress below 30, and the gear follows (p +
        // 1) / 2; progress 19, for example, gives gear 10.
        touch(height, MotionEvent.ACTION_DOWN, height.getWidth() * 0.2f, 10);
        touch(height, MotionEvent.ACTION_UP, height.getWidth() * 0.2f, 10);
        TestEnv.idle();
        assertTrue(height.getProgress() < 30);
        assertEquals((height.getProgress() + 1) / 2, bed.threeLevel);
    }

    @Test
    public void swipesStopAtTheEnds() {
        BedStandIn bed = env.connectBed();
        activity = Robolectric.buildActivity(TvStandActivity.class).setup().get();
        // 60 or 100 moves of 100 px pass 90 degrees either way, so each gear pins at 0 or 50
        // instead of running past.
        swipe(60, 0, -100);
        assertEquals(0, bed.oneLevel);
        swipe(100, 0, 100);
        assertEquals(50, bed.oneLevel);
        swipe(60, -100, 0);
        assertEquals(0, bed.twoLevel);
        swipe(100, 100, 0);
        assertEquals(50, bed.twoLevel);

        // The height bar's gear is never sent as a tilt: not on a tap, nor on a swipe past the end.
        SeekBar height = activity.findViewById(R.id.sbRight);
        touch(height, MotionEvent.ACTION_DOWN, height.getWidth() * 0.2f, 10);
        touch(height, MotionEvent.ACTION_UP, height.getWidth() * 0.2f, 10);
        // A swipe with no moves is only a down and an up on the picture; it must not resend the
        // height bar's gear as twoLevel.
        swipe(0, 0, 0);
        assertEquals(50, bed.twoLevel);
        swipe(5, 100, 0);
        assertEquals(50, bed.twoLevel);
        assertTrue(bed.threeLevel > 0);
    }

    /** A cancelled touch ends an arrow's hold as a lift does; closing the screen stops it too. */
    @Test
    public void cancelOrCloseEndsTheHold() throws Exception {
        BedStandIn bed = env.connectBed();
        ActivityController<TvStandActivity> screen = Robolectric.buildActivity(TvStandActivity.class).setup();
        activity = screen.get();
        View up = activity.findViewById(R.id.iv_up);
        View image = activity.findViewById(R.id.riv_avatar);
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(200);
        TestEnv.idle();
        // Cancel instead of lift. After 200 ms of holding, oneLevel must have moved only partway
        // (between 0 and 25), and the unchanged animation 200 ms later shows that stepping has
        // stopped.
        touch(up, MotionEvent.ACTION_CANCEL, 5, 5);
        TestEnv.idle();
        assertTrue(bed.oneLevel > 0 && bed.oneLevel < 25);
        Animation last = image.getAnimation();
        Thread.sleep(200);
        TestEnv.idle();
        assertSame(last, image.getAnimation());

        touch(activity.findViewById(R.id.iv_down), MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(100);
        // The screen is destroyed while the down arrow is still pressed, with no UP sent, so only
        // the lifecycle can stop the stepping.
        screen.pause().stop().destroy();
        last = image.getAnimation();
        Thread.sleep(200);
        TestEnv.idle();
        assertSame(last, image.getAnimation());
    }
}
