/*
 * Drives a bed's two lifts over BLE from two vertical seek bars, whose positions live in touIndex
 * (0 to MAX_TOU) and jiaoIndex (0 to MAX_JIAO). Taps, press-and-hold repeats, slider drags, preset
 * buttons and saved recall slots change those two values, then sendCMD sends each one divided by
 * five. BLE data updates reach bindViewData, which moves the rulers to the levels the device
 * reports and seeds the seek bars once per showing. Sticky EventBus events for child mode and
 * gravida mode can block touches and cap positions. A bed image plays a head, foot or whole-bed
 * animation and returns to a still picture five seconds after the last change.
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
import com.jx.sleep_shus.event.GravidaEvent;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.DoubleClickListener;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.jx.sleep_shus.view.BorderButton;
import com.jx.sleep_shus.view.Ruler;
import com.jx.sleep_shus.view.bar.VerticalSeekBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceLiftFragment extends BaseMainFragment implements View.OnClickListener, VerticalSeekBar.SlideChangeListener {

    private static final int MODE_NONE = 1000;
    private static final int MODE_TV = 1001;
    private static final int MODE_RISE = 1002;
    private static final int MODE_SLEEP = 1003;
    private static final int MODE_RELAX = 1004;
    private static final int MODE_DECLINE = 1005;
    /**
     * Milliseconds between repeated steps while a button is held. The first repeat also waits this
     * long, so a one-second hold gives the step taken on press plus about three repeats.
     */
    private static final int LONG_PRESS_DELAY = 300;

    /**
     * Slider range for touIndex. Because sendCMD divides by five, the highest level sent is 20 for
     * touIndex and 18 for jiaoIndex (MAX_JIAO 90 / 5). Gravida mode caps both values at MAX_TOU /
     * 2 = 50.
     */
    private static final int MAX_TOU = 100;
    private static final int MAX_JIAO = 90;

    /**
     * Show the levels the device reports, multiplied by five. They do not follow the seek bars.
     */
    private Ruler rulerTou, rulerJiao;

    private BorderButton mBtnTvMode, mBtnSleepMode, mBtnRiseMode, mBtnDeclineMode, mBtnRelaxMode, mBtnPhoneMode,
            mBtnPrivateMode1, mBtnNoGravityMode, mBtnPrivateMode2, mBtnRecallMode;
    /**
     * Hold the user's target positions. Every change to touIndex or jiaoIndex is mirrored here
     * with setProgress.
     */
    private VerticalSeekBar seebLeftTou, seebLeftJiao;
    private ImageView ivTouChuang, ivTouJia, ivTouJian, ivJiaoJia, ivJiaoJian;

    /**
     * Set only by the sticky events below, so they reflect the latest event posted, even one
     * posted before this fragment registered.
     */
    private boolean isChildMode = false;
    private boolean isGravidaMode = false;
    private LinearLayout mChildModeLayout;
    /**
     * True once the seek bars have been seeded from the device during the current showing.
     * onHiddenChanged clears it.
     */
    private boolean isInitSeekbarVal;
    /**
     * Last device levels, masked to 0..255. The rise and decline presets send jiaoDevIndex as the
     * second and fourth value.
     */
    private int touDevIndex, jiaoDevIndex;
    private boolean isRecall = true;
    /**
     * The five preset buttons whose selected state selectModeBtns manages.
     */
    private ArrayList<BorderButton> smartBtns = new ArrayList<>();
    /**
     * Target positions in slider units. Five units make one device level, so 47 is sent as level
     * 9.
     */
    private int touIndex = 0, jiaoIndex = 0;
    private AnimationDrawable animationDrawableHead, animationDrawableFoot, animationDrawableAll;
    /**
     * Singleton fetched in onCreate. It supplies the device levels through getHigh1 to getHigh4.
     */
    private MSPProtocol mspProtocol;
    private SoundPool soundPool;
    /**
     * Device levels captured by the long presses, just before they are written to preferences.
     */
    private int reCallHead = 0;
    private int reCallFoot = 0;

    /**
     * Text from the rename dialog. modeName1 and modeName2 hold its first two characters and the
     * rest when it is three or four characters long.
     */
    private String modeName = "";
    private String modeName1 = "";
    private String modeName2 = "";

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static DeviceLiftFragment newInstance() {
        Bundle bundle = new Bundle();
        DeviceLiftFragment fragment = new DeviceLiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_lift;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onBindView, so no events are delivered to a fragment whose
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View view) {

        //overScrollDecorator调整
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        // Adds an overscroll bounce to the scroll view that holds the controls.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        ivTouJia = view.findViewById(R.id.iv_tou_jia);
        ivTouJian = view.findViewById(R.id.iv_tou_jian);
        ivJiaoJia = view.findViewById(R.id.iv_jiao_jia);
        ivJiaoJian = view.findViewById(R.id.iv_jiao_jian);

        mChildModeLayout = view.findViewById(R.id.childMode_layout);
        rulerTou = view.findViewById(R.id.ruler_tou);
        rulerJiao = view.findViewById(R.id.ruler_jiao);
        seebLeftTou = view.findViewById(R.id.seeb_left_tou);
        seebLeftTou.setMaxProgress(MAX_TOU);

        seebLeftJiao = view.findViewById(R.id.seeb_left_jiao);
        seebLeftJiao.setMaxProgress(MAX_JIAO);

        ivTouChuang = view.findViewById(R.id.iv_tou_chuang);

        seebLeftTou.setThumb(R.mipmap.ic_head_purple1);
        seebLeftTou.setThumbSize(30, 30);
        // Both seek bars report drag start, progress and stop to this fragment. The bar's id tells
        // onProgress and onStop which index to update.
        seebLeftTou.setOnSlideChangeListener(this);

        seebLeftJiao.setThumb(R.mipmap.ic_foot_purple1);
        seebLeftJiao.setThumbSize(30, 30);
        seebLeftJiao.setOnSlideChangeListener(this);

        //点击事件集合
        mBtnTvMode = view.findViewById(R.id.btn_tv_mode);
        // Click listeners for the presets and the recall button. The rise, decline and four step
        // buttons also get touch listeners further down.
        mBtnTvMode.setOnClickListener(this);
        mBtnSleepMode = view.findViewById(R.id.btn_sleep_mode);
        mBtnSleepMode.setOnClickListener(this);
        mBtnRiseMode = view.findViewById(R.id.btn_rise_mode);
        mBtnRiseMode.setOnClickListener(this);
        mBtnDeclineMode = view.findViewById(R.id.btn_decline_mode);
        mBtnDeclineMode.setOnClickListener(this);
        mBtnRelaxMode = view.findViewById(R.id.btn_relax_mode);
        mBtnRelaxMode.setOnClickListener(this);
        mBtnPhoneMode = view.findViewById(R.id.btn_phone_mode);
        mBtnPrivateMode1 = view.findViewById(R.id.btn_private_mode1);
        mBtnPrivateMode1.setOnClickListener(this);
        mBtnNoGravityMode = view.findViewById(R.id.btn_noGravity_mode);
        mBtnPrivateMode2 = view.findViewById(R.id.btn_private_mode2);
        mBtnPhoneMode.setOnClickListener(this);
        mBtnNoGravityMode.setOnClickListener(this);
        mBtnRecallMode = view.findViewById(R.id.btn_recall_mode);
        mBtnRecallMode.setOnClickListener(this);


        //上下切换按钮点击监听
        ivTouJia.setOnClickListener(this);
        // The four step buttons are also registered here for clicks, but their touch listeners
        // below handle each press.
        ivTouJian.setOnClickListener(this);
        ivJiaoJia.setOnClickListener(this);
        ivJiaoJian.setOnClickListener(this);

        //第四个自定义模式按钮更改标题名称
        if (PreferenceUtils.getBoolean(Constance.MODE2_EDIT1, false)) {
            // Restores the custom name of private mode 2. MODE2_EDIT1 means a name of three or
            // four characters, stored in two parts and joined through the mode_text format.
            // MODE2_EDIT means a name of one or two characters, stored whole. The rename dialog
            // sets one flag and clears the other.
            mBtnPrivateMode2.setText(String.format(getResources().getString(R.string.mode_text), PreferenceUtils.getString(Constance.MODE2_NAME1), PreferenceUtils.getString(Constance.MODE2_NAME2)));
        } else {
            if (PreferenceUtils.getBoolean(Constance.MODE2_EDIT, false)) {
                mBtnPrivateMode2.setText(PreferenceUtils.getString(Constance.MODE2_NAME));
            }
        }

        // Press and hold for the rise button. On down it takes one allUp step at once, then
        // repeats every LONG_PRESS_DELAY until up or cancel. Removing the callback first drops any
        // repeat still stored in holdRunnable. Every event is consumed by returning true.
        mBtnRiseMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        allUp();
                        mBtnRiseMode.removeCallbacks(holdRunnable);
                        mBtnRiseMode.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allUp();
                                mBtnRiseMode.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        // 将runnable清除，否则虽然手势已经抬起了，可是runnable依然会跑
                    case MotionEvent.ACTION_CANCEL:
                        if (null != holdRunnable) {
                            mBtnRiseMode.removeCallbacks(holdRunnable);
                        }
                        // After the repeat stops, the final position is sent once more and the
                        // whole-bed animation starts.
                        sendCMD();
                        onWhole();
                        break;
                }
                return true;
            }
        });
        // Head step-up: one headAloneUp on press, repeated while held, and stopped at MAX_TOU by
        // headAloneUp itself.
        ivTouJia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        headAloneUp();
                        // holdRunnable is shared by the rise button and the four head and foot
                        // buttons. A new press removes the repeat it holds before overwriting it,
                        // and release removes whatever it holds from this view.
                        ivTouJia.removeCallbacks(holdRunnable);
                        ivTouJia.postDelayed(holdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                headAloneUp();
                                ivTouJia.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (null != holdRunnable) {
                            ivTouJia.removeCallbacks(holdRunnable);
                        }
                        // Sends the resting position once more on release or cancel.
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        // Foot step-up: the same pattern with footAloneUp, stopped at MAX_JIAO.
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
                                ivJiaoJia.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (null != holdRunnable) {
                            ivJiaoJia.removeCallbacks(holdRunnable);
                        }
                        sendCMD();
                        break;
                }
                return true;
            }
        });

        // Press and hold for the decline button. It repeats allDown through jianRunnable, a
        // separate field from holdRunnable, so its repeat is stored and removed independently of
        // the other hold buttons.
        mBtnDeclineMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        allDown();
                        mBtnDeclineMode.postDelayed(jianRunnable = new Runnable() {
                            @Override
                            public void run() {
                                allDown();
                                mBtnDeclineMode.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (null != jianRunnable) {
                            mBtnDeclineMode.removeCallbacks(jianRunnable);
                        }
                        sendCMD();
                        // Sends the final position and shows the whole-bed animation after the
                        // repeat ends.
                        onWhole();
                        break;
                }
                return true;
            }
        });

        // Head step-down: the same pattern with headAloneDown, which stops at 0.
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
                                ivTouJian.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (null != holdRunnable) {
                            ivTouJian.removeCallbacks(holdRunnable);
                        }
                        sendCMD();
                        break;
                }
                return true;
            }
        });
        // Foot step-down: the same pattern with footAloneDown, which stops at 0.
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
                                ivJiaoJian.postDelayed(this, LONG_PRESS_DELAY);
                            }
                        }, LONG_PRESS_DELAY);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (null != holdRunnable) {
                            ivJiaoJian.removeCallbacks(holdRunnable);
                        }
                        sendCMD();
                        break;
                }
                return true;
            }
        });


        // Private mode 2 tells a single tap from a double tap. A single tap restores slot 2: the
        // saved levels are multiplied by five for the sliders. The animation is head when only
        // touIndex is nonzero and foot when only jiaoIndex is nonzero; otherwise, including both
        // zero, it is whole. Example: saved 4 and 0 give 20 and 0, so onHead runs and levels 4 and
        // 0 are sent.
        mBtnPrivateMode2.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void oneClick() {
                int recallHead = PreferenceUtils.getInt(Constance.RECALL_HEAD_2, 0);
                int recallFoot = PreferenceUtils.getInt(Constance.RECALL_FOOT_2, 0);
                touIndex = recallHead * 5;
                jiaoIndex = recallFoot * 5;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                // The single & on booleans evaluates both sides but gives the same result as &&.
                if (touIndex > 0 & jiaoIndex == 0) {
                    onHead();
                } else if (touIndex == 0 & jiaoIndex > 0) {
                    onFoot();
                } else {
                    onWhole();
                }
                sendCMD();
            }


            @Override
            public void doubleClick() {
                // A double tap opens a dialog to rename the button. Cancel does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                final View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.item_dialog, null);
                builder.setTitle(getResources().getString(R.string.notice_title_name)).setView(dialogView);
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        EditText editText = dialogView.findViewById(R.id.et_dialog);
                        modeName = editText.getText().toString();
                        // An empty name or one longer than four characters only shows a notice and
                        // keeps the old name. For three or four characters, "ABCD" is stored as
                        // "AB" and "CD". For one or two characters, the name is stored whole.
                        if (modeName.length() > 4 || modeName.equals("")) {
                            ToastUtil.showMessage(getResources().getString(R.string.notice_dialog));
                        } else if (modeName.length() > 2 && modeName.length() <= 4) {
                            modeName1 = modeName.substring(0, 2);
                            modeName2 = modeName.substring(2);
                            PreferenceUtils.putString(Constance.MODE2_NAME1, modeName1);
                            PreferenceUtils.putString(Constance.MODE2_NAME2, modeName2);
                            // Both flags are written as a pair so that onBindView reads only one
                            // of the two name forms.
                            PreferenceUtils.putBoolean(Constance.MODE2_EDIT1, true);
                            PreferenceUtils.putBoolean(Constance.MODE2_EDIT, false);
                            mBtnPrivateMode2.setText(String.format(getResources().getString(R.string.mode_text), modeName1, modeName2));
                        } else {
                            // A one- or two-character name takes the single-name path and clears
                            // the split-name flag.
                            PreferenceUtils.putBoolean(Constance.MODE2_EDIT, true);
                            PreferenceUtils.putBoolean(Constance.MODE2_EDIT1, false);
                            PreferenceUtils.putString(Constance.MODE2_NAME, modeName);
                            mBtnPrivateMode2.setText(modeName);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
                builder.create().show();
            }

        }));

        // A long press saves the device's current levels from getHigh2 and getHigh4 into slot 2,
        // read back by the single tap. The sound confirms the save. Returning true keeps the press
        // from also counting as a click.
        mBtnPrivateMode2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playSound();
                reCallHead = mspProtocol.getHigh2();
                reCallFoot = mspProtocol.getHigh4();
                PreferenceUtils.putInt(Constance.RECALL_HEAD_2, reCallHead);
                PreferenceUtils.putInt(Constance.RECALL_FOOT_2, reCallFoot);
                return true;
            }
        });

        // Registration order of the presets. selectModeBtns loops over this list.
        smartBtns.add(mBtnTvMode);
        smartBtns.add(mBtnSleepMode);
        smartBtns.add(mBtnRiseMode);
        smartBtns.add(mBtnDeclineMode);
        smartBtns.add(mBtnRelaxMode);
        // Shows the device levels on the rulers at once, and seeds the seek bars if the bed is
        // already connected.
        bindViewData();

        // Same saving as the private mode 2 long press, under the recall_*_1 keys read by the
        // recall button's click.
        mBtnRecallMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playSound();
                reCallHead = mspProtocol.getHigh2();
                reCallFoot = mspProtocol.getHigh4();
                PreferenceUtils.putInt(Constance.RECALL_HEAD_1, reCallHead);
                PreferenceUtils.putInt(Constance.RECALL_FOOT_1, reCallFoot);
                return true;
            }

        });

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // Registering once the views are bound lets the sticky child-mode and gravida events,
        // which arrive at once, find them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because it changes views. When child mode is on, the layout becomes
     * visible and its touch listener consumes every touch that reaches it. When child mode is off,
     * the layout is hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChildModeEvent event) {
        isChildMode = event.isChildModeOpened;
        if (isChildMode) {
            mChildModeLayout.setVisibility(View.VISIBLE);
            mChildModeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            mChildModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gravida mode. The head seek bar gets a touch listener that consumes every touch, so the bar
     * cannot be dragged. Any index above MAX_TOU / 2 = 50 is then lowered to 50 and sent;
     * jiaoIndex is compared with the same 50. Example: 80 and 60 become 50 and 50, sent as levels
     * 10 and 10. When both are already 50 or less, nothing is sent. Turning the mode off installs
     * a listener that returns false, so dragging works again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGravidaEvent(GravidaEvent event) {
        isGravidaMode = event.isGravidaEvent;
        if (isGravidaMode) {
            seebLeftTou.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            int halfTou = MAX_TOU / 2;

            if (touIndex > halfTou && jiaoIndex > halfTou) {
                touIndex = halfTou;
                jiaoIndex = halfTou;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                sendCMD();
            } else if (touIndex > halfTou && jiaoIndex <= halfTou) {
                touIndex = halfTou;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                sendCMD();
            } else if (touIndex <= halfTou && jiaoIndex > halfTou) {
                jiaoIndex = halfTou;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                sendCMD();
            }
        } else {
            seebLeftTou.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }


    /**
     * Sets up the protocol singleton and a SoundPool with the ding sample. This happens before any
     * view exists, so both are ready when onBindView and playSound run. onDestroy releases the
     * pool.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mspProtocol = MSPProtocol.getInstance();
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(_mActivity, R.raw.ding, 1);
    }

    /**
     * Clears the seed flag on every hide or show, so the next showing copies device levels into
     * the seek bars again. When shown, the views are refreshed at once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isInitSeekbarVal = false;
        if (!hidden) bindViewData();
    }

    /**
     * Masks each reported level to 0..255 and puts it on the ruler times five; for example, level
     * 9 puts the ruler at 45. The ceil has no effect because the product is already whole. The
     * seek bars and indices take the same values only under the rule below.
     */
    private void bindViewData() {
        touDevIndex = mspProtocol.getHigh2() & 0xFF;
        jiaoDevIndex = mspProtocol.getHigh4() & 0xFF;
        Log.i("升降高度", "一路升降机：" + mspProtocol.getHigh1() + "二路升降机：" + mspProtocol.getHigh2() + "三路升降机：" + mspProtocol.getHigh3() + "四路升降机：" + mspProtocol.getHigh4());
        if (mspProtocol != null) {
            rulerTou.setCurrentValue((int) Math.ceil(touDevIndex * 5.0f));
            rulerJiao.setCurrentValue((int) Math.ceil(jiaoDevIndex * 5.0f));
        }
        // The seek bars take device values only once per showing. After that, BLE updates move the
        // rulers only, so a position the user is setting is not overwritten. Before the bed is
        // connected there are no device values to take.
        if (!isInitSeekbarVal && BleUtils.isConnected()) {
            isInitSeekbarVal = true;
            touIndex = touDevIndex * 5;
            seebLeftTou.setProgress(touIndex);
            jiaoIndex = jiaoDevIndex * 5;
            seebLeftJiao.setProgress(jiaoIndex);
        }
    }

    /**
     * Each BLE data update passes through here, so the rulers track the bed continuously.
     */
    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }

    /**
     * Each preset sets both indices, moves the sliders, picks an animation and sends. Sliding or
     * tapping always resets curMode to MODE_NONE. Example: the tv preset's 100 and 45 are sent as
     * levels 20 and 9.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        curMode = MODE_NONE;
        switch (view.getId()) {
            case R.id.btn_tv_mode:
                playSound();

                touIndex = 100;
                jiaoIndex = 45;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                sendCMD();
                break;

            case R.id.btn_sleep_mode:
                playSound();

                // Also zeroes the device levels, so a rise or decline right after sends foot level
                // 0 until the next BLE update refreshes them.
                touIndex = 0;
                jiaoIndex = 0;
                jiaoDevIndex = 0;
                touDevIndex = 0;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                sendCMD();
                break;

            case R.id.btn_relax_mode:
                playSound();

                touIndex = 50;
                jiaoIndex = 45;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                sendCMD();
                break;

            case R.id.btn_rise_mode:
                playSound();

                // Sends fixed level 13 in the first and third positions and the last reported
                // jiaoDevIndex in the second and fourth. The sliders and indices are left
                // unchanged.
                selectModeBtns(mBtnRiseMode);
                BleComUtils.senddianji(BleUtils.convertDecimalToBinary("13")
                        + BleUtils.convertDecimalToBinary("" + jiaoDevIndex)
                        + BleUtils.convertDecimalToBinary("13")
                        + BleUtils.convertDecimalToBinary("" + jiaoDevIndex)
                );
                onWhole();
                break;

            case R.id.btn_decline_mode:
                playSound();

                // Like rise, but with fixed level 100 in the first and third positions.
                selectModeBtns(mBtnDeclineMode);
                BleComUtils.senddianji(BleUtils.convertDecimalToBinary("100")
                        + BleUtils.convertDecimalToBinary("" + jiaoDevIndex)
                        + BleUtils.convertDecimalToBinary("100")
                        + BleUtils.convertDecimalToBinary("" + jiaoDevIndex)
                );
                onWhole();
                break;

            case R.id.btn_recall_mode:
                // Restores slot 1, saved by the recall long press. It plays no sound. The saved
                // levels are sent directly, which matches what sendCMD would send, because (level
                // * 5) / 5 gives the level back.
                int recallHead = PreferenceUtils.getInt(Constance.RECALL_HEAD_1, 0);
                int recallFoot = PreferenceUtils.getInt(Constance.RECALL_FOOT_1, 0);

                touIndex = recallHead * 5;
                jiaoIndex = recallFoot * 5;

                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                BleComUtils.senddianji(BleUtils.convertDecimalToBinary("" + recallHead)
                        + BleUtils.convertDecimalToBinary("" + recallFoot)
                        + BleUtils.convertDecimalToBinary("" + recallHead)
                        + BleUtils.convertDecimalToBinary("" + recallFoot)
                );
                break;

            case R.id.btn_phone_mode:
                playSound();

                // Moves only the touIndex side, so the head animation is used. Levels sent: 16 and
                // 0.
                touIndex = 80;
                jiaoIndex = 0;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onHead();
                sendCMD();
                break;

            case R.id.btn_noGravity_mode:
                playSound();

                // Levels sent: 6 and 12.
                touIndex = 30;
                jiaoIndex = 60;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                sendCMD();
                break;

            case R.id.btn_private_mode1:
                playSound();
                //自定义模式
                touIndex = 80;
                // 80 and 90 are sent as levels 16 and 18. jiaoIndex is at MAX_JIAO, so a later
                // footAloneUp cannot raise it further.
                jiaoIndex = 90;
                seebLeftTou.setProgress(touIndex);
                seebLeftJiao.setProgress(jiaoIndex);
                onWhole();
                sendCMD();
                break;
        }
    }

    /**
     * Raises both indices by one while both are below their maximum. Once one reaches its maximum,
     * the other keeps rising through its single-side method. Example: 99 and 50 step to 100 and
     * 51, and the next call goes to footAloneUp. When both are at maximum, nothing changes but the
     * position is still sent.
     */
    private void allUp() {
        if (touIndex < MAX_TOU && jiaoIndex < MAX_JIAO) {
            seebLeftJiao.setProgress(++jiaoIndex);
            seebLeftTou.setProgress(++touIndex);
            sendCMD();
        } else if (touIndex < MAX_TOU) {
            headAloneUp();
        } else if (jiaoIndex < MAX_JIAO) {
            footAloneUp();
        }
        sendCMD();
    }

    /**
     * End of a drag. The final value is stored and sent once, so a drag sends one command instead
     * of one per progress step.
     */
    @Override
    public void onStop(VerticalSeekBar bar, int progress) {
        curMode = MODE_NONE;
        if (bar.getId() == R.id.seeb_left_tou) {
            touIndex = progress;
        } else if (bar.getId() == R.id.seeb_left_jiao) {
            jiaoIndex = progress;
        }
        sendCMD();
    }

    /**
     * During a drag, only the index and the animation are updated. Nothing is sent until onStop.
     */
    @Override
    public void onProgress(VerticalSeekBar bar, int progress) {
        if (bar.getId() == R.id.seeb_left_tou) {
            touIndex = progress;
            onHead();
        } else if (bar.getId() == R.id.seeb_left_jiao) {
            jiaoIndex = progress;
            onFoot();
        }
    }


    @Override
    public void onStart(VerticalSeekBar bar, int progress) {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MODES {
    }

    private int curMode = MODE_NONE;


    /**
     * Steps touIndex up by one and sends only if the value changed. The head animation restarts
     * even at the limit, which also restarts the five-second reset.
     */
    private void headAloneUp() {
        //当达到最大值时无法继续增加
        if (touIndex < MAX_TOU) {
            touIndex += 1;
            seebLeftTou.setProgress(touIndex);
            Log.d("touIndex", String.valueOf(touIndex) + "\n");
            sendCMD();
        }
        onHead();
    }

    /**
     * Steps touIndex down by one, never below 0, and sends only on a change.
     */
    private void headAloneDown() {
        if (touIndex > 0) {
            touIndex -= 1;
            seebLeftTou.setProgress(touIndex);
            sendCMD();
        }
        onHead();
    }

    /**
     * Steps jiaoIndex up by one, never above MAX_JIAO, and sends only on a change.
     */
    private void footAloneUp() {
        if (jiaoIndex < MAX_JIAO) {
            jiaoIndex += 1;
            seebLeftJiao.setProgress(jiaoIndex);
            sendCMD();
        }
        onFoot();
    }

    /**
     * Steps jiaoIndex down by one, never below 0, and sends only on a change.
     */
    private void footAloneDown() {
        if (jiaoIndex > 0) {
            jiaoIndex -= 1;
            seebLeftJiao.setProgress(jiaoIndex);
            sendCMD();
        }
        onFoot();
    }

    /**
     * Lowers both indices together while both are above 0. Once one reaches 0, the other keeps
     * falling alone. When both are 0, nothing happens and nothing is sent.
     */
    private void allDown() {
        if (touIndex > 0 && jiaoIndex > 0) {
            seebLeftJiao.setProgress(--jiaoIndex);
            seebLeftTou.setProgress(--touIndex);
            sendCMD();
        } else if (touIndex > 0) {
            headAloneDown();
        } else if (jiaoIndex > 0) {
            footAloneDown();
        }
    }


    /**
     * Converts each index to a device level by integer division by five, so 0..100 becomes 0..20
     * and 0..90 becomes 0..18. A step of one unit changes the level only when it crosses a
     * multiple of five; for example, 47 and 49 are both level 9. The four binary strings are sent
     * as one payload in the order touIndex, jiaoIndex, touIndex, jiaoIndex.
     */
    private void sendCMD() {
        BleComUtils.senddianji(BleUtils.convertDecimalToBinary("" + touIndex / 5)
                + BleUtils.convertDecimalToBinary("" + jiaoIndex / 5)
                + BleUtils.convertDecimalToBinary("" + touIndex / 5)
                + BleUtils.convertDecimalToBinary("" + jiaoIndex / 5)
        );
    }

    private void playSound() {
        // Plays sound ID 1, the ding loaded in onCreate, at full left and right volume, priority
        // 0, no loop, normal rate.
        soundPool.play(1, 1, 1, 0, 0, 1);
    }

    private Runnable holdRunnable;
    /**
     * Repeat task for the decline button only.
     */
    private Runnable jianRunnable;

    /**
     * With a target, clears the selected state of every other preset button and leaves the
     * target's own state unchanged. With null, marks every preset selected.
     */
    private void selectModeBtns(BorderButton targetBtn) {
        if (targetBtn != null) {
            for (BorderButton btn : smartBtns) {
                if (btn != targetBtn) {
                    btn.setSelected(false);
                }
            }
        } else {
            for (BorderButton btn : smartBtns) {
                btn.setSelected(true);
            }
        }
    }


    /**
     * Swaps the bed image to the head animation and starts it. stopAnim then schedules the return
     * to the still image.
     */
    private void onHead() {
        ivTouChuang.setImageResource(R.drawable.anim_head_lift_w);
        animationDrawableHead = (AnimationDrawable) ivTouChuang.getDrawable();
        animationDrawableHead.start();
        stopAnim();
    }

    /**
     * Same as onHead with the foot animation.
     */
    private void onFoot() {
        ivTouChuang.setImageResource(R.drawable.anim_foot_lift_w);
        animationDrawableFoot = (AnimationDrawable) ivTouChuang.getDrawable();
        animationDrawableFoot.start();
        stopAnim();
    }

    /**
     * Same as onHead with the whole-bed animation.
     */
    private void onWhole() {
        ivTouChuang.setImageResource(R.drawable.anim_whole_lift);
        animationDrawableAll = (AnimationDrawable) ivTouChuang.getDrawable();
        animationDrawableAll.start();
        stopAnim();
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancels any pending timer before starting a new one, so the still image returns five seconds
     * after the most recent animation start, not after the first. The one-second ticks do nothing.
     */
    private void stopAnim() {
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
                ivTouChuang.setImageResource(R.mipmap.ic_head0);
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    /**
     * Releases the sound pool created in onCreate. playSound must not run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }
}
