package com.jx.sleep_shus.protocol;

import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MSPProtocolTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Reads the getters in the order of the sent array; all but getOkcall and getHeatLevel are
     * masked with 0xFF, keeping the low eight bits so a byte-sized 200 compares as 200 rather than
     * as a negative number.
     */
    private static int[] read(MSPProtocol p) {
        return new int[]{p.getOkcall(), p.getHigh1() & 0xFF, p.getHigh2() & 0xFF, p.getHigh3() & 0xFF,
                p.getHigh4() & 0xFF, p.getHeatLevel(), p.getOneLevel() & 0xFF, p.getTwoLevel() & 0xFF,
                p.getThreeLevel() & 0xFF, p.getlPresureCurVal() & 0xFF, p.getrPresureCurVal() & 0xFF,
                p.getlWaistCurVal() & 0xFF, p.getrWaistCurVal() & 0xFF, p.getlPresureSetVal() & 0xFF,
                p.getrPresureSetVal() & 0xFF, p.getlWaistSetVal() & 0xFF, p.getrWaistSetVal() & 0xFF};
    }

    /** The bed's status frames come back through the getters (bytes over 127 too); a frame with a bad check byte is dropped. */
    @Test
    public void statusFrameReadBackAndBadFrameDropped() {
        BedStandIn bed = env.connectBed();
        // The values over 127 (200, 130, 133, 255, 128, 140, 150) show that no field is read back
        // as signed.
        int[] sent = {1, 200, 20, 130, 18, 133, 255, 128, 3, 140, 60, 70, 80, 150, 61, 71, 81};
        bed.okcall = sent[0];
        bed.high1 = sent[1];
        bed.high2 = sent[2];
        bed.high3 = sent[3];
        bed.high4 = sent[4];
        bed.heatLevel = sent[5];
        bed.oneLevel = sent[6];
        bed.twoLevel = sent[7];
        bed.threeLevel = sent[8];
        bed.lPresureCur = sent[9];
        bed.rPresureCur = sent[10];
        bed.lWaistCur = sent[11];
        bed.rWaistCur = sent[12];
        bed.lPresureSet = sent[13];
        bed.rPresureSet = sent[14];
        bed.lWaistSet = sent[15];
        bed.rWaistSet = sent[16];
        bed.sendStatus();
        TestEnv.idle();
        assertArrayEquals(sent, read(MSPProtocol.getInstance()));

        // check byte one off (0x90 would be right)
        byte[] bad = {(byte) 0xAA, (byte) 0x81, 11, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, (byte) 0x91};
        // Parsed straight into the singleton without the bed; since the getters still return the
        // first frame's values, no part of this frame was applied.
        MSPProtocol.getInstance().parse(TestEnv.app(), bad);
        assertArrayEquals(sent, read(MSPProtocol.getInstance()));
    }

    /** Both sides' sleep reports land under the keys and in the forms the statistics read. */
    @Test
    public void sleepReportLandsInStatisticsPreferences() {
        BedStandIn bed = env.connectBed();
        BedStandIn.SleepReport[] reports = {bed.leftReport, bed.rightReport};
        for (int i = 0; i < 2; i++) {
            BedStandIn.SleepReport r = reports[i];
            // Each side's numbers differ by i, so a report written under the other side's keys
            // fails the check.
            r.sober = 300 + i;
            r.light = 70 + i;
            r.deep = 1000 + i;
            r.outbed = 5 + i;
            r.heartRate = 200 + i;
            r.breath = 16 + i;
            r.snore = 260 + i;
            r.inBedHour = 7 + i;
            r.inBedMinute = 5 + i;
            r.score = 88 + i;
        }
        bed.sendSleepReport();
        TestEnv.idle();
        String[] sides = {"left_", "right_"};
        for (int i = 0; i < 2; i++) {
            String s = sides[i];
            assertArrayEquals(new int[]{300 + i, 70 + i, 1000 + i, 5 + i, 200 + i, 16 + i, 260 + i}, new int[]{
                    PreferenceUtils.getInt(s + "sober"), PreferenceUtils.getInt(s + "light"),
                    PreferenceUtils.getInt(s + "deep"), PreferenceUtils.getInt(s + "outbed"),
                    PreferenceUtils.getInt(s + "heart_rate"), PreferenceUtils.getInt(s + "breath"),
                    PreferenceUtils.getInt(s + "snore")});
            // Hour and minute are stored as a zero-padded time, 07:05 on the left and 08:06 on the
            // right, and the score as a string.
            assertEquals("0" + (7 + i) + ":0" + (5 + i), PreferenceUtils.getString(s + "inbed_time"));
            assertEquals(String.valueOf(88 + i), PreferenceUtils.getString(s + "score"));
        }
    }
}
