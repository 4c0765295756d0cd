/*
 * Controls a heating level from 0 (off) to 5 with five level bars, a bed image, an on/off toggle
 * and minus/plus buttons. Local clicks change index, send it through BleComUtils.sendJiare and
 * redraw; device data arriving through notifyBleDataChanged reads MSPProtocol.getHeatLevel and
 * redraws unless isInitData is set. isInitData is set by local changes and cleared by a 2 s
 * delayed runnable, so device reports do not overwrite a choice the user has just made. BLE and
 * Wi-Fi icons follow EventBus connection events while the view exists.
 */
package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseMainFragment;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.event.BleConEvent;
import com.jx.sleep_shus.event.WifiConEvent;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.ui.DeviceNetConfigAcyivity;
import com.jx.sleep_shus.ui.SearchActivity;
import com.jx.sleep_shus.utils.LogUtil;
import com.jx.sleep_shus.view.BorderButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTempFragment extends BaseMainFragment implements View.OnClickListener {
    private BorderButton mLevel1,mLevel2,mLevel3,mLevel4,mLevel5;
    /**
     * Current heat level, 0 (off) to 5. It is the only level this screen draws and sends, and it
     * starts at 0.
     */
    private int index = 0;
    private ImageView ivChuang,ivBle,ivWifi;
    private LinearLayout mTempLayout;
    private MSPProtocol mspProtocol;
    private TextView tvOn,tvOff;
    /**
     * True while a local change is being held; notifyBleDataChanged ignores device levels while it
     * is set. It is cleared on each onBindView and by the delayRefresh runnable.
     */
    private boolean isInitData;
    /**
     * Kept so that a new click can cancel the clear still pending from an earlier click.
     */
    private Runnable delayedRefresh;
    public static DeviceTempFragment newInstance() {
        Bundle args = new Bundle();
        DeviceTempFragment fragment = new DeviceTempFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Registers each time this is called, guarded by isRegistered so a repeat call does not
        // register twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_temp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConEvent(BleConEvent event){
        // A BLE disconnect also marks Wi-Fi as disconnected; a connect leaves the Wi-Fi icon
        // unchanged.
        if (event.isBleConnected){
            ivBle.setImageResource(R.mipmap.ic_ble);
        }else {
            ivBle.setImageResource(R.mipmap.ic_ble_disconnect);
            ivWifi.setImageResource(R.mipmap.ic_wifi_disconnect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiConEvent(WifiConEvent event){
        if (event.isWifiConnected()){
            ivWifi.setImageResource(R.mipmap.ic_wifi);
        }else {
            ivWifi.setImageResource(R.mipmap.ic_wifi_disconnect);
        }
    }

    @Override
    public void onBindView(View view) {
        // Reset so that a freshly bound view accepts the device's level straight away.
        isInitData = false;
        ivChuang = view.findViewById(R.id.iv_chuang);
        mLevel1 = view.findViewById(R.id.level_1);
        mLevel2 = view.findViewById(R.id.level_2);
        mLevel3 = view.findViewById(R.id.level_3);
        mLevel4 = view.findViewById(R.id.level_4);
        mLevel5 = view.findViewById(R.id.level_5);
        ivBle = view.findViewById(R.id.iv_temp_ble);
        ivWifi = view.findViewById(R.id.iv_temp_wifi);
        // Only the BLE icon shows the current state here; the Wi-Fi icon waits for a WifiConEvent.
        ivBle.setImageResource(BleUtils.isConnected() ? R.mipmap.ic_ble : R.mipmap.ic_ble_disconnect);
        mTempLayout = view.findViewById(R.id.temp_layout);
        mLevel1.setOnClickListener(this);
        mLevel2.setOnClickListener(this);
        mLevel3.setOnClickListener(this);
        mLevel4.setOnClickListener(this);
        mLevel5.setOnClickListener(this);
        ivBle.setOnClickListener(this);
        ivWifi.setOnClickListener(this);

        tvOn = view.findViewById(R.id.tv_temp_on);
        tvOn.setOnClickListener(this);

        tvOff = view.findViewById(R.id.tv_temp_off);
        tvOff.setOnClickListener(this);

        // Starts with On selected, while index 0 draws every bar empty until a device report or a
        // click sets the level.
        tvOn.setSelected(true);
        tvOn.setTextColor(Color.BLACK);

        view.findViewById(R.id.btn_jian).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);

        // Shared instance whose getHeatLevel is read both here and in notifyBleDataChanged.
        mspProtocol = MSPProtocol.getInstance();
        Log.d("温度1",String.valueOf(mspProtocol.getHeatLevel()));
        // Draws the stored index: 0 on the first bind, or the earlier level if the view is rebuilt
        // while the fragment object is kept.
        onIndexChange(index);

        // Consume all touches on the layout
        mTempLayout.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;

            }

        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the level logic below runs after it.
        super.onClick(v);
        switch (v.getId()) {
            // Each level bar sets index directly and shows On; for example, tapping level_3 sends
            // 3 and fills three bars.
            case R.id.level_1:
                isInitData = true;
                index = 1;
                textChange(true);
                break;
            case R.id.level_2:
                isInitData = true;
                index = 2;
                textChange(true);
                break;
            case R.id.level_3:
                isInitData = true;
                index = 3;
                textChange(true);
                break;
            case R.id.level_4:
                isInitData = true;
                index = 4;
                textChange(true);
                break;
            case R.id.level_5:
                isInitData = true;
                index = 5;
                textChange(true);
                break;
            case R.id.iv_temp_ble:
                // Returns instead of breaking so that the shared send-and-redraw tail below is
                // skipped for navigation.
                _mActivity.startActivity(new Intent(_mActivity,SearchActivity.class));
                _mActivity.finish();
                return;
            case R.id.iv_temp_wifi:
                _mActivity.startActivity(new Intent(_mActivity,DeviceNetConfigAcyivity.class));
                return;
            // On keeps the current index and does not set isInitData, yet the tail still resends
            // that index; from index 0 it resends 0 while On shows selected.
            case R.id.tv_temp_on:
                textChange(true);
                break;
            case R.id.tv_temp_off:
                // Off forces index 0, which the tail sends and draws as empty bars.
                isInitData = true;
                index = 0;
                textChange(false);
                break;
            case R.id.btn_jian:
                isInitData = true;
                // Minus stops at 0, and the toggle shows On only while the level stays above 0: 1
                // goes to 0 and shows Off, and 0 stays at 0 and shows Off.
                if (index > 0){
                    index--;
                }
                textChange(index > 0);
                break;
            case R.id.btn_add:
                isInitData = true;
                // Plus stops at 5, so at 5 another tap resends 5.
                if (index < 5){
                    index++;
                }
                textChange(true);
                break;
        }
        // Runs after every click but the two icons, which only navigate: the index is converted
        // and sent, the bars are redrawn and the 2 s hold restarts.
        LogUtil.i("index:" + index);
        BleComUtils.sendJiare(BleUtils.convertDecimalToBinary("" + index));
        onIndexChange(index);
        delayRefresh();
        Log.d("当前温度档位温度","执行加热返回结果命令："+String.valueOf(mspProtocol.getOkcall())+" 当前加热档位："+String.valueOf(mspProtocol.getHeatLevel()));
    }

    /**
     * The chosen side becomes selected with black text, and the other side unselected with white
     * text.
     */
    private void textChange(boolean isOn){
        if (isOn){
            tvOn.setSelected(true);
            tvOn.setTextColor(Color.BLACK);
            tvOff.setSelected(false);
            tvOff.setTextColor(Color.WHITE);
        }else {
            tvOff.setSelected(true);
            tvOff.setTextColor(Color.BLACK);
            tvOn.setSelected(false);
            tvOn.setTextColor(Color.WHITE);
        }
    }

    // Ignore device updates for 2 seconds after a local change
    private void delayRefresh(){
        // Cancels the pending clear so that only the latest click's timer runs: clicks at 0 s and
        // 1.5 s clear isInitData at 3.5 s, not at 2 s. Posting through tvOn runs the runnable on
        // the UI thread.
        if (delayedRefresh != null){
            tvOn.removeCallbacks(delayedRefresh);
        }
        tvOn.postDelayed(delayedRefresh = new Runnable() {
            @Override
            public void run() {
                isInitData =false;
            }
        },2000);
    }

    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        if (mspProtocol != null & !isInitData){
            switch (mspProtocol.getHeatLevel()){
                // Level 0 selects Off; levels 1 to 5 select On and fill that many bars through
                // onIndexChange.
                case 0:
                    tvOff.setTextColor(Color.BLACK);
                    tvOff.setSelected(true);
                    tvOn.setTextColor(Color.WHITE);
                    tvOn.setSelected(false);
                    index = 0;
                    onIndexChange(index);
                    break;
                case 1:
                    tvOff.setTextColor(Color.WHITE);
                    tvOff.setSelected(false);
                    tvOn.setTextColor(Color.BLACK);
                    tvOn.setSelected(true);
                    index = 1;
                    onIndexChange(index);
                    break;
                case 2:
                    tvOff.setTextColor(Color.WHITE);
                    tvOff.setSelected(false);
                    tvOn.setTextColor(Color.BLACK);
                    tvOn.setSelected(true);
                    index = 2;
                    onIndexChange(index);
                    break;
                case 3:
                    tvOff.setTextColor(Color.WHITE);
                    tvOff.setSelected(false);
                    tvOn.setTextColor(Color.BLACK);
                    tvOn.setSelected(true);
                    index = 3;
                    onIndexChange(index);
                    break;
                case 4:
                    tvOff.setTextColor(Color.WHITE);
                    tvOff.setSelected(false);
                    tvOn.setTextColor(Color.BLACK);
                    tvOn.setSelected(true);
                    index = 4;
                    onIndexChange(index);
                    break;
                case 5:
                    tvOff.setTextColor(Color.WHITE);
                    tvOff.setSelected(false);
                    tvOn.setTextColor(Color.BLACK);
                    tvOn.setSelected(true);
                    index = 5;
                    onIndexChange(index);
                    break;
            }
        }
    }

    /**
     * Clears all five bars, then fills bars 1 through index, each with its own fixed colour, and
     * swaps in the matching warmbed image; for example, 3 fills level_1..level_3 and shows
     * warmbed_3. A value outside 0 to 5 clears the bars and leaves the image unchanged.
     */
    private void onIndexChange(int index) {
        // 0 is a fully transparent ARGB colour, so each bar is emptied before the chosen ones are
        // filled.
        mLevel1.setNormalColor(0);
        mLevel2.setNormalColor(0);
        mLevel3.setNormalColor(0);
        mLevel4.setNormalColor(0);
        mLevel5.setNormalColor(0);
        switch (index) {
            case 0:
                ivChuang.setImageResource(R.mipmap.warmbed_0);
                break;
            case 1:
                ivChuang.setImageResource(R.mipmap.warmbed_1);
                mLevel1.setNormalColor(Color.parseColor("#EC7991"));
                break;
            case 2:
                ivChuang.setImageResource(R.mipmap.warmbed_2);
                mLevel1.setNormalColor(Color.parseColor("#EC7991"));
                mLevel2.setNormalColor(Color.parseColor("#E95D85"));
                break;
            case 3:
                ivChuang.setImageResource(R.mipmap.warmbed_3);
                mLevel1.setNormalColor(Color.parseColor("#EC7991"));
                mLevel2.setNormalColor(Color.parseColor("#E95D85"));
                mLevel3.setNormalColor(Color.parseColor("#b1347e"));
                break;
            case 4:
                ivChuang.setImageResource(R.mipmap.warmbed_4);
                mLevel1.setNormalColor(Color.parseColor("#EC7991"));
                mLevel2.setNormalColor(Color.parseColor("#E95D85"));
                mLevel3.setNormalColor(Color.parseColor("#b1347e"));
                mLevel4.setNormalColor(Color.parseColor("#c31f52"));
                break;
            case 5:
                ivChuang.setImageResource(R.mipmap.warmbed_5);
                mLevel1.setNormalColor(Color.parseColor("#EC7991"));
                mLevel2.setNormalColor(Color.parseColor("#E95D85"));
                mLevel3.setNormalColor(Color.parseColor("#b1347e"));
                mLevel4.setNormalColor(Color.parseColor("#c31f52"));
                mLevel5.setNormalColor(Color.parseColor("#d90d28"));
                break;
        }
    }
}
