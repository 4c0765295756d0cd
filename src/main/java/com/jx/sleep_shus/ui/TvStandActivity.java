/*
 * Turns on-screen gestures into tilt and height commands for a TV stand sent over Bluetooth LE. A
 * swipe on the picture, or holding one of four arrows, steps one of two angle pairs by one degree
 * within ±45, and each step replays a 3D rotation of the picture to show the new tilt. Arrow holds
 * run a Timer whose ticks are posted to a Handler, so the angles and the animation change on the
 * main thread. On release, the current angle is mapped to a gear from 0 to 50, and sendCMD builds
 * a hex command from a prefix and that gear. Releasing the seek bar sends a height command the
 * same way, and on start the seek bar is set from the third motor level read from MSPProtocol.
 */
package com.jx.sleep_shus.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.view.Rotate3dAnimation;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TvStandActivity extends BaseActivity {

    // 旋转显示的图片及上下左右按钮
    private ImageView imageView;
    private ImageView iv_up;
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_down;
    private Timer timer;
    /**
     * Receives step messages 0 to 3 from the arrow timers. TvStandActivityHandler decides which
     * angle pair each message moves.
     */
    private TvStandActivityHandler mHandler;// 声明一个Handler

    private boolean isFront = false;

    // 旋转的角度范围
    private float startY = 0;
    /**
     * startX/endX hold the tilt stepped by up/down input, and startY/endY hold the tilt stepped by
     * left/right input. Every step adds the same amount to both members of a pair, so start and
     * end stay equal, starting from 0.
     */
    private float endY = 0;
    private float startX = 0;
    private float endX = 0;

    /**
     * Shared by every command. Swipes, arrow releases and the seek bar each overwrite it right
     * before sendCMD reads it, and the delayed swipe send reads whatever value it holds 500 ms
     * later.
     */
    private int gear = 0;// 记录档位

    private float maxAngle = 45;// 上下左右旋转的最大角度
    private float minAngle = -45;// 上下左右旋转的最小角度

    private float mPosX = 0;// 手指首触点
    private float mPosY = 0;
    private float mCurPosX = 0;// 手指移动触点
    private float mCurPosY = 0;
    /**
     * Each move event past the threshold, and each timer tick, changes one angle pair by this many
     * degrees.
     */
    private float angleStep = 1;// 每次旋转的角度步长
    /**
     * (45 - -45) / 2.0 = 45, so a held arrow ticks every 45 ms and crosses the full 90-degree
     * range in about 90 ticks, roughly four seconds.
     */
    private long timeSpan = (long) ((maxAngle - minAngle) / 2.0);

    /**
     * Created on the main thread in onCreate and used only for the delayed send after a swipe.
     * onDestroy clears it.
     */
    private Handler handler;
    /**
     * Set by a swipe that turns the picture and cleared once its command is sent, so a release
     * without such a swipe sends nothing.
     */
    private int deviceType = 0; // 抬起手指后要发送的指令类型，0表示不发送

    private SeekBar sbRight;

    /**
     * Shared singleton that holds the motor levels last read from the device.
     */
    private MSPProtocol mspProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_stand);
        mspProtocol = MSPProtocol.getInstance();
        mHandler = new TvStandActivityHandler(this);
        handler = new Handler();
        // Runs after mspProtocol and both handlers exist, because setState reads mspProtocol and
        // the listeners post to the handlers.
        bindView();
    }

    @Override
    public void bindView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.tv_stand));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sbRight = findViewById(R.id.sbRight);

        imageView = findViewById(R.id.riv_avatar);
        iv_up = findViewById(R.id.iv_up);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        iv_down = findViewById(R.id.iv_down);

        sbRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Halves the progress, rounding up: progress 7 gives gear 4. setState writes
                // threeLevel * 2 back, so a level read from the device round-trips exactly.
                gear = (int) Math.ceil((seekBar.getProgress() / 2.0));
                Log.d("升降高度", "" + gear);
                // Type 3 uses the prefix 0a, so gear 4 is sent as 0a04.
                sendCMD(3);
            }
        });

        bindTouchEvent();
        // Runs after the seek bar listener is attached, but setProgress called from code does not
        // trigger onStopTrackingTouch, so restoring the level sends nothing to the device.
        setState();
    }

    private void setState() {
        // & 0xff keeps the low eight bits as a non-negative int, so a byte read as -1 becomes 255.
        int oneLevel = mspProtocol.getOneLevel() & 0xff;
        int twoLevel = mspProtocol.getTwoLevel() & 0xff;
        int threeLevel = mspProtocol.getThreeLevel() & 0xff;
        Log.d("电视架", "1路电机：" + oneLevel + ",2路电机：" + twoLevel + ",3路电机：" + threeLevel);

        // Only the third motor drives the seek bar. Level 4 puts it at progress 8.
        sbRight.setProgress(threeLevel * 2);
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        Log.d("电视架", "1路电机：" + (mspProtocol.getOneLevel() & 0xff) + ",2路电机：" + (mspProtocol.getTwoLevel() & 0xff) +
                ",3路电机：" + (mspProtocol.getThreeLevel() & 0xff));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                TvStandActivity.this.finish();
        }
        // The home case has no break or return, so super still runs after finish.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchEvent() {
        //触屏滑动旋转图片
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the down point is stored, and it does not move during the swipe.
                        // Every later move event that stays more than 25 px away steps the angle
                        // again, so a longer hold of the finger turns the picture further.
                        mPosX = (int) event.getX();
                        mPosY = (int) event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = (int) event.getX();
                        mCurPosY = (int) event.getY();
                        //手指向下滑动超过25像素
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            // Lowers the X pair until endX reaches -45. The bound allows endX ==
                            // 45, so a swipe can move back down from the top.
                            if (endX <= maxAngle && endX > minAngle) {
                                startX = startX - angleStep;
                                endX = endX - angleStep;
                                // Maps endX in -45..45 onto 0..50 in slices of 1.8 degrees, then
                                // inverts the result, so a lower X angle gives a higher gear. For
                                // endX -10: ceil(35 / 1.8) = 20, then 50 - 20 = 30.
                                gear = (int) Math.ceil((maxAngle + endX) / ((maxAngle * 2) / 50.0));
                                gear = 50 - gear;
                                deviceType = 1;
                            }
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //手指向上滑动超过25像素
                            if (endX < maxAngle && startX >= minAngle) {
                                startX = startX + angleStep;
                                endX = endX + angleStep;
                                gear = (int) Math.ceil((maxAngle + endX) / ((maxAngle * 2) / 50.0));
                                gear = 50 - gear;
                                deviceType = 1;
                            }
                        } else if (mCurPosX - mPosX > 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //手指向右滑动超过25像素
                            if (endY < maxAngle && endY >= minAngle) {
                                startY = startY + angleStep;
                                endY = endY + angleStep;
                                // Y is not inverted. For endY 10: ceil(55 / 1.8) = 31.
                                gear = (int) Math.ceil((maxAngle + endY) / ((maxAngle * 2) / 50.0));
                                deviceType = 2;
                            }
                        } else if (mCurPosX - mPosX < 0
                                && (Math.abs(mCurPosX - mPosX) > 25)) {
                            //手指向左滑动超过25像素
                            if (endY <= maxAngle && endY > minAngle) {
                                startY = startY - angleStep;
                                endY = endY - angleStep;
                                gear = (int) Math.ceil((maxAngle + endY) / ((maxAngle * 2) / 50.0));
                                deviceType = 2;
                            }
                        }
                        // Runs on every move event, even when no angle changed, and restarts the
                        // animation at the current angles.
                        applyRotation(startX, endX, startY, endY, "X");
                        break;

                    case MotionEvent.ACTION_UP:
                        // The runnable reads deviceType and gear when it runs 500 ms later, not at
                        // release time, and it resets deviceType only after the send.
                        if (deviceType != 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCMD(deviceType);
                                    deviceType = 0;
                                }
                            }, 500);
                        }
                        break;

                    default:
                        break;
                }

                return true;
            }
        });
        //上下左右效果
        iv_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Every arrow shares one Timer field. The first press creates it, and release or
                    // a cancelled touch cancels it and clears it so the next press starts a fresh one.
                    case MotionEvent.ACTION_DOWN://按下按钮
                        if (timer == null)
                            timer = new Timer();
                        // 按住期间每隔timeSpan毫秒旋转一步
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // Tick 3 raises the X pair. TimerTask runs on the Timer's own
                                // thread, so the step goes through mHandler to reach the main
                                // thread.
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }
                        }, 0, timeSpan);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP://抬起按钮
                        timer.cancel();
                        timer = null;
                        // Uses the same inverted X mapping as a vertical swipe, and type 1 uses
                        // the prefix 06. For endX 10: ceil(55 / 1.8) = 31, 50 - 31 = 19, sent as
                        // 0613.
                        gear = (int) Math.ceil((maxAngle + endX) / ((maxAngle * 2) / 50.0));
                        gear = 50 - gear;
                        Log.d("最后偏转", endY + "  转换档位：" + gear);
                        sendCMD(1);
                        break;
                }
                return true;
            }
        });
        iv_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (timer == null)
                            timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // Tick 2 lowers the X pair, and release sends the same type 1
                                // command as the up arrow.
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }
                        }, 0, timeSpan);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        timer.cancel();
                        timer = null;
                        gear = (int) Math.ceil((maxAngle + endX) / ((maxAngle * 2) / 50.0));
                        gear = 50 - gear;
                        Log.d("最后偏转", endY + "  转换档位：" + gear);
                        sendCMD(1);
                        break;
                }
                return true;
            }
        });
        iv_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (timer == null)
                            timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // Tick 1 lowers the Y pair.
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }, 0, timeSpan);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        timer.cancel();
                        timer = null;
                        // Uses the Y mapping without inversion, and type 2 uses the prefix 08.
                        // Gear 31 is sent as 081f.
                        gear = (int) Math.ceil((maxAngle + endY) / ((maxAngle * 2) / 50.0));
                        Log.d("最后偏转", endY + "  转换档位：" + gear);
                        sendCMD(2);
                        break;
                }
                return true;
            }
        });
        iv_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (timer == null)
                            timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // Tick 0 raises the Y pair, and release sends the same type 2
                                // command as the left arrow.
                                msg.what = 0;
                                mHandler.sendMessage(msg);
                            }
                        }, 0, timeSpan);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        timer.cancel();
                        timer = null;
                        gear = (int) Math.ceil((maxAngle + endY) / ((maxAngle * 2) / 50.0));
                        Log.d("最后偏转", endY + "  转换档位：" + gear);
                        sendCMD(2);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 发送指令
     *
     * @param type
     */
    private void sendCMD(int type) {
        // %02x writes the gear as at least two lowercase hex digits, so gear 50 becomes 32 and a
        // gear from 0 to 50 always gives a four-character command.
        String cmd = "";
        if (type == 1) {//水平
            cmd = "06" + String.format("%02x", gear);
        } else if (type == 2) {//垂直
            cmd = "08" + String.format("%02x", gear);
        } else if (type == 3) {//高低
            cmd = "0a" + String.format("%02x", gear);
        }
        Log.d("电视架", "档位：" + gear + ",命令：" + cmd);
        BleComUtils.sendTvStand(cmd);//发送指令
    }

    /**
     * 设置旋转的方式
     *
     * @param fromX 开始角度
     * @param toX   结束角度
     * @param type  X或者Y轴
     */
    private void applyRotation(float fromX, float toX, float fromY,
                               float toY, String type) {
        // Find the center of image
        float centerX = imageView.getWidth() / 2.0f;
        // The rotation turns about the picture's center, which is taken from the view's current
        // size.
        float centerY = imageView.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromY, toY,
                fromX, toX, centerX, centerY, 0, type, true);
        // Rotate3dAnimation receives the Y pair ahead of the X pair. setFillAfter keeps the end
        // pose after the one-second run, so the picture stays tilted between gestures.
        rotation.setDuration(1000);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        imageView.startAnimation(rotation);

    }

    private final class DisplayNextView implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {


        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Static, with a WeakReference to the activity, so queued step messages do not keep a closed
     * activity reachable. Messages that arrive after it is collected do nothing.
     */
    private static class TvStandActivityHandler extends Handler {
        private final WeakReference<TvStandActivity> mActivity;

        public TvStandActivityHandler(TvStandActivity activity) {
            this.mActivity = new WeakReference<TvStandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TvStandActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 0) {
                    // Each branch uses the same bounds as the matching swipe, so holding an arrow
                    // past ±45 stops changing the angle while the timer keeps ticking.
                    if (activity.endY < activity.maxAngle && activity.endY >= activity.minAngle) {
                        activity.endY = activity.endY + activity.angleStep;
                        activity.startY = activity.startY + activity.angleStep;
                        activity.applyRotation(activity.startX, activity.endX, activity.startY, activity.endY, "Y");
                    }
                } else if (msg.what == 1) {
                    if (activity.endY <= activity.maxAngle && activity.endY > activity.minAngle) {
                        activity.endY = activity.endY - activity.angleStep;
                        activity.startY = activity.startY - activity.angleStep;
                        activity.applyRotation(activity.startX, activity.endX, activity.startY, activity.endY, "Y");
                    }
                } else if (msg.what == 2) {
                    if (activity.endX <= activity.maxAngle && activity.endX > activity.minAngle) {
                        activity.startX = activity.startX - activity.angleStep;
                        activity.endX = activity.endX - activity.angleStep;
                        activity.applyRotation(activity.startX, activity.endX, activity.startY, activity.endY, "X");
                    }
                } else if (msg.what == 3) {
                    if (activity.endX < activity.maxAngle && activity.startX >= activity.minAngle) {
                        activity.startX = activity.startX + activity.angleStep;
                        activity.endX = activity.endX + activity.angleStep;
                        activity.applyRotation(activity.startX, activity.endX, activity.startY, activity.endY, "X");
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a held arrow's timer and drops pending step messages and any delayed sendCMD, so
        // nothing is sent after the screen closes.
        if (timer != null)
            timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }
}
