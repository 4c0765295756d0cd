/*
 * Lets the user view and set two hardness levels: the left waist value and the left pressure value
 * held by the MSPProtocol singleton. Each is a seekbar index from 3 to 20 that stands for index ×
 * 5. BLE notifications reach bindViewData, which shows the live values and, until the user adjusts
 * something, derives both indices from them. Seekbar releases and the plus/minus buttons change an
 * index, start a section animation that a 5-second timer resets, and send a four-value hardness
 * command in which only the adjusted slot differs from the stored set values. Two flags shared by
 * these paths decide when device data may overwrite the user's choice.
 */
package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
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

public class LeftSectionFragment extends BaseMainFragment implements View.OnClickListener {


    /**
     * One image serves both animations and the timer's reset to the still picture.
     */
    private ImageView ivHardness;
    private BorderButton tvLCurHardless;
    private BorderButton tvRCurHardness;
    private TextView tvCurL;
    private TextView tvCurR;
    private ImageView ivLAdd;
    private ImageView ivLDecrease;
    private ImageView ivRAdd;
    private ImageView ivRDecrease;
    private MySeekBar leftSeekbar;
    private MySeekBar rightSeekbar;
    /**
     * Set by the first user interaction; from then on bindViewData stops moving the seekbars and
     * the tvCurL/tvCurR labels to live values.
     */
    private boolean isInitSeekbarVal = false;
    private MSPProtocol mspProtocol;
    /**
     * When true, bindViewData keeps leftIndex and rightIndex instead of recomputing them from live
     * values; seekbar clicks and the plus/minus buttons set it, and only the runnable posted in
     * delayDataRefresh clears it.
     */
    private boolean isClickToChangeVal = false;
    private AnimationDrawable animationDrawableR;
    private AnimationDrawable animationDrawableL;
    /**
     * One timer shared by both sides; it is restarted on each adjustment, so the animation ends 5
     * seconds after the latest one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Both indices are kept between 3 and 20, and the value sent and shown is index × 5, so 3
     * gives 15 and 20 gives 100.
     */
    private int rightIndex = 3;//头脚对应的index
    private int leftIndex = 3;//左边腰部对应的index
    /**
     * Kept so delayDataRefresh can cancel the pending reset before posting a new one.
     */
    private Runnable delayRunnbale;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LeftSectionFragment newInstance() {
        Bundle bundle = new Bundle();
        LeftSectionFragment fragment = new LeftSectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindView(View view) {
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) view.findViewById(R.id.scrollView_section_left));
        ivHardness = view.findViewById(R.id.iv_sectionl_hardness);
        tvLCurHardless = view.findViewById(R.id.tv_sectionl_lcur_hardless);
        tvRCurHardness = view.findViewById(R.id.tv_sectionl_rcur_hardness);
        tvCurL = view.findViewById(R.id.tv_sectionl_cur_l);
        tvCurR = view.findViewById(R.id.tv_sectionl_cur_r);
        ivLAdd = view.findViewById(R.id.iv_sectionl_jia_l);
        ivLDecrease = view.findViewById(R.id.iv_sectionl_jian_l);
        ivRAdd = view.findViewById(R.id.iv_sectionl_jia_r);
        ivRDecrease = view.findViewById(R.id.iv_sectionl_jian_r);
        leftSeekbar = view.findViewById(R.id.left_sectionl_seekbar);
        rightSeekbar = view.findViewById(R.id.right_sectionl_seekbar);
        ivRDecrease.setOnClickListener(this);
        ivRAdd.setOnClickListener(this);
        ivLDecrease.setOnClickListener(this);
        ivLAdd.setOnClickListener(this);
        // The left seekbar drives the waist index: a click only updates the label, and the release
        // commits the index and sends it.
        leftSeekbar.setSeekBarClickListener(new MySeekBar.onSeekBarClickListener() {
            @Override
            public void onSeekBarClick(int val) {
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                // val is a seekbar index, so the label shows val × 5; for example, index 9 shows
                // 45.
                tvCurL.setText(String.format(Locale.getDefault(), "%d", val * 5));
            }

            @Override
            public void onSeekBarStop(int index) {
                leftIndex = index;
                flicker(true);
                // The command order is left pressure set, right pressure set, waist slot, right
                // waist set; the third slot carries leftIndex × 5 and the others resend the stored
                // set values masked to 0–255.
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary((mspProtocol.getlPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary(leftIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
            }
        });
        // The right seekbar drives the pressure index in the same way as the left one drives the
        // waist index.
        rightSeekbar.setSeekBarClickListener(new MySeekBar.onSeekBarClickListener() {
            @Override
            public void onSeekBarClick(int val) {
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                tvCurR.setText(String.format(Locale.getDefault(), "%d", val * 5));
            }

            @Override
            public void onSeekBarStop(int index) {
                // Unlike the left release, this one also marks the seekbars as user-set.
                isInitSeekbarVal = true;
                rightIndex = index;
                flicker(false);
                // Here the first slot carries rightIndex × 5 and the third resends the stored left
                // waist set value.
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary(rightIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getlWaistSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
            }
        });
        // Fills the views from protocol data already held, before any notification arrives.
        bindViewData();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_sectionl_jia_l://左加
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(true);
                // The upper bound is 20 (100); at the limit the index stays put, but the command
                // below is still sent with the unchanged value.
                if (leftIndex < 20) {
                    leftIndex = leftIndex + 1;
                    leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
                    tvCurL.setText(String.format(Locale.getDefault(), "%d", leftIndex * 5));
                }
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary((mspProtocol.getlPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary(leftIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
                break;
            case R.id.iv_sectionl_jia_r://右加
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(false);
                if (rightIndex < 20) {
                    rightIndex = rightIndex + 1;
                    rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));
                    tvCurR.setText(String.format(Locale.getDefault(), "%d", rightIndex * 5));
                }
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary(rightIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getlWaistSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
                break;
            case R.id.iv_sectionl_jian_l://左减
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(true);
                // The lower bound is 3 (15), matching the clamp in bindViewData.
                if (leftIndex > 3) {
                    leftIndex = leftIndex - 1;
                    leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
                    tvCurL.setText(String.format(Locale.getDefault(), "%d", leftIndex * 5));
                }
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary((mspProtocol.getlPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary(leftIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
                break;
            case R.id.iv_sectionl_jian_r://右减
                isInitSeekbarVal = true;
                isClickToChangeVal = true;
                flicker(false);
                if (rightIndex > 3) {
                    rightIndex = rightIndex - 1;
                    rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));
                    tvCurR.setText(String.format(Locale.getDefault(), "%d", rightIndex * 5));
                }
                BleComUtils.sendHardness(BleUtils.convertDecimalToBinary(rightIndex * 5 + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrPresureSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getlWaistSetVal() & 0xff) + "")
                        + BleUtils.convertDecimalToBinary((mspProtocol.getrWaistSetVal() & 0xff) + ""));
                break;
        }
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }

    private void bindViewData() {
        // Without the protocol singleton there is nothing to show, so the views stay as they are.
        if (mspProtocol == null) {
            return;
        }

        // & 0xff keeps the low 8 bits, so each reading lands in 0–255.
        int lPresureCur = (mspProtocol.getlPresureCurVal() & 0xff);
        int lPresureSet = (mspProtocol.getlPresureSetVal() & 0xff);
        int lWaistCur = (mspProtocol.getlWaistCurVal() & 0xff);
        // Caps the waist reading at 100, the top of the index range; the pressure reading is not
        // capped here, but its index is clamped below.
        if (lWaistCur > 100) {
            lWaistCur = 100;
        }
        int lWaistSet = (mspProtocol.getlWaistSetVal() & 0xff);

        // The two border buttons show only the left-side live values; the right-side values appear
        // only in the log.
        tvLCurHardless.setText(String.format(Locale.getDefault(), "%d", lWaistCur));
        tvRCurHardness.setText(String.format(Locale.getDefault(), "%d", lPresureCur));

        Log.i("软硬", "左边头脚实时值：" + lPresureCur + "      " +
                "左边腰部实时值：" + lWaistCur + "       " +
                "右边头脚实时值：" + (mspProtocol.getrPresureCurVal() & 0xff) + "      " +
                "右边腰部实时值：" + (mspProtocol.getrWaistCurVal() & 0xff) + "      " +
                "左边头脚设置值：" + lPresureSet + "      " +
                "左边腰部设置值：" + lWaistSet + "       " +
                "右边头脚设置值：" + (mspProtocol.getrPresureSetVal() & 0xff) + "      "+
                "右边腰部设置值："+(mspProtocol.getrWaistSetVal()&0xff));
        if (!isClickToChangeVal) {//如果不是手动调的，按实时值计算index
            // Examples: a live value of 42 gives 42/5 = 8.4, ceil 9; 7 gives 1.4, ceil 2, clamped
            // to 3; a pressure of 255 gives 51, clamped to 20.
            leftIndex = (int) Math.ceil((double) lWaistCur / 5);
            leftIndex = leftIndex < 3 ? 3 : (leftIndex > 20 ? 20 : leftIndex);

            rightIndex = (int) Math.ceil((double) lPresureCur / 5);
            rightIndex = rightIndex < 3 ? 3 : (rightIndex > 20 ? 20 : rightIndex);

        }

        // The seekbars get the derived index while the labels show raw live values, so a reading
        // of 42 shows as 42 while the bar sits at index 9 (45).
        if (!isInitSeekbarVal) {//用户调节前按实时值显示
            leftSeekbar.setProgress(Double.valueOf(leftIndex + ""));
            rightSeekbar.setProgress(Double.valueOf(rightIndex + ""));

            tvCurL.setText(String.format(Locale.getDefault(), "%d", lWaistCur));
            tvCurR.setText(String.format(Locale.getDefault(), "%d", lPresureCur));
        }

    }

    /**
     * Animates the waist image for the left control or the whole-section image for the right, then
     * restarts the reset timer.
     */
    private void flicker(boolean isLeftFlicker) {
        if (isLeftFlicker)
            onLHardness();
        else
            onRHardness();
        stopFlicker();
    }

    /**
     * Cancelling any running timer first keeps only one reset pending; after 5000 ms the normal
     * image returns, and the ticks do nothing.
     */
    private void stopFlicker() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Replacing the drawable with the still image is what ends the animation.
                ivHardness.setImageResource(R.mipmap.ic_section_normal);
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();


    }

    private void onRHardness() {
        ivHardness.setImageResource(R.drawable.anim_section_whole_l);
        // The resource must be set first so getDrawable returns it, and the cast needs that
        // resource to be an AnimationDrawable.
        animationDrawableR = (AnimationDrawable) ivHardness.getDrawable();
        animationDrawableR.start();
    }

    private void onLHardness() {
        ivHardness.setImageResource(R.drawable.anim_section_waist_l);
        animationDrawableL = (AnimationDrawable) ivHardness.getDrawable();
        animationDrawableL.start();
    }

    /**
     * Marks values as user-set and schedules clearing that mark after 1500 ms on ivLAdd's message
     * queue; removing the previous runnable first means repeated calls push the reset to 1500 ms
     * after the last call.
     */
    private void delayDataRefresh() {
        isClickToChangeVal = true;
        if (delayRunnbale != null)
            ivLAdd.removeCallbacks(delayRunnbale);
        ivLAdd.postDelayed(delayRunnbale = new Runnable() {
            @Override
            public void run() {
                isClickToChangeVal = false;
            }
        }, 1500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here so bindViewData and the click handlers all read the same shared instance.
        mspProtocol = MSPProtocol.getInstance();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned to the base class.
        return R.layout.fragment_left_section;
    }
}
