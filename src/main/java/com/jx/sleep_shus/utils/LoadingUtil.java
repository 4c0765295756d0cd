/*
 * Builds a centered loading dialog from the dialog_load layout and the dialog style, but does not
 * show it; callers must show and dismiss it themselves.
 */
package com.jx.sleep_shus.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.jx.sleep_shus.R;

public class LoadingUtil {
    public static Dialog getLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_load, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 0.1 on the 0-to-1 dim scale leaves the screen behind the dialog only slightly darkened.
        window.setDimAmount(0.1f);
        return dialog;
    }
}
