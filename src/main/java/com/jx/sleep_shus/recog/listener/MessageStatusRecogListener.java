/*
 * Turns speech-recognition callbacks into text messages for an Android Handler, and turns each
 * final result into a device command. onAsrFinalResult does the matching: it tests the recognized
 * text against fixed Chinese phrases and reads current values from the MSPProtocol instance. It
 * then sends one command through BleComUtils, posts a VoiceMsgEvent on the default EventBus and
 * shows a toast, or shows a failure notice when nothing matches. The other callbacks add an event
 * tag and forward a status line. Every message reaches the three-argument sendMessage, which logs
 * it when there is no Handler and otherwise sends it as a Message. speechEndTime is the one piece
 * of shared timing state: onAsrEnd sets it, and the final-result and error callbacks read it to
 * report latency and then clear it.
 */
package com.jx.sleep_shus.recog.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.event.VoiceMsgEvent;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.recog.RecogResult;
import com.jx.sleep_shus.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Most overrides call the StatusRecogListener method they replace before or after adding their own
 * work; onOfflineLoaded and onOfflineUnLoaded are the two that do not.
 */
public class MessageStatusRecogListener extends StatusRecogListener {
    /**
     * Receives every outgoing message. It may be null, and then sendMessage writes the text to the
     * log under TAG and sends nothing.
     */
    private Handler handler;
    /**
     * Used only on the log path taken when handler is null; the recognized-text log in
     * onAsrFinalResult uses its own tag.
     */
    private static final String TAG = "MesStatusRecogListener";
    /**
     * Wall-clock milliseconds of the last detected end of speech, or 0 when none is pending. Zero
     * is the sentinel that turns off the latency text in the final-result and error paths, so
     * every path that ends an utterance resets it to 0.
     */
    private long speechEndTime = 0;
    /**
     * While true, sendMessage appends the current time to each message whose what differs from the
     * inherited STATUS_FINISHED.
     */
    private boolean needTime = true;
    /**
     * Assigned at the start of every final result. The command branches read getHigh1 to getHigh4
     * and the two pressure values from it, so a command changes one setting and resends the others
     * as they are.
     */
    private MSPProtocol mspProtocol;

    /**
     * Keeps the Handler exactly as passed. A null Handler is accepted and sends every later
     * message to the log instead.
     */
    public MessageStatusRecogListener(Handler handler) {
        // Nothing else in this class assigns handler, so the choice between the log path and the
        // Handler path stays fixed after construction.
        this.handler = handler;
    }


    @Override
    public void onAsrReady() {
        // The superclass runs first, then this class adds its own status line.
        super.onAsrReady();
        // Clears any stamp left over from an earlier utterance, so the next final result can't
        // measure latency from an old end of speech.
        speechEndTime = 0;
        // sendStatusMessage turns this into "[wp.ready]" followed by the text, sent with the
        // inherited status as what.
        sendStatusMessage("wp.ready", "引擎就绪，可以开始说话。");
    }

    @Override
    public void onAsrBegin() {
        // Starts the same way as the other callbacks: superclass first, then a tagged status line.
        super.onAsrBegin();
        // Tagged asr.begin so a receiver can tell speech detection apart from the other events,
        // which all share one what code.
        sendStatusMessage("asr.begin", "检测到用户说话");
    }

    @Override
    public void onAsrEnd() {
        super.onAsrEnd();
        // Stamped here so the final-result and error callbacks can subtract it from their own
        // time. For example, an end at 1000 ms and a final result at 1350 ms gives 350 ms.
        speechEndTime = System.currentTimeMillis();
        // Uses the one-argument overload, so this message goes out with what 9001 instead of the
        // inherited status and carries no bracketed tag.
        sendMessage("【asr.end事件】检测到用户说话结束");
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {

        // Only the first entry of results is shown. The array must hold at least one element, or
        // this indexing throws ArrayIndexOutOfBoundsException. The raw JSON from recogResult is
        // appended after the text.
        sendStatusMessage("asr.partial", "临时识别结果，结果是“" + results[0]
                + "”；原始json：" + recogResult.getOrigalJson());

        // Here the status line goes out before the superclass call; onAsrFinalResult does the
        // reverse.
        super.onAsrPartialResult(results, recogResult);
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {


        // The superclass handling runs before any command is chosen or sent.
        super.onAsrFinalResult(results, recogResult);


        // Fetched again on each final result. Every branch that reads current values gets them
        // from this object at the moment of matching, not from an earlier result.
        mspProtocol = MSPProtocol.getInstance();
        // Holds only the recognized text at this point. The raw JSON goes only into the status
        // line below, and latency may be appended before the closing sendMessage.
        String message = "识别结束，结果是”" + results[0] + "”";

        // Uses the asr.partial tag even for the final text, so receivers see final and interim
        // results under the same tag.
        sendStatusMessage("asr.partial", message + "；原始json：" + recogResult.getOrigalJson());

        //根据识别出的文字判断要发送的命令
        if(results[0].contains("电视模式")){
            // The branches form one else-if chain of substring tests on results[0]. The first
            // match wins and the rest are skipped, so the order of the branches is part of the
            // matching rules. This branch gives senddianji four converted values, 20, 10, 20 and
            // 10, joined in that order into one string, and does not read MSPProtocol.
            BleComUtils.senddianji(BleUtils.convertDecimalToBinary("20") + BleUtils.convertDecimalToBinary("10") + BleUtils.convertDecimalToBinary("20") + BleUtils.convertDecimalToBinary("10"));
            // postSticky makes EventBus keep this event, so a subscriber that registers later
            // still gets it. Plain post, used by many later branches, reaches only current
            // subscribers and leaves the stored sticky event unchanged.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("电视模式~"));
            // The toast is shown after the command and the event; in the leisure branch below, the
            // toast comes first.
            ToastUtil.showMessage("命令成功~");
        }else if(results[0].contains("休闲模式")){
            ToastUtil.showMessage("命令成功~");
            // Same four-position layout as the TV-mode branch, with 10 in every position and
            // nothing read from MSPProtocol.
            BleComUtils.senddianji(BleUtils.convertDecimalToBinary("10") + BleUtils.convertDecimalToBinary("10") + BleUtils.convertDecimalToBinary("10") + BleUtils.convertDecimalToBinary("10"));
            // Sticky, like the TV-mode and flatten events, so the last of these preset commands
            // stays available to late subscribers.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("休闲模式~"));
        }else if( results[0].contains("一键")||results[0].contains("意见")||results[0].contains("一间")
                ||results[0].contains("一件")||results[0].contains("一见")||results[0].contains("一建")||results[0].contains("一剑")||results[0].contains("一箭")){
            // Any text containing 一键 or one of seven sound-alike spellings (意见, 一间, 一件, 一见, 一建,
            // 一剑, 一箭) lands here. This branch comes before all head, mode, foot and firmness
            // branches, so such text is treated as flattening even if it also names a part and a
            // level.
            ToastUtil.showMessage("命令成功~");
            // All four positions are 0, again without reading MSPProtocol.
            BleComUtils.senddianji(BleUtils.convertDecimalToBinary("0") + BleUtils.convertDecimalToBinary("0") + BleUtils.convertDecimalToBinary("0") + BleUtils.convertDecimalToBinary("0"));
            // Sticky like the other preset commands above.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("一键放平~"));
            //判断床头到几档
        } else if ((results[0].contains("到一") || results[0].contains("道一"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))){
            // Head-level branches for levels 1 to 20 share one pattern: the text must hold a level
            // word and one of six head phrases, 床头 or the sound-alike 船头, each with prefix 云, 智 or
            // 鱼. The spoken level fills the first and third positions, and getHigh3 and getHigh4
            // fill the second and fourth. Example: level 1 with getHigh3 = 6 and getHigh4 = 8
            // joins the conversions of "1", "6", "1" and "8".
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("1")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("1")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            // Head-level events are posted sticky, so a subscriber that registers late still reads
            // the last head level.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到一档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到二") || results[0].contains("道二")) && !results[0].contains("二十")
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // The !contains("二十") test keeps 到二十 out of this branch. For example, "云床头到二十档"
            // contains 到二 but also 二十, so it skips level 2. It then fails level 10, which also
            // excludes 二十, matches none of levels 11 to 19, and reaches level 20.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("2")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("2")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            // Same head pattern as level 1: 2 in the first and third positions, getHigh3 and
            // getHigh4 in between.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到二档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到三") || results[0].contains("道三"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 3 accepts 到三 or 道三. The sound-alike 道 is accepted alongside 到 for every head
            // level from 1 to 9.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("3")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("3")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到三档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到四") || results[0].contains("道四"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Branches are tried in order, so any head text containing 到四 or 道四 stops here, even
            // if it also contains a word tested by a later level, such as 四六.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("4")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("4")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到四档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到五") || results[0].contains("道五"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Example: level 5 with getHigh3 = 0 and getHigh4 = 12 joins the conversions of "5",
            // "0", "5" and "12". The (int) cast applies to the getter's value before "" + turns it
            // into a decimal string.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("5")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("5")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到五档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到六") || results[0].contains("道六"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // The level appears twice as a literal in the call, so changing what a level sends
            // means editing both the first and third arguments.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("6")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("6")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到六档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到七") || results[0].contains("道七")|| results[0].contains("到期")|| results[0].contains("到齐"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 7 also accepts 到期 and 到齐, which sound like 到七.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("7")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("7")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到七档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到八") || results[0].contains("道八")|| results[0].contains("刀疤")|| results[0].contains("到吧")|| results[0].contains("刀把"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 8 also accepts 刀疤, 到吧 and 刀把 besides 到八 and 道八.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("8")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("8")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到八档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到九") || results[0].contains("道九"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 9 is the last head level that needs 到 or 道. Levels 10 to 20 test the number
            // word alone, so text such as "云床头十五" matches without 到.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("9")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("9")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到九档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("是当") || results[0].contains("失当")|| results[0].contains("十党")|| results[0].contains("适当")|| results[0].contains("十档")|| results[0].contains("十挡")|| results[0].contains("十大")) && !results[0].contains("二十")
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 10 tests seven spellings, including 十档 and 十挡. Because 二十档 contains 十档, 二十 is
            // excluded here just as in level 2.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("10")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("10")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十一") || results[0].contains("事宜")|| results[0].contains("示意")|| results[0].contains("适宜"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 11 accepts 十一, 事宜, 示意 or 适宜. The text 到十一 does not contain 到一, so the level-1
            // branch above does not take it.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("11")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("11")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十一档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十二") || results[0].contains("事儿") || results[0].contains("时而")||results[0].contains("食饵"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // 到十二 contains neither 到二 nor 二十, and 十二档 does not contain 十档, so such text passes
            // levels 2 and 10 and lands here. 事儿, 时而 and 食饵 are also accepted.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("12")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("12")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十二档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十三") || results[0].contains("失散") || results[0].contains("实商")||results[0].contains("时尚"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 13 accepts 失散, 实商 and 时尚 besides 十三.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("13")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("13")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十三档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十四") || results[0].contains("事实") || results[0].contains("施思")||results[0].contains("试试"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 14 accepts 事实, 施思 and 试试 besides 十四.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("14")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("14")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十四档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十五") || results[0].contains("失误") || results[0].contains("实物")||results[0].contains("事物"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 15 accepts 失误, 实物 and 事物 besides 十五.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("15")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("15")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十五档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十六") || results[0].contains("石榴")||results[0].contains("四六")||results[0].contains("四流"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 16 also accepts 四六 and 四流. As with level 4, head text that also has 到四 or 道四
            // is taken by the level-4 branch first.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("16")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("16")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十六档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("时期")|| results[0].contains("十七") || results[0].contains("使其") || results[0].contains("四期"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 17 accepts 时期, 使其 and 四期 besides 十七.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("17")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("17")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十七档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十八") || results[0].contains("是吧") || results[0].contains("十把")|| results[0].contains("四八"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 18 accepts 是吧, 十把 and 四八 besides 十八.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("18")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("18")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十八档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十九") || results[0].contains("施救") || results[0].contains("四九")|| results[0].contains("嗜酒"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Level 19 accepts 施救, 四九 and 嗜酒 besides 十九.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("19")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("19")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到十九档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("二十") || results[0].contains("贰拾") || results[0].contains("而是")|| results[0].contains("二是"))
                && (results[0].contains("云床头") || results[0].contains("云船头") || results[0].contains("智床头") || results[0].contains("智船头")
                || results[0].contains("鱼船头") || results[0].contains("鱼床头"))) {
            // Last head branch. Text with a head phrase but no level word falls through to the
            // mode, foot and firmness tests, and ends in the failure branch unless it also holds
            // the words one of those needs.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("20")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh3()))
                            + BleUtils.convertDecimalToBinary("20")
                            +BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh4()))
            );
            EventBus.getDefault().postSticky(new VoiceMsgEvent("床头到二十档~"));
            ToastUtil.showMessage("命令成功~");
            //模式开关
        } else if (results[0].contains("儿童模式") && results[0].contains("打开")) {
            // Mode branches send a two-character code through sendMoShi instead of senddianji and
            // do not read MSPProtocol: child mode on sends 04, privacy on 02, the 支行/纸航 pair on
            // 01, and each off branch 00. Of the mode branches, only this child-mode-on one posts
            // a sticky event.
            EventBus.getDefault().postSticky(new VoiceMsgEvent("儿童模式打开~"));
            BleComUtils.sendMoShi("04");
            ToastUtil.showMessage("命令成功~");
        } else if (results[0].contains("儿童模式") && results[0].contains("关闭")) {
            // When the text holds 儿童模式 together with both 打开 and 关闭, the on branch above wins
            // because it is tested first.
            EventBus.getDefault().post(new VoiceMsgEvent("儿童模式关闭~"));
            BleComUtils.sendMoShi("00");
            ToastUtil.showMessage("命令成功~");
        } else if (results[0].contains("关闭") && results[0].contains("隐私模式")) {
            // The privacy pair tests 关闭 first, so text with both 打开 and 关闭 reaches this off
            // branch, the opposite of the child-mode pair.
            EventBus.getDefault().post(new VoiceMsgEvent("隐私模式关闭~"));
            BleComUtils.sendMoShi("00");
            ToastUtil.showMessage("命令成功~");
        } else if (results[0].contains("打开") && results[0].contains("隐私模式")) {
            EventBus.getDefault().post(new VoiceMsgEvent("隐私模式打开~"));
            // Reached only when the text holds 打开 and 隐私模式 but not 关闭.
            BleComUtils.sendMoShi("02");
            ToastUtil.showMessage("命令成功~");
        } else if (results[0].contains("打开") && (results[0].contains("支行模式") || results[0].contains("纸航模式"))) {
            // The test strings are 支行模式 and 纸航模式, while the posted event text reads 止鼾模式. Here 打开
            // is tested before 关闭.
            EventBus.getDefault().post(new VoiceMsgEvent("止鼾模式打开~"));
            BleComUtils.sendMoShi("01");
            ToastUtil.showMessage("命令成功~");
        } else if (results[0].contains("关闭") && (results[0].contains("支行模式") || results[0].contains("纸航模式"))) {
            EventBus.getDefault().post(new VoiceMsgEvent("止鼾模式关闭~"));
            // Sends the same 00 code as the other off branches.
            BleComUtils.sendMoShi("00");
            ToastUtil.showMessage("命令成功~");
            //判断床尾到几档
        } else if ((results[0].contains("到一") || results[0].contains("斗一")||results[0].contains("道义")||results[0].contains("道一"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot-level branches mirror the head ones with the positions swapped: getHigh1 and
            // getHigh2 fill the first and third positions, and the spoken level fills the second
            // and fourth. A foot phrase is one of 21 strings, made from 床尾, 床位 and five other
            // spellings, each with prefix 云, 鱼 or 智. Example: level 1 with getHigh1 = 4 and
            // getHigh2 = 9 joins the conversions of "4", "1", "9" and "1".
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("1")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("1")
            );
            // Foot events use plain post, so unlike the head events they are not kept for later
            // subscribers. Because every foot branch comes after the head branches, text naming
            // both a head and a foot phrase with a level word is handled as a head command.
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到一档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到二") || results[0].contains("岛二")||results[0].contains("道二")||results[0].contains("斗二")) && !results[0].contains("二十")
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 2 repeats the 二十 exclusion used on the head side and also accepts 岛二 and
            // 斗二.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("2")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("2")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到二档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到三") || results[0].contains("斗三")||results[0].contains("道三")||results[0].contains("岛上"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 3 accepts 斗三, 道三 and 岛上 besides 到三.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("3")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("3")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到三档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到四") || results[0].contains("斗四")||results[0].contains("道斯")||results[0].contains("道四"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 4 accepts 斗四, 道斯 and 道四. Like head level 4, it comes before level 16, so
            // foot text containing 到四 stops here.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("4")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("4")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到四档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到五") || results[0].contains("斗五")||results[0].contains("刀舞")||results[0].contains("道五"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 5 accepts 斗五, 刀舞 and 道五 besides 到五.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("5")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("5")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到五档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到六") || results[0].contains("斗六")||results[0].contains("道六")||results[0].contains("倒流"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 6 accepts 斗六, 道六 and 倒流 besides 到六.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("6")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("6")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到六档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到七") || results[0].contains("到齐")||results[0].contains("到期")||results[0].contains("道奇"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 7 accepts 到齐, 到期 and one more spelling besides 到七.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("7")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("7")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到七档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到八") || results[0].contains("刀疤")||results[0].contains("到吧")||results[0].contains("道八"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 8 accepts 刀疤, 到吧 and 道八 besides 到八.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("8")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("8")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到八档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("到九") || results[0].contains("倒酒")||results[0].contains("斗九")||results[0].contains("道九"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 9 accepts 倒酒, 斗九 and 道九. As on the head side, levels 10 to 20 no longer
            // need 到.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("9")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("9")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到九档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十档") || results[0].contains("适当")|| results[0].contains("十党")|| results[0].contains("失当")|| results[0].contains("是当")|| results[0].contains("十大")) && !results[0].contains("二十")
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 10 tests six spellings and excludes 二十, so "二十档" passes on to foot level
            // 20.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("10")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("10")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十一") || results[0].contains("事宜")|| results[0].contains("示意")|| results[0].contains("适宜"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 11 uses the same four spellings as head level 11.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("11")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("11")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十一档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("时而") || results[0].contains("示儿") || results[0].contains("食饵")|| results[0].contains("十二"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 12 accepts 时而, 示儿 and 食饵 besides 十二.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("12")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("12")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十二档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十三") || results[0].contains("市三") || results[0].contains("试三")|| results[0].contains("失散"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 13 accepts 市三, 试三 and 失散 besides 十三.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("13")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("13")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十三档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十四") || results[0].contains("市肆") || results[0].contains("誓死")|| results[0].contains("施思"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 14 accepts 市肆, 誓死 and 施思 besides 十四.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("14")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("14")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十四档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十五") || results[0].contains("失误") || results[0].contains("食物")|| results[0].contains("石武"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 15 accepts 失误, 食物 and 石武 besides 十五.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("15")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("15")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十五档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十六") || results[0].contains("石榴") || results[0].contains("时六")|| results[0].contains("是六"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 16 accepts 石榴, 时六 and 是六 besides 十六.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("16")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("16")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十六档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十七") || results[0].contains("时期") || results[0].contains("使其") || results[0].contains("士气"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 17 accepts 时期, 使其 and 士气 besides 十七.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("17")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("17")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十七档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十八") || results[0].contains("是吧") || results[0].contains("施巴")|| results[0].contains("尸霸"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 18 accepts 是吧, 施巴 and 尸霸 besides 十八.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("18")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("18")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十八档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("十九") || results[0].contains("施救") || results[0].contains("嗜酒")|| results[0].contains("施救"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Foot level 19 accepts 十九, 施救 or 嗜酒.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("19")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("19")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到十九档~"));
            ToastUtil.showMessage("命令成功~");
        } else if ((results[0].contains("二十") || results[0].contains("二是") || results[0].contains("二室")|| results[0].contains("而是"))
                && (results[0].contains("云床尾") || results[0].contains("云创维") || results[0].contains("云华为")||results[0].contains("云床位") || results[0].contains("云床为") || results[0].contains("云床围")|| results[0].contains("云床伟")
                    || results[0].contains("鱼床尾") || results[0].contains("鱼创维") || results[0].contains("鱼华为")||results[0].contains("鱼床位") || results[0].contains("鱼床为") || results[0].contains("鱼床围")|| results[0].contains("鱼床伟")
                    || results[0].contains("智床尾") || results[0].contains("智创维") || results[0].contains("智华为")||results[0].contains("智床位") || results[0].contains("智床为") || results[0].contains("智床围")|| results[0].contains("智床伟"))) {
            // Last foot branch. It accepts 二十, 二是, 二室 and 而是, and foot text with no level word
            // falls on to the firmness and failure branches.
            BleComUtils.senddianji(
                    BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh1()))
                            + BleUtils.convertDecimalToBinary("20")
                            + BleUtils.convertDecimalToBinary("" + (int)(mspProtocol.getHigh2()))
                            + BleUtils.convertDecimalToBinary("20")
            );
            EventBus.getDefault().post(new VoiceMsgEvent("床尾到二十档~"));
            ToastUtil.showMessage("命令成功~");
            //左右两边软硬调节
        }else if(results[0].contains("左边")&&(results[0].contains("调硬") || results[0].contains("调硬")||results[0].contains("调令")||results[0].contains("调印")||results[0].contains("调音"))){
            // Firmness branches come after all part-level branches. They need 左边, or on the right
            // side 右边 or 邮编, plus a harder or softer word. Harder raises the chosen side by 10
            // only while its current value is at most 90: 85 becomes 95 and 90 becomes 100, while
            // 91 or more gets only the refusal event. The other side is resent unchanged.
            if(mspProtocol.getlPresureCurVal()<=90){
                // The + operators run left to right, so in getlPresureCurVal()+10+"" the value and
                // 10 are added as numbers before the sum becomes a string. sendChongqi receives
                // the left value's conversion followed by the right's.
                BleComUtils.sendChongqi(BleUtils.convertDecimalToBinary(mspProtocol.getlPresureCurVal()+10+"") + BleUtils.convertDecimalToBinary((int)(mspProtocol.getrPresureCurVal()) + ""));
                EventBus.getDefault().post(new VoiceMsgEvent("左边调硬~"));
                ToastUtil.showMessage("命令成功~");
            }else{
                // At the limit no command is sent; only the event and the toast go out.
                EventBus.getDefault().post(new VoiceMsgEvent("左边已经最硬啦，不要再调啦~"));
                ToastUtil.showMessage("命令成功~");
            }
        } else if(results[0].contains("左边")&&(results[0].contains("调软") || results[0].contains("条乱")||results[0].contains("调乱")||results[0].contains("条软"))){
            // Softer needs a current value of at least 15 and subtracts 10, so 15 becomes 5, and
            // 14 or less gets only the refusal event.
            if(mspProtocol.getlPresureCurVal()>=15){
                // Same left-then-right pair as above; only the left value changes and the right is
                // resent through the int cast.
                BleComUtils.sendChongqi(BleUtils.convertDecimalToBinary(mspProtocol.getlPresureCurVal()-10+"") + BleUtils.convertDecimalToBinary((int)(mspProtocol.getrPresureCurVal()) + ""));
                EventBus.getDefault().post(new VoiceMsgEvent("左边调软~"));
                ToastUtil.showMessage("命令成功~");
            }else{
                EventBus.getDefault().post(new VoiceMsgEvent("左边已经最软啦，不要再调啦~"));
                ToastUtil.showMessage("命令成功~");
            }
        }else if((results[0].contains("右边")||results[0].contains("邮编"))&&(results[0].contains("调硬") || results[0].contains("调硬")||results[0].contains("调印")||results[0].contains("调令")||results[0].contains("调音"))){
            // Right harder uses the same 90 limit, but the raised value is the second of the pair.
            if(mspProtocol.getrPresureCurVal()<=90){
                BleComUtils.sendChongqi(BleUtils.convertDecimalToBinary((int)(mspProtocol.getlPresureCurVal()) + "")+BleUtils.convertDecimalToBinary(mspProtocol.getrPresureCurVal()+10+""));
                EventBus.getDefault().post(new VoiceMsgEvent("右边调硬~"));
                ToastUtil.showMessage("命令成功~");
            }else{
                // As on the left, no command is sent at the limit.
                EventBus.getDefault().post(new VoiceMsgEvent("右边已经最硬啦，不要再调啦~"));
                ToastUtil.showMessage("命令成功~");
            }
        } else if((results[0].contains("右边")||results[0].contains("邮编"))&&(results[0].contains("调软") || results[0].contains("条软")||results[0].contains("调乱")||results[0].contains("条乱"))){
            // Right softer uses the same 15 limit, and subtracts 10 from the second value of the
            // pair.
            if(mspProtocol.getrPresureCurVal()>=15){
                BleComUtils.sendChongqi(BleUtils.convertDecimalToBinary((int)(mspProtocol.getlPresureCurVal()) + "") + BleUtils.convertDecimalToBinary(mspProtocol.getrPresureCurVal() - 10 + ""));
                EventBus.getDefault().post(new VoiceMsgEvent("右边调软~"));
                ToastUtil.showMessage("命令成功~");
            }else{
                // Refusal only; sendChongqi is not called.
                EventBus.getDefault().post(new VoiceMsgEvent("右边已经最软啦，不要再调啦~"));
                ToastUtil.showMessage("命令成功~");
            }
        } else {
            // Reached only when no branch above matched. The error event is sticky, so a late
            // subscriber receives it just as it receives the head-level events.
            ToastUtil.showMessage("语音识别失败，请您重试~");
            EventBus.getDefault().postSticky(new VoiceMsgEvent("语音命令错误，请重新尝试~"));
        }

        // Writes the recognized text at error level under the tag 看这里, whichever branch ran,
        // including the failure branch.
        Log.e("看这里",results[0]);
        // Latency is added only if onAsrEnd stamped a time for this utterance. For example, a
        // stamp of 2000 and a finish of 2480 appends 480ms followed by the finish time.
        if (speechEndTime > 0) {
            // 只有在说话结束后才有此数据
            long finishTime = System.currentTimeMillis();
            long diffTime = finishTime - speechEndTime;
            message += "；说话结束到识别结束耗时【" + diffTime + "ms】" + finishTime;
        }
        // Cleared so the next result can't reuse this stamp.
        speechEndTime = 0;
        // Sent with the inherited status as what and highlight set, so the Message gets arg2 = 1.
        // Because message was built before the branches ran, it reports only the text and timing,
        // not which command was chosen.
        sendMessage(message, status, true);


    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        // The superclass sees the error before this class reports it.
        super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);

        // errorCode and subErrorCode are printed separated by a comma, then descMessage after a
        // semicolon.
        String errorMessage = "【asr.finish事件】识别错误, 错误码：" + errorCode + " ," +
                subErrorCode + " ; " + descMessage;
        // Like the final result, the error goes out under the asr.partial tag.
        sendStatusMessage("asr.partial", errorMessage);

        // A separate copy is made, so the tagged status line above carries no latency and only the
        // highlighted message below does.
        String descErrorMessage = errorMessage;
        // Same rule as the final-result path: latency appears only after an end of speech was
        // stamped.
        if (speechEndTime > 0) {
            // 只有在说话结束后才有此数据
            long finishTime = System.currentTimeMillis();
            long diffTime = finishTime - speechEndTime;
            descErrorMessage += "。说话结束到识别结束耗时【" + diffTime + "ms】";
        }
        speechEndTime = 0;
        // Highlighted in the same way as a final result, with the inherited status as what.
        sendMessage(descErrorMessage, status, true);

        speechEndTime = 0;
    }


    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        super.onAsrOnlineNluResult(nluResult);
        // nluResult must be non-null for isEmpty; an empty string sends no status line.
        if (!nluResult.isEmpty()) {
            sendStatusMessage("asr.partial", "原始语义识别结果json：" + nluResult);
        }
    }


    @Override
    public void onAsrFinish(RecogResult recogResult) {
        // Per its text, this fires when one stretch of speech ends, and recognition may continue
        // with the next stretch in long-speech mode.
        super.onAsrFinish(recogResult);
        sendStatusMessage("asr.finish", "识别一段话结束。如果是长语音的情况会继续识别下段话。");
    }

    @Override
    public void onAsrLongFinish() {
        super.onAsrLongFinish();
        // Sent once long-speech recognition as a whole ends.
        sendStatusMessage("asr.long-speech.finish", "长语音识别结束。");
    }

    @Override
    public void onOfflineLoaded() {
        // Unlike the other callbacks, this one and onOfflineUnLoaded do not call the superclass
        // method.
        sendStatusMessage("asr.loaded", "离线资源加载成功。没有此回调可能离线语法功能不能使用。");
    }

    @Override
    public void onOfflineUnLoaded() {
        // Sends only a tagged status line; no state in this class changes.
        sendStatusMessage("asr.unloaded", "离线资源卸载成功。");
    }

    @Override
    public void onAsrExit() {
        super.onAsrExit();
        // Marks the engine as idle. speechEndTime is not touched here; onAsrReady and the result
        // paths reset it.
        sendStatusMessage("asr.exit", "识别引擎结束并空闲中");
    }


    /**
     * Puts the tag in brackets before the text and sends it with the inherited status as what. For
     * example, tag asr.begin and text "x" give "[asr.begin]x".
     */
    private void sendStatusMessage(String eventName, String message) {
        message = "[" + eventName + "]" + message;
        sendMessage(message, status);
    }

    /**
     * Uses the fixed what code 9001; within this class only onAsrEnd calls this overload.
     */
    private void sendMessage(String message) {
        sendMessage(message, 9001);
    }

    /**
     * Plain messages are never highlighted, so arg2 stays at its default.
     */
    private void sendMessage(String message, int what) {
        sendMessage(message, what, false);
    }

    /**
     * Every message ends here. The timestamp is appended first, so even the log-only path carries
     * it, while the trailing newline is added only on the Handler path.
     */
    private void sendMessage(String message, int what, boolean highlight) {
        // A message whose what equals STATUS_FINISHED is sent without a timestamp.
        if (needTime && what != STATUS_FINISHED) {
            message += "  ;time=" + System.currentTimeMillis();
        }
        // With no Handler, the text goes to Log.i and the method returns before any Message is
        // created.
        if (handler == null) {
            Log.i(TAG, message);
            return;
        }
        // Message.obtain takes a Message from the platform's pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        // arg1 always carries the inherited status, even when what is 9001, so a receiver can read
        // the engine state from any message.
        msg.arg1 = status;
        if (highlight) {
            // Only final results and errors set this flag; in every other case arg2 stays 0.
            msg.arg2 = 1;
        }
        // Adds a trailing newline so consecutive messages land on separate lines when a receiver
        // joins them.
        message += "\n";
        msg.obj = message;
        // Handler.sendMessage queues msg for the handler's thread and returns at once, so the
        // receiver handles it later, on that thread.
        handler.sendMessage(msg);
    }

}
