package com.jx.sleep_shus.base;

import android.app.Application;

import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;

/**
 * Gives the static helpers PreferenceUtils and ToastUtil the application context.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.init(this);
        ToastUtil.init(this);
    }
}
