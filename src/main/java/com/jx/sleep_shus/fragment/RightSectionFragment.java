/*
 * Drives a bed-section screen with two sliders and four plus/minus buttons that adjust two
 * hardness settings and push them to the device over Bluetooth. Each user change moves a slider
 * step (3 to 20, shown and sent as step times 5), starts a highlight animation on the section
 * image, and sends a four-value command that reuses three set values from the shared MSPProtocol
 * instance and replaces one with the new value. Device updates arrive through
 * notifyBleDataChanged, which calls bindViewData to refresh the current-value labels and, until
 * the user has touched a control, the sliders too. A five-second timer restarted on every change
 * returns the image to its normal picture.
 */
package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseMainFragment;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.view.BorderButton;
import com.jx.sleep_shus.view.bar.MySeekBar;

import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 右床区
 */
public class RightSectionFragment extends BaseMainFragment {
    /**
     * Shows either the normal section picture or one of two frame animations, depending on which
     * control changed last.
     */
    private ImageView                 ivHardness;
    private BorderButton tvLCurHardless, tvRCurHardness;
    private TextView                  tvCurL, tvCurR;
    private ImageView                 ivLAdd, ivLDecrease, ivRAdd, ivRDecrease;
    private MSPProtocol               mspProtocol;
    /**
     * Set true by any slider or button action; once true, bindViewData stops writing slider
     * positions and the tvCurL/tvCurR labels, so device updates no longer overwrite what the user
     * chose.
     */
    private boolean isInitSeekbarVal = false;
    /**
     * While true, bindViewData keeps leftIndex and rightIndex instead of recomputing them from the
     * device's current readings; delayDataRefresh clears it again after a delay.
     */
    private boolean isClickToChangeVal = false;
    private Runnable                  delayRunnbale;
    /**
     * Slider step for the left control, kept between 3 and 20 by the buttons and bindViewData; the
     * value shown and sent is step times 5, so 3 to 20 maps to 15 to 100.
     */
    private int                       leftIndex  = 3;
    private int rightIndex = 3;
    /**
     * The one pending timer that resets the section image; replaced on each change so only the
     * most recent action counts.
     */
    private CountDownTimer            countDownTimer;
    private MySeekBar leftSeekbar, rightSeekbar;
    private AnimationDrawable         animationDrawableL, animationDrawableR;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back in this
     * class.
     */
    public static RightSectionFragment newInstance() {
        Bundle bundle = new Bundle();
        RightSectionFragment fragment = new RightSectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindView(View view) {
        // Finds the views, routes the four buttons to onClick and both sliders to their listeners,
        // then fills everything once from the device state.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) view.findViewById(R.id.scrollView_section_right));
        ivHardness = view.findViewById(R.id.iv_sectionr_hardness);
        tvLCurHardless = view.findViewById(R.id.tv_sectionr_lcur_hardless);
        tvRCurHardness = view.findViewById(R.id.tv_sectionr_rcur_hardness);
        tvCurL = view.findViewById(R.id.tv_sectionr_cur_l);
        tvCurR = view.findViewById(R.id.tv_sectionr_cur_r);
        ivLAdd = view.findViewById(R.id.iv_sectionr_jia_l);
        ivLDecrease = view.findViewById(R.id.iv_sectionr_jian_l);
        ivRAdd = view.findViewById(R.id.iv_sectionr_jia_r);
        ivRDecrease = view.findViewById(R.id.iv_sectionr_jian_r);
        leftSeekbar = view.findViewById(R.id.left_sectionr_seekbar);
        rightSeekbar = view.findViewById(R.id.right_sectionr_seekbar);
        ivRDecrease.setOnClickListener(this);
        ivRAdd.setOnClickListener(this);
        ivLDecrease.setOnClickListener(this);
        ivLAdd.setOnClickListener(this);
        leftSeekbar.setSeekBarClickListener(new MySeekBar.onSeekBarClickListener() {
            @Override
            public void onSeekBarClick(int value) {
                // Dragging only marks the user as in control and updates the label to value times
                // 5; nothing is sent until onSeekBarStop.
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                tvCurL.setText(String.format(Locale.getDefault(), "%d", value * 5));
            }

            @Override
            public void onSeekBarStop(int value) {
                leftIndex = value;
                flicker(true);
                // Builds the full command from four values: the first three slots copy the stored
                // set values masked to 0..255, and the fourth slot is this slider's step times 5,
                // so step 12 sends 60.
                String leftPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                String rightPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrPresureSetVal() & 0xFF));
                String leftWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rightWaistStr = BleUtils.convertDecimalToBinary(leftIndex * 5 + "");
                BleComUtils.sendHardness(leftPreStr + rightPreStr + leftWaistStr + rightWaistStr);
            }
        });
        rightSeekbar.setSeekBarClickListener(new MySeekBar.onSeekBarClickListener() {
            @Override
            public void onSeekBarClick(int value) {
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                tvCurR.setText(String.format(Locale.getDefault(), "%d", value * 5));
            }

            @Override
            public void onSeekBarStop(int value) {
                rightIndex = value;
                flicker(false);
                String leftPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                // The right slider writes its step times 5 into the second slot and copies the
                // other three slots from MSPProtocol.
                String rightPreStr = BleUtils.convertDecimalToBinary(rightIndex * 5 + "");
                String leftWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rightWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrWaistSetVal() & 0xFF));
                BleComUtils.sendHardness(leftPreStr + rightPreStr + leftWaistStr + rightWaistStr);
            }
        });
        bindViewData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button moves its step by one within 3..20 and then sends a command whether or not
        // the step moved, so pressing plus at step 20 resends 100.
        switch (v.getId()) {
            case R.id.iv_sectionr_jia_l:
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(true);
                if (leftIndex < 20) {
                    leftIndex += 1;
                    leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
                    tvCurL.setText(String.format(Locale.getDefault(), "%d", leftIndex * 5));
                }
                String leftPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                String rightPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrPresureSetVal() & 0xFF));
                String leftWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rightWaistStr = BleUtils.convertDecimalToBinary(leftIndex * 5 + "");
                BleComUtils.sendHardness(leftPreStr + rightPreStr + leftWaistStr + rightWaistStr);
                break;
            case R.id.iv_sectionr_jian_l:
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(true);
                // The lower bound of 3 means a minus press never sends less than 15.
                if (leftIndex > 3) {
                    leftIndex -= 1;
                    leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
                    tvCurL.setText(String.format(Locale.getDefault(), "%d", leftIndex * 5));
                }
                String leftPre = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                String rightPre = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrPresureSetVal() & 0xFF));
                String leftWaist = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rightWaist = BleUtils.convertDecimalToBinary(leftIndex * 5 + "");
                BleComUtils.sendHardness(leftPre + rightPre + leftWaist + rightWaist);
                break;
            case R.id.iv_sectionr_jia_r:
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(false);
                if (rightIndex < 20) {
                    rightIndex += 1;
                    rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));
                    tvCurR.setText(String.format(Locale.getDefault(), "%d", rightIndex * 5));
                }
                String lPre = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                // Right-side buttons fill the second slot, matching the right slider's
                // onSeekBarStop, while left-side buttons fill the fourth.
                String rPre = BleUtils.convertDecimalToBinary(rightIndex * 5 + "");
                String lWaist = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rWaist = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrWaistSetVal() & 0xFF));
                BleComUtils.sendHardness(lPre + rPre + lWaist + rWaist);
                break;
            case R.id.iv_sectionr_jian_r:
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(false);
                if (rightIndex > 3) {
                    rightIndex -= 1;
                    rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));
                    tvCurR.setText(String.format(Locale.getDefault(), "%d", rightIndex * 5));
                }
                String lPreStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlPresureSetVal() & 0xFF));
                String rPreStr = BleUtils.convertDecimalToBinary(rightIndex * 5 + "");
                String lWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getlWaistSetVal() & 0xFF));
                String rWaistStr = BleUtils.convertDecimalToBinary("" + (mspProtocol.getrWaistSetVal() & 0xFF));
                BleComUtils.sendHardness(lPreStr + rPreStr + lWaistStr + rWaistStr);
                break;
        }
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        // After the base class has handled the broadcast, re-reads the device values into the
        // views.
        bindViewData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the shared protocol holder that every send and bindViewData read from;
        // bindViewData returns early while it is null.
        mspProtocol = MSPProtocol.getInstance();
    }

    private void bindViewData() {
        if (mspProtocol == null) return;
        // Masked to 0..255 and then capped at 100; the pressure reading below is not capped, so
        // its label can show up to 255.
        int rWaistCur = mspProtocol.getrWaistCurVal() & 0xFF;
        if (rWaistCur > 100) rWaistCur = 100;
        int rPrsCur = mspProtocol.getrPresureCurVal() & 0xFF;
        tvLCurHardless.setText(String.format(Locale.getDefault(), "%d", rWaistCur));
        tvRCurHardness.setText(String.format(Locale.getDefault(), "%d", rPrsCur));
        if (!isClickToChangeVal) {
            // Turns a reading into a step by rounding up and clamping to 3..20: 47 gives ceil(9.4)
            // = 10, 7 gives ceil(1.4) = 2 which is raised to 3, and a pressure of 255 gives 51
            // which is lowered to 20.
            leftIndex = (int) Math.ceil(rWaistCur / 5.0);
            leftIndex = leftIndex < 3 ? 3 : leftIndex > 20 ? 20 : leftIndex;
            rightIndex = (int) Math.ceil(rPrsCur / 5.0);
            rightIndex = rightIndex < 3 ? 3 : rightIndex > 20 ? 20 : rightIndex;
        }
        if (!isInitSeekbarVal) {
            leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
            rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));
            // These labels get the raw readings, not step times 5, so a reading of 47 shows 47
            // while the slider sits at step 10.
            tvCurL.setText(String.format(Locale.getDefault(), "%d", rWaistCur));
            tvCurR.setText(String.format(Locale.getDefault(), "%d", rPrsCur));
        }
    }

    /**
     * Starts the animation for the chosen side and then restarts the five-second reset timer.
     */
    private void flicker(boolean isL) {
        if (isL) {
            onLHardness();
        } else {
            onRHardness();
        }
        stopFlicker();
    }

    private void stopFlicker() {
        // Cancels any running timer first so an earlier one cannot reset the image before five
        // seconds have passed since the latest change.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Five seconds in total with one-second ticks; the ticks do nothing, only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Putting the static picture back replaces the animation drawable, which ends the
                // visible animation.
                ivHardness.setImageResource(R.mipmap.ic_section_normal);
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    private void onRHardness() {
        ivHardness.setImageResource(R.drawable.anim_section_whole_r);
        // The cast only succeeds if the resource just set is an animation-list, since getDrawable
        // returns the drawable loaded by setImageResource.
        animationDrawableR = (AnimationDrawable) ivHardness.getDrawable();
        animationDrawableR.start();
    }

    private void onLHardness() {
        ivHardness.setImageResource(R.drawable.anim_section_waist_r);
        // Same steps as onRHardness but with the waist animation, used for the left control.
        animationDrawableL = (AnimationDrawable) ivHardness.getDrawable();
        animationDrawableL.start();
    }

    private void delayDataRefresh() {
        // Sets the flag at once and clears it 1500 ms later; a second call within that time
        // removes the pending Runnable and restarts the delay, so the flag clears 1500 ms after
        // the last call, and ivLAdd only supplies the message queue.
        isClickToChangeVal = true;
        if (delayRunnbale != null) ivLAdd.removeCallbacks(delayRunnbale);
        ivLAdd.postDelayed(delayRunnbale = new Runnable() {
            @Override
            public void run() {
                isClickToChangeVal = false;
            }
        }, 1500);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base class, which must contain every view id looked up in
        // onBindView.
        return R.layout.fragment_right_section;
    }
}
