/*
 * Runs a one-key bed hardness check over BLE. onClick validates sex, weight and age through
 * caculateLevel, which sets the target gauge_res. It then sends a first command that drives the
 * chosen side to 100 and starts that side's rotation animator, whose listener locks the inputs and
 * starts a one-second Timer that forces the run to finish after 130 ticks. notifyBleDataChanged
 * compares each reported current value with the current step's target, and on a match it posts the
 * next command 3 seconds later through the shared hardRunnable. The step counter, the isStartCheck
 * flags, bedType and the set values read from MSPProtocol are the state that ties these paths
 * together.
 */
package com.jx.sleep_shus.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.jx.sleep_shus.view.NumberRollingView;
import com.jx.sleep_shus.view.RippleBackground;
import com.jx.sleep_shus.view.SegmentControl;
import com.jx.sleep_shus.view.bar.AnimatedProgressBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout, toolbar and BLE updates come through BaseActivity. This class overrides
 * notifyBleDataChanged to drive the check sequence and handles clicks itself for the start/cancel
 * button.
 */
public class GaugeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GaugeActivity";
    /**
     * Read once in bindView. onClick checks isEnabled on every press, so a check can only start or
     * be cancelled while Bluetooth is on; otherwise only a toast is shown.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ImageView ivSwitch;
    /**
     * Target of both rotation animators. It also serves as the host for postDelayed, so every
     * delayed step runs on the UI thread.
     */
    private ImageView iv_gauge;
    /**
     * 硬度
     */
    private int gauge_res = 65;
    /**
     * Started in each animator's start listener and stopped on end, cancel and timeout, so the
     * ripple shows only while a check is running.
     */
    private RippleBackground rippleBackground;
    /**
     * 性别
     */
    private String sex = String.valueOf(R.string.male1);
    private RadioGroup mRadioGroup;
    private RadioButton mBtnMale;
    private RadioButton mBtnFemale;
    /**
     * Left-side animator. Its listener owns sendTimerL and timeL, and ending it is how every
     * left-side run finishes, whether by completion, timeout or cancel.
     */
    private ObjectAnimator rotate;
    /**
     * Right-side twin of rotate, with its own sendTimer and time counter, so the two sides never
     * share a tick count.
     */
    private ObjectAnimator rotateR;
    private LinearLayout ll_gaugeC;
    /**
     * Right-side tick timer. It is created in rotateR's start listener and cancelled and nulled in
     * its end and cancel listeners, at completion and in onDestroy.
     */
    private Timer sendTimer;
    /**
     * Left-side tick timer with the same lifecycle as sendTimer, tied to rotate instead of
     * rotateR.
     */
    private Timer sendTimerL;
    private TextView tvHint;
    /**
     * Seconds elapsed in a left-side run. It is incremented on the Timer thread and read in
     * runnables posted to the UI thread; 130 ends the run.
     */
    private int timeL;
    /**
     * Set only by the segment listener: position 0 makes isLeft true and isRight false, position 1
     * the reverse. onClick reads them to pick the side.
     */
    private Boolean isLeft = true;
    private Boolean isRight = false;
    private int       rightIndex = 5;
    private int       leftIndex  = 5;
    /**
     * Side selector. Its listener resets the result display, and the animator start listeners
     * disable it so the side cannot change mid-run.
     */
    private SegmentControl mSegC;
    private NumberRollingView gaugeRes;
    /**
     * Receives 0 at each start or side switch, and gauge_res when a run finishes or times out.
     */
    private AnimatedProgressBar pb_result;
    private EditText etHeight;
    private EditText etWeight;
    private EditText etAge;
    private Button   btn_start_gauge;
    /**
     * Seconds elapsed in a right-side run, with the same threading and 130 limit as timeL.
     */
    private int time;
    private TextView tvGaugeHardness;

    /**
     * Shared instance whose getters supply both the current and the set values. onCreate and every
     * notification copy them into the int fields below.
     */
    private MSPProtocol mspProtocol;
    // 检测启动标志位
    private boolean isStartCheckOne = false;// 操作一使用标志位
    private boolean isUpHardness    = false;// 是否升硬度
    /**
     * Each isStartCheck flag is true only while the bed is expected to be moving toward the
     * current step's target. It is cleared as soon as that target is seen and set again by
     * hardLoop, hardTwo or hardThree when the delayed command is sent, so repeated notifications
     * during the 3-second wait cannot schedule the same step twice.
     */
    private boolean isStartCheckTwo = false;// 操作二使用标志位
    private boolean isStartCheckThree = false;// 操作三使用标志位

    /**
     * 当bedType等于0的时候使用左边的床体，当bedType等于1的时候使用右边的床体
     */
    private int bedType = 0;

    /**
     * 循环发送命令的命令类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CmdStep {}

    /**
     * Current position in the sequence. Modes one and three use 1 to 5 and mode two uses 1 to 7.
     * It returns to STEP1 when a sequence finishes or is cancelled.
     */
    private int step = 1;


    private int cmdStep = 1;
    /**
     * Values of step for the first five positions. Mode two goes on to the literal values 6 and 7.
     */
    private static final int STEP1 = 1;
    private static final int STEP2 = 2;
    private static final int STEP3 = 3;
    private static final int STEP4 = 4;
    private static final int STEP5 = 5;
    /**
     * 左边软硬度当前实时值
     */
    private int curHardL;
    /**
     * 右边软硬度当前实时值
     */
    private int curHardR;
    /**
     * 左边腰部当前实时值
     */
    private int curWaistL;
    /**
     * 右边腰部当前实时值
     */
    private int curWaistR;
    /**
     * 左边软硬度设置值
     */
    private int hardSetL;
    /**
     * 右边软硬度设置值
     */
    private int hardSetR;
    /**
     * 左边腰部设置值
     */
    private int waistSetL;
    /**
     * 右边腰部设置值
     */
    private int waistSetR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_gauge);
        setToolbarTitle(getString(R.string.one_key_check));
        mspProtocol = MSPProtocol.getInstance();
        // The side not being checked holds where the bed has it, from the first command on.
        hardSetL = mspProtocol.getlPresureSetVal() & 0xff;
        hardSetR = mspProtocol.getrPresureSetVal() & 0xff;
        waistSetL = mspProtocol.getlWaistSetVal() & 0xff;
        waistSetR = mspProtocol.getrWaistSetVal() & 0xff;
        bindView();
    }

    @Override
    public void bindView() {
        iv_gauge = findViewById(R.id.iv_gauge);
        tvHint = findViewById(R.id.tv_gauge_hint);
        tvHint.setVisibility(View.GONE);//默认隐藏提示语
        rippleBackground = findViewById(R.id.ripple_gauge);
        mRadioGroup = findViewById(R.id.rg_select_sex);
        mBtnMale = findViewById(R.id.rgBtnMan);
        mBtnFemale = findViewById(R.id.btnFemale);
        ll_gaugeC = findViewById(R.id.ll_guage);
        tvGaugeHardness = findViewById(R.id.tv_gauge_hardness);
        btn_start_gauge = findViewById(R.id.btn_start_gauge);
        tv_gauge_val = findViewById(R.id.tv_gauge_val);
        pb_result = findViewById(R.id.pb_result);
        mSegC = findViewById(R.id.sc_on_off);
        gaugeRes = findViewById(R.id.nrv_gauge);
        etHeight = findViewById(R.id.et_height);
        etWeight = findViewById(R.id.et_weight);
        etAge = findViewById(R.id.et_age);

        // Tapping the start button is refused with a toast while this adapter reports Bluetooth as
        // off.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The radio id is ignored and mBtnMale is read directly. caculateLevel uses the female
        // table only when sex equals String.valueOf(R.string.female1); any other value selects the
        // male table.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int chId) {
                if (mBtnMale.isChecked()) {
                    sex = String.valueOf(R.string.male1);
                } else sex = String.valueOf(R.string.female1);
            }
        });
        // Only resets what is displayed. bedType, step and the flags change only when onClick
        // starts or cancels a run.
        mSegC.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int position) {
                //选择床体时重置仪表盘状态
                switch (position) {
                    // Left side selected. The previous result is cleared so it is not read as the
                    // left side's value.
                    case 0:
                        isLeft = true;
                        isRight = false;
                        pb_result.setProgress(0);
                        gaugeRes.startNumAnim("0");
                        tv_gauge_val.setText("0");
                        tvGaugeHardness.setText("");
                        break;

                    // Right side selected, with the same reset as the left case.
                    case 1:
                        isLeft = false;
                        isRight = true;
                        pb_result.setProgress(0);
                        gaugeRes.startNumAnim("0");
                        tv_gauge_val.setText("0");
                        tvGaugeHardness.setText("");
                        pb_result.setProgress(0);
                        gaugeRes.startNumAnim("0");
                        tv_gauge_val.setText("0");
                        break;
                    default:
                        break;
                }
            }
        });
        //输入完成后直接开始检测
        etWeight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Matches the IME send action, or a hardware Enter on key-down only, so one Enter
                // press triggers one click rather than two.
                if (actionId == EditorInfo.IME_ACTION_SEND || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    // Goes through onClick, so the same Bluetooth check and input validation apply
                    // as for a tap.
                    btn_start_gauge.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the click.
                return false;
            }
        });
        btn_start_gauge.setOnClickListener(this);
        // One 0 to 359 degree turn every 1500 ms with linear timing and infinite repeat. It never
        // stops by itself; only end() or cancel() stops it.
        rotate = ObjectAnimator.ofFloat(iv_gauge, "rotation", 0f, +359f).setDuration(1500);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //设置为0
                pb_result.setProgress(0);
                gaugeRes.startNumAnim("0");
                rippleBackground.startRippleAnimation();
                setEditTextEnable(false);
                tvHint.setVisibility(View.VISIBLE);
                mSegC.setAlpha(0.5f);
                mSegC.setEnabled(false);
                mSegC.setClickable(false);
                mBtnMale.setAlpha(0.5f);
                mBtnMale.setEnabled(false);
                mBtnMale.setClickable(false);
                mBtnFemale.setAlpha(0.5f);
                mBtnFemale.setEnabled(false);
                mBtnFemale.setClickable(false);
                // Reset so that each run counts from 1 again, even after an earlier run timed out.
                timeL = 0;
                sendTimerL = new Timer();
                // Delay 0 and period 1000, so the first tick runs at once and sets timeL to 1, and
                // timeL reaches 130 about 129 seconds later. Ticks run on the Timer's own thread,
                // which is why every view change is posted through runOnUiThread.
                sendTimerL.schedule(new TimerTask() { //每秒计时，超时后结束检测

                    @Override
                    public void run() {
                        timeL++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formats the count as seconds, for example "12s", and writes it
                                // to the same TextView that shows "0" after a side switch.
                                tv_gauge_val.setText(String.format(Locale.getDefault(), "%ds", timeL));
                            }
                        });
                        // Timeout: the run finishes on elapsed time alone, whatever values the bed
                        // last reported, and shows gauge_res as the result.
                        if (timeL >= 130) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // end() fires onAnimationEnd, which unlocks the inputs and
                                    // cancels and nulls sendTimerL, so no further ticks follow.
                                    rotate.end();
                                    // A pending step is dropped; the next start begins at STEP1.
                                    iv_gauge.removeCallbacks(hardRunnable);
                                    step = STEP1;
                                    rippleBackground.stopRippleAnimation();
                                    gaugeRes.startNumAnim(String.valueOf(gauge_res));
                                    pb_result.setProgress(gauge_res);
                                    btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                                    // Clears the flag chosen by the same preference priority
                                    // onClick uses to pick the mode, with mode one as the
                                    // fallback.
                                    if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                                        isStartCheckOne = false;
                                    } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                                        isStartCheckTwo = false;
                                    }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                                        isStartCheckThree = false;
                                    }else {
                                        isStartCheckOne = false;
                                    }
                                    //显示硬度等级
                                    if (gauge_res >= 30 && gauge_res <= 41) {
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                                    }else if (gauge_res>= 42 && gauge_res <= 52){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                                    }else if (gauge_res>= 53 && gauge_res <= 63){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                                    }else if (gauge_res>= 64 && gauge_res <= 74){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                                    }else if (gauge_res>= 75 && gauge_res <= 85){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                                    }
                                }
                            });
                        }
                    }
                }, 0, 1000);

            }

            // Shared exit for the left side. It runs on completion, on timeout and on cancel, and
            // reverses every lock set in onAnimationStart.
            @Override
            public void onAnimationEnd(Animator animation) {
                setEditTextEnable(true);
                tvHint.setVisibility(View.GONE);
                rippleBackground.stopRippleAnimation();
                mSegC.setAlpha(1f);
                mSegC.setEnabled(true);
                mSegC.setClickable(true);
                mBtnMale.setAlpha(1f);
                mBtnMale.setEnabled(true);
                mBtnMale.setClickable(true);
                mBtnFemale.setAlpha(1f);
                mBtnFemale.setEnabled(true);
                mBtnFemale.setClickable(true);
                // The null check keeps a second call safe: after cancel() this listener runs again
                // through onAnimationEnd, and the completion branch also checks before cancelling.
                if (sendTimerL != null) {
                    sendTimerL.cancel();
                    sendTimerL = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setEditTextEnable(true);
                tvHint.setVisibility(View.GONE);
                rippleBackground.stopRippleAnimation();
                mSegC.setAlpha(1f);
                mSegC.setEnabled(true);
                mSegC.setClickable(true);
                mBtnMale.setAlpha(1f);
                mBtnMale.setEnabled(true);
                mBtnMale.setClickable(true);
                mBtnFemale.setAlpha(1f);
                mBtnFemale.setEnabled(true);
                mBtnFemale.setClickable(true);
                if (sendTimerL != null) {
                    sendTimerL.cancel();
                    sendTimerL = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Same spin as rotate. Both animate iv_gauge's rotation, and only the animator for bedType
        // is started in a run.
        rotateR = ObjectAnimator.ofFloat(iv_gauge, "rotation", 0f, +359f).setDuration(1500);
        rotateR.setRepeatCount(ValueAnimator.INFINITE);
        rotateR.setInterpolator(new LinearInterpolator());
        rotateR.setRepeatMode(ValueAnimator.RESTART);
        rotateR.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //设置为0
                pb_result.setProgress(0);
                gaugeRes.startNumAnim("0");
                rippleBackground.startRippleAnimation();
                setEditTextEnable(false);
                tvHint.setVisibility(View.VISIBLE);
                mSegC.setAlpha(0.5f);
                mSegC.setEnabled(false);
                mSegC.setClickable(false);
                mBtnMale.setAlpha(0.5f);
                mBtnMale.setEnabled(false);
                mBtnMale.setClickable(false);
                mBtnFemale.setAlpha(0.5f);
                mBtnFemale.setEnabled(false);
                mBtnFemale.setClickable(false);
                // Reset so the right-side count starts from 1 on each run.
                time = 0;
                sendTimer = new Timer();
                sendTimer.schedule(new TimerTask() { //每秒计时，超时后结束检测

                    @Override
                    public void run() {
                        time++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_gauge_val.setText(String.format(Locale.getDefault(), "%ds", time));
                            }
                        });
                        // Right-side timeout, 130 ticks after start, with the same outcome as the
                        // left side.
                        if (time >= 130) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Ending rotateR fires its onAnimationEnd, which restores the
                                    // inputs and cancels sendTimer.
                                    rotateR.end();
                                    // A pending step is dropped; the next start begins at STEP1.
                                    iv_gauge.removeCallbacks(hardRunnable);
                                    step = STEP1;
                                    rippleBackground.stopRippleAnimation();
                                    gaugeRes.startNumAnim(String.valueOf(gauge_res));
                                    pb_result.setProgress(gauge_res);
                                    btn_start_gauge.setText(getString(R.string.btn_gaue_go));

                                    // Same preference priority as at start when choosing which
                                    // flag to clear.
                                    if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                                        isStartCheckOne = false;
                                    } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                                        isStartCheckTwo = false;
                                    }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                                        isStartCheckThree = false;
                                    }else {
                                        isStartCheckOne = false;
                                    }
                                    //显示硬度等级
                                    if (gauge_res >= 30 && gauge_res <= 41) {
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                                    }else if (gauge_res>= 42 && gauge_res <= 52){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                                    }else if (gauge_res>= 53 && gauge_res <= 63){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                                    }else if (gauge_res>= 64 && gauge_res <= 74){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                                    }else if (gauge_res>= 75 && gauge_res <= 85){
                                        tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                                    }
                                }
                            });
                        }
                    }
                }, 0, 1000);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setEditTextEnable(true);
                tvHint.setVisibility(View.GONE);
                rippleBackground.stopRippleAnimation();
                mSegC.setAlpha(1f);
                mSegC.setEnabled(true);
                mSegC.setClickable(true);
                mBtnMale.setAlpha(1f);
                mBtnMale.setEnabled(true);
                mBtnMale.setClickable(true);
                mBtnFemale.setAlpha(1f);
                mBtnFemale.setEnabled(true);
                mBtnFemale.setClickable(true);
                if (sendTimer != null) {
                    sendTimer.cancel();
                    sendTimer = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setEditTextEnable(true);
                tvHint.setVisibility(View.GONE);
                rippleBackground.stopRippleAnimation();
                mSegC.setAlpha(1f);
                mSegC.setEnabled(true);
                mSegC.setClickable(true);
                mBtnMale.setAlpha(1f);
                mBtnMale.setEnabled(true);
                mBtnMale.setClickable(true);
                mBtnFemale.setAlpha(1f);
                mBtnFemale.setEnabled(true);
                mBtnFemale.setClickable(true);
                if (sendTimer != null) {
                    sendTimer.cancel();
                    sendTimer = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    protected void notifyBleDataChanged(Intent data) {
        super.notifyBleDataChanged(data);
        // mspProtocol is assigned in onCreate, so updates that arrive before that are ignored
        // here.
        if (mspProtocol != null) {
            // The mask keeps only the low eight bits, so every value compared below lies in 0 to
            // 255.
            curHardL = mspProtocol.getlPresureCurVal() & 0xff;
            curHardR = mspProtocol.getrPresureCurVal() & 0xff;
            curWaistL = mspProtocol.getlWaistCurVal() & 0xff;
            curWaistR = mspProtocol.getrWaistCurVal() & 0xff;
            // Set values are refreshed too, so each later command carries the set values last
            // reported for the side and channels not being driven.
            hardSetL = mspProtocol.getlPresureSetVal() & 0xff;
            hardSetR = mspProtocol.getrPresureSetVal() & 0xff;
            waistSetL = mspProtocol.getlWaistSetVal() & 0xff;
            waistSetR = mspProtocol.getrWaistSetVal() & 0xff;
            Log.i("检测", "左边软硬度实时值："+curHardL+"       右边软硬度实时值："+curHardR+"       左边腰部实时值："+curWaistL
                    +"       右边腰部实时值："+curWaistR+"       左边软硬度设置值："+hardSetL+"       右边软硬度设置值："+hardSetR
                    +"       左边腰部设置值："+waistSetL+"       右边腰部设置值："+waistSetR);
            // 实时值到达当前步骤的目标后，延时3秒发送下一步命令
            if (isStartCheckOne) {
                // Left side in mode one: targets of 100, 20, 80, 40 and then gauge_res are
                // compared exactly against curHardL, while the right hardness is resent as
                // hardSetR.
                if (bedType==0) {

                    // Example: when curHardL reads 100 in STEP1, the flag drops and three seconds
                    // later hardLoop sends 20 and moves step to STEP2. The next matching reading
                    // of 20 repeats the pattern.
                    if (step == STEP1 & curHardL == 100) {
                        isStartCheckOne = false;
                        // Only one delayed step may be pending, so any earlier one is removed
                        // before the field is replaced.
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        // hardLoop turns the flag back on before step advances, and both happen in
                        // this one runnable on the UI thread.
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardLoop(20, hardSetR);
                                step = STEP2;
                            }
                        }, 3000);

                    }else if (step == STEP2 & curHardL == 20) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardLoop(80, hardSetR);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & curHardL == 80) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardLoop(40, hardSetR);
                                step = STEP4;
                            }
                        }, 3000);
                    }else if (step == STEP4 & curHardL == 40) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardLoop(gauge_res, hardSetR);
                                step = STEP5;
                            }
                        }, 3000);

                    }else if (step == STEP5 & curHardL == gauge_res) {
                        isStartCheckOne = false;
                        // Ending rotate fires onAnimationEnd, which unlocks the inputs and already
                        // cancels sendTimerL before the check below runs.
                        rotate.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimerL != null) {
                            sendTimerL.cancel();
                            sendTimerL = null;
                        }
                    }
                } else if (bedType == 1) {
                    // Right side in mode one: the same 100, 20, 80, 40 and gauge_res targets,
                    // compared against curHardR while the left hardness is resent as hardSetL.
                    if (step == STEP1 & curHardR == 100) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardLoop(hardSetL, 20);
                                step = STEP2;
                            }
                        }, 3000);

                    }  else if (step == STEP2 & curHardR == 20) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardLoop(hardSetL, 80);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & curHardR == 80) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardLoop(hardSetL, 40);
                                step = STEP4;
                            }
                        }, 3000);
                    }else if (step == STEP4 & curHardR == 40) {
                        isStartCheckOne = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardLoop(hardSetL, gauge_res);
                                step = STEP5;
                            }
                        }, 3000);

                    }else if (step == STEP5 & curHardR == gauge_res) {
                        isStartCheckOne = false;
                        rotateR.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimer != null) {
                            sendTimer.cancel();
                            sendTimer = null;
                        }
                    }
                }

            }
            // Mode two alternates between the hardness and waist of the checked side and accepts
            // ranges instead of exact values. Example with a gauge_res of 60: hardness 100,
            // hardness 35–50 after sending 40, waist 15–35 after sending 20, hardness 75–85 after
            // sending 80, waist 35–50 after sending 40, hardness 55–65 after sending 60, then
            // waist 55–75 to finish.
            if (isStartCheckTwo) {
                if (bedType==0) {
                    if (step == STEP1 & curHardL == 100) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardTwo(40, hardSetR, waistSetL, waistSetR);
                                step = STEP2;
                            }
                        }, 3000);

                    }else if (step == STEP2 & (curHardL >= 35 && curHardL <= 50)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardTwo(hardSetL, hardSetR, 20, waistSetR);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & (curWaistL >= 15 && curWaistL <= 35)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardTwo(80, hardSetR, waistSetL, waistSetR);
                                step = STEP4;
                            }
                        }, 3000);
                    }
                    else if (step == STEP4 & (curHardL >= 75 && curHardL <= 85)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardTwo(hardSetL, hardSetR, 40, waistSetR);
                                step = STEP5;
                            }
                        }, 3000);
                    }
                    else if (step == STEP5 & (curWaistL >= 35 && curWaistL <= 50)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第五步命令
                                hardTwo(gauge_res, hardSetR, waistSetL, waistSetR);
                                // Steps beyond five use the literal values 6 and 7, which only
                                // mode two reaches.
                                step = 6;
                            }
                        }, 3000);
                    }
                    else if (step == 6 & (curHardL >= gauge_res -5 && curHardL <= gauge_res +5)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第六步命令
                                hardTwo(hardSetL, hardSetR, gauge_res, waistSetR);
                                step = 7;
                            }
                        }, 3000);
                    }
                    else if (step == 7 & (curWaistL >= gauge_res-5 && curWaistL <= gauge_res+15)) {
                        isStartCheckTwo = false;
                        // Ends the left run. onAnimationEnd stops sendTimerL, and the result is
                        // shown below.
                        rotate.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimerL != null) {
                            sendTimerL.cancel();
                            sendTimerL = null;
                        }
                    }
                } else if (bedType == 1) {
                    // Right side in mode two: the same ranges, but tested on curHardR and
                    // curWaistR, and the right hardness and waist values are the ones changed.
                    if (step == STEP1 & curHardR == 100) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardTwo(hardSetL, 40, waistSetL, waistSetR);
                                step = STEP2;
                            }
                        }, 3000);

                    }else if (step == STEP2 & (curHardR >= 35 && curHardR <= 50)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardTwo(hardSetL, hardSetR, waistSetL, 20);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & (curWaistR >= 15 && curWaistR <= 35)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardTwo(hardSetL, 80, waistSetL, waistSetR);
                                step = STEP4;
                            }
                        }, 3000);
                    }
                    else if (step == STEP4 & (curHardR >= 75 && curHardR <= 85)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardTwo(hardSetL, hardSetR, waistSetL, 40);
                                step = STEP5;
                            }
                        }, 3000);
                    }
                    else if (step == STEP5 & (curWaistR >= 35 && curWaistR <= 50)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第五步命令
                                hardTwo(hardSetL, gauge_res, waistSetL, waistSetR);
                                step = 6;
                            }
                        }, 3000);
                    }
                    else if (step == 6 & (curHardR >= gauge_res -5 && curHardR <= gauge_res +5)) {
                        isStartCheckTwo = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第六步命令
                                hardTwo(hardSetL, hardSetR, waistSetL, gauge_res);
                                step = 7;
                            }
                        }, 3000);
                    }
                    else if (step == 7 & (curWaistR >= gauge_res-5 && curWaistR <= gauge_res+15)) {
                        isStartCheckTwo = false;
                        rotateR.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimer != null) {
                            sendTimer.cancel();
                            sendTimer = null;
                        }
                    }
                }
            }
            // Mode three follows mode one's hardness targets and exact matching, but each command
            // goes through sendTwoOrThree, so both waist values are resent with it.
            if (isStartCheckThree) {
                if (bedType==0) {
                    if (step == STEP1 & curHardL == 100) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardThree(20, hardSetR, waistSetL, waistSetR);
                                step = STEP2;
                            }
                        }, 3000);

                    }else if (step == STEP2 & curHardL == 20) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardThree(80, hardSetR, waistSetL, waistSetR);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & curHardL == 80) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardThree(40, hardSetR, waistSetL, waistSetR);
                                step = STEP4;
                            }
                        }, 3000);
                    }
                    else if (step == STEP4 & curHardL == 40) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardThree(gauge_res, hardSetR, waistSetL, waistSetR);
                                step = STEP5;
                            }
                        }, 3000);
                    }
                    else if (step == STEP5 & curHardL == gauge_res) {
                        isStartCheckThree = false;
                        rotate.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimerL != null) {
                            sendTimerL.cancel();
                            sendTimerL = null;
                        }
                    }
                } else if (bedType == 1) {
                    // Right side in mode three, tested on curHardR and with the left hardness held
                    // at hardSetL.
                    if (step == STEP1 & curHardR == 100) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第一步命令
                                hardThree(hardSetL, 20, waistSetL, waistSetR);
                                step = STEP2;
                            }
                        }, 3000);

                    }else if (step == STEP2 & curHardR == 20) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第二步命令
                                hardThree(hardSetL, 80, waistSetL, waistSetR);
                                step = STEP3;
                            }
                        }, 3000);
                    }else if (step == STEP3 & curHardR == 80) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第三步命令
                                hardThree(hardSetL, 40, waistSetL, waistSetR);
                                step = STEP4;
                            }
                        }, 3000);
                    }
                    else if (step == STEP4 & curHardR == 40) {
                        isStartCheckThree = false;
                        if (hardRunnable != null) {
                            iv_gauge.removeCallbacks(hardRunnable);
                        }
                        iv_gauge.postDelayed(hardRunnable = new Runnable() {
                            @Override
                            public void run() {
                                //发送第四步命令
                                hardThree(hardSetL, gauge_res, waistSetL, waistSetR);
                                step = STEP5;
                            }
                        }, 3000);
                    }
                    else if (step == STEP5 & curHardR == gauge_res) {
                        isStartCheckThree = false;
                        rotateR.end();
                        step = STEP1;
                        gaugeRes.startNumAnim(String.valueOf(gauge_res));
                        pb_result.setProgress(gauge_res);
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                        //显示硬度等级

                        if (gauge_res >= 30 && gauge_res <= 41) {
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_soft));
                        }else if (gauge_res>= 42 && gauge_res <= 52){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_softer));
                        }else if (gauge_res>= 53 && gauge_res <= 63){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_normal));
                        }else if (gauge_res>= 64 && gauge_res <= 74){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_harder));
                        }else if (gauge_res>= 75 && gauge_res <= 85){
                            tvGaugeHardness.setText(getResources().getString(R.string.gauge_hard));
                        }
                        if (sendTimer != null) {
                            sendTimer.cancel();
                            sendTimer = null;
                        }
                    }
                }
            }
        }

    }


    /**
     * Single slot for the pending delayed step. Every post first removes the previous one, and
     * cancel, timeout and onDestroy remove it, so at most one step waits at a time.
     */
    private Runnable hardRunnable;

    /**
     * Mode three sender. It re-enables mode three matching first, and the caller advances step
     * right after this returns.
     */
    private void hardThree(int hardLval, int hardRval, int waistLval, int waistRval) {
        isStartCheckThree = true;
        sendTwoOrThree(hardLval, hardRval, waistLval, waistRval);
    }

    /**
     * Mode two sender. It sets isStartCheckTwo and sends all four values in the same order as
     * sendTwoOrThree.
     */
    private void hardTwo(int hardLval, int hardRval, int waistLval, int waistRval) {
        isStartCheckTwo = true;
        sendTwoOrThree(hardLval, hardRval, waistLval,waistRval);
    }

    /**
     * Mode one sender. It sets isStartCheckOne and sends only the two hardness values.
     */
    private void hardLoop(int hardLval, int hardRval) {
        isStartCheckOne = true;
        sendHardone(hardLval, hardRval);
    }

    /**
     * 自定义的硬度检测一次的软硬度方法
     *
     * @param hardl 左边的床体的软硬度
     * @param hardr 右边的床体的软硬度
     */
    private void sendHardone(int hardl, int hardr) {
        // Converts each value separately and joins the results left then right before handing them
        // to sendChongqi, so argument order decides which side moves.
        BleComUtils.sendChongqi(BleUtils.convertDecimalToBinary(String.valueOf(hardl))+BleUtils.convertDecimalToBinary(""+hardr));
    }

    /**
     * 自定义的硬度检测方法
     *
     * @param hardl 左边的床体的软硬度
     * @param hardr 右边的床体的软硬度
     * @param waistl 左边的床体的腰部
     * @param waistr 右边的床体的腰部
     */
    private void sendTwoOrThree(int hardl, int hardr, int waistl, int waistr) {
        // Converts the four values in the order left hardness, right hardness, left waist, right
        // waist, and sends the joined string through sendHardness.
        BleComUtils.sendHardness(BleUtils.convertDecimalToBinary(""+hardl)+BleUtils.convertDecimalToBinary(""+hardr)+BleUtils
                .convertDecimalToBinary(""+waistl)+BleUtils.convertDecimalToBinary(""+waistr));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        //开始一键检测：根据性别和参数计算硬度，通过蓝牙与下位机通信
        switch (view.getId()) {
            case R.id.btn_start_gauge:
                // With Bluetooth off, nothing is validated or sent; only the gauge_notice toast
                // appears.
                if (mBluetoothAdapter.isEnabled()) {
                    // Runs on every press, cancel included, and overwrites gauge_res. The fields
                    // are disabled during a run, so they still hold the values used at start, but
                    // a cancel only proceeds when they validate.
                    boolean res = caculateLevel(sex, etWeight.getText().toString(), etAge.getText().toString());
                    // The button text doubles as run state: btn_gaue_go means idle and starts a
                    // run, btn_gauge_cancle means running and stops it.
                    if (res && isLeft
                            && btn_start_gauge.getText().toString().equals(getString(R.string.btn_gaue_go))) {
                        Log.i("boolean is", "res is " + res + "isLeft is " + isLeft);
                        //发送左边床体的起始硬度数据

                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                            // The first command drives the left hardness to 100 and holds the
                            // right side at its set value, with step already at STEP1 so a reading
                            // of 100 moves the run on.
                            sendHardone(100,hardSetR);
                            isStartCheckOne = true;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                            sendTwoOrThree(100,hardSetR,waistSetL,waistSetR);
                            isStartCheckTwo = true;
                        } else if(PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                            sendTwoOrThree(100,hardSetR,waistSetL,waistSetR);
                            isStartCheckThree = true;
                        }else {
                            sendHardone(100,hardSetR);
                            isStartCheckOne = true;
                        }
                        // Tells notifyBleDataChanged which side's readings to watch and which
                        // animator to end.
                        bedType = 0;
                        tvGaugeHardness.setText("");
                        btn_start_gauge.setText(getString(R.string.btn_gauge_cancle));
                        // Starting the animator runs its start listener, which locks the inputs
                        // and starts the 130-second left timer.
                        rotate.start();
                    } else if (res && isRight
                            && btn_start_gauge.getText().toString().equals(getString(R.string.btn_gaue_go))) {
                        Log.i("boolean is", "res is" + res + "isRight is" + isRight);
                        //发送右边床体的起始硬度数据

                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                            // Right-side start: the left hardness is held at hardSetL and the
                            // right is driven to 100.
                            sendHardone(hardSetL,100);
                            isStartCheckOne = true;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                            sendTwoOrThree(hardSetL,100,waistSetL,waistSetR);
                            isStartCheckTwo = true;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                            sendTwoOrThree(hardSetL,100,waistSetL,waistSetR);
                            isStartCheckThree = true;
                        }
                        else {
                            sendHardone(hardSetL,100);
                            isStartCheckOne = true;
                        }
                        bedType = 1;
                        tvGaugeHardness.setText("");
                        btn_start_gauge.setText(getString(R.string.btn_gauge_cancle));
                        // Starts the right spin; its listener owns sendTimer and the right tick
                        // count.
                        rotateR.start();
                    } else if (res && isLeft
                            && btn_start_gauge.getText().toString().equals(getString(R.string.btn_gauge_cancle))) {
                        //停止左边床体的检测

                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                            // The cleared flag follows the same preference priority used at start.
                            isStartCheckOne = false;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                            // Only the flag for the mode the preferences select now is cleared.
                            isStartCheckTwo = false;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                            isStartCheckThree = false;
                        }
                        else {
                            isStartCheckOne = false;
                        }
                        // Kept on the cancelled side, so any notification already in flight is
                        // matched against the same side.
                        bedType = 0;
                        // A pending delayed step is dropped; the next start begins at STEP1.
                        iv_gauge.removeCallbacks(hardRunnable);
                        step = STEP1;
                        // end() stops the timer and unlocks the inputs through onAnimationEnd. No
                        // result is shown, and the hardness label stays blank from the start.
                        rotate.end();
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                    } else if (res && isRight
                            && btn_start_gauge.getText().toString().equals(getString(R.string.btn_gauge_cancle))) {
                        //停止右边床体的检测

                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                            // Right-side cancel uses the same preference priority as the left.
                            isStartCheckOne = false;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                            isStartCheckTwo = false;
                        }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                            isStartCheckThree = false;
                        }
                        else {
                            isStartCheckOne = false;
                        }
                        bedType = 1;
                        // Drops the pending right-side step so no further command is sent after
                        // the cancel.
                        iv_gauge.removeCallbacks(hardRunnable);
                        step = STEP1;
                        // Ends the right spin; its end listener cancels sendTimer and restores the
                        // controls.
                        rotateR.end();
                        btn_start_gauge.setText(getString(R.string.btn_gaue_go));
                    }

                } else {
                    // Shown when Bluetooth is off, whether the button reads start or cancel.
                    ToastUtil.showMessage(getResources().getString(R.string.gauge_notice));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns false without touching gauge_res when weight or age is empty or out of range.
     * Otherwise it picks gauge_res from a table indexed by sex, weight band and age band and
     * returns true. Height is never read.
     */
    private boolean caculateLevel(String sex, String weightText, String ageText) {
        // An empty weight takes focus and shows an inline error before age is checked, so only one
        // error appears at a time.
        if (TextUtils.isEmpty(weightText)) {
            etWeight.requestFocus();
            etWeight.setError(getString(R.string.weight_text_error));
            return false;
        }
        // An empty age gets the same focus and inline error treatment.
        if (TextUtils.isEmpty(ageText)) {
            etAge.requestFocus();
            etAge.setError(getResources().getString(R.string.gauge_age_error));
            return false;
        }
        int weight = Integer.valueOf(weightText);
        int age = Integer.parseInt(ageText);
        // The comparison is against the same String.valueOf(R.string.female1) text that the radio
        // listener stores.
        if (sex.equals(String.valueOf(R.string.female1))) {
            // A weight under 10 or an age outside 5 to 100 gives a toast. The later else branches
            // for age therefore only cover ages 51 to 100.
            if (weight < 10 || age < 5 || age > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            }
            // Weight bands are lower-inclusive and upper-exclusive: 10–39, 40–59, 60–69, 70–79 and
            // 80 or more. For example, a weight of 40 falls in the second band.
            if (weight >= 10 && weight < 40) {
                if (5 <= age && age <= 11) {
                    gauge_res = 30;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 40;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 50;
                } else {
                    gauge_res = 65;
                }

            } else if (weight >= 40 && weight < 60) {
                if (5 <= age && age <= 11) {
                    gauge_res = 40;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 50;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 55;
                } else {
                    gauge_res = 70;
                }

            } else if (weight >= 60 && weight < 70) {
                if (5 <= age && age <= 11) {
                    gauge_res = 45;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 60;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 65;
                } else {
                    gauge_res = 80;
                }

            } else if (weight >= 70 && weight < 80) {
                if (5 <= age && age <= 11) {
                    gauge_res = 55;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 70;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 75;
                } else {
                    gauge_res = 80;
                }

            } else if (weight >= 80) {
                if (5 <= age && age <= 11) {
                    gauge_res = 60;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 75;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 80;
                } else {
                    gauge_res = 80;
                }
            }
        } else {
            // The male table applies the same bounds, and each of its cells is equal to or higher
            // than the female cell for the same band and age.
            if (weight < 10 || age < 5 || age > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            }
            if (weight >= 10 && weight < 40) {
                if (5 <= age && age <= 11) {
                    gauge_res = 35;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 45;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 55;
                } else {
                    gauge_res = 70;
                }
            } else if (weight >= 40 && weight < 60) {
                if (5 <= age && age <= 11) {
                    gauge_res = 40;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 55;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 60;
                } else {
                    gauge_res = 75;
                }
            } else if (weight >= 60 && weight < 70) {
                // For example, a male with weight 65 and age 60 takes the else row, so gauge_res
                // is 85, the highest value either table can produce.
                if (5 <= age && age <= 11) {
                    gauge_res = 45;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 65;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 70;
                } else {
                    gauge_res = 85;
                }
            } else if (weight >= 70 && weight < 80) {
                if (5 <= age && age <= 11) {
                    gauge_res = 55;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 75;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 80;
                } else {
                    gauge_res = 85;
                }
            } else if (weight >= 80) {
                if (5 <= age && age <= 11) {
                    gauge_res = 60;
                } else if (12 <= age && age <= 18) {
                    gauge_res = 80;
                } else if (19 <= age && age <= 50) {
                    gauge_res = 85;
                } else {
                    gauge_res = 85;
                }

            }
        }
        // Reached only after gauge_res has been assigned from one of the table cells.
        return true;
    }

    //设置 EditText 的可操性，当动画进行时，设置为不可用，操作完成设置为可用
    private void setEditTextEnable(boolean isEnable) {
        // Height is locked along with the other fields, though caculateLevel reads only weight and
        // age.
        etHeight.setEnabled(isEnable);
        etWeight.setEnabled(isEnable);
        etAge.setEnabled(isEnable);
    }

    /**
     * Shows the elapsed-seconds count during a run and "0" after a side switch. The number view
     * and progress bar show the result instead.
     */
    private TextView tv_gauge_val;

    /**
     * Cancels both timers so no tick posts to the UI after the activity is gone, drops a pending
     * delayed step so nothing more is sent to the bed, and stops the endless rotations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iv_gauge.removeCallbacks(hardRunnable);
        // cancel() also brings each animator's end listener, which touches the views once more
        // while the activity is going away.
        rotate.cancel();
        rotateR.cancel();
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        if (sendTimerL != null) {
            sendTimerL.cancel();
            sendTimerL = null;
        }
    }

}
