/*
 * Collects sex, sleeping posture, height, weight and age, and on confirm turns weight, age and sex
 * into a gauge number from a fixed table, shows it in tvComment and shows a loading overlay for 30
 * seconds. Sex taps write isMale, which caculateLevel reads to pick the male or female table;
 * caculateLevel writes gauge_res and level, and the confirm handler then displays gauge_res.
 * Confirm checks Bluetooth and input before calculating, and stops at the first failed check. The
 * overlay is hidden by a delayed runnable on handler, and onDestroy clears that handler.
 */
package com.jx.sleep_shus.ui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.ToastUtil;

public class TestActivity extends AppCompatActivity {
    TextView tvComment;
    ImageView ivMale, ivFemale, ivLieSupine, ivLieSide, ivProstrate;
    TextView tvMale, tvFemale, tvLieSupine, tvLieSide, tvProstrate, tvConfirm;
    private RelativeLayout llLoading;
    EditText etHeight, etWeight, etAge;
    /**
     * Null when the device has no Bluetooth, per BluetoothAdapter.getDefaultAdapter; the confirm
     * handler checks for this before calling isEnabled.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Starts at 65 and is overwritten by every successful caculateLevel call before confirm shows
     * it.
     */
    private int gauge_res = 65;
    /**
     * Set by caculateLevel from the band that gauge_res falls in.
     */
    private String level;
    /**
     * Starts true, so the male table is used until a female icon or label is tapped.
     */
    private boolean isMale = true;
    /**
     * handleMessage only calls the default, so the handler serves just to post the delayed overlay
     * hide and to be cleared in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        tvComment = findViewById(R.id.tvComment);
        llLoading = findViewById(R.id.llLoading);
        ivMale = findViewById(R.id.ivMale);
        ivFemale = findViewById(R.id.ivFemale);
        ivLieSupine = findViewById(R.id.ivLieSupine);
        ivLieSide = findViewById(R.id.ivLieSide);
        ivProstrate = findViewById(R.id.ivProstrate);
        tvMale = findViewById(R.id.tvMale);
        tvFemale = findViewById(R.id.tvFemale);
        tvLieSupine = findViewById(R.id.tvLieSupine);
        tvLieSide = findViewById(R.id.tvLieSide);
        tvProstrate = findViewById(R.id.tvProstrate);
        tvConfirm = findViewById(R.id.tvConfirm);
        etHeight = findViewById(R.id.etHeight);
        etWeight = findViewById(R.id.etWeight);
        etAge = findViewById(R.id.etAge);
        // The icon and the label of each choice get the same action so either can be tapped; the
        // male and female actions swap the select and unselect images and set isMale.
        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = true;
                ivMale.setImageResource(R.mipmap.test_select);
                ivFemale.setImageResource(R.mipmap.test_unselect);
            }
        });
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = true;
                ivMale.setImageResource(R.mipmap.test_select);
                ivFemale.setImageResource(R.mipmap.test_unselect);
            }
        });
        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = false;
                ivMale.setImageResource(R.mipmap.test_unselect);
                ivFemale.setImageResource(R.mipmap.test_select);
            }
        });
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMale = false;
                ivMale.setImageResource(R.mipmap.test_unselect);
                ivFemale.setImageResource(R.mipmap.test_select);
            }
        });
        // Posture taps only switch which of the three icons shows test_select; no field records
        // the posture and caculateLevel does not read it.
        ivLieSupine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_select);
                ivLieSide.setImageResource(R.mipmap.test_unselect);
                ivProstrate.setImageResource(R.mipmap.test_unselect);
            }
        });
        tvLieSupine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_select);
                ivLieSide.setImageResource(R.mipmap.test_unselect);
                ivProstrate.setImageResource(R.mipmap.test_unselect);
            }
        });
        ivLieSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_unselect);
                ivLieSide.setImageResource(R.mipmap.test_select);
                ivProstrate.setImageResource(R.mipmap.test_unselect);
            }
        });
        tvLieSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_unselect);
                ivLieSide.setImageResource(R.mipmap.test_select);
                ivProstrate.setImageResource(R.mipmap.test_unselect);
            }
        });
        ivProstrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_unselect);
                ivLieSide.setImageResource(R.mipmap.test_unselect);
                ivProstrate.setImageResource(R.mipmap.test_select);
            }
        });
        tvProstrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLieSupine.setImageResource(R.mipmap.test_unselect);
                ivLieSide.setImageResource(R.mipmap.test_unselect);
                ivProstrate.setImageResource(R.mipmap.test_select);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: adapter present and enabled, then non-empty height, weight
                // and age; the first failure shows its toast and returns.
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    ToastUtil.showMessage("请连接蓝牙设备");
                    return;
                }
                // Height must be filled in, although the calculation takes only weight and age.
                if (TextUtils.isEmpty(etHeight.getText().toString())) {
                    ToastUtil.showMessage("请填写身高");
                    return;
                }
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    ToastUtil.showMessage("请填写体重");
                    return;
                }
                if (TextUtils.isEmpty(etAge.getText().toString())) {
                    ToastUtil.showMessage("请填写年龄");
                    return;
                }
                // caculateLevel shows its own toast for out-of-range or non-int values, so a false
                // result only needs to stop here.
                if (!caculateLevel(etWeight.getText().toString(), etAge.getText().toString())) {
                    return;
                }
                // The gauge number and overlay appear together, and the runnable hides the overlay
                // after 30000 ms. Each tap posts its own hide, so a runnable from an earlier tap
                // can hide the overlay less than 30 seconds after a later tap.
                llLoading.setVisibility(View.VISIBLE);
                tvComment.setText(gauge_res + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.INVISIBLE);
                    }
                }, 30000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // 30-second hide, so it will not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps weight and age to a gauge value from a per-sex table and derives level from it. Returns
     * false on empty input, on input that does not parse as int, or on weight under 10 or age
     * outside 5–100; all but empty input show the range toast.
     * Weight bands are [10,40), [40,60), [60,70), [70,80) and 80 and up. Age bands are 5–11,
     * 12–18, 19–50 and 51–100. For example, a male of weight 65 and age 30 gets 70, which maps to
     * gauge_harder.
     */
    private boolean caculateLevel(String weight, String age) {
        // The confirm handler already rejects empty fields, so these checks only return false,
        // without a toast, for other callers.
        if (TextUtils.isEmpty(weight)) {
            return false;
        }
        if (TextUtils.isEmpty(age)) {
            return false;
        }
        int tempWeight, tempAge;
        // parseInt takes a leading sign but no spaces or decimals; input such as "65.5", " 65" or
        // a number beyond int range throws and shows the range toast. Negative values parse and
        // are rejected by the range check below.
        try {
            tempWeight = Integer.parseInt(weight);
            tempAge = Integer.parseInt(age);
        } catch (NumberFormatException e) {
            ToastUtil.showMessage(R.string.set_weight_text_error);
            return false;
        }
        if (isMale) { // 男
            // Weight has only a lower bound, so 500 lands in the 80-and-up band. After this check
            // weight is at least 10 and age is 5 to 100, so the weight chain and each age chain
            // cover every case and gauge_res is always reassigned; each final else is age 51 to
            // 100.
            if (tempWeight < 10 || tempAge < 5 || tempAge > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            }
            // Male trace: weight 72 and age 15 fall in [70,80) and 12–18, giving 75, which is
            // gauge_hard; weight 85 and age 60 give 85.
            if (tempWeight >= 10 && tempWeight < 40) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 35;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 45;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 55;
                } else {
                    gauge_res = 70;
                }
            } else if (tempWeight >= 40 && tempWeight < 60) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 40;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 55;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 60;
                } else {
                    gauge_res = 75;
                }
            } else if (tempWeight >= 60 && tempWeight < 70) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 45;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 65;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 70;
                } else {
                    gauge_res = 85;
                }
            } else if (tempWeight >= 70 && tempWeight < 80) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 55;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 75;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 80;
                } else {
                    gauge_res = 85;
                }
            } else if (tempWeight >= 80) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 60;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 80;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 85;
                } else {
                    gauge_res = 85;
                }
            }
        } else { // 女
            // Same range rule as for males. Female trace: weight 50 and age 60 fall in [40,60) and
            // 51–100, giving 70, which is gauge_harder; weight 30 and age 8 give 30, which is
            // gauge_soft.
            if (tempWeight < 10 || tempAge < 5 || tempAge > 100) {
                ToastUtil.showMessage(R.string.set_weight_text_error);
                return false;
            }
            if (tempWeight >= 10 && tempWeight < 40) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 30;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 40;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 50;
                } else {
                    gauge_res = 65;
                }
            } else if (tempWeight >= 40 && tempWeight < 60) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 40;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 50;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 55;
                } else {
                    gauge_res = 70;
                }
            } else if (tempWeight >= 60 && tempWeight < 70) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 45;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 60;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 65;
                } else {
                    gauge_res = 80;
                }
            } else if (tempWeight >= 70 && tempWeight < 80) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 55;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 70;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 75;
                } else {
                    gauge_res = 80;
                }
            } else if (tempWeight >= 80) {
                if (5 <= tempAge && tempAge <= 11) {
                    gauge_res = 60;
                } else if (12 <= tempAge && tempAge <= 18) {
                    gauge_res = 75;
                } else if (19 <= tempAge && tempAge <= 50) {
                    gauge_res = 80;
                } else {
                    gauge_res = 80;
                }
            }
        }
        // The bands run without gaps from 30 to 85, and every table value lies between 30 and 85,
        // so level is always set on success; for example 45 gives gauge_softer and 55 gives
        // gauge_normal.
        if (gauge_res >= 30 && gauge_res <= 41) {
            level = getResources().getString(R.string.gauge_soft);
        } else if (gauge_res >= 42 && gauge_res <= 52) {
            level = getResources().getString(R.string.gauge_softer);
        } else if (gauge_res >= 53 && gauge_res <= 63) {
            level = getResources().getString(R.string.gauge_normal);
        } else if (gauge_res >= 64 && gauge_res <= 74) {
            level = getResources().getString(R.string.gauge_harder);
        } else if (gauge_res >= 75 && gauge_res <= 85) {
            level = getResources().getString(R.string.gauge_hard);
        }
        // On true, gauge_res and level both hold values for the current weight, age and sex.
        return true;
    }
}
