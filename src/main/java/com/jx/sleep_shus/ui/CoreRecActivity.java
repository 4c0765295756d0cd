/*
 * Runs a timed firmness check on one side of a bed and then shows a recommended value with advice
 * text. From the entered sex, weight and age, caculateLevel picks a target. The start press sends
 * a first set of hardness values, plus waist values in two modes. Each data notification then
 * compares the bed's reported current values with the step's target and sends the next command 3
 * seconds after it is met. Fields carry the run state: the button label says idle or running,
 * bedType gives the side, step the position, and one mode flag whether a reply is awaited. A
 * per-side Timer ends the run after about 130 seconds if the last step is never reached.
 */
package com.jx.sleep_shus.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.jx.sleep_shus.view.RippleBackground;
import com.jx.sleep_shus.view.RoundCheckBox;
import com.jx.sleep_shus.view.SegmentControl;
import com.jx.sleep_shus.view.bar.AnimatedProgressBar;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the gender label and the start button; the time label and the
 * popup rows use listeners of their own.
 */
public class CoreRecActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Written by the two gender options and read only when the picker opens, to pre-check the
     * matching box.
     */
    private boolean isMale = false;
    private Button btnStart;
    private EditText etHeight,etWeight,etAge;
    private TextView tvGender;
    /**
     * Shows 0 while a check runs and gauge_res once a run completes or times out; a segment switch
     * sets it back to 0.
     */
    private AnimatedProgressBar apbCore;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Non-null only while the gender popup is built and showing; its dismiss listener nulls it so
     * the next tap builds a fresh one.
     */
    private PopupWindow genderPop;

    /**
     * The side the segment control has selected; it is read only when a start is pressed.
     */
    private Boolean isLeft=true;
    private Boolean isRight=false;
    /**
     * Last set values reported for hardness and waist on each side, masked to 0..255. They are
     * refreshed on every data notification and read by each delayed step when it runs rather than
     * when it is posted.
     */
    private int hardSetR,hardSetL,waistSetL,waistSetR;
    private int rightIndex = 5;
    private int leftIndex = 5;

    private ConstraintLayout clCore;
    private MSPProtocol mspProtocol;
    /**
     * True while a mode-one sequence waits for the bed to report the value just sent. It is
     * cleared as soon as the target is seen and set again by hardLoop when the next command goes
     * out, so a notification that arrives during the 3-second wait cannot match a second time.
     */
    private boolean isStartCheckOne=false;
    /**
     * Current values from the latest notification, compared against each step's target.
     */
    private int curHardL,curHardR,curWaistL,curWaistR;
    private boolean isUpHardness=false;
    private SegmentControl scCore;
    /**
     * Same role as isStartCheckOne for mode two, and the next field for mode three; hardTwo and
     * hardThree re-arm them.
     */
    private boolean isStartCheckTwo=false;
    private boolean isStartCheckThree=false;
    /**
     * Set when a check starts and left as is afterwards, so it picks which cancel branch can run
     * and which half of each mode's matching applies, whatever segment is shown now.
     */
    private int bedType=0;//0是左边 1是右边
    /**
     * Steps are numbered from 1. step goes back to 1 when a sequence completes or is cancelled.
     */
    private int step = 1;
    /**
     * The pending delayed step, posted on iv_gauge. Each new step removes the previous one first,
     * and cancel, timeout and onDestroy remove it too, so at most one next command is waiting.
     */
    private Runnable hardRunnable;
    /**
     * Seconds counters for the right and left timers; they are incremented on the timer thread and
     * read on the UI thread.
     */
    private int time,timeL;
    private TextView tvCoreTime;
    /**
     * sendTimer belongs to a right-side run and sendTimerL to a left-side run.
     */
    private Timer sendTimer,sendTimerL;
    /**
     * Target value for the last step, set by caculateLevel on every start or cancel press that
     * passes validation. It stays 65 until then, and that is what the time label's popup shows
     * before any check.
     */
    private int gauge_res = 65;
    private RippleBackground rippleBackground;
    private ImageView iv_gauge;
    private String sex;
    /**
     * Result popup; null when not showing, so showShusPop builds it at most once per showing.
     */
    private PopupWindow popShus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // bindView looks up every view by id, so it runs after the layout is set.
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_core_rec);
        setToolbarTitle(getString(R.string.text_core_title));
        bindView();
    }

    @Override
    public void bindView() {
        // Shared singleton whose getters supply both current and set values; this class only reads
        // from it.
        mspProtocol=MSPProtocol.getInstance();
        // The side not being checked holds where the bed has it, from the first command on.
        hardSetL = mspProtocol.getlPresureSetVal() & 0xFF;
        hardSetR = mspProtocol.getrPresureSetVal() & 0xFF;
        waistSetL = mspProtocol.getlWaistSetVal() & 0xFF;
        waistSetR = mspProtocol.getrWaistSetVal() & 0xFF;
        clCore = findViewById(R.id.clCore);
        tvGender = findViewById(R.id.tvCoreGender);
        tvGender.setOnClickListener(this);
        etHeight = findViewById(R.id.etCoreHeight);
        etWeight = findViewById(R.id.etCoreWeight);
        etAge = findViewById(R.id.etCoreAge);
        btnStart = findViewById(R.id.btnCoreStart);
        apbCore = findViewById(R.id.apbResult);

        btnStart.setOnClickListener(this);
        iv_gauge = findViewById(R.id.ivCore);
        scCore = findViewById(R.id.scCore);
        tvCoreTime = findViewById(R.id.tvCoreTime);
        rippleBackground = findViewById(R.id.ripple_core);
        // Tapping the seconds label reopens the result popup with the current gauge_res at any
        // time. Before any check has run, that is the default 65.
        tvCoreTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShusPop();
            }
        });

        // This default matches isMale == false, so a user who never opens the picker is treated as
        // female.
        sex = getResources().getString(R.string.female1);
        // The adapter is used only to turn Bluetooth on when the start button is pressed.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Switching sides clears the progress bar. isLeft and isRight are set as an opposite pair,
        // so exactly one start branch can match; cancel follows bedType, the side that is running.
        scCore.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int segment) {
                // Any other segment index is ignored and leaves both flags unchanged. Switching
                // during a run clears the bar but does not stop or redirect the running check.
                switch (segment){
                    case 0:
                        isLeft = true;
                        isRight = false;
                        apbCore.setProgress(0);
                        break;
                    case 1:
                        isLeft = false;
                        isRight = true;
                        apbCore.setProgress(0);
                        break;
                }
            }
        });
    }

    private void showShusPop() {
         // Builds and shows the popup only when none is up. A second call while it is showing does
         // nothing, so its texts stay as they were when it was built.
         if (popShus == null){
             View contentView = LayoutInflater.from(CoreRecActivity.this).inflate(R.layout.pop_shus_bed_ai, null, false);
             TextView tvShusHard = contentView.findViewById(R.id.tvShusHard);
             TextView tvShusBed = contentView.findViewById(R.id.tvShusBed);
             // Both texts are formatted once here from gauge_res; a target of 70, for example,
             // fills the result string with 70 and the advice string with bedAdvise(70).
             tvShusHard.setText(String.format(Locale.getDefault(),getResources().getString(R.string.text_shus_core_result),gauge_res));
             tvShusBed.setText(String.format(Locale.getDefault(),getResources().getString(R.string.text_shus_bed_advise),bedAdvise(gauge_res)));
             DisplayMetrics metric = new DisplayMetrics();
             getWindowManager().getDefaultDisplay().getMetrics(metric);
             // Four fifths of the screen width: 1080 px gives 864.
             int width = metric.widthPixels * 4 /5;
             // The three-argument constructor leaves this popup not focusable, unlike the gender
             // popup.
             popShus = new PopupWindow(contentView,width,ViewGroup.LayoutParams.WRAP_CONTENT);
             popShus.setOutsideTouchable(true);
             popShus.showAtLocation(clCore, Gravity.CENTER,0,0);
             popShus.setOnDismissListener(new PopupWindow.OnDismissListener() {
                 @Override
                 public void onDismiss() {
                     // Clearing the field lets the next call rebuild the popup with the latest
                     // gauge_res.
                     if (popShus !=null)popShus =null;
                 }
             });
         }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.tvCoreGender:
                showGenderPop();
                break;
            case R.id.btnCoreStart:
                // enable() asks the system to turn Bluetooth on and returns true when it is
                // already on or starting. On false, only the notice toast appears.
                if (mBluetoothAdapter.enable()) {
                // All three fields must be non-blank after trimming before any start or cancel is
                // tried.
                if (!TextUtils.isEmpty(etHeight.getText().toString().trim())&!TextUtils.isEmpty(etWeight.getText().toString().trim())&!TextUtils.isEmpty(etAge.getText().toString().trim())){
                    // This runs on every press, cancel included. It recomputes gauge_res from sex,
                    // weight and age. On out-of-range input it shows a toast and returns false,
                    // and none of the four branches below can then match.
                    boolean levelValid = caculateLevel(sex,etWeight.getText().toString(), etAge.getText().toString());
                    // The button label is the run state: the start label means idle and the cancel
                    // label means running. A left start sends 100 as the left hardness, which is
                    // the value step 1 waits for.
                    if (isLeft & levelValid & btnStart.getText().toString().equals(getString(R.string.btn_gaue_go))) {//开始
                        //开始检测左边背部都为100
                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                            // Mode one sends only the two hardness values, left then right; the
                            // right side keeps its current set value.
                            sendHardone(100, hardSetR);
                            isStartCheckOne = true;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                            // Modes two and three send four values: hardness left and right, then
                            // waist left and right, with both waists at their current set values.
                            // The two modes start the same way and differ only in the steps that
                            // follow.
                            sendTwoOrThree(100, hardSetR, waistSetL, waistSetR);
                            isStartCheckTwo = true;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)) {
                            sendTwoOrThree(100, hardSetR, waistSetL, waistSetR);
                            isStartCheckThree = true;
                        } else {
                            sendHardone(100, hardSetR);
                            isStartCheckOne = true;
                        }
                        bedType=0;
                        // Flipping the label is what makes the next press take a cancel branch.
                        btnStart.setText(getString(R.string.btn_gauge_cancle));
                        rippleBackground.startRippleAnimation();
                        // Left runs use the left timer, so left cancel and completion stop
                        // sendTimerL.
                        startCountL();
                    } else if (bedType==0 & levelValid & btnStart.getText().toString().equals(getString(R.string.btn_gauge_cancle))) {
                        // Cancelling clears only the flag for the selected mode, so later
                        // notifications no longer advance any step. A pending delayed step is
                        // dropped; the next start begins at step 1.
                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                            isStartCheckOne = false;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                            isStartCheckTwo = false;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)) {
                            isStartCheckThree = false;
                        } else {
                            isStartCheckOne = false;
                        }
                        bedType=0;
                        iv_gauge.removeCallbacks(hardRunnable);
                        step=1;
                        btnStart.setText(getString(R.string.btn_gaue_go));
                        // The timer is cancelled but not nulled; the next start replaces it
                        // anyway.
                        if (sendTimerL != null) {
                            sendTimerL.cancel();
                        }
                        if (rippleBackground.isRippleAnimationRunning()) {
                            rippleBackground.stopRippleAnimation();
                        }
                    } else if (isRight & levelValid & btnStart.getText().toString().equals(getString(R.string.btn_gaue_go))) {
                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                            sendHardone(hardSetL, 100);
                            isStartCheckOne = true;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                            sendTwoOrThree(hardSetL, 100, waistSetL, waistSetR);
                            isStartCheckTwo = true;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)) {
                            sendTwoOrThree(hardSetL, 100, waistSetL, waistSetR);
                            isStartCheckThree = true;
                        } else {
                            sendHardone(hardSetL, 100);
                            isStartCheckOne = true;
                        }
                        bedType=1;
                        btnStart.setText(getString(R.string.btn_gauge_cancle));
                        startCountR();
                        rippleBackground.startRippleAnimation();
                    } else if (levelValid & bedType==1 & btnStart.getText().toString().equals(getString(R.string.btn_gauge_cancle))) {
                        if (PreferenceUtils.getBoolean(Constance.YZM_ONE)) {
                            isStartCheckOne = false;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)) {
                            isStartCheckTwo = false;
                        } else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)) {
                            isStartCheckThree = false;
                        } else {
                            isStartCheckOne = false;
                        }
                        bedType=1;
                        iv_gauge.removeCallbacks(hardRunnable);
                        step=1;
                        btnStart.setText(getString(R.string.btn_gaue_go));
                        if (sendTimer != null) {
                            sendTimer.cancel();
                        }
                        if (rippleBackground.isRippleAnimationRunning()) {
                            rippleBackground.stopRippleAnimation();
                        }
                    }
                }else{
                    // Shown when any of the three fields is blank; nothing is sent.
                    ToastUtil.showMessage("请先填写完整的信息再进行检测");
                }
                } else {
                    // Bluetooth could not be turned on, so no command is sent and the button label
                    // stays as it was.
                    ToastUtil.showMessage(getResources().getString(R.string.gauge_notice));
                }
                break;
        }
    }

    /**
     * Right-side timeout. A java.util.Timer fires at once and then every 1000 ms on its own
     * thread; each tick bumps time there and posts the label update and the timeout check to the
     * UI thread. The first tick shows 1s. time first exceeds 130 on tick 131, about 130 s after
     * the start. That tick ends the run the same way completion does and shows gauge_res whether
     * or not the bed reached it.
     */
    private void startCountR() {
        time = 0;
        // A new Timer is made for each start, since a cancelled java.util.Timer cannot schedule
        // again.
        sendTimer= new Timer();
        sendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                time++;
                // Views may only be touched on the UI thread, so the update is posted there; time
                // is read when the posted Runnable runs, not when it was posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCoreTime.setText(String.format(Locale.getDefault(),"%ds",time));
                        if (time>130){
                           apbCore.setProgress(gauge_res);
                            btnStart.setText(getString(R.string.btn_gaue_go));
                            if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                                isStartCheckOne = false;
                            }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                                isStartCheckTwo = false;
                            }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                                isStartCheckThree = false;
                            }else{
                                isStartCheckOne = false;
                            }
                            // A pending delayed step is dropped; the next start begins at step 1.
                            iv_gauge.removeCallbacks(hardRunnable);
                            step=1;
                            if (sendTimer != null) {
                                sendTimer.cancel();
                            }
                            if (rippleBackground.isRippleAnimationRunning()){
                                rippleBackground.stopRippleAnimation();
                            }
                            showShusPop();
                        }
                    }
                });
            }
        },0,1000);
    }

    /**
     * Left-side timeout, built the same way as startCountR but with its own counter and Timer. It
     * ends once timeL exceeds 130, on the 131st tick.
     */
    private void startCountL() {
        timeL=0;
        sendTimerL=new Timer();
        sendTimerL.schedule(new TimerTask() {
            @Override
            public void run() {
                timeL++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shares tvCoreTime with the right timer. The button allows a new start
                        // only from the start label, so only one side's timer runs at a time and
                        // the label follows that side.
                        tvCoreTime.setText(String.format(Locale.getDefault(),"%ds",timeL));
                        if (timeL > 130){
                            apbCore.setProgress(gauge_res);
                            btnStart.setText(getString(R.string.btn_gaue_go));
                            if (PreferenceUtils.getBoolean(Constance.YZM_ONE)){
                                isStartCheckOne = false;
                            }else if (PreferenceUtils.getBoolean(Constance.YZM_TWO)){
                                isStartCheckTwo = false;
                            }else if (PreferenceUtils.getBoolean(Constance.YZM_THREE)){
                                isStartCheckThree = false;
                            }else{
                                isStartCheckOne = false;
                            }
                            // A pending delayed step is dropped; the next start begins at step 1.
                            iv_gauge.removeCallbacks(hardRunnable);
                            step=1;
                            if (sendTimerL != null) {
                                sendTimerL.cancel();
                            }
                            if (rippleBackground.isRippleAnimationRunning()){
                                rippleBackground.stopRippleAnimation();
                            }
                            showShusPop();
                        }
                    }
                });
            }
        },0,1000);
    }

    /**
     * Opening the picker also resets sex from isMale, keeping the two in step; caculateLevel reads
     * sex, not isMale.
     */
    private void showGenderPop() {
        // Builds the picker only when none is showing; repeated taps while it is up do nothing.
        if (genderPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_gender_layout, null, false);

            RoundCheckBox maleRound = contentView.findViewById(R.id.rcb_male_core);
            RoundCheckBox femaleRound = contentView.findViewById(R.id.rcb_female_core);

            // Pre-checks the box matching the last choice; the taps are taken by the row layouts,
            // which get the listeners below.
            if (isMale) {
                maleRound.setChecked(true);
                sex = getResources().getString(R.string.male1);
            } else {
                femaleRound.setChecked(true);
                sex = getResources().getString(R.string.female1);
            }

            // Picking a row dismisses the popup, then records the choice in isMale, sex and the
            // gender label.
            contentView.findViewById(R.id.ll_pop_male_core).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderPop != null)
                        genderPop.dismiss();
                    isMale = true;
                    sex = getResources().getString(R.string.male1);
                    tvGender.setText(getResources().getString(R.string.male1));
                }
            });
            contentView.findViewById(R.id.ll_pop_female_core).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderPop != null)
                        genderPop.dismiss();
                    isMale = false;
                    sex = getResources().getString(R.string.female1);
                    tvGender.setText(getResources().getString(R.string.female1));
                }
            });
            // Cancel leaves the previous choice unchanged.
            contentView.findViewById(R.id.tv_cancel_sex_core).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderPop != null) {
                        genderPop.dismiss();
                    }
                }
            });
            // The popup starts MATCH_PARENT wide and WRAP_CONTENT high, and the last argument makes
            // it focusable. The width is then narrowed to 9/10 of the screen; 1080 px gives 972.
            genderPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            genderPop.setWidth(metric.widthPixels * 9 / 10);
            genderPop.showAtLocation(clCore, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            genderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Nulling lets the next tap on the gender label build a fresh picker.
                    genderPop = null;
                }
            });
        }
    }

    /**
     * Each call re-reads all eight values and then advances the running sequence. A step matches
     * only when its mode flag is true, bedType names its side and the reported value meets the
     * target. A match clears the flag, replaces any pending Runnable and posts the next command 3
     * s later. That Runnable sends the command, re-arms the flag and advances step, so step
     * changes only when a command actually goes out. The last step ends the run instead of
     * posting.
     */
    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        // Guards the reads; mspProtocol is assigned in bindView during onCreate.
        if (mspProtocol!=null){
            curHardL = mspProtocol.getlPresureCurVal() & 0xFF;//实时值左软硬度
            curHardR = mspProtocol.getrPresureCurVal() & 0xFF;//实时值右软硬度
            curWaistL = mspProtocol.getlWaistCurVal() & 0xFF;//实时值左腰部
            curWaistR = mspProtocol.getrWaistCurVal() & 0xFF;//实时值右腰部
            hardSetL = mspProtocol.getlPresureSetVal() & 0xFF;//设置值左软硬度
            hardSetR = mspProtocol.getrPresureSetVal() & 0xFF;//设置值右软硬度
            waistSetL = mspProtocol.getlWaistSetVal() & 0xFF;//设置值左腰部
            waistSetR = mspProtocol.getrWaistSetVal() & 0xFF;//设置值右腰部
            Log.i("检测", "左边软硬度实时值：" + curHardL + "       右边软硬度实时值：" + curHardR +"       左边腰部实时值："+curWaistL+"       右边腰部实时值："+curWaistR+
                    "       左边软硬度设置值：" + hardSetL + "       右边软硬度设置值：" + hardSetR+"       左边腰部设置值："+waistSetL+"       右边腰部设置值："+waistSetR);

            //逐步调节：实时值到位后延时3秒发送下一步的设置值
            if (isStartCheckOne&&(bedType==0)){

                // Mode one, left side. Step 1 waits for exactly 100, the value the start sent. The
                // targets then go 20, 80, 40 and finally gauge_res, each matched with ==, so a
                // reading that stops one short never advances and the run ends by timeout.
                if (step==1 &(curHardL == 100)){
                    // Disarms matching at once, so further notifications during the 3-second wait
                    // cannot post this step again.
                    isStartCheckOne = false;
                    // Drops any step still pending, so only the newest Runnable is queued.
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    // hardSetR and gauge_res are read when the Runnable runs, not when it is
                    // built. The right side is therefore resent at whatever set value the latest
                    // notification carried.
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(20,hardSetR);
                            step=2;
                        }
                    });
                    // postDelayed on a view queues the Runnable on the UI thread after 3000 ms;
                    // removeCallbacks with the same object takes it off the queue.
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & (curHardL == 20)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//80
                        public void run() {
                            hardLoop(80,hardSetR);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & (curHardL == 80)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//40
                        public void run() {
                            hardLoop( 40,hardSetR);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & (curHardL == 40)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(gauge_res,hardSetR);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & (curHardL == gauge_res)) {
                    isStartCheckOne = false;
                    // Reset so the next start begins at step 1. There is no pending Runnable to
                    // remove, because the one that set step 5 has already run.
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    // Cancelled and nulled so the left timer cannot also fire the timeout.
                    if (sendTimerL != null) {
                        sendTimerL.cancel();
                        sendTimerL=null;
                    }
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                    showShusPop();
                }
            }else if (isStartCheckOne&&(bedType==1)){
                // Mode one, right side: the same five targets checked on curHardR, with the left
                // hardness resent at hardSetL each time.
                if (step==1 &(curHardR == 100)){
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(hardSetL, 20);
                            step=2;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & (curHardR == 20)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(hardSetL, 80);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & (curHardR == 80)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(hardSetL, 40);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & (curHardR == 40)) {
                    isStartCheckOne = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardLoop(hardSetL, gauge_res);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & (curHardR == gauge_res)) {
                    isStartCheckOne = false;
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    if (sendTimer != null) {
                        sendTimer.cancel();
                        sendTimer=null;
                    }
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                    showShusPop();
                }
            }
            // Checked separately from mode one. A start sets just one of the three flags, and each
            // sequence re-arms only its own.
            if (isStartCheckTwo&&(bedType==0)){
                // Mode two, left side, alternates hardness and waist. Hardness 100 must match
                // exactly. Then hardness 40 passes at 35..50, waist 20 at 15..35, hardness 80 at
                // 75..85 and waist 40 at 35..50. Hardness gauge_res passes within 5 either way,
                // and waist gauge_res from 5 below to 15 above.
                if (step==1 & (curHardL == 100)) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//40
                        public void run() {
                            // Only the left hardness changes; the other three values go out at
                            // their current set values.
                            hardTwo(40,hardSetR,waistSetL,waistSetR);
                            step=2;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & ((curHardL >= 35) & (curHardL <= 50))){
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            // Waist steps resend both hardness values at their set values as last
                            // reported, so only the left waist target changes.
                            hardTwo(hardSetL,hardSetR,20,waistSetR);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & ((curWaistL >= 15) & (curWaistL <= 35))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(80,hardSetR,waistSetL,waistSetR);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & ((curHardL >= 75) & (curHardL <= 85))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,hardSetR,40,waistSetR);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & ((curWaistL >= 35) & (curWaistL <= 50))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            // Left hardness goes to gauge_res; both waists go out at their set
                            // values.
                            hardTwo(gauge_res,hardSetR,waistSetL,waistSetR);
                            step=6;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==6 & ((curHardL >= (gauge_res-5)) & (curHardL <= (gauge_res+5)))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,hardSetR,gauge_res,waistSetR);
                            step=7;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==7 & ((curWaistL >= (gauge_res-5)) & curWaistL<=(gauge_res+15))) {
                    isStartCheckTwo = false;
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    if (sendTimerL != null) {
                        sendTimerL.cancel();
                        sendTimerL=null;
                    }
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                    showShusPop();
                }
            }else if (isStartCheckTwo&&(bedType==1)){
                // Mode two, right side: the same seven targets and windows on curHardR and
                // curWaistR, with the left side resent at its set values.
                if (step==1 & (curHardR == 100)) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//40
                        public void run() {
                            hardTwo(hardSetL,40,waistSetL,waistSetR);
                            step=2;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & ((curHardR >= 35) & (curHardR <= 50))){
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,hardSetR,waistSetL,20);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & ((curWaistR >= 15) & (curWaistR <= 35))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,80,waistSetL,waistSetR);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & ((curHardR >= 75) & (curHardR <= 85))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,hardSetR,waistSetL,40);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & ((curWaistR >= 35) & (curWaistR <= 50))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,gauge_res,waistSetL,waistSetR);
                            step=6;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==6 & ((curHardR >= (gauge_res-5)) & (curHardR <= (gauge_res+5)))) {
                    isStartCheckTwo = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardTwo(hardSetL,hardSetR,waistSetL,gauge_res);
                            step=7;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==7 & ((curWaistR >= (gauge_res-5)) & curWaistR<=(gauge_res+15))) {
                    isStartCheckTwo = false;
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    if (sendTimer != null) {
                        sendTimer.cancel();
                        sendTimer=null;
                    }
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                    showShusPop();
                }
            }
            // Mode three, left side: the same hardness sequence as mode one, 100, 20, 80, 40 and
            // gauge_res, each matched exactly. Every command goes out through sendTwoOrThree with
            // both waists at their set values.
            if (isStartCheckThree&&(bedType==0)){
                if (step==1 & (curHardL == 100)){
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardThree(20, hardSetR,waistSetL,waistSetR);
                            step=2;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & (curHardL == 20)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//80
                        public void run() {
                            hardThree(80, hardSetR,waistSetL,waistSetR);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & (curHardL == 80)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//40
                        public void run() {
                            hardThree(40, hardSetR,waistSetL,waistSetR);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & (curHardL == 40)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardThree(gauge_res, hardSetR,waistSetL,waistSetR);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & (curHardL == gauge_res)) {
                    isStartCheckThree = false;
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    if (sendTimerL != null) {
                        sendTimerL.cancel();
                        sendTimerL=null;
                    }
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                    showShusPop();
                }
            }else if (isStartCheckThree&&(bedType==1)){
                // Mode three, right side: the same sequence on curHardR, with the left hardness
                // and both waists at their set values.
                if (step==1 & (curHardR == 100)){
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardThree(hardSetL, 20,waistSetL,waistSetR);
                            step=2;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if (step==2 & (curHardR== 20)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//80
                        public void run() {
                            hardThree(hardSetL, 80,waistSetL,waistSetR);
                            step=3;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==3 & (curHardR == 80)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {//40
                        public void run() {
                            hardThree(hardSetL, 40,waistSetL,waistSetR);
                            step=4;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==4 & (curHardR == 40)) {
                    isStartCheckThree = false;
                    if (hardRunnable != null) {
                        iv_gauge.removeCallbacks(hardRunnable);
                    }
                    hardRunnable = (new Runnable() {
                        public void run() {
                            hardThree(hardSetL, gauge_res,waistSetL,waistSetR);
                            step=5;
                        }
                    });
                    iv_gauge.postDelayed(hardRunnable, 3000);
                }else if(step==5 & (curHardR == gauge_res)) {
                    isStartCheckThree = false;
                    step=1;
                    apbCore.setProgress(gauge_res);
                    btnStart.setText(getString(R.string.btn_gaue_go));
                    if (sendTimer != null) {
                        sendTimer.cancel();
                        sendTimer=null;
                    }
                    showShusPop();
                    if (rippleBackground.isRippleAnimationRunning()){
                        rippleBackground.stopRippleAnimation();
                    }
                }
            }
        }
    }

    /**
     * 三区检测：发送软硬度与腰部设置值
     */
    private void hardThree(int valueLeft,int valueRight,int flankl,int flankR) {
        // Re-arms mode-three matching as the command goes out, so a later notification that shows
        // the new target can advance the step.
        isStartCheckThree=true;
        sendTwoOrThree(valueLeft,valueRight,flankl,flankR);
    }

    /**
     * 二区检测：发送软硬度与腰部设置值
     */
    private void hardTwo(int valueLeft,int valueRight,int flankl,int flankR) {
        // Re-arms mode-two matching and sends all four values.
        isStartCheckTwo=true;
        sendTwoOrThree(valueLeft,valueRight,flankl,flankR);
    }

    /**
     * 硬度阀硬度循环
     */
    private void hardLoop(int valueLeft, int valueRight) {
        // Re-arms mode-one matching and sends the two hardness values.
        isStartCheckOne=true;
        sendHardone(valueLeft, valueRight);
    }

    /**
     * 气阀测试
     */
    private void sendHardone(int valueLeft, int valueRight) {
        // Each value is turned into text by BleUtils.convertDecimalToBinary, and the two are
        // joined left first. BleComUtils.sendChongqi sends the joined string, so swapping the
        // arguments swaps the sides.
        String leftDecimalToBinary = BleUtils.convertDecimalToBinary(String.valueOf(valueLeft));
        String rightDecimalToBinary = BleUtils.convertDecimalToBinary(valueRight + "");
        BleComUtils.sendChongqi(leftDecimalToBinary + rightDecimalToBinary);
    }

    /**
     * 二区/三区发送软硬度与腰部值
     */
    private void sendTwoOrThree(int valueLeft, int valueRight, int flankl, int flankR) {
        // Four values in a fixed order, left hardness, right hardness, left waist and right waist,
        // are joined and passed to BleComUtils.sendHardness.
        String leftDecimalToBinary = BleUtils.convertDecimalToBinary(valueLeft + "");
        String rightDecimalToBinary = BleUtils.convertDecimalToBinary(valueRight + "");
        String flanklDecimal = BleUtils.convertDecimalToBinary(flankl + "");
        String flankRDecimal = BleUtils.convertDecimalToBinary(flankR + "");
        BleComUtils.sendHardness(leftDecimalToBinary + rightDecimalToBinary + flanklDecimal + flankRDecimal);
    }

    /**
     * Validates weight and age, maps sex, weight and age to a target in gauge_res, and returns
     * whether one was set. Any sex string other than the female one uses the second table. Weight
     * bands are [10,40), [40,60), [60,70), [70,80) and 80 up; age bands are 5..11, 12..18, 19..50
     * and 51..100. For example, female, 65 kg, age 30 gives 65, and the same inputs as male give
     * 70. On false, gauge_res keeps its previous value.
     */
    private boolean caculateLevel(String sex, String weightText, String ageText) {
        // Blank weight or age focuses that field and shows its error.
        if (TextUtils.isEmpty(weightText)) {
            etWeight.requestFocus();
            etWeight.setError(getString(R.string.weight_text_error));
            return false;
        }
        if (TextUtils.isEmpty(ageText)) {
            etAge.requestFocus();
            etAge.setError(getResources().getString(R.string.gauge_age_error));
            return false;
        }
        // Parsing happens only after both strings are known to be non-empty.
        int weight = Integer.valueOf(weightText);  //体重
        int age = Integer.parseInt(ageText);       //年龄
        if (sex.equals(getString(R.string.female1))) {
            // Rejects weight under 10 and age outside 5..100 with a toast. After this, the final
            // else of each age ladder can only mean 51..100.
            if (weight < 10 || age < 5 || age > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            } else if (weight >= 10 && weight < 40) {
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
            if (weight < 10 || age < 5 || age > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            } else if (weight >= 10 && weight < 40) {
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
        // Reached only after a band has set gauge_res; once weight is at least 10, every weight
        // falls in one of the bands.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so their tasks stop posting view updates once the activity is
        // gone, and a pending delayed step is dropped so it sends nothing more to the bed.
        iv_gauge.removeCallbacks(hardRunnable);
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        if (sendTimerL != null) {
            sendTimerL.cancel();
        }
        // Stops the ripple if a run was still going when the activity closed.
        if (rippleBackground.isRippleAnimationRunning()){
            rippleBackground.stopRippleAnimation();
        }
    }

    /**
     * Maps a result to advice text. Only the listed values match; anything else falls back to the
     * final return. 30 and 40 share 35's soft level. caculateLevel only yields 30..85 in steps of
     * 5, so the 90, 95 and 100 cases are never hit from that path.
     */
    private String bedAdvise(int gaugeRes) {
        if (gaugeRes == 100){
            return "珊瑚";
        }else if (gaugeRes == 95){
            return "小精灵尊享";
        }else if (gaugeRes == 90){
            return "星愿PLUS、朝阳、凝露";
        }else if (gaugeRes == 85){
            return "小精灵、夜精灵、霜林";
        }else if (gaugeRes == 80){
            return "潮汐、星光";
        }else if (gaugeRes == 75){
            return "极光";
        }else if (gaugeRes == 70){
            return "玄月";
        }else if (gaugeRes == 65){
            return "金牛、星月";
        }else if (gaugeRes == 60){
            return "摩羯";
        }else if (gaugeRes == 55){
            return "白羊";
        }else if (gaugeRes == 50){
            return "日冕";
        }else if (gaugeRes == 45){
            return "仙女、彩云";
        }else if (gaugeRes == 40 || gaugeRes == 35 || gaugeRes == 30){
            return "暖阳、猎户";
        }
        // Unlisted values, such as 33 or 0, get the same text as 75.
        return "极光";
    }
}
