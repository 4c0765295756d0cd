/*
 * Fills two labels from preferences when the screen is created: the stored USERNAME and USER_NICK,
 * each formatted into its own string resource. The values are read only once, so a later change
 * shows only after the screen is recreated. After a visitor entry, both values are empty strings.
 */
package com.jx.sleep_shus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

/**
 * 个人信息：the signed-in account and its nickname, as LoginActivity stored them.
 */
public class UserInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        TextView tvAccount = findViewById(R.id.tv_user_account);
        TextView tvNick = findViewById(R.id.tv_user_nick);
        tvAccount.setText(String.format(getString(R.string.user_info_account),
                PreferenceUtils.getString(Constance.USERNAME)));
        tvNick.setText(String.format(getString(R.string.user_info_nick),
                PreferenceUtils.getString(Constance.USER_NICK)));
    }
}
