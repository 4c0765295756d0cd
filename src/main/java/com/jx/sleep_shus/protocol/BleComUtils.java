package com.jx.sleep_shus.protocol;

import com.jx.sleep_shus.ble.BleUtils;

import java.nio.charset.Charset;

/**
 * 蓝牙命令: each method wraps its payload in one command frame of the bed and writes it.
 * <p>
 * Command frame (phone to bed):
 * <pre>
 *   0xAA | code | len | payload (len bytes) | check
 *   check = (code + len + every payload byte) &amp; 0xFF
 * </pre>
 * code / payload:
 * <pre>
 *   0x01 senddianji   4: lift steps left head, left foot, right head, right foot
 *   0x02 sendHardness 4: left hardness, right hardness, left waist, right waist (0..100)
 *   0x03 sendChongqi  2: left hardness, right hardness (0..100)
 *   0x04 sendJiare    1: heat level 0..5
 *   0x05 sendMoShi    1: mode 0x00 off, 0x01 anti-snore, 0x02 privacy, 0x04 child
 *   0x06 sendTvStand  2: motor (0x06 horizontal, 0x08 vertical, 0x0a height) and gear; or empty
 *   0x07 sendWifi     n: UTF-8 Wi-Fi name, 0x00, UTF-8 password
 * </pre>
 * The hex payloads are pairs of hex digits, one per byte, as BleUtils.convertDecimalToBinary
 * makes them. A frame is written whole; one longer than 20 bytes (Wi-Fi) goes out as a long
 * write. The bed answers every command with its status (see MSPProtocol).
 */
public class BleComUtils {

    private static final int HEAD = 0xAA;

    private static final int CMD_DIANJI = 0x01;
    private static final int CMD_HARDNESS = 0x02;
    private static final int CMD_CHONGQI = 0x03;
    private static final int CMD_JIARE = 0x04;
    private static final int CMD_MOSHI = 0x05;
    private static final int CMD_TV_STAND = 0x06;
    private static final int CMD_WIFI = 0x07;

    /** 电机升降 */
    public static void senddianji(String payload) {
        send(CMD_DIANJI, hexToBytes(payload));
    }

    /** 软硬度 */
    public static void sendHardness(String payload) {
        send(CMD_HARDNESS, hexToBytes(payload));
    }

    /** 气阀充气 */
    public static void sendChongqi(String payload) {
        send(CMD_CHONGQI, hexToBytes(payload));
    }

    /** 加热 */
    public static void sendJiare(String payload) {
        send(CMD_JIARE, hexToBytes(payload));
    }

    /** 模式 */
    public static void sendMoShi(String payload) {
        send(CMD_MOSHI, hexToBytes(payload));
    }

    /** 电视架 */
    public static void sendTvStand(String payload) {
        send(CMD_TV_STAND, hexToBytes(payload));
    }

    /** 配网: the Wi-Fi network the bed should join. */
    public static void sendWifi(String ssid, String password) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] name = ssid.getBytes(utf8);
        byte[] pwd = password.getBytes(utf8);
        byte[] payload = new byte[name.length + 1 + pwd.length];
        System.arraycopy(name, 0, payload, 0, name.length);
        System.arraycopy(pwd, 0, payload, name.length + 1, pwd.length);
        send(CMD_WIFI, payload);
    }

    private static void send(int code, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) code;
        frame[2] = (byte) payload.length;
        int check = code + payload.length;
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = payload[i];
            check += payload[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) check;
        BleUtils.write(frame);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
