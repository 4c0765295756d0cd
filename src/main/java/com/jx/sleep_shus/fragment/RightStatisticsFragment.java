/*
 * Shows one night's sleep report for the right side: stage durations, snore count, heart and
 * breathing rates, a score, the in-bed time and a four-bar percentage chart. When the view is
 * bound, onBindView looks up the widgets and fills zero defaults. Then, unless the user is a
 * visitor or no in-bed time was saved, showSleepData reads the values stored in PreferenceUtils
 * under the RIGHT_* keys and draws them. getSleepData is a second path: it fetches the same kind
 * of report over HTTP for the window from yesterday 12:00 to today 12:00 and writes it into the
 * same views, or writes zeros when the server code is not OK.
 */
package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.jx.sleep_shus.Bean.SleepDataBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseMainFragment;
import com.jx.sleep_shus.protocol.MSPProtocol;
import com.jx.sleep_shus.utils.BarChartManager;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ServerUtils;
import com.jx.sleep_shus.view.NumberRollingView;
import com.jx.sleep_shus.view.barchart.RoundBarChart;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Every TextView field below is assigned in onBindView, so showSleepData and the network callback
 * must only run after the view has been bound.
 */
public class RightStatisticsFragment extends BaseMainFragment {
    //柱状图
    private RoundBarChart barChart_fr;
    //累计睡眠时间   右
    private TextView tvTotalSleep;
    //打呼噜
    private TextView tvSnore;
    //入睡时间
    private TextView tvInBedTime;
    //心率
    private TextView tvRightHeartBeat;
    //呼吸
    private TextView tvRightBreath;
    //睡眠分数
    private NumberRollingView tvSleepScore_fr;
    //清醒时长
    private TextView tvAwakeR;
    //浅睡
    private TextView tvLightSleepR;
    //深睡
    private TextView tvDeepSleepR;
    /**
     * Singleton taken in onBindView; bindViewData returns early while it is still null.
     */
    private MSPProtocol mspProtocol;
    //保持分数
    private TextView tvRightKeep;
    /**
     * Rounded whole-number percentages as strings, set by showSleepData and used both as bar
     * heights (parsed to float) and as the label texts passed to the chart.
     */
    private String pDeep, pLight, pSober, pOutbed;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public RightStatisticsFragment() {
    }

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null for
     * instances made here.
     */
    public static RightStatisticsFragment newInstance() {
        RightStatisticsFragment fragment = new RightStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout resource whose view IDs are looked up in onBindView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right_statistics;
    }

    @Override
    public void onBindView(View rootView) {
        // Needed only to attach the over-scroll bounce effect further down.
        final ScrollView scrollView_right = rootView.findViewById(R.id.scrollView_right);
        //睡眠分数   右
        tvSleepScore_fr = rootView.findViewById(R.id.tv_sleep_score_fr);
        barChart_fr = rootView.findViewById(R.id.bar_chat_fr);
        //心率  右
        tvRightHeartBeat = rootView.findViewById(R.id.tv_xinlv_right_fr);
        //呼吸  右
        tvRightBreath = rootView.findViewById(R.id.tv_huxi_right_fr);
        //深睡 右
        tvDeepSleepR = rootView.findViewById(R.id.tv_statistic_deepSleep_r);
        //浅睡
        tvLightSleepR = rootView.findViewById(R.id.tv_statistic_lightSleep_r);
        //清醒
        tvAwakeR = rootView.findViewById(R.id.tv_statistic_awake_r);
        //入睡时间
        tvInBedTime = rootView.findViewById(R.id.tv_statistic_inBed_r);
        //保持分数
        tvRightKeep = rootView.findViewById(R.id.tv_right_keep);
        //打呼噜
        tvSnore = rootView.findViewById(R.id.tv_statistic_snore_r);
        //总累计睡眠时间
        tvTotalSleep = rootView.findViewById(R.id.tv_statistic_total_r);
        //设置默认值 0
        tvInBedTime.setText(String.format(getResources().getString(R.string.text_sleep_inbed), "00", "00"));
        // Zero defaults stay visible whenever the early return below skips showSleepData;
        // f_data_sleep takes two integers, hours then minutes.
        tvSnore.setText(String.format(getResources().getString(R.string.frequency), 0));
        tvTotalSleep.setText(String.format(getResources().getString(R.string.f_data_sleep), 0, 0));

        TextView tv_title_deep_sleep_fr = rootView.findViewById(R.id.tv_title_deep_sleep_fr);
        TextView tv_title_shallow_sleep_fr = rootView.findViewById(R.id.tv_title_shallow_sleep_fr);
        TextView tv_title_clear_sleep_fr = rootView.findViewById(R.id.tv_title_clear_sleep_fr);

        //设置弹簧效果
        OverScrollDecoratorHelper.setUpOverScroll(scrollView_right);

        // Stored before bindViewData runs, which would otherwise always see null and return.
        mspProtocol = MSPProtocol.getInstance();
        bindViewData();

        // Visitors and users without a saved in-bed time keep the zero defaults. The in-bed check
        // also keeps showSleepData from calling substring on an empty string, which would throw.
        if (PreferenceUtils.getBoolean(Constance.VISITOR_LOGIN) || PreferenceUtils.getString(Constance.RIGHT_INBED_TIME).isEmpty()) {    //游客，或还没有保存的睡眠报告
            return;
        }

        showSleepData();

    }

    //----------------------------------------------------------------------------设置保存的蓝牙数据
    private void showSleepData() {
        //右睡眠数据
        int sober_minutesR = PreferenceUtils.getInt(Constance.RIGHT_SOBER);
        //求商---小时
        int sober_shiR = (int) Math.floor((double) sober_minutesR / 60);
        //求余--分钟
        int sober_fenR = sober_minutesR % 60;
        //更新清醒总时间
        tvAwakeR.setText(String.format(getResources().getString(R.string.f_data_sleep), sober_shiR, sober_fenR));

        //浅睡
        int light_minutesR = PreferenceUtils.getInt(Constance.RIGHT_LIGHT);
        //小时
        int light_shiR = (int) Math.floor((double) light_minutesR / 60);
        //分钟
        int light_fenR = light_minutesR % 60;
        //更新浅睡总时长
        tvLightSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), light_shiR, light_fenR));

        //深睡
        int deep_minutesR = PreferenceUtils.getInt(Constance.RIGHT_DEEP);
        //小时
        int deep_shiR = (int) Math.floor((double) deep_minutesR / 60);
        //分钟
        int deep_fenR = deep_minutesR % 60;
        //更新深度睡眠
        tvDeepSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), deep_shiR, deep_fenR));

        //总睡眠量
        int total_minutesR = deep_minutesR + light_minutesR;
        // Total sleep counts only deep plus light minutes, not awake or out-of-bed time; for
        // example 100 deep and 200 light give 300 minutes, shown as 5 hours 0 minutes.
        int sleep_shiR = (int) Math.floor((double) total_minutesR / 60);
        int sleep_fenR = total_minutesR % 60;
        tvTotalSleep.setText(String.format(getResources().getString(R.string.f_data_sleep), sleep_shiR, sleep_fenR));

        //未睡眠时间
        int outbed_minutesR = PreferenceUtils.getInt(Constance.RIGHT_OUTBED);
        //打呼噜
        int snoreR = PreferenceUtils.getInt(Constance.RIGHT_SNORE);
        // Snore count is formatted through the frequency string, unlike the network path, which
        // shows the bare number.
        tvSnore.setText(String.format(getResources().getString(R.string.frequency), snoreR));

        //心率
        int heartR = PreferenceUtils.getInt(Constance.RIGHT_HEART_RATE);
        tvRightHeartBeat.setText(String.valueOf(heartR));
        //呼吸
        int breathR = PreferenceUtils.getInt(Constance.RIGHT_BREATH);
        tvRightBreath.setText(String.valueOf(breathR));

        //睡眠分数
        String scoreR = PreferenceUtils.getString(Constance.RIGHT_SCORE);
        // The stored score string is handed to the rolling-number animation unchanged.
        tvSleepScore_fr.startNumAnim(scoreR);

        //入睡时间
        String inbed_timeR = PreferenceUtils.getString(Constance.RIGHT_INBED_TIME);
        // The saved in-bed time must be at least five characters in an "HH:mm" layout: characters
        // 0–1 become the hours and 3–4 the minutes, so "23:45" gives "23" and "45".
        tvInBedTime.setText(String.format(getResources().getString(R.string.text_sleep_inbed), inbed_timeR.substring(0, 2), inbed_timeR.substring(3, 5)));
        Integer.parseInt(scoreR);


        // Computed as a float so the percentage divisions below are not integer divisions; this
        // denominator includes all four states.
        float sum_r = total_minutesR + sober_minutesR + outbed_minutesR;
        // With no recorded minutes at all, every bar is zero, which also avoids dividing by zero.
        if (sum_r == 0) {
            pDeep = "0";
            pLight = "0";
            pSober = "0";
            pOutbed = "0";
        } else {
            float percentage_deep = (deep_minutesR * 100) / sum_r;
            pDeep = String.valueOf(Math.round(percentage_deep));    //四舍五入
            float percentage_light = (light_minutesR * 100) / sum_r;
            pLight = String.valueOf(Math.round(percentage_light));
            // The awake share is taken as what remains after the rounded deep, light and
            // out-of-bed shares, so the four bars always add up to exactly 100. Example: deep 120,
            // light 240, awake 30 and out-of-bed 10 give a sum of 400 and shares of 30, 60 and 3
            // (2.5 rounds up), leaving awake at 100 − 30 − 60 − 3 = 7 rather than the rounded 8.
            int percentage_sober = 100 - Math.round(percentage_deep) - Math.round(percentage_light);
            float percentage_not_bed = (outbed_minutesR * 100) / sum_r;
            pSober = String.valueOf(percentage_sober - Math.round(percentage_not_bed));
            pOutbed = String.valueOf(Math.round(percentage_not_bed));
        }

        // A new manager wraps the same chart view on each call, and the context is set before
        // showBarChart uses it.
        BarChartManager barChartManager_fr = new BarChartManager(barChart_fr);
        barChartManager_fr.setContext(getContext());

        List<BarEntry> yValues = new ArrayList<>();// 柱状图的数据集合
        // The labels, heights and colours share one order (awake, light, deep, out of bed) at x
        // positions 1 to 4, so changing one array means changing all three.
        String[] xIndex = new String[]{getResources().getString(R.string.sleep_clear), getResources().getString(R.string.sleep_shallow), getResources().getString(R.string.sleep_deep), getResources().getString(R.string.sleep_not_bed)};
        String[] yIndex = new String[]{pSober, pLight, pDeep, pOutbed};
        yValues.add(new BarEntry(1, Float.parseFloat(yIndex[0])));
        yValues.add(new BarEntry(2, Float.parseFloat(yIndex[1])));
        yValues.add(new BarEntry(3, Float.parseFloat(yIndex[2])));
        yValues.add(new BarEntry(4, Float.parseFloat(yIndex[3])));
        int colors[] = new int[]{R.color.textStatSober, R.color.textStatLight, R.color.textStatDeep, R.color.textTitleColorLight};
        barChartManager_fr.showBarChart(yValues, xIndex, yIndex, colors);
    }


    //----------------------------------------------------------------------------设置网络数据
    private void getSleepData() {
        // Formats with the device's default locale and time zone; only the date part is kept, and
        // a fixed noon time is appended.
        SimpleDateFormat today_sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        String today_time = today_sdf.format(today.getTime()) + " 12:00";
        // Calendar.add rolls back across month and year boundaries, so the window always spans the
        // 24 hours from yesterday noon to today noon.
        today.add(Calendar.DATE, -1);
        String yesterday_time = today_sdf.format(today.getTime()) + " 12:00";

        // A GET request carrying the saved user token as a header and the noon-to-noon window as
        // query parameters; the response body arrives as a string in onResponse.
        OkHttpUtils.get()
                .url(ServerUtils.url("http://203.0.113.10:3000/find"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .addParams("startTime", yesterday_time)
                .addParams("endTime", today_time)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Gson maps the JSON body straight onto SleepDataBean, and only its code
                        // field decides which branch runs.
                        SleepDataBean sleepDataBean = new Gson().fromJson(response, SleepDataBean.class);
                        // Only the exact code "OK" counts as success; any other value resets the
                        // right-side views to zero.
                        if (sleepDataBean.getCode().equals("OK")) {

                            SleepDataBean.DataBean.ResultRightBean resultRight = sleepDataBean.getData().getResult_right();
                            //深睡
                            int deep_minutesR = resultRight.getState().getDeepSleep();
                            //求商---小时
                            int deep_shiR = (int) Math.floor((double) deep_minutesR / 60);
                            //求余--分钟
                            int deep_fenR = deep_minutesR % 60;
                            // The same split as in showSleepData: the quotient by 60 gives hours
                            // and the remainder gives minutes, so 135 becomes 2 and 15.
                            tvDeepSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), deep_shiR, deep_fenR));
                            //浅睡
                            int light_minutesR = resultRight.getState().getLightSleep();
                            //求商---小时
                            int light_shiR = (int) Math.floor((double) light_minutesR / 60);
                            //求余--分钟
                            int light_fenR = light_minutesR % 60;
                            tvLightSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), light_shiR, light_fenR));
                            //清醒
                            int sober_minutesR = resultRight.getState().getSober();
                            //求商---小时
                            int sober_shi = (int) Math.floor((double) sober_minutesR / 60);
                            //求余--分钟
                            int sober_fen = sober_minutesR % 60;
                            tvAwakeR.setText(String.format(getResources().getString(R.string.f_data_sleep), sober_shi, sober_fen));
                            //入睡时间
                            String inbed_timeR = resultRight.getInBedTime().substring(11, 16);
                            // sleep_tim takes the whole "HH:mm" string as one argument, unlike
                            // text_sleep_inbed, which takes hours and minutes separately.
                            tvInBedTime.setText(String.format(getResources().getString(R.string.sleep_tim), inbed_timeR));
                            //打呼噜
                            int snoreR = resultRight.getSnore();
                            tvSnore.setText(String.valueOf(snoreR));

                            //心率
                            int heartR = (int) resultRight.getHeartRate();
                            // The cast to int drops the fraction rather than rounding it, so 72.9
                            // is shown as 72; the same applies to breathing rate and score.
                            tvRightHeartBeat.setText(String.valueOf(heartR));
                            //呼吸
                            int breathR = (int) resultRight.getBreathe();
                            tvRightBreath.setText(String.valueOf(breathR));
                            //睡眠分数
                            int scoreR = (int) resultRight.getGrade();
                            tvSleepScore_fr.startNumAnim("" + scoreR);
                            //保持分数
                            if (scoreR >= 70) {
                                tvRightKeep.setText(getResources().getString(R.string.sleep_congress)); //失眠加重
                            } else {
                                tvRightKeep.setText(getResources().getString(R.string.statistic_relax)); //放松身心
                            }


                            //未睡眠时间
                            int outbed_minutesR = resultRight.getState().getOutBed();
                            //总睡眠时间   累积
                            int total_minutesR = deep_minutesR + light_minutesR + sober_minutesR + outbed_minutesR;
                            //右边柱状图比例   深睡  浅睡   清醒   未睡
                            String deepR = String.valueOf(Math.floor(deep_minutesR / total_minutesR));
                            String lightR = String.valueOf(Math.floor(light_minutesR / total_minutesR));
                            String soberR = String.valueOf(Math.floor(sober_minutesR / total_minutesR));
                            String notBedR = String.valueOf(Math.floor(outbed_minutesR / total_minutesR));


                            //-------------------------------------右边柱状图开始显示


                            BarChartManager barChartManager_fr = new BarChartManager(barChart_fr);
                            // The chart is rebuilt on every successful response rather than
                            // reusing a stored manager.
                            barChartManager_fr.setContext(getContext());

                            List<BarEntry> yValues = new ArrayList<BarEntry>();// 柱状图的数据集合

                            String[] xIndex = new String[]{getResources().getString(R.string.sleep_clear), getResources().getString(R.string.sleep_shallow), getResources().getString(R.string.sleep_deep), getResources().getString(R.string.sleep_not_bed)};
                            String[] yIndex = new String[]{deepR, lightR, soberR, notBedR};
                            yValues.add(new BarEntry(1, Float.parseFloat(yIndex[0])));
                            yValues.add(new BarEntry(2, Float.parseFloat(yIndex[1])));
                            yValues.add(new BarEntry(3, Float.parseFloat(yIndex[2])));
                            yValues.add(new BarEntry(4, Float.parseFloat(yIndex[3])));
                            int colors[] = new int[]{R.color.default_blue_light, R.color.textAccentColor, R.color.mediumblue, R.color.textTitleColorLight};
                            barChartManager_fr.showBarChart(yValues, xIndex, yIndex, colors);

                        } else {
                            //右睡眠数据
                            tvRightHeartBeat.setText("0");
                            tvRightBreath.setText("0");
                            // Snore count and total sleep are not touched by this reset, so they
                            // keep whatever they showed before.
                            tvDeepSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), 0, 0));  //右-深睡
                            tvLightSleepR.setText(String.format(getResources().getString(R.string.f_data_sleep), 0, 0));   //右-浅睡
                            tvAwakeR.setText(String.format(getResources().getString(R.string.f_data_sleep), 0, 0));     //右-清醒时长
                            tvInBedTime.setText(String.format(getResources().getString(R.string.sleep_tim), "00:00"));
                            tvSleepScore_fr.startNumAnim("0"); //右-睡眠分数
                            //保持分数
                            tvRightKeep.setText(getResources().getString(R.string.statistic_relax));

                            //右边柱状图比例   全部为 0
                            BarChartManager barChartManager_fr = new BarChartManager(barChart_fr);
                            barChartManager_fr.setContext(getContext());

                            List<BarEntry> yValues = new ArrayList<BarEntry>();// 柱状图的数据集合

                            String[] xIndex = new String[]{getResources().getString(R.string.sleep_clear), getResources().getString(R.string.sleep_shallow), getResources().getString(R.string.sleep_deep), getResources().getString(R.string.sleep_not_bed)};
                            // Four zero heights, which also serve as the label texts passed to
                            // showBarChart.
                            String[] yIndex = new String[]{"0", "0", "0", "0"};
                            yValues.add(new BarEntry(1, Float.parseFloat(yIndex[0])));
                            yValues.add(new BarEntry(2, Float.parseFloat(yIndex[1])));
                            yValues.add(new BarEntry(3, Float.parseFloat(yIndex[2])));
                            yValues.add(new BarEntry(4, Float.parseFloat(yIndex[3])));
                            int colors[] = new int[]{R.color.default_blue_light, R.color.textAccentColor, R.color.mediumblue, R.color.textTitleColorLight};
                            barChartManager_fr.showBarChart(yValues, xIndex, yIndex, colors);
                        }
                    }
                });
    }


    private void bindViewData() {
        if (mspProtocol == null)
            return;
    }

    /**
     * Runs the base class handling first and then reruns bindViewData on each BLE data
     * notification.
     */
    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }

    /**
     * Returning false reports the back press as not handled by this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

}
