/*
 * Signs a user in or lets them in as a visitor. Both paths write the session values to
 * preferences, then open MainActivity and close this screen. A login trims the account, requires
 * both fields, posts them as a JSON body and shows a loading dialog until the server answers. On
 * code OK it stores the account, token, a false visitor flag and the nickname; otherwise it shows
 * the server's message. The visitor path sets the flag to true and writes empty strings over the
 * three session values, so nothing from an earlier login stays behind.
 */
package com.jx.sleep_shus.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jx.sleep_shus.Bean.LoginBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.LoadingUtil;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ServerUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 登录：the launcher. Signing in stores the account, the token and the nickname that the other
 * screens read; the visitor button goes on without an account (visitor_login true, the stored one cleared).
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etAccount = findViewById(R.id.et_login_account);
        etPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.btn_visitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putBoolean(Constance.VISITOR_LOGIN, true);
                PreferenceUtils.putString(Constance.USERNAME, "");
                PreferenceUtils.putString(Constance.USER_TOKEN, "");
                PreferenceUtils.putString(Constance.USER_NICK, "");
                openMain();
            }
        });
    }

    /**
     * 网络请求：登录. Nothing is sent while either field is empty.
     */
    private void login() {
        // The account is final because the response callback stores it, and it is trimmed. The
        // password is sent exactly as typed, spaces included.
        final String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(R.string.login_empty);
            return;
        }
        // Gson's JsonObject escapes quotes and backslashes in both fields when toString builds the
        // request body.
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);

        // Both callbacks dismiss this dialog first, so it closes whether the request fails or gets
        // an answer.
        final Dialog loading = LoadingUtil.getLoadingDialog(this);
        loading.show();
        OkHttpUtils
                .postString()
                .url(ServerUtils.url("http://203.0.113.1:3000/user/login"))
                .content(body.toString())
                .mediaType(MediaType
                        .parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        ToastUtil.showMessage(R.string.request_failed);
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        if (loginBean.getCode().equals("OK")) {
                            // The stored account is the trimmed input, not a value from the
                            // server. The token saved next is what the other screens send in their
                            // token header.
                            PreferenceUtils.putString(Constance.USERNAME, account);
                            PreferenceUtils.putString(Constance.USER_TOKEN, loginBean.getData().getToken());
                            PreferenceUtils.putBoolean(Constance.VISITOR_LOGIN, false);
                            PreferenceUtils.putString(Constance.USER_NICK, loginBean.getData().getUser_nikename());
                            openMain();
                        } else {
                            ToastUtil.showMessage(loginBean.getMessage());
                        }
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish removes the login screen, so Back from MainActivity does not return here.
        finish();
    }
}
