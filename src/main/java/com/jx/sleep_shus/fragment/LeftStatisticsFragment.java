/*
 * Shows the stored sleep statistics for the left side. onBindView looks up the views, fills zero
 * placeholders and adds over-scroll bounce to the scroll view. When the VISITOR_LOGIN flag is
 * false and a left in-bed time has been saved, it calls showSleepData. showSleepData reads minute
 * counts and other values from PreferenceUtils, shows durations as hours and minutes and animates
 * the score. It also turns the deep, light, awake and out-of-bed minutes into rounded percentage
 * strings held in the pDeep, pLight, pSober and pOutbed fields, and passes them to BarChartManager
 * as both bar heights and labels.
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
 * 左侧数据界面
 *
 */

public class LeftStatisticsFragment extends BaseMainFragment {

    /**
     * Set from MSPProtocol.getInstance() in onBindView. bindViewData returns early while this is
     * still null.
     */
    private MSPProtocol mspProtocol;

    /**
     * View references filled in onBindView and read by showSleepData, so showSleepData must run
     * only after onBindView has looked them up.
     */
    private RoundBarChart barChart_fl;
    private NumberRollingView tvSleepScore_fl;
    private TextView tvLeftHeartbeat;
    private TextView tvLeftBreath;
    private TextView tvDeepSleepL;
    private TextView tvLightSleepL;
    private TextView tvAwakeL;
    private TextView tvLeftKeep;
    private TextView tvInBedTime;
    private TextView tvSnore;
    private TextView tvTotalSleep;


    /*正常比例*/
    private String pDeep;
    /**
     * Percent strings written by showSleepData, each a whole number. When the minute total is
     * non-zero, pSober is derived as the remainder, so the four values sum to 100. When the total
     * is zero, all four are "0".
     */
    private String pSober;
    private String pOutbed;
    private String pLight;

    /**
     * Creates the fragment with an empty argument Bundle; nothing is put into it here.
     */
    public static LeftStatisticsFragment newInstance() {

        Bundle args = new Bundle();

        LeftStatisticsFragment fragment = new LeftStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies the layout in which onBindView searches for every view id below.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left_statistics;
    }

    @Override
    public void onBindView(View rootView) {
        ScrollView scrollView = rootView.findViewById(R.id.scrollView_left);
        tvSleepScore_fl = rootView.findViewById(R.id.tv_sleep_score_fl);
        barChart_fl = rootView.findViewById(R.id.bar_chat_fl);
        tvLeftHeartbeat = rootView.findViewById(R.id.tv_xinlv_left_fl);
        tvLeftBreath = rootView.findViewById(R.id.tv_huxi_left_fl);
        tvDeepSleepL = rootView.findViewById(R.id.tv_statistic_deepSleep_l);
        tvLightSleepL = rootView.findViewById(R.id.tv_statistic_lightSleep_l);
        tvAwakeL = rootView.findViewById(R.id.tv_statistic_awake_l);
        tvInBedTime = rootView.findViewById(R.id.tv_statistic_inBed_l);
        tvLeftKeep = rootView.findViewById(R.id.tv_left_keep);
        tvSnore = rootView.findViewById(R.id.tv_statistic_snore_l);
        tvTotalSleep = rootView.findViewById(R.id.tv_statistic_total_l);

        // Placeholder text shown until stored data replaces it: "00" and "00" for the in-bed time,
        // zero snores and 0 hours 0 minutes of total sleep. showSleepData overwrites all three.
        tvInBedTime.setText(String.format(getResources().getString(R.string.text_sleep_inbed), "00", "00"));
        tvSnore.setText(String.format(getResources().getString(R.string.frequency), 0));
        tvTotalSleep.setText(String.format(getResources().getString(R.string.f_data_sleep), 0, 0));
        TextView tvTitleDeepFl = rootView.findViewById(R.id.tv_title_deep_sleep_fl);
        TextView tvTitleShallowFl = rootView.findViewById(R.id.tv_title_shallow_sleep_fl);
        TextView tvTitleClearFl = rootView.findViewById(R.id.tv_title_clear_sleep_fl);


        // Adds the elastic over-scroll bounce from the OverScrollDecoratorHelper library to the
        // scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        mspProtocol = MSPProtocol.getInstance();

        bindViewData();

        // Stored data is shown only when VISITOR_LOGIN is false and LEFT_INBED_TIME holds a
        // non-empty string. showSleepData cuts characters 0–2 and 3–5 out of that string, so a
        // stored value needs at least five characters, as in "22:30". An empty value would make
        // those substring calls throw.
        if (!PreferenceUtils.getBoolean(Constance.VISITOR_LOGIN) && !PreferenceUtils.getString(Constance.LEFT_INBED_TIME).isEmpty()) {
            showSleepData();
        }
    }

    /**
     * Fills every statistic view from values saved under Constance keys, then redraws the bar
     * chart. Duration values are minutes, and each is split into whole hours plus leftover minutes
     * for the f_data_sleep format.
     */
    private void showSleepData() {
        int left_sober = PreferenceUtils.getInt(Constance.LEFT_SOBER);
        // Example: 135 minutes gives floor(135 / 60.0) = floor(2.25) = 2 hours, and 135 % 60 = 15
        // minutes.
        int hour = (int) Math.floor(left_sober / 60d);
        int min = left_sober % 60;
        tvAwakeL.setText(String.format(getResources().getString(R.string.f_data_sleep), hour, min));

        int left_light = PreferenceUtils.getInt(Constance.LEFT_LIGHT);
        int lightHour = (int) Math.floor(left_light / 60d);
        int lightMin = left_light % 60;
        tvLightSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), lightHour, lightMin));

        int left_deep = PreferenceUtils.getInt(Constance.LEFT_DEEP);
        int deepHour = (int) Math.floor(left_deep / 60d);
        int deepMin = left_deep % 60;
        tvDeepSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), deepHour, deepMin));

        // Total sleep counts only light and deep minutes. Awake and out-of-bed minutes are left
        // out of this figure but are added back into the percentage base further down.
        int left_total = left_light + left_deep;
        int totalHour = (int) Math.floor(left_total / 60d);
        int totalMin = left_total % 60;
        tvTotalSleep.setText(String.format(getResources().getString(R.string.f_data_sleep), totalHour, totalMin));

        int left_snore = PreferenceUtils.getInt(Constance.LEFT_SNORE);
        tvSnore.setText(String.format(getResources().getString(R.string.frequency), left_snore));

        int left_heart_rate = PreferenceUtils.getInt(Constance.LEFT_HEART_RATE);
        tvLeftHeartbeat.setText(String.valueOf(left_heart_rate));

        int left_breath = PreferenceUtils.getInt(Constance.LEFT_BREATH);
        tvLeftBreath.setText(String.valueOf(left_breath));

        // Out-of-bed minutes are not shown as text; they only feed the percentage split for the
        // chart.
        int left_outbed = PreferenceUtils.getInt(Constance.LEFT_OUTBED);

        String left_score = PreferenceUtils.getString(Constance.LEFT_SCORE);
        // The stored score string is handed straight to the rolling-number animation without
        // conversion.
        tvSleepScore_fl.startNumAnim(left_score);

        String left_inbed_time = PreferenceUtils.getString(Constance.LEFT_INBED_TIME);
        // Characters 0–1 become the hours and 3–4 the minutes, which fits an HH:mm layout: "23:15"
        // becomes "23" and "15".
        tvInBedTime.setText(String.format(getResources().getString(R.string.text_sleep_inbed), left_inbed_time.substring(0, 2), left_inbed_time.substring(3, 5)));

        Integer.parseInt(left_score);

        // The percentage base is all four states: deep + light + awake + out of bed. It is a
        // float, so the divisions below keep their fractions instead of truncating.
        float total = left_total + left_sober + left_outbed;

        // A zero total would make every share a division by zero, so all four shares are set to
        // "0" and the chart shows empty bars.
        if (total == 0) {
            pDeep = "0";
            pLight = "0";
            pSober = "0";
            pOutbed = "0";
        } else {
            // Worked example: deep 120, light 240, awake 30 and out of bed 10 give a total of 400.
            // Deep is 12000 / 400 = 30.0, giving "30". Light is 24000 / 400 = 60.0, giving "60".
            // Out of bed is 1000 / 400 = 2.5, which Math.round makes 3.
            float ratioDeep = left_deep * 100 / total;
            pDeep = String.valueOf(Math.round(ratioDeep));
            float ratioLight = left_light * 100 / total;
            pLight = String.valueOf(Math.round(ratioLight));
            // The awake share is derived rather than computed from left_sober, so the four rounded
            // shares add up to exactly 100. In the example, 100 − 30 − 60 = 10, and 10 − 3 gives
            // an awake share of 7, not the rounded 7.5 → 8 that a direct calculation would give.
            int clearSleep = 100 - Math.round(ratioDeep) - Math.round(ratioLight);
            float ratioOutbed = left_outbed * 100 / total;
            pSober = String.valueOf(clearSleep - Math.round(ratioOutbed));
            pOutbed = String.valueOf(Math.round(ratioOutbed));
        }
        // A fresh BarChartManager wraps the same RoundBarChart on each call, and its context is
        // set before the chart is drawn.
        BarChartManager barChartManager = new BarChartManager(barChart_fl);
        barChartManager.setContext(getContext());
        List<BarEntry> entries = new ArrayList<>();
        // Bar order is awake, light, deep, out of bed. KEYS, RATIO_ARR and barColors are passed to
        // showBarChart side by side, so they must keep this same order.
        String[] KEYS = {
                getResources().getString(R.string.sleep_clear),
                getResources().getString(R.string.sleep_shallow),
                getResources().getString(R.string.sleep_deep),
                getResources().getString(R.string.sleep_not_bed)};
        // pSober comes first to match the awake label at index 0 of KEYS, even though the fields
        // are computed in a different order.
        String[] RATIO_ARR = {pSober, pLight, pDeep, pOutbed};

        // 柱状图数据
        entries.add(new BarEntry(1, Float.parseFloat(RATIO_ARR[0])));
        // Each x position from 1 to 4 matches one array index from 0 to 3. Each y value parses a
        // percentage string back into a float, so every RATIO_ARR entry must be numeric text.
        entries.add(new BarEntry(2, Float.parseFloat(RATIO_ARR[1])));
        entries.add(new BarEntry(3, Float.parseFloat(RATIO_ARR[2])));
        entries.add(new BarEntry(4, Float.parseFloat(RATIO_ARR[3])));
        // 柱的颜色
        int[] barColors = {R.color.textStatSober, R.color.textStatLight, R.color.textStatDeep, R.color.textTitleColorLight};
        // Hands over the bar entries together with the label keys, the same percent strings and
        // the color resource ids, all in one order.
        barChartManager.showBarChart(entries, KEYS, RATIO_ARR, barColors);
    }

    private void getSleepData() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        final String endTime = dateFormat.format(calendar.getTime()) + " " + "21:00";
        calendar.add(Calendar.DATE, -1);
        String startTime = dateFormat.format(calendar.getTime()) + " " + "21:00";
        String url = ServerUtils.url("http://203.0.113.10:3000/find");
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        SleepDataBean bean = gson.fromJson(response, SleepDataBean.class);
                        if (bean.getCode().equals("OK")) {
                            SleepDataBean.DataBean.ResultLeftBean resultLeft = bean.getData().getResult_left();
                            int deepSleep = resultLeft.getState().getDeepSleep();
                            final int deepHour = (int) Math.floor(deepSleep / 60d);
                            final int deepMin = deepSleep % 60;
                            tvDeepSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), deepHour, deepMin));

                            int lightSleep = resultLeft.getState().getLightSleep();
                            final int lightHour = (int) Math.floor(lightSleep / 60d);
                            final int lightMin = lightSleep % 60;
                            tvLightSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), lightHour, lightMin));

                            int sober = resultLeft.getState().getSober();
                            final int soberHour = (int) Math.floor(sober / 60d);
                            final int soberMin = sober % 60;
                            tvAwakeL.setText(String.format(getResources().getString(R.string.f_data_sleep), soberHour, soberMin));

                            String inBedTime = resultLeft.getInBedTime().substring(11, 16);
                            final int grade = (int) resultLeft.getGrade();
                            tvSleepScore_fl.startNumAnim(grade + "");
                            if (grade < 70) {
                                tvLeftKeep.setText(getResources().getString(R.string.statistic_relax));
                            } else {
                                tvLeftKeep.setText(R.string.sleep_congress);
                            }
                            tvInBedTime.setText(String.format(getResources().getString(R.string.sleep_tim), inBedTime));

                            int heartRate = (int) resultLeft.getHeartRate();
                            tvLeftHeartbeat.setText(String.valueOf(heartRate));

                            int snore = resultLeft.getSnore();
                            tvSnore.setText(String.valueOf(snore));

                            int breathe = (int) resultLeft.getBreathe();
                            tvLeftBreath.setText(String.valueOf(breathe));

                            int outBed = resultLeft.getState().getOutBed();

                            int sum = deepSleep + lightSleep + sober + outBed;

                            String p1 = String.valueOf(Math.floor(deepSleep / sum));
                            String p2 = String.valueOf(Math.floor(lightSleep / sum));
                            String p3 = String.valueOf(Math.floor(sober / sum));
                            String p4 = String.valueOf(Math.floor(outBed / sum));

                            BarChartManager barChartManager = new BarChartManager(barChart_fl);
                            barChartManager.setContext(getContext());
                            List<BarEntry> entries = new ArrayList<>();
                            String[] KEYS = {
                                    getResources().getString(R.string.sleep_clear),
                                    getResources().getString(R.string.sleep_shallow),
                                    getResources().getString(R.string.sleep_deep),
                                    getResources().getString(R.string.sleep_not_bed)};
                            String[] RATIO_ARR = {p1, p2, p3, p4};

                            // 柱状图数据
                            entries.add(new BarEntry(1, Float.parseFloat(RATIO_ARR[0])));
                            entries.add(new BarEntry(2, Float.parseFloat(RATIO_ARR[1])));
                            entries.add(new BarEntry(3, Float.parseFloat(RATIO_ARR[2])));
                            entries.add(new BarEntry(4, Float.parseFloat(RATIO_ARR[3])));
                            // 柱的颜色
                            int[] barColors = {R.color.default_blue_light,R.color.textAccentColor, R.color.mediumblue, R.color.textTitleColorLight};
                            barChartManager.showBarChart(entries, KEYS, RATIO_ARR, barColors);

                        } else {
                            tvLeftHeartbeat.setText("0");

                            tvLeftBreath.setText("0");

                            int deepSleep = 0;
                            int deepHour = 0;
                            tvDeepSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), deepHour, deepSleep));

                            int lightSleep = 0;
                            int lightHour = 0;
                            tvLightSleepL.setText(String.format(getResources().getString(R.string.f_data_sleep), lightHour, lightSleep));

                            int sober = 0;
                            int soberHour = 0;
                            tvAwakeL.setText(String.format(getResources().getString(R.string.f_data_sleep), soberHour, sober));

                            tvInBedTime.setText(String.format(getResources().getString(R.string.sleep_tim), "00:00"));

                            tvSleepScore_fl.startNumAnim("0");

                            tvLeftKeep.setText(getResources().getString(R.string.statistic_relax));

                            String p1 = String.valueOf(0);
                            String p2 = String.valueOf(0);
                            String p3 = String.valueOf(0);
                            String p4 = String.valueOf(0);

                            BarChartManager barChartManager = new BarChartManager(barChart_fl);
                            barChartManager.setContext(getContext());
                            List<BarEntry> entries = new ArrayList<>();
                            String[] KEYS = {
                                    getResources().getString(R.string.sleep_clear),
                                    getResources().getString(R.string.sleep_shallow),
                                    getResources().getString(R.string.sleep_deep),
                                    getResources().getString(R.string.sleep_not_bed)};
                            String[] RATIO_ARR = {p1, p2, p3, p4};

                            // 柱状图数据
                            entries.add(new BarEntry(1, Float.parseFloat(RATIO_ARR[0])));
                            entries.add(new BarEntry(2, Float.parseFloat(RATIO_ARR[1])));
                            entries.add(new BarEntry(3, Float.parseFloat(RATIO_ARR[2])));
                            entries.add(new BarEntry(4, Float.parseFloat(RATIO_ARR[3])));
                            // 柱的颜色
                            int[] barColors = {R.color.default_blue_light,R.color.textAccentColor, R.color.mediumblue, R.color.textTitleColorLight};
                            barChartManager.showBarChart(entries, KEYS, RATIO_ARR, barColors);
                        }
                    }
                });
    }


    private void bindViewData() {
        if (mspProtocol == null) {
            return;
        }
    }

    /**
     * Receives a BLE broadcast intent. The base class handles it first, then bindViewData runs
     * again, which returns at once while mspProtocol is null.
     */
    @Override
    protected void notifyBleDataChanged(Intent intent) {
        super.notifyBleDataChanged(intent);
        bindViewData();
    }

    /**
     * Returning false means this fragment does not consume the back press, so it goes on to the
     * default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
