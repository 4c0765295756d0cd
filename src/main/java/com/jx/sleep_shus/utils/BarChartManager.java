package com.jx.sleep_shus.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.data.BarEntry;
import com.jx.sleep_shus.view.barchart.RoundBarChart;

import java.util.List;

/**
 * Feeds a RoundBarChart: resolves the bars' colour resources with the context given to
 * setContext and hands everything to the chart.
 */
public class BarChartManager {

    private final RoundBarChart chart;
    private Context context;

    public BarChartManager(RoundBarChart chart) {
        this.chart = chart;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @param entries      one bar each, y = height in percent 0..100
     * @param xLabels      label under each bar
     * @param valueStrings text above each bar
     * @param colorResIds  colour resource id of each bar
     */
    public void showBarChart(List<BarEntry> entries, String[] xLabels, String[] valueStrings, int[] colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        chart.setBars(entries, xLabels, valueStrings, colors);
    }
}
