package com.jx.sleep_shus.base;

import android.app.Application;

import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;

/**
 * Gives the static helpers PreferenceUtils and ToastUtil the application context, and keeps the
 * running application for static code that needs a context before any screen gave one.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtils.init(this);
        ToastUtil.init(this);
    }
}
