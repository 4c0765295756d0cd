// Stands in for the recogniser, which is outside code: hands a phrase to the voice listener as it would. It is not a test.
package com.jx.sleep_shus.recog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.event.VoiceMsgEvent;
import com.jx.sleep_shus.recog.listener.MessageStatusRecogListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With the bed stand-in connected, plays one utterance through MessageStatusRecogListener (ready,
 * begin, end, final result) and prints the listener's messages, the VoiceMsgEvent and the bed's
 * new state. Run: mvn -q test -Dtest=VoiceExample -Dphrase=电视模式
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceExample {
    @Rule
    public TestEnv env = new TestEnv();
    private String event = "(none)";

    @Test
    public void say() {
        String phrase = System.getProperty("phrase", "电视模式");
        BedStandIn bed = env.connectBed();
        print("bed before", bed);
        EventBus.getDefault().register(this);
        MessageStatusRecogListener listener = new MessageStatusRecogListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.print("message what=" + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2 + ": " + msg.obj);
            }
        });
        listener.onAsrReady();
        listener.onAsrBegin();
        listener.onAsrEnd();
        listener.onAsrFinalResult(new String[]{phrase},
                new RecogResult("{\"results_recognition\":[\"" + phrase + "\"],\"result_type\":\"final_result\"}"));
        // the air values move toward their new set values over a few seconds
        TestEnv.idleFor(10000);
        System.out.println("VoiceMsgEvent: " + event);
        print("bed after", bed);
    }

    @Subscribe
    public void onVoice(VoiceMsgEvent event) {
        this.event = event.msg;
    }

    private static void print(String title, BedStandIn bed) {
        System.out.println(title + ": head L/R " + bed.high1 + "/" + bed.high2 + ", foot L/R " + bed.high3 + "/" + bed.high4
                + ", mode " + String.format("%02x", bed.mode) + ", hardness L/R " + bed.lPresureCur + "/" + bed.rPresureCur
                + " (set " + bed.lPresureSet + "/" + bed.rPresureSet + ")");
    }
}
