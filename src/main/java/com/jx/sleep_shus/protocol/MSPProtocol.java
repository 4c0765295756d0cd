package com.jx.sleep_shus.protocol;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.jx.sleep_shus.event.ChildModeEvent;
import com.jx.sleep_shus.event.GravidaEvent;
import com.jx.sleep_shus.event.WifiConEvent;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 下位机数据: parses every notification of the bed and holds the last status it reported.
 * <p>
 * Notification frame (bed to phone), at most 20 bytes, framed like the commands (BleComUtils):
 * <pre>
 *   0xAA | code | len | payload (len bytes) | check
 *   check = (code + len + every payload byte) &amp; 0xFF
 * </pre>
 * code / payload:
 * <pre>
 *   0x81 status, 11: okcall (1 done, 0 refused: result of the last command), high1 (left head),
 *        high2 (right head), high3 (left foot), high4 (right foot), heat level, mode
 *        (0x01 anti-snore, 0x02 privacy, 0x04 child, 0x08 gravida), Wi-Fi joined (0/1),
 *        TV stand level 1, 2, 3
 *   0x82 air status, 8: current left hardness, right hardness, left waist, right waist,
 *        then the set values in the same order
 *   0x83 sleep report, 16: side (0 left, 1 right), minutes sober, light, deep, out of bed
 *        (two bytes each, high byte first), heart rate, breath, snore count (two bytes),
 *        in-bed hour, in-bed minute, score
 * </pre>
 * After each frame it parsed it sends ACTION_BLE_DATA once and posts WifiConEvent; a 0x81
 * frame also posts ChildModeEvent and GravidaEvent (plain post, not sticky).
 */
public class MSPProtocol {

    public static final String ACTION_BLE_DATA = "com.jx.sleep_shus.ACTION_BLE_DATA";

    private static final String TAG = "MSPProtocol";

    private static final int HEAD = 0xAA;
    private static final int STATUS = 0x81;
    private static final int AIR_STATUS = 0x82;
    private static final int SLEEP_REPORT = 0x83;

    private static final int MODE_CHILD = 0x04;
    private static final int MODE_GRAVIDA = 0x08;

    private static MSPProtocol instance;

    private int okcall;
    private byte high1, high2, high3, high4;
    private int heatLevel;
    private boolean wifiConnected;
    private byte oneLevel, twoLevel, threeLevel;
    private byte lPresureCurVal, rPresureCurVal, lWaistCurVal, rWaistCurVal;
    private byte lPresureSetVal, rPresureSetVal, lWaistSetVal, rWaistSetVal;

    public static synchronized MSPProtocol getInstance() {
        if (instance == null) {
            instance = new MSPProtocol();
        }
        return instance;
    }

    /**
     * Parses one notification. Frames with a wrong head, length or check byte, or of an
     * unknown kind, are dropped.
     */
    public void parse(Context context, byte[] data) {
        if (data == null || data.length < 4 || (data[0] & 0xFF) != HEAD || (data[2] & 0xFF) != data.length - 4) {
            Log.w(TAG, "dropped a bad frame");
            return;
        }
        int check = 0;
        for (int i = 1; i < data.length - 1; i++) {
            check += data[i] & 0xFF;
        }
        if ((check & 0xFF) != (data[data.length - 1] & 0xFF)) {
            Log.w(TAG, "dropped a frame with a wrong check byte");
            return;
        }
        int code = data[1] & 0xFF;
        int len = data.length - 4;
        int mode = 0;
        if (code == STATUS && len == 11) {
            okcall = data[3] & 0xFF;
            high1 = data[4];
            high2 = data[5];
            high3 = data[6];
            high4 = data[7];
            heatLevel = data[8] & 0xFF;
            mode = data[9] & 0xFF;
            wifiConnected = data[10] != 0;
            oneLevel = data[11];
            twoLevel = data[12];
            threeLevel = data[13];
        } else if (code == AIR_STATUS && len == 8) {
            lPresureCurVal = data[3];
            rPresureCurVal = data[4];
            lWaistCurVal = data[5];
            rWaistCurVal = data[6];
            lPresureSetVal = data[7];
            rPresureSetVal = data[8];
            lWaistSetVal = data[9];
            rWaistSetVal = data[10];
        } else if (code == SLEEP_REPORT && len == 16) {
            saveSleepReport(data);
        } else {
            Log.w(TAG, "dropped a frame of unknown kind " + code);
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_BLE_DATA));
        EventBus.getDefault().post(new WifiConEvent(wifiConnected));
        if (code == STATUS) {
            EventBus.getDefault().post(new ChildModeEvent((mode & MODE_CHILD) != 0));
            EventBus.getDefault().post(new GravidaEvent((mode & MODE_GRAVIDA) != 0));
        }
    }

    /**
     * Saves one side's report under the keys Left/RightStatisticsFragment read.
     */
    private void saveSleepReport(byte[] data) {
        boolean left = data[3] == 0;
        PreferenceUtils.putInt(left ? Constance.LEFT_SOBER : Constance.RIGHT_SOBER, twoBytes(data, 4));
        PreferenceUtils.putInt(left ? Constance.LEFT_LIGHT : Constance.RIGHT_LIGHT, twoBytes(data, 6));
        PreferenceUtils.putInt(left ? Constance.LEFT_DEEP : Constance.RIGHT_DEEP, twoBytes(data, 8));
        PreferenceUtils.putInt(left ? Constance.LEFT_OUTBED : Constance.RIGHT_OUTBED, twoBytes(data, 10));
        PreferenceUtils.putInt(left ? Constance.LEFT_HEART_RATE : Constance.RIGHT_HEART_RATE, data[12] & 0xFF);
        PreferenceUtils.putInt(left ? Constance.LEFT_BREATH : Constance.RIGHT_BREATH, data[13] & 0xFF);
        PreferenceUtils.putInt(left ? Constance.LEFT_SNORE : Constance.RIGHT_SNORE, twoBytes(data, 14));
        PreferenceUtils.putString(left ? Constance.LEFT_INBED_TIME : Constance.RIGHT_INBED_TIME,
                String.format(Locale.US, "%02d:%02d", data[16] & 0xFF, data[17] & 0xFF));
        PreferenceUtils.putString(left ? Constance.LEFT_SCORE : Constance.RIGHT_SCORE, String.valueOf(data[18] & 0xFF));
    }

    private static int twoBytes(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public int getOkcall() {
        return okcall;
    }

    public byte getHigh1() {
        return high1;
    }

    public byte getHigh2() {
        return high2;
    }

    public byte getHigh3() {
        return high3;
    }

    public byte getHigh4() {
        return high4;
    }

    public int getHeatLevel() {
        return heatLevel;
    }

    public byte getOneLevel() {
        return oneLevel;
    }

    public byte getTwoLevel() {
        return twoLevel;
    }

    public byte getThreeLevel() {
        return threeLevel;
    }

    public byte getlPresureCurVal() {
        return lPresureCurVal;
    }

    public byte getrPresureCurVal() {
        return rPresureCurVal;
    }

    public byte getlWaistCurVal() {
        return lWaistCurVal;
    }

    public byte getrWaistCurVal() {
        return rWaistCurVal;
    }

    public byte getlPresureSetVal() {
        return lPresureSetVal;
    }

    public byte getrPresureSetVal() {
        return rPresureSetVal;
    }

    public byte getlWaistSetVal() {
        return lWaistSetVal;
    }

    public byte getrWaistSetVal() {
        return rWaistSetVal;
    }
}
