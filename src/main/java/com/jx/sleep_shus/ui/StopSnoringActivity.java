/*
 * Sets an anti-snore mode with three mutually exclusive options, whole bed, side and bed end, each
 * shown as an off/on segment control and an image whose activated state follows it. The choice is
 * kept in three preference flags. bindView reads them, selects the controls, dims and disables the
 * other options' controls while one is on, and writes the flags back before attaching listeners.
 * Turning an option on clears the other two flags and disables their controls; turning it off
 * re-enables them. Only the whole-bed option sends a mode command through BleComUtils: "01" for
 * on, "00" for off. onClick keeps a separate toggle state for the three images.
 */
package com.jx.sleep_shus.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.view.SegmentControl;

/**
 * * 项目名称：sleep_shus
 * * 类描述：停止打呼噜模式
 */
public class StopSnoringActivity extends BaseActivity {
    /**
     * Static, so the values outlive a single screen instance; only onClick uses them, with 0
     * meaning off and 1 meaning on.
     */
    private static int isWhole=0,isSide=0,isBedEnd=0;

    private ImageView ivBedWhole,ivBedSide,ivBedEnd;
    /**
     * The two controls ending in L get no listener or selection here; they are only enabled and
     * disabled alongside the other controls, never by their own option.
     */
    private SegmentControl scBedWhole,scBedSide,scBedSideL,scBedEnd,scBedEndL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_stop_snoring);
        bindView();
    }

    @Override
    public void bindView() {
        setToolbarTitle(R.string.snore_mode);
        ivBedWhole = findViewById(R.id.iv_bed_whole);
        ivBedSide = findViewById(R.id.iv_bed_side);
        ivBedEnd = findViewById(R.id.iv_bed_end);
        scBedWhole= findViewById(R.id.sc_bed_whole);
        scBedSide= findViewById(R.id.sc_bed_side_on);
        scBedSideL= findViewById(R.id.sc_bed_side_left);
        scBedEnd= findViewById(R.id.sc_bed_end_on);
        scBedEndL= findViewById(R.id.sc_bed_end_left);
        // A missing flag counts as off. Both branches send the mode command, so the stored
        // whole-bed state is sent through BleComUtils every time this screen is built.
        if (!PreferenceUtils.getBoolean(Constance.SNORE_FLAG,false)){
            scBedWhole.setSelectedIndex(0);
            ivBedWhole.setActivated(false);
            BleComUtils.sendMoShi("00");
        }else {
            scBedWhole.setSelectedIndex(1);
            ivBedWhole.setActivated(true);
            // With whole bed on, the side and bed-end controls are set to half opacity and made
            // unclickable, which leaves only the whole-bed control usable.
            scBedSide.setEnabled(false);
            scBedSide.setClickable(false);
            scBedSide.setAlpha(0.5f);
            scBedSideL.setEnabled(false);
            scBedSideL.setClickable(false);
            scBedSideL.setAlpha(0.5f);
            scBedEnd.setEnabled(false);
            scBedEnd.setClickable(false);
            scBedEnd.setAlpha(0.5f);
            scBedEndL.setEnabled(false);
            scBedEndL.setClickable(false);
            scBedEndL.setAlpha(0.5f);
            BleComUtils.sendMoShi("01");
        }
        // Writes back the index the control now reports, which was just set from the flag, so a
        // missing key ends up stored as an explicit false.
        if (scBedWhole.getSelectedIndex()==0){
            PreferenceUtils.putBoolean(Constance.SNORE_FLAG,false);
        }else {
            PreferenceUtils.putBoolean(Constance.SNORE_FLAG,true);
        }

        // Side on disables the whole-bed and bed-end controls but leaves both side controls
        // usable. If more than one flag were stored true, each block would disable the others'
        // controls and every control would end up disabled. The listeners keep at most one flag
        // true.
        if (!PreferenceUtils.getBoolean(Constance.SNORE_SIDE,false)){
            scBedSide.setSelectedIndex(0);
            ivBedSide.setActivated(false);
        }else {
            scBedSide.setSelectedIndex(1);
            ivBedSide.setActivated(true);
            scBedWhole.setEnabled(false);
            scBedWhole.setClickable(false);
            scBedWhole.setAlpha(0.5f);

            scBedEnd.setEnabled(false);
            scBedEnd.setClickable(false);
            scBedEnd.setAlpha(0.5f);

            scBedEndL.setEnabled(false);
            scBedEndL.setClickable(false);
            scBedEndL.setAlpha(0.5f);
        }
        if (scBedSide.getSelectedIndex()==0){
            PreferenceUtils.putBoolean(Constance.SNORE_SIDE,false);
        }else {
            PreferenceUtils.putBoolean(Constance.SNORE_SIDE,true);
        }

        // Bed end on mirrors the side case: the whole-bed control and both side controls are
        // disabled.
        if (!PreferenceUtils.getBoolean(Constance.SNORE_END,false)){
            scBedEnd.setSelectedIndex(0);
            ivBedEnd.setActivated(false);
        }else {
            scBedEnd.setSelectedIndex(1);
            ivBedEnd.setActivated(true);
            scBedWhole.setEnabled(false);
            scBedWhole.setClickable(false);
            scBedWhole.setAlpha(0.5f);

            scBedSide.setEnabled(false);
            scBedSide.setClickable(false);
            scBedSide.setAlpha(0.5f);

            scBedSideL.setEnabled(false);
            scBedSideL.setClickable(false);
            scBedSideL.setAlpha(0.5f);
        }
        if (scBedEnd.getSelectedIndex()==0){
            PreferenceUtils.putBoolean(Constance.SNORE_END,false);
        }else {
            PreferenceUtils.putBoolean(Constance.SNORE_END,true);
        }


        // Listeners are attached only after the restore above, so the setSelectedIndex calls there
        // cannot trigger them, their commands or their preference writes.
        scBedWhole.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                switch (newPos){
                    case 0:
                        // Whole bed off sends "00", restores all four other controls to full
                        // opacity and clickability, and clears only its own flag, leaving the
                        // other two flags as they are.
                        BleComUtils.sendMoShi("00");
                        ivBedWhole.setActivated(false);
                        scBedSide.setEnabled(true);
                        scBedSide.setClickable(true);
                        scBedSide.setAlpha(1f);

                        scBedSideL.setEnabled(true);
                        scBedSideL.setClickable(true);
                        scBedSideL.setAlpha(1f);

                        scBedEnd.setEnabled(true);
                        scBedEnd.setClickable(true);
                        scBedEnd.setAlpha(1f);

                        scBedEndL.setEnabled(true);
                        scBedEndL.setClickable(true);
                        scBedEndL.setAlpha(1f);
                        PreferenceUtils.putBoolean(Constance.SNORE_FLAG,false);
                        break;
                    case 1:
                        ivBedWhole.setActivated(true);
                        BleComUtils.sendMoShi("01");
                        // Setting this flag and clearing the other two keeps at most one option
                        // stored as on.
                        PreferenceUtils.putBoolean(Constance.SNORE_FLAG,true);
                        PreferenceUtils.putBoolean(Constance.SNORE_SIDE,false);
                        PreferenceUtils.putBoolean(Constance.SNORE_END,false);
                        scBedSide.setEnabled(false);
                        scBedSide.setClickable(false);
                        scBedSide.setAlpha(0.5f);

                        scBedSideL.setEnabled(false);
                        scBedSideL.setClickable(false);
                        scBedSideL.setAlpha(0.5f);

                        scBedEnd.setEnabled(false);
                        scBedEnd.setClickable(false);
                        scBedEnd.setAlpha(0.5f);

                        scBedEndL.setEnabled(false);
                        scBedEndL.setClickable(false);
                        scBedEndL.setAlpha(0.5f);
                        break;
                    default:
                        break;
                }
            }
        });

        scBedSide.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                switch (newPos){
                    case 0:
                        // Side off re-enables the whole-bed control and both bed-end controls and
                        // clears its own flag; unlike the whole-bed option, it sends no command.
                        ivBedSide.setActivated(false);
                        scBedWhole.setEnabled(true);
                        scBedWhole.setClickable(true);
                        scBedWhole.setAlpha(1f);

                        scBedEnd.setEnabled(true);
                        scBedEnd.setClickable(true);
                        scBedEnd.setAlpha(1f);

                        scBedEndL.setEnabled(true);
                        scBedEndL.setClickable(true);
                        scBedEndL.setAlpha(1f);
                        PreferenceUtils.putBoolean(Constance.SNORE_SIDE,false);
                        break;
                    case 1:
                        ivBedSide.setActivated(true);
                        // For example, once side is turned on the flags become side true, whole
                        // false and end false, and only the side controls stay usable.
                        PreferenceUtils.putBoolean(Constance.SNORE_SIDE,true);
                        PreferenceUtils.putBoolean(Constance.SNORE_FLAG,false);
                        PreferenceUtils.putBoolean(Constance.SNORE_END,false);
                        scBedWhole.setEnabled(false);
                        scBedWhole.setClickable(false);
                        scBedWhole.setAlpha(0.5f);

                        scBedEnd.setEnabled(false);
                        scBedEnd.setClickable(false);
                        scBedEnd.setAlpha(0.5f);

                        scBedEndL.setEnabled(false);
                        scBedEndL.setClickable(false);
                        scBedEndL.setAlpha(0.5f);
                        break;
                    default:
                        break;
                }
            }
        });
        scBedEnd.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                switch (newPos){
                    case 0:
                        // Bed end off re-enables the whole-bed control and both side controls and
                        // clears its own flag, again with no command sent.
                        ivBedEnd.setActivated(false);
                        scBedWhole.setEnabled(true);
                        scBedWhole.setClickable(true);
                        scBedWhole.setAlpha(1f);

                        scBedSide.setEnabled(true);
                        scBedSide.setClickable(true);
                        scBedSide.setAlpha(1f);

                        scBedSideL.setEnabled(true);
                        scBedSideL.setClickable(true);
                        scBedSideL.setAlpha(1f);
                        PreferenceUtils.putBoolean(Constance.SNORE_END,false);
                        break;
                    case 1:
                        ivBedEnd.setActivated(true);
                        scBedWhole.setEnabled(false);
                        scBedWhole.setClickable(false);
                        scBedWhole.setAlpha(0.5f);

                        scBedSide.setEnabled(false);
                        scBedSide.setClickable(false);
                        scBedSide.setAlpha(0.5f);

                        scBedSideL.setEnabled(false);
                        scBedSideL.setClickable(false);
                        scBedSideL.setAlpha(0.5f);

                        // The flags are written after the controls are disabled; neither step
                        // reads the other, so their order has no effect.
                        PreferenceUtils.putBoolean(Constance.SNORE_END,true);
                        PreferenceUtils.putBoolean(Constance.SNORE_FLAG,false);
                        PreferenceUtils.putBoolean(Constance.SNORE_SIDE,false);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then reacts only to the three image ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bed_whole:
                // Each image acts as a toggle over the static fields: turning one on clears the
                // other two and deactivates their images, while turning it off touches only
                // itself. Starting from all zero, tapping the whole-bed image gives isWhole=1,
                // isSide=0, isBedEnd=0; tapping it again returns all three to zero. No preference
                // or command changes here.
                if (isWhole==0){
                    isWhole=1;
                    ivBedWhole.setActivated(true);
                    ivBedSide.setActivated(false);
                    ivBedEnd.setActivated(false);
                    isSide=0;
                    isBedEnd=0;
                }else {
                    isWhole=0;
                    ivBedWhole.setActivated(false);
                }
                break;
            case R.id.iv_bed_side:
                if (isSide==0){
                    isSide=1;
                    ivBedSide.setActivated(true);
                    ivBedWhole.setActivated(false);
                    ivBedEnd.setActivated(false);
                    isWhole=0;
                    isBedEnd=0;
                }else {
                    isSide=0;
                    ivBedSide.setActivated(false);
                }
                break;
            case R.id.iv_bed_end:
                if (isBedEnd==0){
                    isBedEnd=1;
                    ivBedEnd.setActivated(true);
                    ivBedWhole.setActivated(false);
                    ivBedSide.setActivated(false);
                    isWhole=0;
                    isSide=0;
                }else {
                    isBedEnd=0;
                    ivBedEnd.setActivated(false);
                }
                break;
            default:
                break;
        }
    }
}
