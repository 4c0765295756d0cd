/*
 * Tests two custom vertical bars. Each is laid out at a fixed dp size and touched at computed y
 * positions along its centre line: VerticalSeekBar with max 20 and a 20 dp thumb, and MySeekBar
 * with steps 3 to 20. Both listeners append to the shared log, so one string checks the order and
 * values of every callback.
 */
package com.jx.sleep_shus.view.bar;

import android.view.MotionEvent;
import android.view.View;

import com.jx.sleep_shus.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {
    @Rule
    public TestEnv env = new TestEnv();
    /**
     * Used for both the layout size and the touch positions, so the step math matches the bar's
     * pixel size.
     */
    private final float density = TestEnv.app().getResources().getDisplayMetrics().density;
    private final StringBuilder log = new StringBuilder();

    /** Dragging reports start, progress and stop, each clamped to 0..max; setProgress clamps too and calls nothing. */
    @Test
    public void verticalSeekBarReportsDragWithinBounds() {
        VerticalSeekBar bar = new VerticalSeekBar(TestEnv.app(), null);
        bar.setMaxProgress(20);
        bar.setThumbSize(20, 20);
        bar.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {
                log.append(" start").append(progress);
            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress) {
                log.append(" move").append(progress);
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {
                log.append(" stop").append(progress);
            }
        });
        layout(bar, 48, 220);
        // The track runs from half a thumb below the top to half a thumb above the bottom, with 0
        // at the bottom; the thumb's pixel size is truncated to an int before halving. At density
        // 1: height 220, half 10, bottom 210, step 10, so the DOWN at 160 is progress 5.
        float half = (int) (20 * density) / 2f;
        float bottom = bar.getHeight() - half;
        float step = (bottom - half) / 20;
        touch(bar, MotionEvent.ACTION_DOWN, bottom - 5 * step);
        // Moves past the top and past the bottom clamp to 20 and 0; the UP at 12 steps gives
        // stop12.
        touch(bar, MotionEvent.ACTION_MOVE, -100);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight() + 100);
        touch(bar, MotionEvent.ACTION_UP, bottom - 12 * step);
        // setProgress(99) sends no callback, but the CANCEL's stop reports 20, showing the value
        // was clamped.
        bar.setProgress(99);
        touch(bar, MotionEvent.ACTION_CANCEL, 0);
        assertEquals(" start5 move20 move0 stop12 stop20", log.toString());
    }

    /** The step bar (bottom 3, top 20) reports each new index while dragged and the last on release. */
    @Test
    public void mySeekBarReportsStepsThreeToTwenty() {
        MySeekBar bar = new MySeekBar(TestEnv.app(), null);
        bar.setSeekBarClickListener(new MySeekBar.onSeekBarClickListener() {
            @Override
            public void onSeekBarClick(int value) {
                log.append(" click").append(value);
            }

            @Override
            public void onSeekBarStop(int value) {
                log.append(" stop").append(value);
            }
        });
        layout(bar, 64, 200);
        // Value 3 sits 10 dp above the bottom and 20 sits 10 dp below the top, so there are 17
        // steps; step is negative because y decreases upward. At density 1: start 190, step about
        // −10.6, so the DOWN at two steps is 5.
        float start = bar.getHeight() - 10 * density;
        float step = (10 * density - start) / 17;
        touch(bar, MotionEvent.ACTION_DOWN, start + 2 * step);
        // A MOVE to the same index logs nothing; only new indexes are reported. Past the top gives
        // 20, past the bottom gives 3, and the UP at five steps gives click8 then stop8.
        touch(bar, MotionEvent.ACTION_MOVE, start + 2 * step);
        touch(bar, MotionEvent.ACTION_MOVE, -100);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight() + 100);
        touch(bar, MotionEvent.ACTION_UP, start + 5 * step);
        // setProgress(25.0) logs nothing, and the CANCEL then stops at 20, the clamped value.
        bar.setProgress(25.0);
        touch(bar, MotionEvent.ACTION_CANCEL, 0);
        assertEquals(" click5 click20 click3 click8 stop8 stop20", log.toString());
    }

    private void layout(View view, int widthDp, int heightDp) {
        int w = (int) (widthDp * density);
        int h = (int) (heightDp * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static void touch(View view, int action, float y) {
        // Every event is at the horizontal centre with times 0; only the action and y change.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
    }
}
