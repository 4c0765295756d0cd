/*
 * Drives a three-motor bed with a left head, a right head and one shared foot from touch buttons,
 * vertical sliders, preset buttons and two renameable recall buttons. Each motor has a target on
 * the slider scale (heads 0 to MAX_TOU, foot 0 to MAX_JIAO), and sendCMD divides each target by 5
 * to pack one four-slot motor command. Device levels come back through notifyBleDataChanged into
 * bindViewData, which moves the rulers and seeds the sliders once per showing. The segment control
 * or a TrippleEvent picks the side that whole-bed and preset buttons act on. A sticky
 * ChildModeEvent can cover the screen with a touch-swallowing overlay.
 */
package com.jx.sleep_shus.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseMainFragment;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.event.ChildModeEvent;
import com.jx.sleep_shus.event.TrippleEvent;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.ui.SearchActivity;
import com.jx.sleep_shus.ui.UserInfoActivity;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.DoubleClickListener;
import com.jx.sleep_shus.utils.LogUtil;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.jx.sleep_shus.view.BorderButton;
import com.jx.sleep_shus.view.Ruler;
import com.jx.sleep_shus.view.SegmentControl;
import com.jx.sleep_shus.view.bar.VerticalSeekBar;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 三电机界面
 */
public class DeviceLiftTrippleFragment extends BaseMainFragment implements View.OnClickListener, VerticalSeekBar.SlideChangeListener {
    private static final String TAG = "DeviceTrippleLiftFragme";
    /**
     * Head sliders run 0 to MAX_TOU and the foot slider 0 to MAX_JIAO, set in onBindView; the one
     * foot slider serves both sides.
     */
    private VerticalSeekBar seebLeftTou, seebRightTou;
    private VerticalSeekBar seebJiao;
    private BorderButton mBtnPhoneMode, mBtnNoGravityMode;
    private BorderButton mBtnTvMode, mBtnSleepMode, mBtnRiseMode, mBtnDeclineMode,mBtnRelaxMode;
    private ImageView ivTouJia, ivTouJian;
    private ImageView ivRtouJia, ivRtouJian;
    private ImageView ivJiaoJia, ivJiaoJian;
    /**
     * Shows either the static bed image or one motion animation; stopShan puts the static image
     * back five seconds after the last animated action.
     */
    private ImageView ivChuang;
    //判断是否打开童控模式
    private boolean isChildModeOpened = false;
    /**
     * Full-screen overlay shown while child mode is on; its touch listener consumes input so the
     * controls beneath receive none.
     */
    private LinearLayout mChildModeLayout;
    /**
     * The rulers show the device-reported level times 5 and are written only in bindViewData,
     * never by the buttons or sliders.
     */
    private Ruler rulerLTou, rulerRTou;
    private Ruler rulerJiao;
    /**
     * Holds the last text confirmed in either rename dialog; modeName1 and modeName2 hold its
     * first two characters and the rest when it is split.
     */
    private String modeName;
    private String modeName1;
    private String modeName2;
    private BorderButton mBtnRecallMode1L, mBtnRecallMode2L, mBtnRecallMode1R, mBtnRecallMode2R;
    private SegmentControl mSchage;
    private LinearLayout mLeftLayout, mRightLayout;
    private boolean isRecall = true;
    private Runnable holdRunnable;
    /**
     * Repeat task of the decline button only, kept apart from holdRunnable, which the rise and
     * single-motor buttons share.
     */
    private Runnable jianRunnable;
    /**
     * Delay in milliseconds before the first repeat and between repeats. A one-second hold gives
     * the step made on DOWN plus repeats at 300, 600 and 900 ms, four steps in total.
     */
    private static final int LONG_PRESS_DELAY = 300;
    private AnimationDrawable animationDrawableL;
    private AnimationDrawable animationDrawableAllLeft,animationDrawableAllRight;
    private AnimationDrawable animationDrawableR;
    private AnimationDrawable animationDrawableC;
    /**
     * Only one revert timer exists at a time, so each new animation pushes the return to the
     * static image back by five seconds.
     */
    private CountDownTimer countDownTimer;
    private SoundPool soundPool;
    /**
     * isLeft and isRight are always set as opposites in this file. They choose which head the
     * rise, decline and preset buttons drive and which side's animation plays.
     */
    private Boolean isLeft = true, isRight = false;
    /**
     * Protocol singleton fetched in onCreate; its getHigh1, getHigh2 and getHigh4 values are read
     * as left head, right head and foot levels.
     */
    private MSPProtocol mspProtocol;
    /**
     * Targets on the slider scale, not device levels. sendCMD sends index / 5, so 37 goes out as 7
     * and steps of 1 only change the command every fifth step.
     */
    private int touLIndex = 0;
    private int touRIndex = 0;
    private int jiaoIndex = 0;
    /**
     * True once the sliders and indices have been seeded from the device for the current showing;
     * some presets also set it.
     */
    private boolean isInitSeekbarVal;

    /**
     * 90 / 5 gives a top foot level of 18, and 100 / 5 a top head level of 20.
     */
    private static final int MAX_JIAO = 90;
    private static final int MAX_TOU = 100;

    public DeviceLiftTrippleFragment() {
    }

    /**
     * The argument bundle is empty, and nothing in this class reads it back.
     */
    public static DeviceLiftTrippleFragment newInstance() {
        Bundle args = new Bundle();
        DeviceLiftTrippleFragment fragment = new DeviceLiftTrippleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_lift_tripple;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onBindView, so events stop reaching views that no longer
        // exist.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChildModeEvent(ChildModeEvent event) {
        isChildModeOpened = event.isChildModeOpened;
        if (isChildModeOpened) {
            mChildModeLayout.setVisibility(View.VISIBLE);
            mChildModeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes each touch on the overlay, so nothing under it
                    // reacts while child mode is on.
                    return true;//该布局全局点击事件
                }
            });
        } else {
            mChildModeLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trippleEvent(TrippleEvent event) {
        if (event.isLeft) {
            isLeft = true;
            isRight = false;
            mRightLayout.setVisibility(View.GONE);
            mLeftLayout.setVisibility(View.VISIBLE);
        } else {
            isLeft = false;
            isRight = true;
            mRightLayout.setVisibility(View.VISIBLE);
            mLeftLayout.setVisibility(View.GONE);
        }
        mSchage.setSelectedIndex(event.isLeft ? 0 : 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View view) {
        // Adds over-scroll bounce to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView)view.findViewById(R.id.scrollView));
        ivTouJia = view.findViewById(R.id.iv_tou_jia);
        ivTouJian = view.findViewById(R.id.iv_tou_jian);
        ivJiaoJia = view.findViewById(R.id.iv_jiao_jia);
        ivJiaoJian = view.findViewById(R.id.iv_jiao_jian);

        ivRtouJia = view.findViewById(R.id.iv_Rtou_jia);
        ivRtouJian = view.findViewById(R.id.iv_Rtou_jian);
        rulerRTou = view.findViewById(R.id.ruler_Rtou);
        ivTouJia.setOnClickListener(this);
        ivTouJian.setOnClickListener(this);
        ivRtouJia.setOnClickListener(this);
        ivRtouJian.setOnClickListener(this);
        ivJiaoJia.setOnClickListener(this);
        ivJiaoJian.setOnClickListener(this);
        view.findViewById(R.id.iv_ble).setOnClickListener(this);
        view.findViewById(R.id.iv_user_image).setOnClickListener(this);

        mSchage = view.findViewById(R.id.sc_change);
        rulerLTou = view.findViewById(R.id.ruler_tou);
        rulerJiao = view.findViewById(R.id.ruler_jiao);
        seebLeftTou = view.findViewById(R.id.seeb_left_tou);
        seebRightTou = view.findViewById(R.id.seeb_right_tou);
        // Sets the slider ranges that the index bounds checks and the preset values assume.
        seebLeftTou.setMaxProgress(MAX_TOU);
        seebRightTou.setMaxProgress(MAX_TOU);

        seebJiao = view.findViewById(R.id.seeb_left_jiao);
        seebJiao.setMaxProgress(MAX_JIAO);

        ivChuang = view.findViewById(R.id.iv_chuang);

        seebLeftTou.setThumb(R.mipmap.ic_head_purple1);
        seebLeftTou.setThumbSize(25, 25);
        // The fragment's onStop receives slider releases; onStart and onProgress do nothing, so
        // dragging sends nothing until the thumb is let go.
        seebLeftTou.setOnSlideChangeListener(this);

        seebRightTou.setThumb(R.mipmap.ic_head_purple2);
        seebRightTou.setThumbSize(25, 25);
        seebRightTou
                .setOnSlideChangeListener(this);


        seebJiao.setThumb(R.mipmap.ic_foot_purple1);
        seebJiao.setThumbSize(25, 25);
        seebJiao.setOnSlideChangeListener(this);

        mLeftLayout = view.findViewById(R.id.left_layout);
        mRightLayout = view.findViewById(R.id.right_layout);


        mChildModeLayout = view.findViewById(R.id.childMode_layout);


        mBtnTvMode = view.findViewById(R.id.btn_tv_mode);
        mBtnTvMode.setOnClickListener(this);
        mBtnSleepMode = view.findViewById(R.id.btn_sleep_mode);
        mBtnSleepMode.setOnClickListener(this);
        mBtnRiseMode = view.findViewById(R.id.btn_rise_mode);
        mBtnRiseMode.setOnClickListener(this);
        mBtnDeclineMode = view.findViewById(R.id.btn_decline_mode);
        mBtnDeclineMode.setOnClickListener(this);

        mBtnRelaxMode = view.findViewById(R.id.btn_relax_mode);
        mBtnRelaxMode.setOnClickListener(this);

        mBtnPhoneMode = view.findViewById(R.id.btn_phone_mode_t);
        mBtnPhoneMode.setOnClickListener(this);
        mBtnNoGravityMode = view.findViewById(R.id.btn_noGravity_mode_t);
        mBtnNoGravityMode.setOnClickListener(this);
        mBtnRecallMode1L = view.findViewById(R.id.btn_private_mode1_l);
        mBtnRecallMode1L.setOnClickListener(this);
        mBtnRecallMode2L = view.findViewById(R.id.btn_private_mode2_l);
        mBtnRecallMode1R = view.findViewById(R.id.btn_private_mode1_r);
        mBtnRecallMode1R.setOnClickListener(this);
        mBtnRecallMode2R = view.findViewById(R.id.btn_private_mode2_r);
        // Restores a saved label for the left recall button. The two-part name wins when both
        // flags are set; with neither flag set the layout's own text stays.
        if (PreferenceUtils.getBoolean(Constance.MODE2_L_EDIT1, false)) {
            mBtnRecallMode2L.setText(String.format(getResources().getString(R.string.mode_text),
                    PreferenceUtils.getString(Constance.MODE2_L_NAME1), PreferenceUtils.getString(Constance.MODE2_L_NAME2)));
        } else if (PreferenceUtils.getBoolean(Constance.MODE2_L_EDIT, false)) {
            mBtnRecallMode2L.setText(PreferenceUtils.getString(Constance.MODE2_L_NAME));
        }
        // Same label restore for the right recall button, using the right-side keys.
        if (PreferenceUtils.getBoolean(Constance.MODE2_R_EDIT1, false)) {
            mBtnRecallMode2R.setText(String.format(getResources().getString(R.string.mode_text),
                    PreferenceUtils.getString(Constance.MODE2_R_NAME1), PreferenceUtils.getString(Constance.MODE2_R_NAME2)));
        } else if (PreferenceUtils.getBoolean(Constance.MODE2_R_EDIT, false)) {
            mBtnRecallMode2R.setText(PreferenceUtils.getString(Constance.MODE2_R_NAME));
        }
        // Position 0 shows the left controls and makes the left head the target of side-dependent
        // actions; position 1 does the same for the right.
        mSchage.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                switch (newPos) {
                    case 0:
                        isLeft = true;
                        isRight = false;
                        mRightLayout.setVisibility(View.GONE);
                        mLeftLayout.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        isLeft = false;
                        isRight = true;
                        mRightLayout.setVisibility(View.VISIBLE);
                        mLeftLayout.setVisibility(View.GONE);

                        break;
                }
            }
        });
        // Holding this button raises the active head and the foot together. One step is made on
        // DOWN, and the loop repeats it until the finger lifts or the gesture is cancelled.
        mBtnRiseMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // First step at once, so a short tap still moves one step.
                        allUp();
                        // holdRunnable is one field shared by the hold handlers, and each DOWN
                        // removes the runnable it holds, then overwrites it with the runnable for
                        // the pressed view.
                        mBtnRiseMode.removeCallbacks(holdRunnable);
                        mBtnRiseMode.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allUp();
                                // The task reposts itself, so it keeps running until
                                // removeCallbacks is given this same runnable.
                                mBtnRiseMode.postDelayed(this,
                                        LONG_PRESS_DELAY);

                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            mBtnRiseMode.removeCallbacks(holdRunnable);
                        }
                        // The animation follows the side selected when the finger lifts.
                        if (isLeft) {
                            onLeftAll();
                        } else {
                            onRightAll();
                        }

                        // Sends the final target once more after the loop stops.
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        //右电机头 往上
        ivRtouJia.setOnTouchListener(new View.OnTouchListener() {
            // Press and hold to raise the right head one step at once and then one step per
            // LONG_PRESS_DELAY. On release it animates the right head and sends the command.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rHeadAloneUp();
                        ivRtouJia.removeCallbacks(holdRunnable);
                        ivRtouJia.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                rHeadAloneUp();
                                ivRtouJia.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivTouJia.removeCallbacks(holdRunnable);
                        }
                        onRTou();
                        sendCMD();
                        break;
                }
                return true;
            }
        });

        //左电机往上
        ivTouJia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        headAloneUp();
                        ivTouJia.removeCallbacks(holdRunnable);
                        ivTouJia.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                headAloneUp();
                                ivTouJia.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:  
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivTouJia.removeCallbacks(holdRunnable);
                        }
                        onLTou();
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        //脚往上
        ivJiaoJia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        footAloneUp();
                        ivJiaoJia.removeCallbacks(holdRunnable);
                        ivJiaoJia.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                footAloneUp();
                                ivJiaoJia.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivJiaoJia.removeCallbacks(holdRunnable);
                        }
                        onJiao();
                        sendCMD();
                        break;
                }
                return true;
            }
        });

        mBtnDeclineMode.setOnTouchListener(new View.OnTouchListener() {
            // Mirror of the rise button. It lowers the active head and the foot together and stops
            // each motor at 0.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        allDown();
                        // Unlike the other hold handlers, no removeCallbacks comes before this
                        // post.
                        mBtnDeclineMode.postDelayed(jianRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allDown();
                                mBtnDeclineMode.postDelayed(this,
                                        LONG_PRESS_DELAY);

                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (jianRunnable != null) {
                            mBtnDeclineMode.removeCallbacks(jianRunnable);
                        }
                        if (isLeft) {
                            onLeftAll();
                        } else {
                            onRightAll();
                        }
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        //往下
        ivTouJian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        headAloneDown();
                        ivTouJian.removeCallbacks(holdRunnable);
                        ivTouJian.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                headAloneDown();
                                ivTouJian.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivTouJian.removeCallbacks(holdRunnable);
                        }
                        onLTou();
                        sendCMD();
                        break;
                }
                return true;
            }
        });
    //右电机头往下
        ivRtouJian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rHeadAloneDown();
                        ivRtouJian.removeCallbacks(holdRunnable);
                        ivRtouJian.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                rHeadAloneDown();
                                ivRtouJian.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivTouJian.removeCallbacks(holdRunnable);
                        }
                        onRTou();
                        sendCMD();
                        break;
                }
                return true;
            }
        });
    //脚往下
        ivJiaoJian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        footAloneDown();
                        ivJiaoJian.removeCallbacks(holdRunnable);
                        ivJiaoJian.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                footAloneDown();
                                ivJiaoJian.postDelayed(this,
                                        LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivJiaoJian.removeCallbacks(holdRunnable);
                        }
                        onJiao();
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        
        

        // The DoubleClickListener routes a tap on the left second recall button either to
        // oneClick, which recalls a stored position, or to doubleClick, which renames the button.
        mBtnRecallMode2L.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {


            @Override
            public void oneClick() {
                // Stored as device levels by the long-press handler, both 0 when nothing has been
                // saved yet.
                int headIndex = PreferenceUtils.getInt(Constance.RECALL_HEAD_L_2 , 0);
                int footIndex = PreferenceUtils.getInt( Constance.RECALL_FOOT_L_2, 0);
                byte high2 = mspProtocol.getHigh2();
                // Converts levels to the slider scale. Saved levels 8 and 4 give touLIndex 40 and
                // jiaoIndex 20, and sendCMD then sends 8 and 4 back.
                touLIndex = headIndex * 5;
                jiaoIndex = footIndex * 5;
                // The right head target is taken from the device's current right-head level, so
                // the right slot of the command asks for where that head already is.
                touRIndex = high2 * 5;
                seebLeftTou.setProgress(touLIndex);
                seebJiao.setProgress(jiaoIndex);
                // Only the left head and foot sliders are moved; the right slider keeps its value.
                onLeftAll();
                sendCMD();
            }

            public void doubleClick() {
                // Dialog to rename the button; the cancel button does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.item_dialog, null);
                builder.setTitle(getResources().getString(R.string.notice_title_name)).setView(dialogView);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText text = dialogView.findViewById(R.id.et_dialog);
                        modeName = text.getText().toString();
                        // Accepts 1 to 4 characters (Java length, in UTF-16 units); empty or
                        // longer input only shows a toast, and nothing is saved.
                        if (modeName.length() > 4 || modeName.equals("")) {
                            ToastUtil.showMessage(getResources().getString(R.string.notice_dialog));
                        } else {
                            // Three or four characters are split after the second: "ABCD" becomes
                            // "AB" and "CD", shown through the mode_text format. EDIT1 is set and
                            // EDIT cleared, so onBindView restores the split form.
                            if (modeName.length() > 2 && modeName.length() <= 4) {
                                modeName1 = modeName.substring(0, 2);
                                modeName2 = modeName.substring(2);
                                PreferenceUtils.putString(Constance.MODE2_L_NAME1, modeName1);
                                PreferenceUtils.putString(Constance.MODE2_L_NAME2, modeName2);
                                PreferenceUtils.putBoolean(Constance.MODE2_L_EDIT1, true);
                                PreferenceUtils.putBoolean(Constance.MODE2_L_EDIT, false);
                                mBtnRecallMode2L.setText(String.format(getResources().getString(R.string.mode_text), modeName1,
                                        modeName2));
                            } else {
                                // One or two characters are stored whole. The flags are flipped
                                // the other way, so only one of the two restore branches applies.
                                PreferenceUtils.putBoolean(Constance.MODE2_L_EDIT, true);
                                PreferenceUtils.putBoolean(Constance.MODE2_L_EDIT1, false);
                                PreferenceUtils.putString(Constance.MODE2_L_NAME, modeName);
                                mBtnRecallMode2L.setText(modeName);
                            }
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        }));
        // A long press saves the device's current left head and foot levels for oneClick to recall
        // later. Returning true marks the long press as handled.
        mBtnRecallMode2L.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playSound();
                reCallLhead = mspProtocol.getHigh1();
                reCallFoot = mspProtocol.getHigh4();
                PreferenceUtils.putInt( Constance.RECALL_HEAD_L_2, reCallLhead);
                PreferenceUtils.putInt(Constance.RECALL_FOOT_L_2, reCallFoot);

                return true;
            }
        });
        // Right-side twin of the left second recall button: tap to recall, double tap to rename.
        // It uses the right-side preference keys.
        mBtnRecallMode2R.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {

            @Override
            public void oneClick() {
                int headIndex = PreferenceUtils.getInt( Constance.RECALL_HEAD_R_2,0);
                int footIndex = PreferenceUtils.getInt(Constance.RECALL_FOOT_R_2, 0);
                // The left slot is filled from the device's current left-head level, so the
                // command leaves the left head where the device reports it.
                byte high1 = mspProtocol.getHigh1();
                touLIndex = high1 * 5;
                jiaoIndex = footIndex * 5;
                touRIndex = headIndex * 5;
                // Moves only the right head and foot sliders; the left slider is left as it is.
                seebRightTou.setProgress(touRIndex);
                seebJiao.setProgress(jiaoIndex);
                onRightAll();
                sendCMD();
            }

            public void doubleClick() {
                // Same rename rules as on the left: 1 to 4 characters, split after two when longer
                // than two, stored under the right-side keys.
                AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.item_dialog, null);
                builder.setTitle(getResources().getString(R.string.notice_title_name)).setView(dialogView);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText text = dialogView.findViewById(R.id.et_dialog);
                        modeName = text.getText().toString();
                        if (modeName.length() > 4 || modeName.equals("")) {
                            ToastUtil.showMessage(getResources().getString(R.string.notice_dialog));
                        } else {
                            if (modeName.length() > 2 && modeName.length() <= 4) {
                                modeName1 = modeName.substring(0, 2);
                                modeName2 = modeName.substring(2);
                                PreferenceUtils.putString(Constance.MODE2_R_NAME1, modeName1);
                                PreferenceUtils.putString(Constance.MODE2_R_NAME2, modeName2);
                                PreferenceUtils.putBoolean(Constance.MODE2_R_EDIT1, true);
                                PreferenceUtils.putBoolean(Constance.MODE2_R_EDIT, false);
                                mBtnRecallMode2R.setText(String.format(getResources().getString(R.string.mode_text), modeName1,
                                        modeName2));
                            } else {
                                PreferenceUtils.putBoolean(Constance.MODE2_R_EDIT, true);
                                PreferenceUtils.putBoolean(Constance.MODE2_R_EDIT1, false);
                                PreferenceUtils.putString(Constance.MODE2_R_NAME, modeName);
                                mBtnRecallMode2R.setText(modeName);
                            }
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        }));
        mBtnRecallMode2R.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playSound();
                // Saves the current right head and foot levels. reCallFoot is shared with the left
                // long press, but each value is written to its own preference key straight away.
                reCallRhead = mspProtocol.getHigh2();
                reCallFoot = mspProtocol.getHigh4();
                PreferenceUtils.putInt( Constance.RECALL_HEAD_R_2, reCallRhead);
                PreferenceUtils.putInt(Constance.RECALL_FOOT_R_2, reCallFoot);

                return true;
            }
        });
        // Shows the last known device levels as soon as the views exist.
        bindViewData();
        // The guard keeps a repeated call from registering twice. Registering once the views are
        // bound lets the sticky child-mode event, which arrives at once, find them. The
        // registration is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void playSound() {
        // Plays the clip with sound id 1 at full volume on both channels, priority 0, no loop and
        // normal rate; it relies on the load made in onCreate.
        soundPool.play(1, 1, 1, 0, 0, 1);
    }


    /**
     * Fields that only pass the values just read to the preference writes in the long-press
     * handlers.
     */
    private int reCallLhead = 0;
    private int reCallRhead = 0;
    private int reCallFoot = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mspProtocol = MSPProtocol.getInstance();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(_mActivity, R.raw.ding, 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clears the seeding flag either way, so the next bindViewData after the fragment shows
        // again reloads the sliders and indices from the device.
        super.onHiddenChanged(hidden);
        isInitSeekbarVal = false;
        if (hidden) {
            // While hidden, the bed image goes back to the static picture.
            ivChuang.setImageResource(R.mipmap.ic_lift_0);
        } else {
            bindViewData();
        }
    }

    /**
     * Reads the three device levels and shows them times 5. Level 12 puts 60 on the ruler, and on
     * the first pass since the flag was cleared it also sets the slider and index to 60.
     */
    private void bindViewData() {

        // Masking with 0xFF reads each byte as 0 to 255 instead of a signed value.
        final int touLDevIndex = mspProtocol.getHigh1() & 0xFF;
        final int touRDevIndex = mspProtocol.getHigh2() & 0xFF;
        final int jiaoDevIndex = mspProtocol.getHigh4() & 0xFF;
        Log.d("档位分床", "touLDevIndex is "+touLDevIndex+ " touRDevIndex is "+touRDevIndex+" jiaoDevIndex is "+jiaoDevIndex);

        // Running the updates through runOnUiThread lets callers on any thread use this method; on
        // the main thread they run at once.
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mspProtocol != null) {
                    rulerLTou.setCurrentValue((int) Math.ceil(touLDevIndex * 5f));
                    rulerRTou.setCurrentValue((int) Math.ceil(touRDevIndex * 5f));
                    rulerJiao.setCurrentValue((int) Math.ceil(jiaoDevIndex * 5f));

                }
                // The seek bars and the three indices are seeded from the device only once per
                // showing, and later BLE updates move only the rulers. A notification that arrives
                // during a press therefore cannot pull the bars back. onHiddenChanged clears this
                // flag, and several presets set it so the next update leaves their values in
                // place. Before the bed is connected there is nothing to seed them from.
                if (!isInitSeekbarVal && BleUtils.isConnected()) {
                    isInitSeekbarVal = true;
                    seebLeftTou.setProgress(touLIndex = touLDevIndex * 5);
                    seebRightTou.setProgress(touRIndex = touRDevIndex * 5);
                    seebJiao.setProgress(jiaoIndex = jiaoDevIndex * 5);
                }

            }
        });
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_tou_jia:
                // At 99 a tap makes the index 100; at 100 nothing changes, yet the command for
                // level 20 is still sent.
                if (touLIndex < MAX_TOU) {
                    touLIndex = touLIndex + 1;
                    seebLeftTou.setProgress(touLIndex);//滑动条滑动
                    LogUtil.e("左  leftTouIndex:" + touLIndex);
                }
                onLTou();
                sendCMD();
                break;
            case R.id.iv_tou_jian:
                if (touLIndex > 0) {
                    touLIndex = touLIndex - 1;//自减
                    seebLeftTou.setProgress(touLIndex);//滑动条滑动
                    LogUtil.e("左  leftJiaoIndex:" + touLIndex);
                }
                onLTou();
                sendCMD();
                break;
            case R.id.iv_jiao_jia:
                if (jiaoIndex < MAX_JIAO) {
                    jiaoIndex = jiaoIndex + 1;
                    seebJiao.setProgress(jiaoIndex);//滑动条滑动
                    LogUtil.e("左  leftJiaoIndex:" + jiaoIndex);
                }
                onJiao();
                sendCMD();
                break;
            case R.id.iv_jiao_jian:
                if (jiaoIndex > 0) {
                    jiaoIndex = jiaoIndex - 1;//自减
                    seebJiao.setProgress(jiaoIndex);//滑动条滑动
                    LogUtil.e("左  leftJiaoIndex:" + jiaoIndex);
                }
                onJiao();
                sendCMD();
                break;
            case R.id.iv_Rtou_jia:
                if (touRIndex < MAX_TOU) {
                    touRIndex = touRIndex + 1;
                    seebRightTou.setProgress(touRIndex);//滑动条滑动
                }
                onRTou();
                sendCMD();
                break;
            case R.id.iv_Rtou_jian:
                if (touRIndex > 0) {
                    touRIndex = touRIndex - 1;//自减
                    seebRightTou.setProgress(touRIndex);//滑动条滑动
                }
                onRTou();
                sendCMD();
                break;
            // Opens the device search screen and closes the current activity, so back does not
            // return here.
            case R.id.iv_ble:
                Intent intent = new Intent();
                intent.setClass(_mActivity, SearchActivity.class);
                _mActivity.startActivity(intent);
                _mActivity.finish();
                break;
            // The zero-gravity preset sets head 30 and foot 60 on the active side, sent as levels
            // 6 and 12. Setting the flag first stops the next BLE update from reseeding over these
            // targets.
            case R.id.btn_noGravity_mode_t:
                isInitSeekbarVal = true;
                playSound();
                if (isLeft) {
                    touLIndex = 30;
                    jiaoIndex = 60;
                    seebLeftTou.setProgress(touLIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onLeftAll();


                } else {
                    touRIndex = 30;
                    jiaoIndex = 60;
                    seebRightTou.setProgress(touRIndex);
                    seebJiao.setProgress(jiaoIndex);

                    onRightAll();
                }

                sendCMD();

                break;

            // Phone preset: head 80 and foot flat, sent as levels 16 and 0 for the active side.
            case R.id.btn_phone_mode_t:
                isInitSeekbarVal = true;
                playSound();

                if (isLeft) {
                    touLIndex = 80;
                    jiaoIndex = 0;
                    seebLeftTou.setProgress(touLIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onLeftAll();


                } else {
                    touRIndex = 80;
                    jiaoIndex = 0;
                    seebRightTou.setProgress(touRIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onRightAll();
                }

                sendCMD();
                break;

            // Left first recall button: always the left head at 80 and the foot at its maximum,
            // sent as levels 16 and 18, whatever side is selected.
            case R.id.btn_private_mode1_l:
                isInitSeekbarVal = true;
                playSound();

                touLIndex = 80;
                jiaoIndex = MAX_JIAO;
                seebLeftTou.setProgress(touLIndex);
                seebJiao.setProgress(jiaoIndex);
                onLeftAll();


                sendCMD();

                break;
            // Right counterpart: the right head at 80 and the foot at MAX_JIAO.
            case R.id.btn_private_mode1_r:
                isInitSeekbarVal = true;
                playSound();

                touRIndex = 80;
                jiaoIndex = MAX_JIAO;
                seebRightTou.setProgress(touRIndex);
                seebJiao.setProgress(jiaoIndex);
                onRightAll();


                sendCMD();
                break;
            // Recalls the first saved left position from preferences. The raw levels go straight
            // into the command, and the right slot carries the device's current right-head byte
            // instead of touRIndex.
            case R.id.btn_recall_mut_mode_l:
                int headIndex = PreferenceUtils.getInt(Constance.RECALL_HEAD_L_1, 0);
                int footIndex = PreferenceUtils.getInt( Constance.RECALL_FOOT_L_1, 0);
                byte high2 = mspProtocol.getHigh2();
                touLIndex = headIndex * 5;
                jiaoIndex = footIndex * 5;
                seebLeftTou.setProgress(touLIndex);
                seebJiao.setProgress(jiaoIndex);
                onLeftAll();
                // Slot order matches sendCMD: left head, foot, right head, foot, with the foot
                // level sent in both foot slots.
                BleComUtils.senddianji(BleUtils.convertDecimalToBinary("" + headIndex)
                        + BleUtils.convertDecimalToBinary("" + footIndex) + BleUtils.convertDecimalToBinary("" + high2) +
                        BleUtils.convertDecimalToBinary("" + footIndex));
                break;
            // Right-side version: the left slot carries the device's current left-head byte, and
            // the saved right head and foot fill the rest.
            case R.id.btn_recall_mut_mode_r:
                int headIndex2 = PreferenceUtils.getInt(Constance.RECALL_HEAD_R_1, 0);
                int footIndex2 = PreferenceUtils.getInt(Constance.RECALL_FOOT_R_1, 0);
                byte high1 = mspProtocol.getHigh1();
                touRIndex = headIndex2 * 5;
                jiaoIndex = footIndex2 * 5;
                seebRightTou.setProgress(touRIndex);
                seebJiao.setProgress(jiaoIndex);
                onRightAll();
                BleComUtils.senddianji(BleUtils.convertDecimalToBinary("" + high1)
                        + BleUtils.convertDecimalToBinary("" + footIndex2) + BleUtils.convertDecimalToBinary("" + headIndex2) +
                        BleUtils.convertDecimalToBinary("" + footIndex2));
                break;
            // Flat preset: head and foot 0 on the active side. It plays the sound the same way as
            // playSound.
            case R.id.btn_sleep_mode:
                soundPool.play(1, 1, 1, 0, 0, 1);

                if (isLeft) {
                    touLIndex = 0;
                    jiaoIndex = 0;
                    seebLeftTou.setProgress(touLIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onLeftAll();


                } else {
                    touRIndex = 0;
                    jiaoIndex = 0;
                    seebRightTou.setProgress(touRIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onRightAll();
                }

                sendCMD();
                break;

            // Relax preset: head 50 and foot 45, sent as levels 10 and 9.
            case R.id.btn_relax_mode:
                soundPool.play(1, 1, 1, 0, 0, 1);
                if (isLeft) {
                    touLIndex = 50;
                    jiaoIndex = 45;
                    seebLeftTou.setProgress(touLIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onLeftAll();


                } else {
                    touRIndex = 50;
                    jiaoIndex = 45;
                    seebRightTou.setProgress(touRIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onRightAll();
                }

                sendCMD();
                break;

            // TV preset: head at its maximum, level 20, with the foot at 45, level 9.
            case R.id.btn_tv_mode:
                soundPool.play(1, 1, 1, 0, 0, 1);

                if (isLeft) {
                    touLIndex = MAX_TOU;
                    jiaoIndex = 45;
                    seebLeftTou.setProgress(touLIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onLeftAll();


                } else {
                    touRIndex = MAX_TOU;
                    jiaoIndex = 45;
                    seebRightTou.setProgress(touRIndex);
                    seebJiao.setProgress(jiaoIndex);
                    onRightAll();
                }

                sendCMD();
                break;
            case R.id.iv_user_image:
                startActivity(new Intent(_mActivity, UserInfoActivity.class));
                break;

            default:
                break;

        }


    }

    /**
     * Raises the active head and the foot together while both have room. Once one reaches its
     * maximum it moves only the other: left head 100 with foot 40 calls footAloneUp, and the foot
     * goes to 41.
     */
    private void allUp() {
        if (isLeft) {
            if (touLIndex < MAX_TOU && jiaoIndex < MAX_JIAO) {
                touLIndex++;
                jiaoIndex++;
                seebJiao.setProgress(jiaoIndex);
                seebLeftTou.setProgress(touLIndex);
                sendCMD();
            } else {
                // The head is tried first; when both are at their maximum neither helper runs.
                if (touLIndex < MAX_TOU) {
                    headAloneUp();
                } else if (jiaoIndex < MAX_JIAO) {
                    footAloneUp();
                }

            }
        } else if (isRight) {
            if (touRIndex < MAX_TOU && jiaoIndex < MAX_JIAO) {
                touRIndex++;
                jiaoIndex++;
                seebJiao.setProgress(jiaoIndex);
                seebRightTou.setProgress(touRIndex);
                sendCMD();
            } else {
                if (touRIndex < MAX_TOU) {
                    rHeadAloneUp();
                } else if (jiaoIndex < MAX_JIAO) {
                    footAloneUp();
                }

            }
        }

        // Sends the current targets again after whichever branch ran.
        sendCMD();
    }

    /**
     * The single-motor helpers each step one index by 1 within its bound, move its slider and
     * send. At the bound they do nothing at all, not even send.
     */
    private void headAloneUp() {
        if (touLIndex < MAX_TOU) {
            touLIndex = ++touLIndex;
            seebLeftTou.setProgress(touLIndex);
            sendCMD();
        }
    }
    private void rHeadAloneUp() {
        if (touRIndex < MAX_TOU) {
            touRIndex = ++touRIndex;
            seebRightTou.setProgress(touRIndex);
            sendCMD();
        }
    }
    private void headAloneDown() {
        if (touLIndex > 0) {
            touLIndex = --touLIndex;
            seebLeftTou.setProgress(touLIndex);
            sendCMD();
        }
    }
    private void rHeadAloneDown() {
        if (touRIndex > 0) {
            touRIndex = --touRIndex;
            seebRightTou.setProgress(touRIndex);
            sendCMD();
        }
    }
    private void footAloneUp() {
        if (jiaoIndex < MAX_JIAO) {
            jiaoIndex = ++jiaoIndex;
            seebJiao.setProgress(jiaoIndex);
            sendCMD();
        }
    }

    private void footAloneDown() {
        if (jiaoIndex > 0) {
            jiaoIndex = --jiaoIndex;
            seebJiao.setProgress(jiaoIndex);
            sendCMD();
        }
    }

    /**
     * Lowers the active head and the foot together while both are above 0, then only the one still
     * above 0, head first. Unlike allUp, it sends nothing when both are already at 0.
     */
    private void allDown() {
        if (isLeft) {
            if (touLIndex > 0 && jiaoIndex > 0) {
                touLIndex--;
                jiaoIndex--;
                seebJiao.setProgress(jiaoIndex);
                seebLeftTou.setProgress(touLIndex);
                sendCMD();
            } else {
                if (touLIndex > 0) {
                    headAloneDown();
                } else if (jiaoIndex > 0) {
                    footAloneDown();
                }

            }
        } else if (isRight) {
            if (touRIndex > 0 && jiaoIndex > 0) {
                touRIndex--;
                jiaoIndex--;
                seebJiao.setProgress(jiaoIndex);
                seebRightTou.setProgress(touRIndex);
                sendCMD();
            } else {
                if (touRIndex > 0) {
                    rHeadAloneDown();
                } else if (jiaoIndex > 0) {
                    footAloneDown();
                }

            }
        }
    }

    /**
     * Packs the four motor slots in the order left head, foot, right head, foot, each as index / 5
     * through convertDecimalToBinary. touLIndex 80, jiaoIndex 45 and touRIndex 30 send 16, 9, 6,
     * 9.
     */
    private void sendCMD() {
        BleComUtils.senddianji(BleUtils.convertDecimalToBinary("" + touLIndex / 5)
                + BleUtils.convertDecimalToBinary("" + jiaoIndex / 5) + BleUtils.convertDecimalToBinary("" + touRIndex / 5) +
                BleUtils.convertDecimalToBinary("" + jiaoIndex / 5));
    }


    /**
     * Plays the left-head motion animation on the bed image and restarts the five-second revert
     * timer.
     */
    private void onLTou() {
        ivChuang.setImageResource(R.drawable.anim_lift_headl);
        animationDrawableL = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableL.start();
        stopShan();
    }

    /**
     * Right-head motion animation, with the same timer restart.
     */
    private void onRTou() {
        ivChuang.setImageResource(R.drawable.anim_lift_headr);
        animationDrawableR = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableR.start();
        stopShan();
    }


    /**
     * Foot motion animation, with the same timer restart.
     */
    private void onJiao() {
        ivChuang.setImageResource(R.drawable.anim_lift_headc);
        animationDrawableC = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableC.start();
        stopShan();
    }

    /**
     * Whole-bed animation; it shares animationDrawableC with onJiao.
     */
    private void onAll() {
        ivChuang.setImageResource(R.drawable.anim_lift_all);
        animationDrawableC = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableC.start();
        stopShan();
    }
    /**
     * Left-side whole-bed animation, used after changes to the left head and foot together.
     */
    private void onLeftAll() {
        ivChuang.setImageResource(R.drawable.anim_lift_all_l);
        animationDrawableAllLeft = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableAllLeft.start();
        stopShan();
    }
    /**
     * Right-side whole-bed animation, used after changes to the right head and foot together.
     */
    private void onRightAll() {
        ivChuang.setImageResource(R.drawable.anim_lift_all_r);
        animationDrawableAllRight = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableAllRight.start();
        stopShan();
    }

    // 5 秒后恢复静态床图
    private void stopShan() {

        // Cancels the pending revert first, so an earlier timer cannot put the static image back
        // in the middle of a newer animation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 5000 ms with a tick every 1000 ms; the ticks do nothing and only onFinish acts.
        countDownTimer = new CountDownTimer(5000,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Puts the static bed image back, which also replaces the running animation.
                ivChuang.setImageResource(R.mipmap.ic_lift_0);
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();

    }


    @Override
    public void onStart(VerticalSeekBar v, int progress) {

    }

    @Override
    public void onProgress(VerticalSeekBar v, int progress) {

    }

    @Override
    public void onStop(VerticalSeekBar v, int progress) {
        if (v.getId() == R.id.seeb_left_tou) {
            touLIndex = progress;
            onLTou();
        } else if (v.getId() == R.id.seeb_left_jiao) {
            jiaoIndex = progress;
            onJiao();
        } else if (v.getId() == R.id.seeb_right_tou) {
            touRIndex = progress;
            onRTou();
        }
        sendCMD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }
}
