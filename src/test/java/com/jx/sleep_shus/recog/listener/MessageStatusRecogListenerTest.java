package com.jx.sleep_shus.recog.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.event.VoiceMsgEvent;
import com.jx.sleep_shus.recog.RecogResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageStatusRecogListenerTest {
    @Rule
    public TestEnv env = new TestEnv();

    private BedStandIn bed;
    private final List<String> events = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * Records each message as what/arg1/arg2 followed by obj, so whole status lines can be matched
     * by prefix.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what + "/" + msg.arg1 + "/" + msg.arg2 + " " + msg.obj);
        }
    };

    /**
     * Registering the test with EventBus lets onVoice collect each VoiceMsgEvent's text in the
     * order posted.
     */
    @Before
    public void connect() {
        bed = env.connectBed();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onVoice(VoiceMsgEvent event) {
        events.add(event.msg);
    }

    /** Each phrase reaches the bed as its branch says and posts its event. */
    @Test
    public void phrasesDriveTheBed() {
        say("电视模式");
        // Expected heights after TV mode, read as high1 to high4: 20 20 10 10.
        assertEquals("20 20 10 10", heights());
        // a head gear keeps the feet where the bed has them
        bed.high4 = 7;
        bed.sendStatus();
        TestEnv.idle();
        // With high4 reported as 7, head gear five sets high1 and high2 to 5 and leaves 10 and 7
        // as the bed reported them.
        say("云床头到五档");
        assertEquals("5 5 10 7", heights());
        // gear twenty is not taken for gear two
        say("云床头到二十档");
        assertEquals("20 20 10 7", heights());
        // Foot gear twenty sets high3 and high4 to 18 and keeps the head at 20, 20.
        say("云床尾到二十档");
        assertEquals("20 20 18 18", heights());
        say("打开儿童模式");
        assertEquals(0x04, bed.mode);
        say("左边调硬");
        // The step sends a set value; after 3000 ms the bed has moved the left pressure from 50 to
        // 60, and the right stays 50.
        TestEnv.idleFor(3000);
        assertEquals("60 50", bed.lPresureCur + " " + bed.rPresureCur);
        // refused above 90: nothing goes to the bed
        bed.lPresureSet = bed.lPresureCur = 95;
        bed.sendStatus();
        TestEnv.idle();
        // Counting frames before and after shows the refused step sends nothing, while it still
        // posts its own event, the last in the list.
        int sent = bed.frames.size();
        say("左边调硬");
        assertEquals(sent, bed.frames.size());
        assertEquals(Arrays.asList("电视模式~", "床头到五档~", "床头到二十档~", "床尾到二十档~", "儿童模式打开~", "左边调硬~", "左边已经最硬啦，不要再调啦~"), events);
    }

    /** An unmatched phrase sends nothing and fails; the Handler hears every status, the final result highlighted. */
    @Test
    public void unmatchedPhraseFailsAndHandlerHearsStatus() {
        int sent = bed.frames.size();
        say("今天天气");
        assertEquals(sent, bed.frames.size());
        assertEquals("语音识别失败，请您重试~", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("语音命令错误，请重新尝试~"), events);
        // Five messages: ready, begin, end, the partial with its raw JSON, and the final result
        // with arg2 set to 1.
        assertEquals(5, messages.size());
        String[] starts = {"3/3/0 [wp.ready]", "4/4/0 [asr.begin]", "9001/5/0 【asr.end事件】",
                "6/6/0 [asr.partial]识别结束，结果是”今天天气”；原始json：{\"results_recognition\":[\"今天天气\"]}",
                "6/6/1 识别结束，结果是”今天天气”；说话结束到识别结束耗时【"};
        for (int i = 0; i < starts.length; i++) {
            assertTrue(messages.get(i), messages.get(i).startsWith(starts[i]));
        }
    }

    /** Plays one utterance through the listener as the recogniser does. */
    private void say(String phrase) {
        // Each phrase gets its own listener, so one utterance's calls never run on a listener an
        // earlier one used.
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        listener.onAsrReady();
        listener.onAsrBegin();
        listener.onAsrEnd();
        listener.onAsrFinalResult(new String[]{phrase}, new RecogResult("{\"results_recognition\":[\"" + phrase + "\"]}"));
        // Idling runs the work posted on the main looper, so the bed, the events and the messages
        // are checked after it has run.
        TestEnv.idle();
    }

    private String heights() {
        return bed.high1 + " " + bed.high2 + " " + bed.high3 + " " + bed.high4;
    }
}
