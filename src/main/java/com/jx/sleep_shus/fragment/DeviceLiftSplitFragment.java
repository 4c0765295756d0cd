/*
 * Runs the control screen for a two-sided adjustable bed. One pair of vertical bars shows the head
 * and foot positions of the selected side, and hold-to-repeat arrows, rise and decline buttons,
 * preset modes and a custom memory slot change those positions. Positions are kept in four
 * bar-unit fields, one for each side and section. sendCMD divides each of them by 5 and sends all
 * four levels together through BleComUtils. Bed readings come in through bindViewData, which
 * overwrites the fields and bars only while isInitSeekbarVal is false, so local edits survive
 * until a side switch or a hide/show clears that flag. EventBus events switch the side and toggle
 * a touch-blocking child-mode cover, and an animated bed image plays until five seconds after the
 * latest change.
 */
package com.jx.sleep_shus.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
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
import com.jx.sleep_shus.event.SplitEvent;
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
import com.jx.sleep_shus.view.bar.VerticalSeekBar;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own view clicks and the start and end of VerticalSeekBar slides, and uses _mActivity
 * inherited from BaseMainFragment as its context.
 */
public class DeviceLiftSplitFragment extends BaseMainFragment implements View.OnClickListener, VerticalSeekBar.SlideChangeListener {

    /**
     * Head bar range in bar units. The bed works in levels of 5 units, so 100 gives head levels 0
     * to 20.
     */
    private static final int MAX_TOU = 100;
    /**
     * Foot bar range in bar units. sendCMD divides by 5, so 90 is foot level 18.
     */
    private static final int MAX_JIAO = 90;
    /**
     * Milliseconds before a held button starts repeating, and also between repeats. Holding for
     * one second gives the immediate step plus steps at 300, 600 and 900 ms.
     */
    private static final int LONG_PRESS_DELAY = 300;
    private VerticalSeekBar seekBarHead;//头部
    private VerticalSeekBar seekBarFoot;//脚部
    private ImageView ivChuang;//床

    private ImageView ivHeadAdd;
    private ImageView ivHeadReduce;
    private ImageView ivFootAdd;
    private ImageView ivFootReduce;

    /**
     * Protocol instance set in onCreate. bindViewData maps getHigh1 to getHigh4 to left head,
     * right head, left foot and right foot.
     */
    private MSPProtocol mspProtocol;
    /**
     * Cover shown while child mode is on; it swallows touches meant for the controls beneath it.
     */
    private LinearLayout mChildModeLayout;
    private BorderButton mBtnTvMode;
    private BorderButton mBtnSleepMode;
    private BorderButton mBtnRiseMode;
    private BorderButton mBtnDeclineMode;
    private BorderButton mBtnRelaxMode;
    private BorderButton mBtnPhoneMode;
    private BorderButton mBtnNoGravityMode;
    /**
     * Last child-mode state received from ChildModeEvent.
     */
    private boolean isChildModeOpened = false;
    /**
     * One timer shared by every animation start. stopShan replaces it each time, so the
     * five-second reset counts from the latest change.
     */
    private CountDownTimer countDownTimer;
    private BorderButton mBtnCusMode1;
    private BorderButton mBtnCusMode2;
    /**
     * Created in onCreate and released in onDestroy; every play call uses sample id 1.
     */
    private SoundPool soundPool;
    /**
     * Text typed into the rename dialog for custom mode 2, and its two halves when it is 3 or 4
     * characters long.
     */
    private String modeName;
    private String modeName1;
    private String modeName2;
    private boolean isRecall = true;
    /**
     * Set to true once the user moves a control; while it is true, bindViewData leaves the bars
     * and the four index fields alone. splitEvent and onHiddenChanged set it back to false.
     */
    private boolean isInitSeekbarVal = false;
    /**
     * Side the bars and buttons act on. splitEvent keeps isRight as its opposite, and both are
     * boxed Booleans unboxed in each condition.
     */
    private Boolean isLeft = true;
    private Boolean isRight = false;
    /**
     * Positions in bar units, 0 to MAX_TOU for the head and 0 to MAX_JIAO for the foot, per side.
     * The level sent to the bed is the value divided by 5, so 47 goes out as 9.
     */
    private int touLIndex = 0;
    private int touRIndex = 0;
    private int jiaoLIndex = 0;
    private int jiaoRIndex = 0;
    /**
     * Device levels, not bar units, captured by the custom mode 2 long press before they are
     * written to preferences.
     */
    private int reCallLhead = 0;
    private int reCallRhead = 0;
    private int reCallLFoot = 0;
    private int reCallRFoot = 0;

    /**
     * Each field holds the frame animation last started for one image state. ivChuang's drawable
     * is replaced before every new start.
     */
    private AnimationDrawable animationDrawableL;
    private AnimationDrawable animationDrawableR;
    private AnimationDrawable animationDrawableLJ;
    private AnimationDrawable animationDrawableRJ;
    private AnimationDrawable animationDrawableAllLeft;
    private AnimationDrawable animationDrawableAllRight;
    /**
     * Self-reposting repeat tasks for held buttons. holdRunnable is shared by every held button
     * except decline, so it only refers to the most recent press; a new press removes the task it
     * held before, so no earlier repeat is left running.
     */
    private Runnable holdRunnable;
    /**
     * Repeat task for the decline button, kept apart from holdRunnable and removed when the button
     * is released.
     */
    private Runnable jianRunnable;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static DeviceLiftSplitFragment newInstance() {

        Bundle args = new Bundle();

        DeviceLiftSplitFragment fragment = new DeviceLiftSplitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this fragment; onBindView looks up all of its views by id.
        return R.layout.fragment_device_lift_split;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register at the end of onBindView. The isRegistered check avoids
        // unregistering a subscriber that never registered.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Sticky, so the latest child-mode state posted before this fragment registered is delivered
     * when it registers. Runs on the main thread because it changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChildModeEvent(ChildModeEvent childModeEvent) {
        isChildModeOpened = childModeEvent.isChildModeOpened;
        if (isChildModeOpened) {
            // Returning true from onTouch consumes every touch on the visible cover, so the bed
            // controls under it cannot be used in child mode.
            mChildModeLayout.setVisibility(View.VISIBLE);
            mChildModeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //消费事件
                    return true;
                }
            });
        } else {
            mChildModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing isInitSeekbarVal lets the next bindViewData call reload the bars for the newly
     * chosen side; the bars are not redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splitEvent(SplitEvent event) {
        isInitSeekbarVal = false;
        isLeft = event.isLeft;
        if (!isLeft) {
            isRight = true;
        } else {
            isRight = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View view) {
        // Adds an elastic over-scroll effect to the scroll view.
        ScrollView scrollView = view.findViewById(R.id.scrollView_split);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        ivHeadAdd = view.findViewById(R.id.iv_head_add);
        ivHeadReduce = view.findViewById(R.id.iv_head_reduce);
        ivFootAdd = view.findViewById(R.id.iv_foot_add);
        ivFootReduce = view.findViewById(R.id.iv_foot_reduce);


        // The four arrow views also get touch listeners below, and those listeners return true for
        // every event.
        ivHeadAdd.setOnClickListener(this);
        ivHeadReduce.setOnClickListener(this);
        ivFootAdd.setOnClickListener(this);
        ivFootReduce.setOnClickListener(this);
        view.findViewById(R.id.iv_ble).setOnClickListener(this);
        view.findViewById(R.id.iv_user_image).setOnClickListener(this);


        seekBarHead = view.findViewById(R.id.seeb_head);
        seekBarFoot = view.findViewById(R.id.seeb_foot);
        // Bar ranges are in bar units, the same units every setProgress call in this class uses.
        seekBarHead.setMaxProgress(MAX_TOU);
        seekBarFoot.setMaxProgress(MAX_JIAO);
        ivChuang = view.findViewById(R.id.iv_chuang_split);

        seekBarHead.setThumb(R.mipmap.ic_head_purple1);
        seekBarHead.setThumbSize(25, 25);
        // Both bars report slide start and end to onStart and onStop here.
        seekBarHead.setOnSlideChangeListener(this);
        seekBarFoot.setThumb(R.mipmap.ic_foot_purple1);
        seekBarFoot.setThumbSize(25, 25);
        seekBarFoot.setOnSlideChangeListener(this);

        mChildModeLayout = view.findViewById(R.id.childMode_layout_split);
        mBtnTvMode = view.findViewById(R.id.btn_tv_mode_split);
        mBtnTvMode.setOnClickListener(this);
        mBtnSleepMode = view.findViewById(R.id.btn_sleep_mode_split);
        mBtnSleepMode.setOnClickListener(this);
        mBtnRiseMode = view.findViewById(R.id.btn_rise_mode_split);
        mBtnRiseMode.setOnClickListener(this);
        mBtnDeclineMode = view.findViewById(R.id.btn_decline_mode_split);
        mBtnDeclineMode.setOnClickListener(this);
        mBtnRelaxMode = view.findViewById(R.id.btn_relax_mode_split);
        mBtnRelaxMode.setOnClickListener(this);
        mBtnPhoneMode = view.findViewById(R.id.btn_phone_mode_split);
        mBtnPhoneMode.setOnClickListener(this);
        mBtnNoGravityMode = view.findViewById(R.id.btn_noGravity_mode_split);
        mBtnNoGravityMode.setOnClickListener(this);
        mBtnCusMode1 = view.findViewById(R.id.btn_private_mode1_split);
        mBtnCusMode1.setOnClickListener(this);
        // Custom mode 2 gets no plain click listener; it gets a DoubleClickListener and a
        // long-click listener below.
        mBtnCusMode2 = view.findViewById(R.id.btn_private_mode2_split);

        // Restores mode 2's label for the side shown at bind time. EDIT1 means a 3–4 character
        // name saved in two halves and joined through the mode_text format. EDIT means a 1–2
        // character name saved whole. With neither flag set, the layout's own label stays.
        if (isLeft) {
            if (PreferenceUtils.getBoolean(Constance.DMODE2_L_EDIT1, false)) {
                String modName1 = PreferenceUtils.getString(Constance.DMODE2_L_NAME1);
                String modName2 = PreferenceUtils.getString(Constance.DMODE2_L_NAME2);
                mBtnCusMode2.setText(String.format(getResources().getString(R.string.mode_text), modName1, modName2));
            } else if (PreferenceUtils.getBoolean(Constance.DMODE2_L_EDIT, false)) {
                mBtnCusMode2.setText(PreferenceUtils.getString(Constance.DMODE2_L_NAME));
            }
        } else {
            if (PreferenceUtils.getBoolean(Constance.DMODE2_R_EDIT1, false)) {
                String modName1 = PreferenceUtils.getString(Constance.DMODE2_R_NAME1);
                String modName2 = PreferenceUtils.getString(Constance.DMODE2_R_NAME2);
                mBtnCusMode2.setText(String.format(getResources().getString(R.string.mode_text), modName1, modName2));
            } else if (PreferenceUtils.getBoolean(Constance.DMODE2_R_EDIT, false)) {
                mBtnCusMode2.setText(PreferenceUtils.getString(Constance.DMODE2_R_NAME));
            }
        }

        // Whole-side rise: one step on press, then a step every LONG_PRESS_DELAY ms while held.
        // Release stops the repeat, plays the animation and sends the final position.
        mBtnRiseMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Marks the bars as user-controlled so bed reports arriving during the
                        // hold do not pull them back.
                        isInitSeekbarVal = true;
                        allUp();
                        // Removes any earlier hold's task before posting the new one.
                        mBtnRiseMode.removeCallbacks(holdRunnable);
                        mBtnRiseMode.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allUp();
                                mBtnRiseMode.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        // Returning true keeps this view receiving the rest of the gesture,
                        // including the release.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            mBtnRiseMode.removeCallbacks(holdRunnable);
                        }
                        // The animation starts on release rather than on each step.
                        if (isLeft) {
                            onLeftAll();
                        } else {
                            onRightAll();
                        }
                        // Sends the final four levels; each step already sent its own command
                        // while moving.
                        sendCMD();
                        return true;
                }
                return true;
            }
        });

        // Same press, repeat and release pattern for raising the head of the shown side, capped at
        // MAX_TOU.
        ivHeadAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInitSeekbarVal = true;
                        headAloneUp();
                        ivHeadAdd.removeCallbacks(holdRunnable);
                        ivHeadAdd.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                headAloneUp();
                                ivHeadAdd.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivHeadAdd.removeCallbacks(holdRunnable);
                        }
                        // onHead picks the left or right head animation by side.
                        onHead();
                        sendCMD();
                        return true;
                }
                return true;
            }
        });

        // Same pattern for raising the foot of the shown side, capped at MAX_JIAO.
        ivFootAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInitSeekbarVal = true;
                        footAloneUp();
                        ivFootAdd.removeCallbacks(holdRunnable);
                        ivFootAdd.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                footAloneUp();
                                ivFootAdd.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivFootAdd.removeCallbacks(holdRunnable);
                        }
                        onFoot();
                        sendCMD();
                        return true;
                }
                return true;
            }
        });


        // Whole-side decline; the repeat runs through jianRunnable instead of holdRunnable.
        mBtnDeclineMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInitSeekbarVal = true;
                        allDown();
                        mBtnDeclineMode.postDelayed(jianRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allDown();
                                mBtnDeclineMode.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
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
                        return true;

                }
                return true;
            }
        });

        // Lowers the head of the shown side, stopping at 0.
        ivHeadReduce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInitSeekbarVal = true;
                        headAloneDown();
                        ivHeadReduce.removeCallbacks(holdRunnable);
                        ivHeadReduce.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                headAloneDown();
                                ivHeadReduce.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivHeadReduce.removeCallbacks(holdRunnable);
                        }
                        onHead();
                        sendCMD();
                        return true;

                }
                return true;
            }
        });

        // Lowers the foot of the shown side, stopping at 0.
        ivFootReduce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInitSeekbarVal = true;
                        footAloneDown();
                        ivFootReduce.removeCallbacks(holdRunnable);
                        ivFootReduce.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                footAloneDown();
                                ivFootReduce.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (holdRunnable != null) {
                            ivFootReduce.removeCallbacks(holdRunnable);
                        }
                        onFoot();
                        sendCMD();
                        return true;
                }
                return true;
            }
        });
        // A single click recalls the positions stored by the long press below; a double click
        // opens the rename dialog.
        mBtnCusMode2.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void oneClick() {
                if (isLeft) {
                    // Saved values are device levels, so they are multiplied by 5 back into bar
                    // units; a saved head 6 and foot 4 become 30 and 20.
                    int savedHeadL = PreferenceUtils.getInt(Constance.DRECALL_HEAD_L_2, 0);
                    int savedFootL = PreferenceUtils.getInt(Constance.DRECALL_FOOT_L_2, 0);
                    // The other side is set from the bed's current report. sendCMD sends both
                    // sides, so it repeats that side's present levels.
                    byte bedHeadR = mspProtocol.getHigh2();
                    byte bedFootR = mspProtocol.getHigh4();
                    touLIndex = savedHeadL * 5;
                    touRIndex = bedHeadR * 5;
                    jiaoLIndex = savedFootL * 5;
                    jiaoRIndex = bedFootR * 5;
                    // The bars show only the recalled side.
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    int savedHeadR = PreferenceUtils.getInt(Constance.DRECALL_HEAD_R_2, 0);
                    int savedFootR = PreferenceUtils.getInt(Constance.DRECALL_FOOT_R_2, 0);
                    byte bedHeadL = mspProtocol.getHigh1();
                    byte bedFootL = mspProtocol.getHigh3();
                    touRIndex = savedHeadR * 5;
                    touLIndex = bedHeadL * 5;
                    jiaoRIndex = savedFootR * 5;
                    jiaoLIndex = bedFootL * 5;
                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                // Sends all four levels in one command.
                sendCMD();
            }

            @Override
            public void doubleClick() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                // Dialog view inflated with no parent. Its EditText is read when OK is pressed.
                final View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_dialog, null);
                builder.setTitle(getResources().getString(R.string.notice_title_name)).setView(view);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText editText = view.findViewById(R.id.et_dialog);
                        // Rules by length: empty or longer than 4 shows a toast and saves nothing.
                        // 3–4 characters split after the second ("ABCD" gives "AB" and "CD", "ABC"
                        // gives "AB" and "C") and are saved with EDIT1 set. 1–2 characters are
                        // saved whole with EDIT set. Each save clears the other flag for that
                        // side.
                        modeName = editText.getText().toString();
                        if (modeName.length() > 4 || modeName.equals("")) {
                            ToastUtil.showMessage(getResources().getString(R.string.notice_dialog));

                        } else if ((modeName.length() > 2) && (modeName.length() <= 4)) {
                            // A 3–4 character name always has at least two characters here, so
                            // substring(0, 2) cannot go out of range.
                            modeName1 = modeName.substring(0, 2);
                            modeName2 = modeName.substring(2);

                            if (isLeft) {
                                PreferenceUtils.putString(Constance.DMODE2_L_NAME1, modeName1);
                                PreferenceUtils.putString(Constance.DMODE2_L_NAME2, modeName2);
                                PreferenceUtils.putBoolean(Constance.DMODE2_L_EDIT1, true);
                                PreferenceUtils.putBoolean(Constance.DMODE2_L_EDIT, false);
                            } else {
                                PreferenceUtils.putString(Constance.DMODE2_R_NAME1, modeName1);
                                PreferenceUtils.putString(Constance.DMODE2_R_NAME2, modeName2);
                                PreferenceUtils.putBoolean(Constance.DMODE2_R_EDIT1, true);
                                PreferenceUtils.putBoolean(Constance.DMODE2_R_EDIT, false);
                            }
                            // Updates the label right away; onBindView rebuilds it from the same
                            // preferences next time.
                            mBtnCusMode2.setText(String.format(getResources().getString(R.string.mode_text), modeName1, modeName2));
                        } else {
                            if (isLeft) {
                                PreferenceUtils.putBoolean(Constance.DMODE2_L_EDIT, true);
                                PreferenceUtils.putBoolean(Constance.DMODE2_L_EDIT1, false);
                                PreferenceUtils.putString(Constance.DMODE2_L_NAME, modeName);
                            } else {
                                PreferenceUtils.putBoolean(Constance.DMODE2_R_EDIT, true);
                                PreferenceUtils.putBoolean(Constance.DMODE2_R_EDIT1, false);
                                PreferenceUtils.putString(Constance.DMODE2_R_NAME, modeName);
                            }
                            mBtnCusMode2.setText(modeName);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.btn_gauge_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // Cancel makes no change; both buttons close the dialog.
                builder.create().show();
            }
        }));
        // A long press stores the shown side's current bed levels as mode 2's slots for that side
        // and plays the ding. Returning true keeps the press from also counting as a click.
        mBtnCusMode2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playSound();
                if (isLeft) {
                    reCallLhead = mspProtocol.getHigh1();
                    reCallLFoot = mspProtocol.getHigh3();
                    PreferenceUtils.putInt(Constance.DRECALL_HEAD_L_2, reCallLhead);
                    PreferenceUtils.putInt(Constance.DRECALL_FOOT_L_2, reCallLFoot);

                } else {
                    reCallRFoot = mspProtocol.getHigh4();
                    reCallRhead = mspProtocol.getHigh2();
                    PreferenceUtils.putInt(Constance.DRECALL_HEAD_R_2, reCallRhead);
                    PreferenceUtils.putInt(Constance.DRECALL_FOOT_R_2, reCallRFoot);
                }
                return true;
            }
        });
        // Fills the bars from the latest bed report before any touch.
        bindViewData();
        // EventBus throws if the same subscriber registers twice, so registration is guarded here.
        // It comes once the views are bound, as the sticky child-mode event arrives at once. The
        // matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Subscribes to the side-switch and child-mode events handled above.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The protocol instance is set before views are bound, so bindViewData has data to read.
        // bindViewData returns early while it is null.
        mspProtocol = MSPProtocol.getInstance();
        // SoundPool.Builder needs API 21; older devices use the constructor with the system stream
        // and up to 10 streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        // Loads the ding sample at priority 1. The returned id is not kept; plays use id 1.
        soundPool.load(_mActivity, R.raw.ding, 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding shows a still image, and showing again reloads the bars from the bed, since the
        // flag was cleared first.
        isInitSeekbarVal = false;
        if (hidden) {
            ivChuang.setImageResource(R.mipmap.ic_lift_0);
        } else {
            bindViewData();
        }
    }

    private void bindViewData() {
        if (mspProtocol == null) return;
        // Masking with 0xFF reads each byte as 0–255 instead of a signed −128 to 127.
        int touLDevIndex = mspProtocol.getHigh1() & 0xFF;
        int touRDevIndex = mspProtocol.getHigh2() & 0xFF;
        int jiaoLDevIndex = mspProtocol.getHigh3() & 0xFF;
        int jiaoRDevIndex = mspProtocol.getHigh4() & 0xFF;

        Log.d("档位分床", "touLDevIndex is " + touLDevIndex + " touRDevIndex is " + touRDevIndex + " jiaoLDevIndex is " + jiaoLDevIndex + " jiaoRDevIndex is " + jiaoRDevIndex);

        // All four positions are taken from the bed and the bars show the side being shown, only
        // if the user has not moved a control since the last reset. Otherwise a report arriving
        // mid-adjustment would snap the bars back.
        if (!isInitSeekbarVal) {
            // Converts device levels to bar units by multiplying by 5; a reported head level 6
            // shows as 30 on the 0–100 bar.
            touLIndex = touLDevIndex * 5;
            jiaoLIndex = jiaoLDevIndex * 5;
            touRIndex = touRDevIndex * 5;
            jiaoRIndex = jiaoRDevIndex * 5;
            if (isLeft) {
                seekBarHead.setProgress(touLIndex);
                seekBarFoot.setProgress(jiaoLIndex);
            } else {
                seekBarHead.setProgress(touRIndex);
                seekBarFoot.setProgress(jiaoRIndex);
            }
        }
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Presets change only the shown side's head and foot, in bar units, and sendCMD sends
            // the other side's fields unchanged. Zero-gravity is 30 and 60, which is levels 6 and
            // 12.
            case R.id.btn_noGravity_mode_split:
                isInitSeekbarVal = true;
                playSound();
                if (isLeft) {
                    touLIndex = 30;
                    jiaoLIndex = 60;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = 30;
                    jiaoRIndex = 60;
                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                sendCMD();
                break;
            // Head 80, foot 0: levels 16 and 0.
            case R.id.btn_phone_mode_split:
                isInitSeekbarVal = true;
                playSound();
                if (isLeft) {
                    touLIndex = 80;
                    jiaoLIndex = 0;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = 80;
                    jiaoRIndex = 0;
                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                sendCMD();
                break;
            // Head 80, foot MAX_JIAO: levels 16 and 18.
            case R.id.btn_private_mode1_split:
                isInitSeekbarVal = true;
                soundPool.play(1, 1, 1, 0, 0, 1);
                if (isLeft) {
                    touLIndex = 80;
                    jiaoLIndex = MAX_JIAO;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = 80;
                    jiaoRIndex = MAX_JIAO;

                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }

                sendCMD();
                break;
            // Head 50, foot 45: levels 10 and 9.
            case R.id.btn_relax_mode_split://放松
                isInitSeekbarVal = true;
                soundPool.play(1, 1, 1, 0, 0, 1);
                if (isLeft) {
                    touLIndex = 50;
                    jiaoLIndex = 45;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = 50;
                    jiaoRIndex = 45;

                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                sendCMD();
                break;
            // Both sections to 0 for a flat bed.
            case R.id.btn_sleep_mode_split:
                isInitSeekbarVal = true;
                soundPool.play(1, 1, 1, 0, 0, 1);
                if (isLeft) {
                    touLIndex = 0;
                    jiaoLIndex = 0;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = 0;
                    jiaoRIndex = 0;

                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                sendCMD();
                break;
            // Head MAX_TOU, foot 45: levels 20 and 9.
            case R.id.btn_tv_mode_split:
                soundPool.play(1, 1, 1, 0, 0, 1);
                isInitSeekbarVal = true;
                if (isLeft) {
                    touLIndex = MAX_TOU;
                    jiaoLIndex = 45;
                    seekBarHead.setProgress(touLIndex);
                    seekBarFoot.setProgress(jiaoLIndex);
                    onLeftAll();
                } else {
                    touRIndex = MAX_TOU;
                    jiaoRIndex = 45;
                    seekBarHead.setProgress(touRIndex);
                    seekBarFoot.setProgress(jiaoRIndex);
                    onRightAll();
                }
                sendCMD();
                break;
            // Opens device search and finishes the host activity.
            case R.id.iv_ble:
                Intent intent = new Intent();
                intent.setClass(_mActivity, SearchActivity.class);
                _mActivity.startActivity(intent);
                _mActivity.finish();
                break;
            // Single one-unit step on the shown side, kept within 0..MAX_TOU. The animation and
            // send run even at the limit. A one-unit step changes the sent level only when it
            // crosses a multiple of 5, so 29 to 30 moves level 5 to 6.
            case R.id.iv_head_add:
                if (isLeft) {
                    if (touLIndex < MAX_TOU) {
                        isInitSeekbarVal = true;
                        touLIndex += 1;
                        seekBarHead.setProgress(touLIndex);
                        LogUtil.e("左  leftTouIndex:" + touLIndex);
                    }
                    onLTou();
                } else {
                    if (touRIndex < MAX_TOU) {
                        isInitSeekbarVal = true;
                        touRIndex += 1;
                        seekBarHead.setProgress(touRIndex);
                        LogUtil.e("右  rightTouIndex:" + touRIndex);
                    }
                    onRTou();
                }
                sendCMD();
                break;
            case R.id.iv_head_reduce:
                if (isLeft) {
                    if (touLIndex > 0) {
                        isInitSeekbarVal = true;
                        touLIndex -= 1;
                        seekBarHead.setProgress(touLIndex);
                        LogUtil.e("左  leftTouIndex:" + touLIndex);

                    }
                    onLTou();
                } else {
                    if (touRIndex > 0) {
                        isInitSeekbarVal = true;
                        touRIndex -= 1;
                        seekBarHead.setProgress(touRIndex);
                        LogUtil.e("右  rightTouIndex:" + touRIndex);
                    }
                    onRTou();
                }
                sendCMD();
                break;
            // Foot steps use onJiao, which picks the animation by side.
            case R.id.iv_foot_add:
                if (isLeft) {
                    if (jiaoLIndex < MAX_JIAO) {
                        isInitSeekbarVal = true;
                        jiaoLIndex += 1;
                        seekBarFoot.setProgress(jiaoLIndex);
                        LogUtil.e("左  leftJiaoIndex:" + jiaoLIndex);
                    }
                    onJiao();
                } else {
                    if (jiaoRIndex < MAX_JIAO) {
                        isInitSeekbarVal = true;
                        jiaoRIndex += 1;
                        seekBarFoot.setProgress(jiaoRIndex);
                        LogUtil.e("右  rightJiaoIndex:" + jiaoRIndex);
                    }
                    onJiao();
                }
                sendCMD();
                break;
            case R.id.iv_foot_reduce:
                if (isLeft) {
                    if (jiaoLIndex > 0) {
                        isInitSeekbarVal = true;
                        jiaoLIndex -= 1;
                        seekBarFoot.setProgress(jiaoLIndex);
                        LogUtil.e("左  leftJiaoIndex:" + jiaoLIndex);
                    }
                    onJiao();
                } else {
                    if (jiaoRIndex > 0) {
                        isInitSeekbarVal = true;
                        jiaoRIndex -= 1;
                        seekBarFoot.setProgress(jiaoRIndex);
                        LogUtil.e("右  rightJiaoIndex:" + jiaoRIndex);
                    }
                    onJiao();
                }
                sendCMD();
                break;
            // Opens the user profile screen on top of this one.
            case R.id.iv_user_image:
                startActivity(new Intent(_mActivity, UserInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 当前床的头部和脚部同时上升
     */
    private void allUp() {
        // Both sections step together while both are below their maximum. Once one reaches its
        // maximum, the other keeps rising alone, so a left head at 100 with the foot at 40 raises
        // only the foot to 41. Nothing moves once both are at maximum.
        if (isLeft) {
            if ((touLIndex < MAX_TOU) && (jiaoLIndex < MAX_JIAO)) {
                touLIndex += 1;
                jiaoLIndex += 1;
                seekBarFoot.setProgress(jiaoLIndex);
                seekBarHead.setProgress(touLIndex);
                sendCMD();
            } else {
                if (touLIndex < MAX_TOU) {
                    headAloneUp();
                } else if (jiaoLIndex < MAX_JIAO) {
                    footAloneUp();
                }
            }
        } else if (isRight) {
            if ((touRIndex < MAX_TOU) && (jiaoRIndex < MAX_JIAO)) {
                touRIndex += 1;
                jiaoRIndex += 1;
                seekBarFoot.setProgress(jiaoRIndex);
                seekBarHead.setProgress(touRIndex);
                sendCMD();
            } else {
                if (touRIndex < MAX_TOU) {
                    rHeadAloneUp();
                } else if (jiaoRIndex < MAX_JIAO) {
                    // footAloneUp picks its side through isLeft, so on the right it raises the
                    // right foot.
                    footAloneUp();
                }
            }
        }
        // This trailing call sends the current levels even when nothing moved.
        sendCMD();
    }

    /**
     * 单独的头部上升
     */
    private void headAloneUp() {
        // Sends only when a step was taken.
        if (isLeft) {
            if ((touLIndex) < MAX_TOU) {
                touLIndex += 1;
                seekBarHead.setProgress(touLIndex);
                sendCMD();
            }
        } else {
            if ((touRIndex) < MAX_TOU) {
                touRIndex += 1;
                seekBarHead.setProgress(touRIndex);
                sendCMD();
            }
        }
    }

    /**
     * 单独的头部右床上升
     */
    private void rHeadAloneUp() {
        // Right-only head raise used by allUp's right branch.
        if ((touRIndex) < MAX_TOU) {
            touRIndex += 1;
            seekBarHead.setProgress(touRIndex);
            sendCMD();
        }
    }


    /**
     * 单独的头部下降
     */
    private void headAloneDown() {
        // Unlike headAloneUp, the send below runs even when the head is already at 0.
        if (isLeft) {
            if ((touLIndex) > 0) {
                touLIndex -= 1;
                seekBarHead.setProgress(touLIndex);
            }
        } else {
            if ((touRIndex) > 0) {
                touRIndex -= 1;
                seekBarHead.setProgress(touRIndex);
            }
        }
        sendCMD();
    }

    /**
     * 单独的头部右床下降
     */
    private void rHeadAloneDown() {
        // Right-only head lower used by allDown's right branch; sends only when a step was taken.
        if ((touRIndex) > 0) {
            touRIndex -= 1;
            seekBarHead.setProgress(touRIndex);
            sendCMD();
        }
    }

    /**
     * 单独的脚部上升
     */
    private void footAloneUp() {
        // Side is chosen by isLeft; the send runs even at MAX_JIAO.
        if (isLeft) {
            if ((jiaoLIndex) < MAX_JIAO) {
                jiaoLIndex += 1;
                seekBarFoot.setProgress(jiaoLIndex);
            }
        } else {
            if ((jiaoRIndex) < MAX_JIAO) {
                jiaoRIndex += 1;
                seekBarFoot.setProgress(jiaoRIndex);
            }
        }
        sendCMD();
    }

    /**
     * 单独的脚部下降
     */
    private void footAloneDown() {
        // Side is chosen by isLeft; the send runs even at 0.
        if (isLeft) {
            if ((jiaoLIndex) > 0) {
                jiaoLIndex -= 1;
                seekBarFoot.setProgress(jiaoLIndex);
            }
        } else {
            if ((jiaoRIndex) > 0) {
                jiaoRIndex -= 1;
                seekBarFoot.setProgress(jiaoRIndex);
            }
        }
        sendCMD();
    }

    /**
     * 当前床的头部和脚部同时下降
     */
    private void allDown() {
        // Mirrors allUp downward. Both sections step while both are above 0, otherwise whichever
        // is still above 0 steps alone. There is no trailing send; each branch sends through the
        // step it takes, and nothing is sent when both are at 0.
        if (isLeft) {

            if ((touLIndex) > 0 && (jiaoLIndex) > 0) {
                touLIndex -= 1;
                jiaoLIndex -= 1;
                seekBarFoot.setProgress(jiaoLIndex);
                seekBarHead.setProgress(touLIndex);
                sendCMD();
            } else {
                if ((touLIndex) > 0) {
                    headAloneDown();
                } else if ((jiaoLIndex) > 0) {
                    footAloneDown();
                }
            }
        } else if (isRight) {
            if ((touRIndex) > 0 && (jiaoRIndex) > 0) {
                touRIndex -= 1;
                jiaoRIndex -= 1;
                seekBarFoot.setProgress(jiaoRIndex);
                seekBarHead.setProgress(touRIndex);
                sendCMD();
            } else {
                if ((touRIndex) > 0) {
                    rHeadAloneDown();
                } else if ((jiaoRIndex) > 0) {
                    footAloneDown();
                }
            }
        }

    }


    private void playSound() {
        // Arguments are sample id, left and right volume, priority, loop count and rate: full
        // volume, no loop, normal speed.
        soundPool.play(1, 1, 1, 0, 0, 1);
    }

    private void sendCMD() {
        Log.i("升高", "touLIndex is "+touLIndex+"  touRIndex is "+touRIndex+"  jiaoLIndex is "+jiaoLIndex+"    jiaoRIndex is "+jiaoRIndex);
        // Sends four levels in a fixed order: left head, left foot, right head, right foot.
        // Integer division truncates, so bar value 33 goes out as level 6. Each level is passed as
        // a decimal string to convertDecimalToBinary, and the four results are joined for
        // senddianji.
        BleComUtils.senddianji(BleUtils.convertDecimalToBinary(touLIndex / 5 + "")
                + BleUtils.convertDecimalToBinary(jiaoLIndex / 5 + "")
                + BleUtils.convertDecimalToBinary(touRIndex / 5 + "")
                + BleUtils.convertDecimalToBinary(jiaoRIndex / 5 + ""));
    }


    private void onHead() {

        // Head animation for the side shown.
        if (isLeft) {
            onLTou();
        } else {
            onRTou();
        }
    }

    /**
     * Foot animation for the side shown.
     */
    private void onFoot() {
        if (isLeft) {
            onLJiao();
        } else {
            onRJiao();
        }
    }

    /**
     * Whole-side animation for the side shown.
     */
    private void onAllChange() {
        if (isLeft) {
            onLeftAll();
        } else {
            onRightAll();
        }
    }

    private void onLTou() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_headl_split);
        // The cast holds because the resource just set is a frame animation; another drawable type
        // here would throw ClassCastException.
        animationDrawableL = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableL.start();
        // Restarts the five-second timer so the still image returns five seconds after the latest
        // change.
        stopShan();
    }

    private void onRTou() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_headr_split);
        animationDrawableR = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableR.start();
        stopShan();
    }

    private void onJiao() {
        if (isLeft) {
            onLJiao();
        } else {
            onRJiao();
        }
    }

    private void onLJiao() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_footl_split);
        animationDrawableLJ = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableLJ.start();
        stopShan();
    }

    private void onRJiao() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_footr_split);
        animationDrawableRJ = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableRJ.start();
        stopShan();
    }

    private void onLeftAll() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_all_l_split);
        animationDrawableAllLeft = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableAllLeft.start();
        stopShan();
    }

    private void onRightAll() {
        // 从Resources中获取我们定义好的Drawable（即那一帧一帧的动画）
        ivChuang.setImageResource(R.drawable.anim_lift_all_r_split);
        animationDrawableAllRight = (AnimationDrawable) ivChuang.getDrawable();
        animationDrawableAllRight.start();
        stopShan();
    }

    /**
     * 5秒后，床的动画停止
     */
    private void stopShan() {
        // Cancels the earlier timer so only the newest one can reset the image.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 5000 ms with one-second ticks. The ticks do nothing; only onFinish acts.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Replaces the running animation with the still split-bed image.
                ivChuang.setImageResource(R.mipmap.ic_lift_split_normal);
                countDownTimer.cancel();
            }
        }.start();
    }


    @Override
    public void onProgress(VerticalSeekBar verticalSlideView, int progress) {
    }

    @Override
    public void onStart(VerticalSeekBar verticalSlideView, int progress) {
        // Marks the bars as user-controlled so bed reports do not move a bar under the finger.
        isInitSeekbarVal = true;
    }

    @Override
    public void onStop(VerticalSeekBar verticalSlideView, int progress) {
        // Stores the raw bar progress in bar units for the shown side, and sendCMD divides by 5,
        // so a head stopped at 47 goes out as level 9. The head uses isLeft or else right, and the
        // foot uses isLeft or else isRight.
        if (verticalSlideView.getId() == R.id.seeb_head) {
            if (isLeft) {
                touLIndex = progress;
                onLTou();
            } else {
                touRIndex = progress;
                onRTou();
            }
        } else if (verticalSlideView.getId() == R.id.seeb_foot) {
            Log.i("升高", "isLeft is " + isLeft + "    jiaoLIndex is " + jiaoLIndex + "    jiaoRIndex is " + jiaoRIndex);
            if (isLeft) {
                jiaoLIndex = progress;
            } else if (isRight) {
                jiaoRIndex = progress;
            }
            onJiao();
        }
        // Sends all four levels after either bar is released.
        sendCMD();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the sound pool created in onCreate.
        soundPool.release();
    }
}
