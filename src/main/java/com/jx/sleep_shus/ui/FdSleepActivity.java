/*
 * Shows a friend's sleep report for a 24-hour window, with one column per side of the bed.
 * onCreate binds sixteen text views into two-slot arrays indexed by side and then calls
 * getFdSleepData. That call asks the server for the account stored under FRIEND_ACCOUNT and sends
 * the stored token. The response callback parses the reply with Gson and calls showSide once for
 * the left result and once for the right. A failed request, or a code other than OK, shows a toast
 * and leaves the views as the layout set them.
 */
package com.jx.sleep_shus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jx.sleep_shus.Bean.SleepDataBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ServerUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 好友睡眠报告：last night's report of the friend stored under friend_account, both sides of the
 * bed, in the same time range and with the same formats as the statistics screens.
 */
public class FdSleepActivity extends AppCompatActivity {
    /**
     * Index 0 is the left side, 1 the right side.
     */
    private TextView[] tvScore = new TextView[2];
    private TextView[] tvHeartRate = new TextView[2];
    private TextView[] tvBreath = new TextView[2];
    private TextView[] tvSnore = new TextView[2];
    private TextView[] tvInBed = new TextView[2];
    private TextView[] tvDeep = new TextView[2];
    private TextView[] tvLight = new TextView[2];
    private TextView[] tvSober = new TextView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_sleep);
        tvScore[0] = findViewById(R.id.tv_fd_score_l);
        tvScore[1] = findViewById(R.id.tv_fd_score_r);
        tvHeartRate[0] = findViewById(R.id.tv_fd_heart_rate_l);
        tvHeartRate[1] = findViewById(R.id.tv_fd_heart_rate_r);
        tvBreath[0] = findViewById(R.id.tv_fd_breath_l);
        tvBreath[1] = findViewById(R.id.tv_fd_breath_r);
        tvSnore[0] = findViewById(R.id.tv_fd_snore_l);
        tvSnore[1] = findViewById(R.id.tv_fd_snore_r);
        tvInBed[0] = findViewById(R.id.tv_fd_in_bed_l);
        tvInBed[1] = findViewById(R.id.tv_fd_in_bed_r);
        tvDeep[0] = findViewById(R.id.tv_fd_deep_l);
        tvDeep[1] = findViewById(R.id.tv_fd_deep_r);
        tvLight[0] = findViewById(R.id.tv_fd_light_l);
        tvLight[1] = findViewById(R.id.tv_fd_light_r);
        tvSober[0] = findViewById(R.id.tv_fd_sober_l);
        tvSober[1] = findViewById(R.id.tv_fd_sober_r);
        // The request starts only after every array slot is bound, because the response writes
        // into these slots.
        getFdSleepData();
    }

    /**
     * 网络请求：好友睡眠数据, from yesterday 21:00 to today 21:00 as LeftStatisticsFragment asks.
     */
    private void getFdSleepData() {
        // SimpleDateFormat and Calendar.getInstance both use the device's default time zone, so
        // both dates are local days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // endTime is today's date followed by 21:00. The calendar is then moved back one day, so
        // startTime is yesterday's date at the same hour. Opened before 21:00, the window
        // therefore ends later today.
        String endTime = dateFormat.format(calendar.getTime()) + " " + "21:00";
        calendar.add(Calendar.DATE, -1);
        String startTime = dateFormat.format(calendar.getTime()) + " " + "21:00";
        // The token header and the target account are read from preferences at call time, so a
        // login or a friend chosen just before opening this screen is the one used.
        OkHttpUtils
                .get()
                .url(ServerUtils.url("http://203.0.113.10:3000/find"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .addParams("target", PreferenceUtils.getString(Constance.FRIEND_ACCOUNT))
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showMessage(R.string.request_failed);
                    }

                    @Override
                    public void onResponse(String response) {
                        SleepDataBean bean = new Gson().fromJson(response, SleepDataBean.class);
                        // Only code "OK" leads to showing data; any other code shows the server's
                        // message text instead.
                        if (bean.getCode().equals("OK")) {
                            SleepDataBean.DataBean.ResultLeftBean left = bean.getData().getResult_left();
                            // The left result fills slot 0. Its nested state object supplies the
                            // three sleep-stage durations in minutes.
                            showSide(0, left.getGrade(), left.getHeartRate(), left.getBreathe(), left.getSnore(),
                                    left.getInBedTime(), left.getState().getDeepSleep(),
                                    left.getState().getLightSleep(), left.getState().getSober());
                            SleepDataBean.DataBean.ResultRightBean right = bean.getData().getResult_right();
                            showSide(1, right.getGrade(), right.getHeartRate(), right.getBreathe(), right.getSnore(),
                                    right.getInBedTime(), right.getState().getDeepSleep(),
                                    right.getState().getLightSleep(), right.getState().getSober());
                        } else {
                            ToastUtil.showMessage(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills one side's column. Sleep times are minutes shown as hours and minutes; inBedTime is
     * "yyyy-MM-dd HH:mm:ss", of which HH:mm is shown.
     */
    private void showSide(int side, double grade, double heartRate, double breathe, int snore,
                          String inBedTime, int deep, int light, int sober) {
        // grade, heartRate and breathe are cast to int, which drops the fraction instead of
        // rounding: a grade of 78.9 shows as 78.
        tvScore[side].setText(String.valueOf((int) grade));
        tvHeartRate[side].setText(String.valueOf((int) heartRate));
        tvBreath[side].setText(String.valueOf((int) breathe));
        // The snore count is formatted into the frequency string as an int.
        tvSnore[side].setText(String.format(getString(R.string.frequency), snore));
        // substring(11, 16) takes indices 11 through 15 of the timestamp. For a value whose time
        // part is 23:41:07, that gives 23:41.
        tvInBed[side].setText(String.format(getString(R.string.sleep_tim), inBedTime.substring(11, 16)));
        // Integer division and remainder split the minutes into hours and minutes: a deep value of
        // 135 gives 2 and 15, in that order, for the f_data_sleep format.
        tvDeep[side].setText(String.format(getString(R.string.f_data_sleep), deep / 60, deep % 60));
        tvLight[side].setText(String.format(getString(R.string.f_data_sleep), light / 60, light % 60));
        tvSober[side].setText(String.format(getString(R.string.f_data_sleep), sober / 60, sober % 60));
    }
}
